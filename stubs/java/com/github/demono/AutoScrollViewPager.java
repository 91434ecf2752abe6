// Stand-in for demono's AutoScrollViewPager: the published library is not served by any registry
// reachable here; this one is a ViewPager that turns to the next page every given interval, wrapping round.
package com.github.demono;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    private int interval;
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns to the next page every intervalMs milliseconds, on the main thread, while attached. */
    public void startAutoScroll(int intervalMs) {
        interval = intervalMs;
        autoScroll = true;
        removeCallbacks(nextPage);
        postDelayed(nextPage, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            removeCallbacks(nextPage);
            postDelayed(nextPage, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
