/*
 * View that draws one Drawable as a square centered in the view, with a half-side of zoomControler
 * pixels. D-pad up and down resize it in steps of 10 px, never below 10. Example: in a 200×100
 * view with the starting value 20, the bounds are 80,30,120,70, a 40 px square.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

public class Zoom extends View {

	private Drawable image;
	private int zoomControler = 20;
	ImageButton img, img1;

	public Zoom(Context context, Drawable i) {
		super(context);
		image = i;

		// The view must be focusable to receive onKeyDown.
		setFocusable(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		image.setBounds(getWidth() / 2 - zoomControler, getHeight() / 2
				- zoomControler, getWidth() / 2 + zoomControler, getHeight()
				/ 2 + zoomControler);
		image.draw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			zoomControler += 10;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			zoomControler -= 10;
		}
		if (zoomControler < 10)
			zoomControler = 10;
		invalidate();

		// Only D-pad up and down are consumed; other keys go on to the system.
		return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || super.onKeyDown(keyCode, event);
	}

}
