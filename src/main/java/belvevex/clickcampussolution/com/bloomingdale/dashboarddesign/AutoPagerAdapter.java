package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belvevex.clickcampussolution.com.bloomingdale.R;

import com.github.demono.adapter.InfinitePagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of the dashboard's header slider, one per slide from get_dashboard_slider.php. An "image"
 * slide shows its picture; any other type (a video) shows the video panel, and a tap opens its
 * link in the app that handles it.
 */
public class AutoPagerAdapter extends InfinitePagerAdapter {
    private List<ModelDashboardSlider> mSliders;

    public AutoPagerAdapter(List<ModelDashboardSlider> sliders) {
        this.mSliders = sliders;
    }

    @Override
    public int getItemCount() {
        return mSliders.size();
    }

    @Override
    public View getItemView(int position, View convertView, final ViewGroup container) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.auto_pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.imageView);
        RelativeLayout videoPlayerView = view.findViewById(R.id.videoPlayerView);
        final ModelDashboardSlider slider = mSliders.get(position);

        if ("image".equalsIgnoreCase(slider.getSliderType())) {
            // As in the news pager, the hidden video panel still takes up its space.
            videoPlayerView.setVisibility(View.INVISIBLE);
            // Picasso refuses an empty path; such a slide stays blank.
            if (!TextUtils.isEmpty(slider.getLink())) {
                Picasso.with(container.getContext())
                        .load(slider.getLink())
                        .into(imageView);
            }
        } else {
            imageView.setVisibility(View.INVISIBLE);
            videoPlayerView.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        container.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getLink())));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device opens this link.
                        Log.e("AutoPagerAdapter", "no app for " + slider.getLink(), e);
                    }
                }
            });
        }
        return view;
    }
}
