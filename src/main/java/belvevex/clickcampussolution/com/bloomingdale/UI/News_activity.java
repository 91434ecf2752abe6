/*
 * Lists news items stored in TBL_News, and fetches new ones from the server's getNews.php when the
 * table is empty or the refresh menu item is chosen. The POST sends the student id and the highest
 * stored news id. Each returned item with a positive id is inserted, then the table is reread and
 * setData rebuilds the list. Tapping a row opens ActivityNewsSecondary with that item. Everything
 * depends on initializeUI having created the table, session and dialog.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_News;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;
import belvevex.clickcampussolution.com.bloomingdale.adapters.adapter_news;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_news;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class News_activity extends AppCompatActivity implements init {


    private ListView list = null;
    private Context context = null;

    private TextView mNoDataText = null;

    private adapter_news adapter = null;

    private AppSession session = null;
    private ProgressDialog mProgressDialog = null;
    private List<bean_news> array = null;
    private TBL_News table = null;


    @Override
    public void initializeUI() {
        // Called from onCreate after setContentView, since the findViewById lookups below need the
        // inflated layout.
        table=new TBL_News(context);
        session=new AppSession(context);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please wait...");

        list = (ListView) findViewById(R.id.list_news);
        mNoDataText = (TextView) findViewById(R.id.noDataText);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_news_activity);
        initializeUI();
        // Reads stored news on the main thread; a null or empty result triggers a server fetch
        // instead of display.
        array=table.getNews();

        if(array!=null&&array.size()>0){
            setData();
        }else{
            getNewsFromServer();
        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // Only the in-memory list is cleared, and the adapter built on it is told. Stored rows
            // stay, and after a successful fetch the list is reread from the table.
            if (array != null && array.size() > 0) {
                // The adapter is non-null here: array only becomes non-empty at onCreate or after
                // a fetch, and both paths call setData, which creates the adapter.
                array.clear();
                adapter.notifyDataSetChanged();
            }
            getNewsFromServer();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Makes a new adapter on each call. When there are no items, only the no-data text is shown,
     * and any earlier adapter stays attached to the list.
     */
    private void setData() {
        if (array != null && array.size() > 0) {
            mNoDataText.setVisibility(View.INVISIBLE);
            adapter = new adapter_news(context, array);
            adapter.notifyDataSetChanged();
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                    Intent intent = new Intent(News_activity.this, ActivityNewsSecondary.class);
                    // Index i matches array because the adapter was built on this same list.
                    intent.putExtra("data", array.get(i));
                    startActivity(intent);

                }
            });
        } else {
            mNoDataText.setVisibility(View.VISIBLE);
        }
    }


    private void getNewsFromServer() {
        // Shown before the request and dismissed in the success, JSON-failure and network-error
        // paths.
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new App_module(this).getURL() + "getNews.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Timber.d(s);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.has("response_code")) {
                        // matches("1") needs the whole code to be exactly "1"; any other code
                        // leaves the list unchanged and only closes the dialog.
                        if (jsonObject.getString("response_code").matches("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            TBL_News table = new TBL_News(context);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Items whose id parses to zero or less are not stored.
                                if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                                    table.insertNews(jsonArray.getJSONObject(i).getString("id").trim(),
                                            jsonArray.getJSONObject(i).getString("title").trim(),
                                            jsonArray.getJSONObject(i).getString("news").trim(),
                                            jsonArray.getJSONObject(i).getString("attachment").trim(),
                                            jsonArray.getJSONObject(i).getString("date"),
                                            jsonArray.getJSONObject(i).getString("end_date"),
                                            jsonArray.getJSONObject(i).getString("app_update_date"));
                                }
                            }
                            // Rereads through the activity's own table, so the list holds the
                            // earlier stored rows plus the newly inserted ones.
                            array=News_activity.this.table.getNews();
                            setData();
                        }
                    }
                    mProgressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                    Toast.makeText(News_activity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only closes the dialog: no message, and the list stays as it
                // was.
                mProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls this when it builds the request body. Example: with stored ids 3, 7
                // and 12, last_id is sent as "12".
                int last_id=new TBL_News(context).getMaxNewsID();
                params.put("stu_id", session.getStu_id());
                params.put("last_id",Integer.toString(last_id));
                Timber.d(params.toString());
                return params;
            }
        };
        // Volley delivers the listener callbacks on the main thread, so they may update views
        // directly.
        VolleyHelper.getInstance(this).getRequestQueue().add(stringRequest);
    }
}
