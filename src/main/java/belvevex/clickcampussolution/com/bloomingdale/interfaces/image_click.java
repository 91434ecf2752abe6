/*
 * Callback with no arguments, invoked when an image is clicked.
 */
package belvevex.clickcampussolution.com.bloomingdale.interfaces;

public interface image_click {


    void onBtnClick();
}
