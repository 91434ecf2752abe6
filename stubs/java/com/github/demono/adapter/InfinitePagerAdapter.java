// Stand-in for demono's InfinitePagerAdapter: the published library is not served by any registry
// reachable here; this one is a PagerAdapter whose pages are the views its subclass gives.
package com.github.demono.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class InfinitePagerAdapter extends PagerAdapter {

    /** The number of pages. */
    public abstract int getItemCount();

    /** The view of a page; convertView is always null here (no page view is reused). */
    public abstract View getItemView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
