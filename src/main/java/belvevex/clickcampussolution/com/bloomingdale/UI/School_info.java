/*
 * Shows school information in three swipeable tabs and lets the user refresh it from the server.
 * onCreate finds the views, builds the pager through setupViewPager and links the tabs to it. It
 * then starts the image service for the "other_pic" action, but only when that service is not
 * running and the device is online. The menu's add item calls Start_myService, which starts
 * Service_Download with a DownloadReceiver: the receiver puts each progress message in the dialog
 * and closes the screen on "finish", and a 30-second Runnable dismisses the dialog if no finish
 * arrives. Views, dialog and context sit in static fields, so every instance of the screen shares
 * them.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.os.ResultReceiver;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.fragments.fragment_about;
import belvevex.clickcampussolution.com.bloomingdale.fragments.fragment_contact;
import belvevex.clickcampussolution.com.bloomingdale.fragments.fragment_otherDetail;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.util.ArrayList;
import java.util.List;

public class School_info extends AppCompatActivity implements init {
    private static final String TAG = "School_info";
    private static String Error_no = "1";
    private static Toolbar toolbar;
    private static ViewPager mViewPager;
    private static Adapter adapter;
    private static TabLayout tabLayout;
    private static Context context;
    private static ProgressDialog mProgressDialog;
    private static ActionBar actionBar;
    private Handler handler;
    private Runnable r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context has to be set before initializeUI, because the ProgressDialog created there is
        // built from it.
        context = this;
        setContentView(R.layout.activity_school_info);
        initializeUI();
        // This runs after initializeUI because toolbar is only assigned there.
        setSupportActionBar(toolbar);

        if (mViewPager != null) {
            setupViewPager(mViewPager);
        }

        // Tab labels come from Adapter.getPageTitle, so the tabs read Contact, About us and Other
        // Detail in the order the fragments were added.
        tabLayout.setupWithViewPager(mViewPager);
        // The service is looked up by its full class name. If it is already running, nothing
        // happens. If it is not, it is started when online, and the else branch calls stopService
        // instead.
        if (!Utility.isServiceRunning(context, "belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images")) {
            Intent service = new Intent(context, Service_download_images.class);
            service.putExtra("action", "other_pic");
            if (NetworkConnection.isconnected(context)) {
                startService(service);
            } else {
                stopService(service);
            }
        }
    }

    @Override
    public void initializeUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_homework);
        mViewPager = (ViewPager) findViewById(R.id.container_homework);
        tabLayout = (TabLayout) findViewById(R.id.tabs_homework);
        mProgressDialog = new ProgressDialog(context);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls fixes the page positions: 0 is Contact, 1 is About us
        // and 2 is Other Detail.
        adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(new fragment_contact(), "Contact");
        adapter.addFragment(new fragment_about(), "About us");
        adapter.addFragment(new fragment_otherDetail(), "Other Detail");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.add) {
            // The menu result is what Start_myService returns: false when offline or a download is
            // already running, true once a download has been started.
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the network, then checks whether Service_Download is running. Only when both checks
     * pass does it show a non-cancellable dialog, start the service with the "school_info" action,
     * the student's mobile number and a receiver for progress, and arm the 30-second fallback.
     */
    private boolean Start_myService() {
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \n" + "Please connect to internet");
            return false;
        }
        if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }
        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Intent i = new Intent(context, Service_Download.class);
        i.putExtra("action", "school_info");
        i.putExtra("progress", true);
        AppSession appSession = new AppSession(context);
        i.putExtra("mobile", appSession.getStu_mob());
        // The Handler is created here on the main thread, so onReceiveResult runs on the main
        // thread, where the dialog can be changed.
        DownloadReceiver receiver = new DownloadReceiver(new Handler());
        i.putExtra("receiver", receiver);
        startService(i);

        // Fallback: close the progress dialog if the service does not report back in time
        handler = new Handler();
        r = new Runnable() {
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \n" + "Please connect to internet");
                }
            }
        };
        // The delay is 30000 ms, which is 30 seconds. This same r is cancelled by the finish
        // branch of DownloadReceiver and by onDestroy.
        handler.postDelayed(r, 30000);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 30-second fallback must not run on a screen that is gone.
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }


    /**
     * Receives the results that Service_Download sends back through the "receiver" extra.
     * ResultReceiver makes it Parcelable, and the lint check for a CREATOR field is suppressed.
     */
    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);

        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // progress update sent by Service_Download
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String progress = resultData.getString("progress");
                    mProgressDialog.setMessage(progress);
                    // Any message other than "finish" only replaces the dialog text. On "finish"
                    // the fallback is cancelled first so it cannot fire later, then the service is
                    // stopped, the dialog dismissed and the screen closed by finish().
                    if (progress.equalsIgnoreCase("finish")) {
                        if (handler != null) {
                            handler.removeCallbacks(r);
                        }
                        Intent i = new Intent(context, Service_Download.class);
                        stopService(i);
                        mProgressDialog.dismiss();
                        finish();
                    }
                } catch (Exception ex) {
                    Error_no = "1";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- School_info : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                }
            }
        }
    }

    /**
     * Pager adapter backed by two parallel lists that addFragment keeps the same length, so one
     * position indexes both a fragment and its title. A position at or beyond getCount throws from
     * the list.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

}
