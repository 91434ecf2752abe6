package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView for full-screen pictures: it shows the picture fitted and centred, a pinch zooms
 * it (up to MAX_ZOOM times) about the fingers, and a drag pans it while zoomed. The picture never
 * leaves a gap at an edge it overflows, and stays centred on an axis it does not fill.
 */
public class ZoomageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 8f;

    private Matrix mMatrix;
    private final float[] mValues = new float[9];
    private final RectF mBounds = new RectF();
    private ScaleGestureDetector mScaleDetector;
    // The scale at which the whole picture fits the view; zoom runs from it to MAX_ZOOM times it.
    private float mFitScale = 1f;
    // Last focal point of the fingers, for panning.
    private float mLastX, mLastY;

    public ZoomageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float target = Math.max(mFitScale, Math.min(current * detector.getScaleFactor(), mFitScale * MAX_ZOOM));
                float factor = target / current;
                mMatrix.postScale(factor, factor, detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                keepInBounds();
                return true;
            }
        });
        fitImage();
    }

    /**
     * A new picture (Picasso's placeholder, then the loaded image) starts fitted again.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);

        // The focal point of the fingers that stay down: on ACTION_POINTER_UP the lifted one
        // no longer counts.
        int action = event.getActionMasked();
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        float x = 0, y = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        if (count > 0) {
            x /= count;
            y /= count;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                keepInBounds();
                mLastX = x;
                mLastY = y;
                break;
            default:
                break;
        }

        // While zoomed in or pinching, a drag pans the picture instead of turning the page of a
        // surrounding pager.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > mFitScale * 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }

    /**
     * The matrix's scale: mFitScale when fitted, twice that when zoomed to twice the size.
     */
    private float getCurrentScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Scales the picture to fit the view and centres it. Also called from the super constructor,
     * before mMatrix exists.
     */
    private void fitImage() {
        if (mMatrix == null) {
            return;
        }
        mMatrix.reset();
        Drawable drawable = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            mFitScale = Math.min(viewWidth / drawable.getIntrinsicWidth(), viewHeight / drawable.getIntrinsicHeight());
            mMatrix.setScale(mFitScale, mFitScale);
            mMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * mFitScale) / 2,
                    (viewHeight - drawable.getIntrinsicHeight() * mFitScale) / 2);
        } else {
            mFitScale = 1f;
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Moves the picture back so that it covers the view on each axis it is larger than the view,
     * and centres it on each axis it is smaller, then shows the matrix.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mBounds);

        float dx = 0, dy = 0;
        if (mBounds.width() <= viewWidth) {
            dx = (viewWidth - mBounds.width()) / 2 - mBounds.left;
        } else if (mBounds.left > 0) {
            dx = -mBounds.left;
        } else if (mBounds.right < viewWidth) {
            dx = viewWidth - mBounds.right;
        }
        if (mBounds.height() <= viewHeight) {
            dy = (viewHeight - mBounds.height()) / 2 - mBounds.top;
        } else if (mBounds.top > 0) {
            dy = -mBounds.top;
        } else if (mBounds.bottom < viewHeight) {
            dy = viewHeight - mBounds.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
