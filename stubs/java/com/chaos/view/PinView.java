// Stand-in for chaos' PinView: the published library is not served by any registry reachable here;
// this one is an EditText for a 4-digit PIN whose underline takes the line colour.
package com.chaos.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

public class PinView extends AppCompatEditText {

    private static final int PIN_LENGTH = 4;
    private int lineColor;

    public PinView(Context context) {
        super(context);
        init();
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
    }

    /** Colours the line under the digits. */
    public void setLineColor(int color) {
        lineColor = color;
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }

    public int getLineColor() {
        return lineColor;
    }
}
