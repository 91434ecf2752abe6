/*
 * Fills an about page with the school's description, rendered from HTML, and its picture, both
 * read from App_module. onCreateView inflates the layout and stores the view and the activity in
 * static fields. Then initializeUI finds the views, and setData loads the content into them. The
 * picture comes through a new Picasso instance that keeps nothing in its memory cache: when online
 * it always downloads, and when offline it reads only the disk cache. An exception while filling
 * the page is written to the error table and logcat, and the page is left partly filled.
 */
package belvevex.clickcampussolution.com.bloomingdale.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

/**
 * Shows the school's about text and picture from App_module. All fields but the picture's loader
 * are static, so every instance shares the views and context of the most recently created one.
 */
public class fragment_about extends Fragment implements init {

    private static final String TAG = "fragment_about";
    private static App_module module;
    private static AppSession session;
    private static View v;
    private static Context context;
    private static String Error_no = "1";
    private static TextView tv_about;
    private static ImageView img_view;
    /**
     * This is the only per-instance field, so onDestroyView shuts down only the loader that this
     * instance built.
     */
    private Picasso picasso;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Stored in the static v before initializeUI runs, because initializeUI finds its views in
        // v. setData also needs the static context, so these three lines must stay in this order.
        v = inflater.inflate(R.layout.fragment_aboutus, container, false);
        context = getActivity();
        initializeUI();

        return v;
    }

    @Override
    public void initializeUI() {

        tv_about = v.findViewById(R.id.tv_about);
        img_view = v.findViewById(R.id.img_school);

        setData();
    }

    private void setData() {
        module = new App_module(context);
        try {

            // The description and the picture share one try, so an exception here skips the
            // picture load completely.
            tv_about.setText(Html.fromHtml(module.getSchoolAbout()));

            // A null or empty picture address leaves img_view showing whatever the layout gives
            // it.
            if (module.getSchoolPic() != null &&
                    !module.getSchoolPic().equals("")) {

                // Online: NO_CACHE skips reading the disk cache, so each visit downloads the
                // picture again. NO_STORE keeps the image out of Picasso's memory cache.
                if (NetworkConnection.isconnected(context)) {
                    // A new Picasso instance is built on every call, with an OkHttpDownloader
                    // whose disk cache limit is Integer.MAX_VALUE bytes; onDestroyView shuts it
                    // down.
                    OkHttpDownloader okHttpDownloader = new OkHttpDownloader(context, Integer.MAX_VALUE);
                    Picasso.Builder builder = new Picasso.Builder(context);
                    builder.downloader(okHttpDownloader);
                    (picasso = builder.build()).load(module.getSchoolPic())
                            .memoryPolicy(MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(R.drawable.bg)
                            .error(R.drawable.bg)
                            .placeholder(R.drawable.bg)
                            .into(img_view);
                } else {
                    // Offline: NetworkPolicy.OFFLINE lets Picasso load the picture only from the
                    // downloader's disk cache. If the picture was never cached, the error drawable
                    // bg is shown.
                    OkHttpDownloader okHttpDownloader = new OkHttpDownloader(context, Integer.MAX_VALUE);
                    Picasso.Builder builder = new Picasso.Builder(context);
                    builder.downloader(okHttpDownloader);
                    (picasso = builder.build()).load(module.getSchoolPic())
                            .memoryPolicy(MemoryPolicy.NO_STORE)
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .placeholder(R.drawable.bg)
                            .error(R.drawable.bg)
                            .into(img_view);
                }
            }
        } catch (Exception e) {
            // Error_no is a fixed tag for this single catch point and is written into both the
            // table entry and the logcat line.
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        } finally {
            System.gc();
        }
    }

    /** The picture's loader, with its threads and cache, goes with the page's view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Still null when setData built no loader, either because the picture address was empty or
        // because an exception came first.
        if (picasso != null) {
            picasso.shutdown();
        }
    }
}
