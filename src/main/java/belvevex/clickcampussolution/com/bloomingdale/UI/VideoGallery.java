/*
 * Loads the video playlists with one POST that has no parameters and shows them in a vertical list
 * with dividers. onCreate builds the list and a loading dialog, then calls getPlaylists. Volley
 * delivers the reply on the main thread, where Gson parses it and the result is handed to the
 * adapter. The dialog is shown before the request and dismissed on every outcome (a good reply, a
 * bad reply or a network error), so the screen is never left blocked.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Models.ModelVideoPlaylist;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;
import belvevex.clickcampussolution.com.bloomingdale.adapters.AdapterVideoGalleryPlaylist;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

/**
 * The school's video playlists from get_video_playlists.php; a tap opens VideoGalleryPlayer
 * (AdapterVideoGalleryPlaylist).
 */
public class VideoGallery extends AppCompatActivity {

    /**
     * Because setCancelable(false) is set in onCreate, only the response or error listener can
     * close it.
     */
    private ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        // Runs on every onCreate, so a recreated activity, for example after rotation, sends the
        // request again.
        getPlaylists();
    }

    private void getPlaylists() {
        progressDialog.show();
        // There is no getParams override, so the POST body is empty. The address is App_module's
        // base URL plus the script name.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new App_module(this).getURL() + "get_video_playlists.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // {"payload":[...]} with ModelPlaylist's field names as keys
                            ModelVideoPlaylist playlists = new Gson().fromJson(response, ModelVideoPlaylist.class);
                            // Gson returns null for an empty reply, and a reply without a payload
                            // key leaves getPayload null. Both count as failures, not as an empty
                            // gallery.
                            if (playlists != null && playlists.getPayload() != null) {
                                mRecyclerView.setAdapter(new AdapterVideoGalleryPlaylist(VideoGallery.this, playlists));
                                // Only an empty payload such as {"payload":[]} shows the no-data
                                // text; one or more playlists hide it.
                                findViewById(R.id.txtNoData).setVisibility(playlists.getPayload().isEmpty() ? View.VISIBLE : View.GONE);
                            } else {
                                Toast.makeText(VideoGallery.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            Toast.makeText(VideoGallery.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(VideoGallery.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                });
        VolleyHelper.getInstance(this).addToRequestQueue(stringRequest);
    }
}
