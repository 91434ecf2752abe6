package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_zoom;
import belvevex.clickcampussolution.com.bloomingdale.fragments.FrgZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager of zoomable images from the "array" extra (a List of bean_zoom), opening at
 * "pos". A local image is handed to FrgZoomImageView as a file:// address, since Picasso loads a
 * plain path only with a scheme; a remote one as its URL.
 */
public class Zoom_activity extends AppCompatActivity {

    private List<bean_zoom> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);

        ViewPager mViewPager = findViewById(R.id.viewPager);

        if (getIntent().getSerializableExtra("array") != null) {
            mImages = (List<bean_zoom>) getIntent().getSerializableExtra("array");
        }

        mViewPager.setAdapter(new pagerAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }

    private class pagerAdapter extends FragmentStatePagerAdapter {

        public pagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            bean_zoom image = mImages.get(position);
            FrgZoomImageView fragment = new FrgZoomImageView();
            Bundle args = new Bundle();
            args.putString("url", image.islocal() ? Uri.fromFile(new File(image.getPath())).toString() : image.getPath());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }
    }
}
