/*
 * Loads the dashboard's module names and slider entries from two web endpoints into lists held by
 * the MyApp application object, then shows them through a RecyclerView. The requests run in
 * sequence: the modules response starts the slider request, and only the slider response builds
 * the list view, so the view appears once both calls have answered. Because the lists live in the
 * application, a fragment created later reuses them without a network call. Pull-to-refresh
 * empties them and repeats the chain, and one progress dialog spans both requests.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.MyApp;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgNewDashboard extends Fragment{

    private View mContentView;
    /**
     * Application object that owns the module list, slider list and banner URL; set in onCreate
     * and read by every request callback and getter here.
     */
    private MyApp mMyApp;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the host activity's status bar is made translucent; FrgProfile
        // clears the same flag, so the fragment created last decides the look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getActivity().getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mMyApp = (MyApp) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView=inflater.inflate(R.layout.new_dashboard, container, false);
        // One dialog instance serves both requests: getSliderData calls show() again while it is
        // already showing, and it is dismissed on the slider result or on any failure.
        progressDialog = new ProgressDialog(getActivity(), R.style.AlertPurpleAccent);
        progressDialog.setMessage("Loading...");
        mSwipeRefreshLayout = mContentView.findViewById(R.id.pullToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Both lists are emptied first because the parsers only append; without
                        // this each refresh would duplicate every module and slider.
                        mMyApp.getModulesList().clear();
                        mMyApp.getSlidersList().clear();
                        getModulesData();
                        // This runs as soon as the request is queued, so the swipe spinner
                        // disappears at once and the progress dialog covers the actual load.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        // An empty module list means nothing has been loaded into the application yet, so the
        // fetch chain runs; otherwise the cached lists are shown straight away.
        if (mMyApp.getModulesList().size() <=0){
            getModulesData();
        } else {
            inItView();
        }
        return mContentView;
    }

    /**
     * Second step of the load chain, called only from the modules response handler, and the only
     * place that builds the view after a fetch.
     */
    private void getSliderData(){
        progressDialog.show();
        StringRequest request=new StringRequest(Request.Method.POST, new App_module(mMyApp).getURL() + "get_dashboard_slider.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object=new JSONObject(response);
                            // With any response_code other than 1, nothing is appended and the
                            // banner is left as it was, yet the view is still built below from
                            // whatever the lists already hold.
                            if (object.has("response_code") && object.getInt("response_code")==1){
                                JSONObject jsonObject=object.getJSONObject("data");
                                JSONArray jsonArray=jsonObject.getJSONArray("sliders");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each slider object needs both slider_type and link; a
                                    // missing key throws JSONException into the catch, after
                                    // earlier entries have already been appended.
                                    mMyApp.getSlidersList().add(new ModelDashboardSlider(jsonArray.getJSONObject(i).getString("slider_type"),jsonArray.getJSONObject(i).getString("link")));
                                }
                                mMyApp.setBannerUrl(jsonObject.getString("banner"));
                            }
                            progressDialog.dismiss();
                            inItView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the dialog closes; no view is built and no
                // message is shown.
                progressDialog.dismiss();
            }
        });
        VolleyHelper.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * First step of the chain. Example: a body of
     * {"response_code":1,"data":[{"moduleName":"A"},{"moduleName":"B"}]} appends "A" and "B" to
     * the module list, then the slider request starts.
     */
    private void getModulesData(){
        progressDialog.show();
        StringRequest request=new StringRequest(Request.Method.POST, "https://modules.portal.example/Requests/get_modules.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object=new JSONObject(response);
                            if (object.has("response_code") && object.getInt("response_code")==1){
                                JSONArray jsonArray=object.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject moduleObject = jsonArray.getJSONObject(i);
                                    mMyApp.getModulesList().add(moduleObject.getString("moduleName"));
                                }
                            }
                            // Called even when response_code is not 1, so the slider request and
                            // the view setup still happen; only a parse failure or a request error
                            // stops the chain.
                            getSliderData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> postParam= new HashMap<String, String>();
                postParam.put("schoolCode", new App_module(getActivity()).getApp_code());
                return postParam;
            }
        };
        VolleyHelper.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * A new layout manager and adapter are created on every call, so each completed load replaces
     * the previous adapter rather than updating it.
     */
    private void inItView(){
        RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AdapterDashboard(getActivity(),this));
    }

    /**
     * These package-private getters read straight from MyApp, so they reflect whatever the last
     * load appended.
     */
    ArrayList<String> getModules(){
        return mMyApp.getModulesList();
    }

    List<ModelDashboardSlider> getSliders(){
        return mMyApp.getSlidersList();
    }

    String getBanner(){
        return mMyApp.getBannerUrl();
    }
}
