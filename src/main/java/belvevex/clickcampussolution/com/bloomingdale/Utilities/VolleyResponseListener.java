/*
 * Callback pair that VolleyUtils invokes with a request's outcome.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

public interface VolleyResponseListener {

    void onError(String message);

    void onResponse(Object response);
}
