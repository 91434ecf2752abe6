/*
 * A full-screen, swipeable image viewer. It reads a list of image URLs from "data" and a start
 * index from "position". Each page is a FrgZoomImageView that gets its URL under the "url"
 * argument.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.fragments.FrgZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityZoomImageView extends AppCompatActivity {

    private List<String> mUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_main);

        ViewPager mViewPager = findViewById(R.id.viewPager);

        // The extra must be a List<String>; the cast is unchecked, so any other type fails only
        // when an element is read.
        mUrlList = (List<String>) getIntent().getSerializableExtra("data");

        mViewPager.setAdapter(new pagerAdapter(getSupportFragmentManager()));
        // Set after the adapter so the index refers to its pages; without the extra it opens on
        // the first image.
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /**
     * FragmentStatePagerAdapter drops pages that are far off-screen and keeps only their saved
     * state, which suits long URL lists.
     */
    private class pagerAdapter extends FragmentStatePagerAdapter {

        public pagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FrgZoomImageView fragment = new FrgZoomImageView();
            Bundle args = new Bundle();
            args.putString("url", mUrlList.get(position));
            // Passing the URL as arguments lets the fragment get it back when it is recreated.
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mUrlList.size();
        }
    }
}
