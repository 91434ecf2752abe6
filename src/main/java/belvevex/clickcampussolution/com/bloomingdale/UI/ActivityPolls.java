package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Models.ModelPollsMain;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;
import belvevex.clickcampussolution.com.bloomingdale.fragments.FrgPollsMainOne;
import belvevex.clickcampussolution.com.bloomingdale.fragments.FrgPollsMainTwo;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's polls from get_polls.php in two tabs: FrgPollsMainOne lists mUnAnsweredPolls and
 * FrgPollsMainTwo mAnsweredPolls (a poll with a votedAnswer). An answer accepted by
 * ActivityPollsAnswers (request 678, RESULT_OK) reloads both.
 */
public class ActivityPolls extends AppCompatActivity {

    public ArrayList<ModelPollsMain> mUnAnsweredPolls = new ArrayList<>();
    public ArrayList<ModelPollsMain> mAnsweredPolls = new ArrayList<>();
    private ProgressDialog progressDialog;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private PollsPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polls);
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabs);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        getPolls();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 678 && resultCode == RESULT_OK) {
            getPolls();
        }
    }

    private void getPolls() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new App_module(this).getURL() + "get_polls.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("response_code") && jsonObject.getInt("response_code") == 1) {
                                mUnAnsweredPolls.clear();
                                mAnsweredPolls.clear();
                                JSONArray data = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                for (int i = 0; i < data.length(); i++) {
                                    ModelPollsMain poll = gson.fromJson(data.getJSONObject(i).toString(), ModelPollsMain.class);
                                    if (poll.getVotedAnswer() == null || poll.getVotedAnswer().isEmpty()) {
                                        mUnAnsweredPolls.add(poll);
                                    } else {
                                        mAnsweredPolls.add(poll);
                                    }
                                }
                                showPolls();
                            } else {
                                Toast.makeText(ActivityPolls.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException | RuntimeException e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityPolls.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(ActivityPolls.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adm_no", new AppSession(ActivityPolls.this).getStu_adm_no());
                return params;
            }
        };
        VolleyHelper.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The fragments read the lists when their views are made, so after a reload every page is made
     * again.
     */
    private void showPolls() {
        if (mPagerAdapter == null) {
            mPagerAdapter = new PollsPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    private class PollsPagerAdapter extends FragmentStatePagerAdapter {

        PollsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new FrgPollsMainOne() : new FrgPollsMainTwo();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "New Polls" : "Previous Polls";
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
