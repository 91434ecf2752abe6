/*
 * Builds a dashboard list of three fixed rows: a header with a scrolling news line and an
 * auto-scrolling slider, then a four-column grid of modules, then a footer banner image. Each
 * row's holder reads its data from the shared FrgNewDashboard when it is bound, so the fragment's
 * sliders, modules and banner must be ready before binding. The header also fetches headlines with
 * Volley and writes them into its marquee text. Pressing a button changes the marquee's speed
 * through reflection.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.demono.AutoScrollViewPager;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDashboard extends RecyclerView.Adapter<AdapterDashboard.MyViewHolder> {

    //each dashboard is divided to three parts. header one item. recycler view as one item and footer as one item
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_RECYCLER_VIEW = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    /**
     * Context used for the server URL, the Volley queue, Picasso and the grid's layout manager.
     */
    private android.content.Context mContext;

    //dashboard object to get the modules from
    private FrgNewDashboard mFrgNewDashboard;

    /**
     * Sets a TextView's marquee speed by writing into the platform's private marquee object with
     * reflection. For an AppCompatTextView the field is looked up on its superclass, because
     * getDeclaredField sees only fields declared by that exact class. From Lollipop the speed
     * field is mPixelsPerSecond, and before that it is mScrollUnit. Any reflection failure,
     * including a field absent on the device, is caught and printed, and the speed then stays as
     * it was. A null view is ignored.
     */
    public static void setMarqueeSpeed(TextView marqueeTextView, float marqueePixelsPerSecond) {
        if (marqueeTextView != null) {
            try {
                Field marqueeField;
                if (marqueeTextView instanceof android.support.v7.widget.AppCompatTextView) {
                    marqueeField = marqueeTextView.getClass().getSuperclass().getDeclaredField("mMarquee");
                } else {
                    marqueeField = marqueeTextView.getClass().getDeclaredField("mMarquee");
                }
                if (marqueeField != null) {
                    marqueeField.setAccessible(true);
                    // The marquee object can be null, and then nothing is written.
                    Object marqueeObject = marqueeField.get(marqueeTextView);
                    if (marqueeObject != null) {
                        String fieldName = "mScrollUnit";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fieldName = "mPixelsPerSecond";
                        }
                        Field speedField = marqueeObject.getClass().getDeclaredField(fieldName);
                        speedField.setAccessible(true);
                        speedField.setFloat(marqueeObject, marqueePixelsPerSecond);
                    }
                } else {
                    Log.d("Marquee", "mMarquee object is null.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //We get the dashboard reference from the dashboard form
    public AdapterDashboard(android.content.Context pContext, FrgNewDashboard pFrgNewDashboard) {
        mContext = pContext;
        mFrgNewDashboard = pFrgNewDashboard;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than header or grid falls through to the footer layout.
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashaboard_item_header, viewGroup, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == VIEW_TYPE_RECYCLER_VIEW) {
            View recyclerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_recycler_view, viewGroup, false);
            return new RecyclerViewHolder(recyclerView);
        } else {
            View footerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashaboard_item_footer, viewGroup, false);
            return new FooterViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.bindData(i);
    }

    @Override
    public int getItemCount() {
        // The list always has exactly three rows, each fixed to a position by getItemViewType.
        return 3;
    }

    @NonNull
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position == 1) {
            return VIEW_TYPE_RECYCLER_VIEW;
        } else {
            return VIEW_TYPE_FOOTER;
        }
    }

    //this class is the base class for all the view holder in dashboard
    //all the view classes as bound in this classes
    abstract class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Each subclass looks up its own views and fills them when RecyclerView binds it.
         */
        abstract void bindData(int position);
    }

    class HeaderViewHolder extends MyViewHolder {
        private ArrayList<String> newsList = new ArrayList<>();
        private TextView textView;
        private int currenlyVisibleNews = -1;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        void bindData(int position) {
            // Views are looked up on every bind rather than in the constructor, and
            // setSelected(true) lets the single-line marquee scroll without needing focus.
            textView = itemView.findViewById(R.id.txtNews);
            textView.setSelected(true);
            itemView.findViewById(R.id.buttonNewsSpeed).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Pressing the button sets the speed to density × 250 and releasing it
                            // sets density × about 66.7, so a density-2 screen gets 500, then
                            // about 133.
                            float speed = v.getContext().getResources().getDisplayMetrics().density * 1000 / 4.0f;
                            setMarqueeSpeed(textView, speed);
                            break;
                        case MotionEvent.ACTION_UP:
                            speed = v.getContext().getResources().getDisplayMetrics().density * 1000 / 15.0f;
                            setMarqueeSpeed(textView, speed);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs.
                    return false;
                }
            });
            AutoScrollViewPager autoScrollViewPager = itemView.findViewById(R.id.autoScrollViewPager);
            // A new pager adapter is built from the fragment's sliders on each bind, and
            // auto-scroll is started with 4000 passed as its delay.
            autoScrollViewPager.setAdapter(new AutoPagerAdapter(mFrgNewDashboard.getSliders()));
            autoScrollViewPager.startAutoScroll(4000);
            // Headlines are requested again each time the header binds.
            getNews();
        }

        /**
         * Posts to get_news_headlines.php under the configured base URL. On a reply whose
         * response_code is 1, it joins every string in the data array with " | " into the marquee,
         * so ["Exam Monday","Holiday Friday"] becomes "Exam Monday | Holiday Friday". Any other
         * code leaves the text unchanged, and malformed JSON is only printed.
         */
        private void getNews() {
            StringRequest stringRequest;
            stringRequest = new StringRequest(Request.Method.POST,
                    new App_module(mContext).getURL() + "get_news_headlines.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("response_code") && jsonObject.getInt("response_code") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // A header bound again gets the headlines again, in place of the old.
                            newsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                newsList.add(jsonArray.getString(i));
                            }

                            if (!newsList.isEmpty()) {
                                textView.setText(newsList.get(0));
                            }
                            // An empty data array joins to an empty string and clears the text.
                            String news = TextUtils.join(" | ", newsList);
                            textView.setText(news);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Network errors are dropped, so the header keeps whatever text it had.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // The request runs on the shared Volley queue, and its listener fires later on the
            // main thread, writing into this holder's textView.
            VolleyHelper.getInstance(mContext).getRequestQueue().add(stringRequest);
        }
    }

    class FooterViewHolder extends MyViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        void bindData(int position) {
            ImageView bannerImage = itemView.findViewById(R.id.imgFooter);
            // With an empty banner string nothing is loaded, and the image view keeps whatever it
            // showed.
            if (!mFrgNewDashboard.getBanner().isEmpty())
                Picasso.with(mContext).load(mFrgNewDashboard.getBanner()).into(bannerImage);
        }
    }

    class RecyclerViewHolder extends MyViewHolder {

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        void bindData(int position) {
            RecyclerView recyclerView = itemView.findViewById(R.id.subjectsRecyclerView);
            // Modules are laid out four per row and rendered by AdapterModule in its dashboard
            // mode.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            AdapterModule adapterModule = new AdapterModule(mContext, AdapterModule.MODE_DASHBOARD, mFrgNewDashboard.getModules());
            recyclerView.setAdapter(adapterModule);
            // A horizontal and a vertical divider decoration are both added so grid cells are
            // separated along both axes.
            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL));
            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        }
    }
}
