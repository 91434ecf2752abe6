/*
 * Callback interface reporting a button click at a given list position.
 */
package belvevex.clickcampussolution.com.bloomingdale.interfaces;

public interface BtnClickListener {

    void onBtnClick(int position);
}
