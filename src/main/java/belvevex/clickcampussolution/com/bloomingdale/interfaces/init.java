/*
 * Declares one method, initializeUI, for implementers to set up views.
 */
package belvevex.clickcampussolution.com.bloomingdale.interfaces;

public interface init {

    void initializeUI();
}
