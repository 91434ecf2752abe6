package belvevex.clickcampussolution.com.bloomingdale.glowpad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The incoming-call control: a round handle in the middle and targets on a ring around it. The
 * user drags the handle onto a target: target 0, at the right, answers (green) and target 2, at
 * the left, declines (red). Positions 1 (top) and 3 (bottom) hold no target. While nobody touches
 * it, startWaveAnimation sends a ring out from the handle.
 */
public class GlowPadView extends View {

    /**
     * Told about the handle and the target it was dropped on.
     */
    public interface OnTriggerListener {
        /** The handle was touched; handle is 1, the centre handle. */
        void onGrabbed(View v, int handle);

        /** The handle was let go, after onTrigger when it was dropped on a target. */
        void onReleased(View v, int handle);

        /** handle is 1 (the centre handle) when grabbed, 0 when let go. */
        void onGrabbedStateChange(View v, int handle);

        /** The handle was dropped on target 0 (answer) or 2 (decline). */
        void onTrigger(View v, int target);

        /** The handle is back in the middle after being let go. */
        void onFinishFinalAnimation();
    }

    private static final int NO_HANDLE = 0;
    private static final int CENTER_HANDLE = 1;
    private static final int NO_TARGET = -1;

    // The colour of each target position, counter-clockwise from the right; 0 = no target there.
    private static final int[] TARGET_COLORS = {0xFF43A047, 0, 0xFFE53935, 0};

    private static final long WAVE_DURATION = 1000;
    private static final long RETURN_DURATION = 200;

    private OnTriggerListener mOnTriggerListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mHandleRadius;
    private float mTargetRadius;
    // Where the handle is, relative to the middle of the view.
    private float mHandleDx, mHandleDy;
    private boolean mGrabbed;
    private int mActiveTarget = NO_TARGET;
    // 0 to 1 while a wave runs: the wave's ring grows from the handle to the target ring and fades.
    private float mWaveProgress = -1;
    private ValueAnimator mWaveAnimator;
    private ValueAnimator mReturnAnimator;

    public GlowPadView(Context context) {
        super(context);
        init();
    }

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mHandleRadius = 36 * density;
        mTargetRadius = 30 * density;
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mOnTriggerListener = listener;
    }

    /**
     * Sends one wave out from the handle; a call while a wave runs starts it again.
     */
    public void startWaveAnimation() {
        if (mWaveAnimator == null) {
            mWaveAnimator = ValueAnimator.ofFloat(0f, 1f);
            mWaveAnimator.setDuration(WAVE_DURATION);
            mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mWaveProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mWaveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mWaveProgress = -1;
                    invalidate();
                }
            });
        }
        mWaveAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, it is as large as the ring of targets needs.
        int size = (int) (2 * (3 * mHandleRadius + mTargetRadius));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWaveAnimator != null) {
            mWaveAnimator.cancel();
        }
        if (mReturnAnimator != null) {
            mReturnAnimator.cancel();
        }
    }

    /**
     * The radius of the ring the targets sit on, within the smaller side of the view.
     */
    private float getRingRadius() {
        return Math.max(Math.min(getWidth(), getHeight()) / 2f - mTargetRadius, mHandleRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle grabs it.
                if (!isEnabled() || Math.hypot(dx, dy) > mHandleRadius) {
                    return false;
                }
                if (mReturnAnimator != null) {
                    mReturnAnimator.cancel();
                }
                mGrabbed = true;
                moveHandle(dx, dy);
                if (mOnTriggerListener != null) {
                    mOnTriggerListener.onGrabbed(this, CENTER_HANDLE);
                    mOnTriggerListener.onGrabbedStateChange(this, CENTER_HANDLE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mGrabbed) {
                    moveHandle(dx, dy);
                }
                return mGrabbed;
            case MotionEvent.ACTION_UP:
                if (mGrabbed) {
                    moveHandle(dx, dy);
                    release(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mGrabbed) {
                    release(false);
                }
                return true;
            default:
                return mGrabbed;
        }
    }

    /**
     * Puts the handle under the finger, no further out than the ring, and picks the target it is
     * on: once the handle reaches the targets' ring, the target position nearest in angle, when
     * one is there.
     */
    private void moveHandle(float dx, float dy) {
        float ringRadius = getRingRadius();
        float distance = (float) Math.hypot(dx, dy);
        if (distance > ringRadius) {
            dx = dx * ringRadius / distance;
            dy = dy * ringRadius / distance;
        }
        mHandleDx = dx;
        mHandleDy = dy;

        mActiveTarget = NO_TARGET;
        if (distance >= ringRadius - mTargetRadius) {
            // Angles run counter-clockwise from the right; the screen's y axis points down.
            double angle = Math.atan2(-dy, dx);
            int position = (int) Math.round(angle / (Math.PI / 2));
            position = (position + TARGET_COLORS.length) % TARGET_COLORS.length;
            if (TARGET_COLORS[position] != 0) {
                mActiveTarget = position;
            }
        }
        invalidate();
    }

    /**
     * Lets the handle go: fires the target it was on (when trigger is true), then tells of the
     * release and slides the handle back to the middle.
     */
    private void release(boolean trigger) {
        int target = mActiveTarget;
        mGrabbed = false;
        mActiveTarget = NO_TARGET;
        if (mOnTriggerListener != null) {
            if (trigger && target != NO_TARGET) {
                mOnTriggerListener.onTrigger(this, target);
            }
            mOnTriggerListener.onReleased(this, CENTER_HANDLE);
            mOnTriggerListener.onGrabbedStateChange(this, NO_HANDLE);
        }

        final float startDx = mHandleDx;
        final float startDy = mHandleDy;
        mReturnAnimator = ValueAnimator.ofFloat(1f, 0f);
        mReturnAnimator.setDuration(RETURN_DURATION);
        mReturnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                mHandleDx = startDx * fraction;
                mHandleDy = startDy * fraction;
                invalidate();
            }
        });
        mReturnAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && mOnTriggerListener != null) {
                    mOnTriggerListener.onFinishFinalAnimation();
                }
            }
        });
        mReturnAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ringRadius = getRingRadius();

        // The ring the handle travels on, brighter while it is held.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mHandleRadius / 18);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(mGrabbed ? 110 : 50);
        canvas.drawCircle(cx, cy, ringRadius, mPaint);

        // The targets; the one under the handle is drawn larger.
        for (int i = 0; i < TARGET_COLORS.length; i++) {
            if (TARGET_COLORS[i] == 0) {
                continue;
            }
            double angle = i * Math.PI / 2;
            float tx = cx + (float) (ringRadius * Math.cos(angle));
            float ty = cy - (float) (ringRadius * Math.sin(angle));
            float radius = i == mActiveTarget ? mTargetRadius * 1.25f : mTargetRadius;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(TARGET_COLORS[i]);
            mPaint.setAlpha(mGrabbed ? 255 : 150);
            canvas.drawCircle(tx, ty, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(tx, ty, radius * 0.5f, mPaint);
        }

        // The wave, only while the handle rests.
        if (!mGrabbed && mWaveProgress >= 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setAlpha((int) (160 * (1 - mWaveProgress)));
            canvas.drawCircle(cx, cy, mHandleRadius + (ringRadius - mHandleRadius) * mWaveProgress, mPaint);
        }

        // The handle.
        float hx = cx + mHandleDx;
        float hy = cy + mHandleDy;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(mGrabbed ? 90 : 50);
        canvas.drawCircle(hx, hy, mHandleRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAlpha(255);
        canvas.drawCircle(hx, hy, mHandleRadius, mPaint);
    }
}
