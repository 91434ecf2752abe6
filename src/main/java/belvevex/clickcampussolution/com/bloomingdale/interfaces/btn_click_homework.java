/*
 * Callback reporting a click with a position and an event string.
 */
package belvevex.clickcampussolution.com.bloomingdale.interfaces;

public interface btn_click_homework {


    void Btn_click(int pos, String event);
}
