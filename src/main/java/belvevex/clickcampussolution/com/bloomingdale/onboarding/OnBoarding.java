/*
 * Shows a fixed set of intro pages and leaves for the login screen. onCreate loads the titles and
 * texts string arrays before anything reads them, because the pager adapter takes its page count
 * and page content from them and showPage takes its last-page test from them. Changing the page,
 * by swiping or by Next, goes through the pager's page-change listener into showPage, which
 * recolours the indicators and swaps Next for Finish. Skip and Finish both go through openLogin,
 * which hands the stored ids to the login screen and closes this activity.
 */
package belvevex.clickcampussolution.com.bloomingdale.onboarding;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.Login_activity;
import belvevex.clickcampussolution.com.bloomingdale.databinding.OnboardingMainBinding;

/**
 * The intro pages Splash shows on the very first run. Next turns the page; on the last page Finish
 * replaces Next. Skip and Finish open Login_activity as Splash does, and close the intro.
 */
public class OnBoarding extends AppCompatActivity {

    private OnboardingMainBinding binding;
    private String[] titles;
    private String[] texts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.onboarding_main);
        // Sets the footer binding's controller variable to this activity; the footer's buttons and
        // indicators are reached through binding.footer below.
        binding.footer.setController(this);

        // Both arrays are read by position in instantiateItem, so texts needs at least as many
        // entries as titles; with fewer, a page past its end throws
        // ArrayIndexOutOfBoundsException.
        titles = getResources().getStringArray(R.array.onboarding_titles);
        texts = getResources().getStringArray(R.array.onboarding_texts);

        binding.pager.setAdapter(new PagesAdapter());
        // onPageSelected runs for swipes and for setCurrentItem calls from next(), so both routes
        // reach showPage and keep the footer in step.
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        binding.footer.footerControlButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
        binding.footer.footerControlButtonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();
            }
        });
        binding.footer.footerControlButtonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();
            }
        });

        // The page-change listener does not run for the page shown at start, so the first page's
        // indicator and buttons are set here by hand.
        showPage(binding.pager.getCurrentItem());
    }

    private void next() {
        // ViewPager clamps an index past the last page to the last page, so an extra tap changes
        // nothing; showPage also hides Next on the last page.
        binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1);
    }

    /**
     * Starts Login_activity with the FCM and device ids, as Splash.openLogin does.
     */
    private void openLogin() {
        // A new AppSession reads the FCM id and device id already stored; finish() takes this
        // activity off the back stack, so Back from the login screen does not come back to the
        // intro.
        AppSession session = new AppSession(this);
        Intent i = new Intent(this, Login_activity.class);
        i.putExtra("FCM", session.getFcmId());
        i.putExtra("Device", session.getDevice_id());
        startActivity(i);
        finish();
    }

    /**
     * Marks the page's indicator and, on the last page, shows Finish instead of Next.
     */
    private void showPage(int position) {
        // Three indicators are fixed here while the page count comes from titles; with three
        // titles, position 2 lights the third indicator, and last is 2 == 3 - 1, true, so Finish
        // shows and Next is gone.
        ImageView[] indicators = {binding.footer.footerControlIndicator1,
                binding.footer.footerControlIndicator2, binding.footer.footerControlIndicator3};
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundColor(ContextCompat.getColor(this,
                    i == position ? R.color.onboarding_indicator_selected : R.color.onboarding_indicator));
        }
        boolean last = position == titles.length - 1;
        binding.footer.footerControlButtonNext.setVisibility(last ? View.GONE : View.VISIBLE);
        binding.footer.footerControlButtonFinish.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    /**
     * Each page is built fresh from titles and texts; the view itself is the key object returned
     * to the pager, which is why isViewFromObject compares by identity.
     */
    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated without attaching and then added by hand, because the pager
            // expects instantiateItem to put the page into the container itself.
            View page = LayoutInflater.from(OnBoarding.this).inflate(R.layout.onboarding_page, container, false);
            ((TextView) page.findViewById(R.id.txtTitle)).setText(titles[position]);
            ((TextView) page.findViewById(R.id.txtText)).setText(texts[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view instantiateItem returned, so the cast holds.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
