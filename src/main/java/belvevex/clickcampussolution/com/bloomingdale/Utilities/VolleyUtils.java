/*
 * Helpers that build Volley string requests, add them to the queue from VolleyHelper.getInstance
 * and pass the outcome to a VolleyResponseListener: the body on success, error.toString() on
 * failure. GET_METHOD and POST_METHOD show a ProgressDialog while waiting and report errors
 * through ActionForAll.alertUserWithCloseActivity. Their context must therefore be an Activity, or
 * the cast throws ClassCastException. POST_METHOD_FOR_SERVICE shows nothing, reports errors
 * through ActionForAll.myFlash and needs no Activity. Volley delivers callbacks on the main
 * thread, which is why they may touch dialogs.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class VolleyUtils {


    public static void GET_METHOD(final Context context, String url, final VolleyResponseListener listener) {
        final ProgressDialog pb = new ProgressDialog(context);
        // The dialog appears at once, before the request is queued, and stays up until a callback
        // dismisses it.
        pb.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The listener runs before the dialog is dismissed, so any work it does
                        // happens while the dialog is still showing.
                        listener.onResponse(response);
                        pb.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                        // error.getMessage() can be null, which leaves the alert without text.
                        ActionForAll.alertUserWithCloseActivity("Opps!", error.getMessage(), " OK ", (Activity) context);
                        if (pb != null && pb.isShowing())
                            pb.dismiss();

                    }
                }) {

        };
        VolleyHelper.getInstance(context).addToRequestQueue(stringRequest);
    }

    public static void POST_METHOD(final Context context, String url, final Map<String, String> getParams, final VolleyResponseListener listener) {
        final ProgressDialog pb = new ProgressDialog(context);
        pb.setMessage("Please wait...");
        pb.show();
        // Back can dismiss the dialog; the request still runs and the listener is still called.
        pb.setCancelable(true);
        Log.d("http",url);
        // Writes the URL and the parameter names to logcat; their values can be secrets.
        Log.d("http",getParams.keySet().toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the whole response body.
                        Log.d("http",response);
                        listener.onResponse(response);
                        if (pb != null && pb.isShowing())
                            pb.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                        // Error types not matched below leave the message empty.
                        String message = "";
                        // The first class in this chain that matches decides the message.
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Connection TimeOut! Please check your internet connection.";
                        }

                        if (pb != null && pb.isShowing())
                            pb.dismiss();

                         // Shown only after the progress dialog has been dismissed.
                         ActionForAll.alertUserWithCloseActivity("Opps!", message, " OK ", (Activity) context);

                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form-encoded body; it is the caller's own map
                // object, so changes made to it before the request is sent are included.
                return getParams;
            }


        };
        // 10 000 ms initial timeout, 1 retry, backoff 1.0: after a timeout the retry waits 10 000
        // + 10 000 × 1.0 = 20 000 ms, so there are up to two attempts and about 30 s before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        VolleyHelper.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * No progress dialog and no Activity cast, so it can run from a service or receiver context;
     * it uses Volley's default retry policy.
     */
    public static void POST_METHOD_FOR_SERVICE(final Context context, String url, final Map<String, String> getParams, final VolleyResponseListener listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                        String message = "";
                        if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Connection TimeOut! Please check your internet connection.";
                        }
                        // myFlash gets the mapped message, which is empty for unmatched error
                        // types.
                        ActionForAll.myFlash(context, message);

                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return getParams;
            }
        };

        VolleyHelper.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Shows a dialog whose "Try again" button finishes the Activity and starts it again; context
     * must be an Activity.
     */
    private static void refreshAlert(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
                // Relaunches with the Intent that started the Activity, so the same extras come
                // back.
                context.startActivity(((Activity) context).getIntent());
            }
        });
        builder.create().show();
    }

}
