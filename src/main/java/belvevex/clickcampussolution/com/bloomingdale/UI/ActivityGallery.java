/*
 * Shows gallery categories in a two-column grid, using the local category table when it has rows
 * and the server when it has none. A server load is two chained POST requests. The category reply
 * replaces the category table and clears the photo table. The stored category ids are then sent to
 * the photo request, whose reply fills the photo table before the grid is rebuilt from the
 * category table. The R.id.add menu item runs the same chain on demand, and one progress dialog
 * stays up across both requests.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_category;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_photos;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;
import belvevex.clickcampussolution.com.bloomingdale.adapters.AdapterGallery;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_Gallery_category;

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

public class ActivityGallery extends AppCompatActivity {
    private RecyclerView androidGridView;
    /**
     * Backs the adapter and is replaced whole, not edited; inItAdapter must run after each change
     * for the grid to show it.
     */
    private List<beans_Gallery_category> array_category;
    private AdapterGallery adapter;
    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Category table helper used for the startup read and for the re-read after photos are stored.
     */
    private TBL_Gallery_category table;
    int call_resume = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The table must exist before the cached categories are read below.
        table = new TBL_Gallery_category(context);
        setContentView(R.layout.activity_gallery);
        // Must run before any getGalleryData call, because that method shows mProgressDialog,
        // which is created here.
        initializeUI();
        array_category = table.getCategory();
        // Any cached row skips the network, so newer server data appears only after the menu
        // refresh.
        if (array_category != null && array_category.size() > 0) {
            inItAdapter();
        } else {
            getGalleryData();
        }
    }

    public void initializeUI() {
        androidGridView = (RecyclerView) findViewById(R.id.grid_view_image_text);
        androidGridView.setLayoutManager(new GridLayoutManager(this, 2));
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please wait...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        call_resume = 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // R.id.add comes from the manu_feedback menu inflated in onCreateOptionsMenu.
        switch (item.getItemId()) {
            case R.id.add:
                getGalleryData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the category list and, on success, chains into getGalleryPhotos; only failure paths
     * dismiss the dialog here.
     */
    private void getGalleryData() {
        mProgressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, new App_module(this).getURL() + "getGallery_category.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // String.matches tests the whole string as a pattern, so only a code
                            // of exactly "1" passes; "01" or " 1" go to the else branch, as does a
                            // reply without the key.
                            if (jsonObject.has("response_code") && jsonObject.getString("response_code").matches("1")) {

                                JSONArray data = jsonObject.getJSONArray("data");

                                TBL_Gallery_category table_gallery_category = new TBL_Gallery_category(context);
                                // Clearing first makes the table hold only this reply; a
                                // JSONException inside the loop leaves just the rows inserted
                                // before it.
                                table_gallery_category.DeleteGallery_category();
                                for (int i = 0; i < data.length(); i++) {
                                    int id = Integer.parseInt(data.getJSONObject(i).getString("id"));
                                    // Rows whose id parses to zero or less are skipped: "0" is
                                    // dropped, "12" is stored.
                                    if (id > 0) {
                                        String cat_id = data.getJSONObject(i).getString("id").trim();
                                        String event = data.getJSONObject(i).getString("event").trim();
                                        String discription = data.getJSONObject(i).getString("discription").trim();
                                        String file_name = data.getJSONObject(i).getString("file_name").trim();
                                        String date = data.getJSONObject(i).getString("date").trim();
                                        String no_of_photos = data.getJSONObject(i).getString("no_of_photos").trim();
                                        String path = data.getJSONObject(i).getString("path").trim();
                                        // Every category is stored with an empty selection status
                                        // and a false flag.
                                        String isSelectedStatus = "";
                                        boolean flag = false;

                                        // Unlike the other fields, this one is stored without
                                        // trimming.
                                        String app_update_date = data.getJSONObject(i).getString("app_update_date");

                                        table_gallery_category.
                                                insertGallery_category(cat_id, event, discription, file_name, date, no_of_photos, path, isSelectedStatus, flag, app_update_date);
                                    }
                                }
                                TBL_Gallery_photos table_gallery_photos = new TBL_Gallery_photos(context);
                                // The photo table is emptied before the photo request is sent, so
                                // it stays empty if that request then fails.
                                table_gallery_photos.DeleteGallery_photo();
                                // These are the ids of the rows just stored, sent unchanged as the
                                // single cat_id field.
                                String ids = table_gallery_category.getCategoryIDs();
                                // The dialog stays shown here. The photo request dismisses it on
                                // its own reply, JSON error or network error.
                                getGalleryPhotos(ids);
                            } else {
                                mProgressDialog.dismiss();
                                // The server's message is shown when present, otherwise the
                                // fallback text.
                                Toast.makeText(ActivityGallery.this, jsonObject.optString("message", "Something went wrong."), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mProgressDialog.dismiss();
                            Toast.makeText(ActivityGallery.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the dialog is closed; the tables and the grid
                        // keep their current state.
                        mProgressDialog.dismiss();
                    }
                });

        VolleyHelper.getInstance(this).getRequestQueue().add(stringRequest);

    }

    /**
     * Stores the photos for the given category ids and then rebuilds the grid; it never clears the
     * photo table itself, so it relies on getGalleryData having done so.
     */
    private void getGalleryPhotos(final String cat_ids) {

        mProgressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, new App_module(this).getURL() + "getGallery_photo.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any other code stores no photos and shows no message, but the grid
                            // is still rebuilt below.
                            if (jsonObject.has("response_code") && jsonObject.getString("response_code").matches("1")) {

                                JSONArray data = jsonObject.getJSONArray("data");

                                TBL_Gallery_photos table_gallery_photos = new TBL_Gallery_photos(context);

                                for (int i = 0; i < data.length(); i++) {
                                    int id = Integer.parseInt(data.getJSONObject(i).getString("id"));
                                    // As with categories, rows whose id parses to zero or less are
                                    // not stored.
                                    if (id > 0) {
                                        String photo_id = data.getJSONObject(i).getString("id").trim();
                                        String file_name = data.getJSONObject(i).getString("file_name").trim();
                                        String caption = data.getJSONObject(i).getString("caption").trim();
                                        String category_id = data.getJSONObject(i).getString("category_id").trim();
                                        String path = data.getJSONObject(i).getString("path").trim();
                                        String status = data.getJSONObject(i).getString("status").trim();
                                        String app_update_date = data.getJSONObject(i).getString("app_update_date");
                                        table_gallery_photos.
                                                insertGallery_photo(photo_id, file_name, caption, category_id, path, status, app_update_date);
                                    }
                                }
                            }
                            // The categories are read again from the table, not from the
                            // response, so the grid shows what was stored, with or without photos.
                            array_category = table.getCategory();
                            inItAdapter();
                            mProgressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mProgressDialog.dismiss();
                            Toast.makeText(ActivityGallery.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The grid is left as it was; the category table may already hold the new
                        // rows even though no rebuild happens.
                        mProgressDialog.dismiss();
                    }
                }) {
            // Volley calls this to build the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cat_id", cat_ids);
                return params;
            }
        };
        VolleyHelper.getInstance(this).getRequestQueue().add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.manu_feedback, menu);
        return true;
    }

    /**
     * A new adapter replaces any earlier one, so each refresh rebuilds the grid from
     * array_category.
     */
    private void inItAdapter() {
        adapter = new AdapterGallery(context, array_category);
        androidGridView.setAdapter(adapter);
    }
}
