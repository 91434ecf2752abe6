/*
 * Shows one news item passed as a serialized "data" extra: its title, its text, and an
 * auto-scrolling, looping pager of images taken from the item's comma-separated path. Tapping a
 * page opens ActivityZoomImageView with every URL and the tapped index.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_news;

import com.github.demono.AutoScrollViewPager;
import com.github.demono.adapter.InfinitePagerAdapter;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ActivityNewsSecondary extends AppCompatActivity {
    private List<String> mUrlList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_secondary);

        TextView title = findViewById(R.id.textTitle);
        TextView txtViewMain = findViewById(R.id.txtViewMain);

        // The extra must be a bean_news under "data"; if it is missing, news is null and the next
        // line throws.
        bean_news news = (bean_news) getIntent().getSerializableExtra("data");

        title.setText(news.getTitle());
        txtViewMain.setText(news.getNews());

        // "a.jpg,b.jpg" gives two pages. Split drops trailing empty strings and nothing is
        // trimmed, so "a.jpg, b.jpg" keeps a leading space in the second URL.
        mUrlList = Arrays.asList(news.getPath().split(","));

        AutoScrollViewPager autoPager = findViewById(R.id.autoScrollViewPager);
        autoPager.setAdapter(new AutoPagerAdapter());
        // Pages advance every 2000 ms.
        autoPager.startAutoScroll(2000);

    }

    private class AutoPagerAdapter extends InfinitePagerAdapter {

        @Override
        public int getItemCount() {
            // The real image count; the looping is handled by InfinitePagerAdapter.
            return mUrlList.size();
        }

        @Override
        public View getItemView(int position, View convertView, final ViewGroup container) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.auto_pager_item, container, false);

            ImageView imageView = view.findViewById(R.id.imageView);
            RelativeLayout videoPlayerView = view.findViewById(R.id.videoPlayerView);
            // Pages show images only; INVISIBLE hides the video area but keeps its layout space.
            videoPlayerView.setVisibility(View.INVISIBLE);

            // An empty path gives one empty entry; Picasso is skipped for it, because an empty
            // path would be rejected.
            if (!mUrlList.get(position).isEmpty())
            Picasso.with(container.getContext())
                    .load(mUrlList.get(position))
                    .into(imageView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(ActivityNewsSecondary.this, ActivityZoomImageView.class);
                    // Arrays.asList returns a serializable list, so this cast holds. The zoom
                    // screen gets every URL and opens on the tapped one.
                    mIntent.putExtra("data", (Serializable) mUrlList);
                    mIntent.putExtra("position", position);
                    startActivity(mIntent);
                }
            });
            return view;
        }
    }
}
