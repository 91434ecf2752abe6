/*
 * Shows the videos of one playlist and opens a tapped one by its YouTube watch address. onCreate
 * fills the header from the intent extras, builds the list and a loading dialog that cannot be
 * cancelled, then passes the playlist_id extra to getVideos. getVideos sends it as a POST form
 * field. The parsed payload becomes mVideos, which the adapter displays and playlistItemClicked
 * indexes, so both work on the same list. The dialog is dismissed on every outcome of the request.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Models.ModelVideoGalleryVideos;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;
import belvevex.clickcampussolution.com.bloomingdale.adapters.AdapterVideoPlayerPlaylist;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos of the playlist AdapterVideoGalleryPlaylist opened (extras playlist_id,
 * playlist_name, no_of_videos), from get_playlist_videos.php. A tapped video plays in whatever
 * app opens its YouTube address.
 */
public class VideoGalleryPlayer extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty so it is never null. It is replaced, not filled, when the reply arrives, and
     * that same list object is given to the adapter.
     */
    private List<ModelVideoGalleryVideos.Payload> mVideos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery_player);
        ((TextView) findViewById(R.id.txtPlaylistName)).setText(getIntent().getStringExtra("playlist_name"));
        ((TextView) findViewById(R.id.txtNoOfVideos)).setText(getIntent().getStringExtra("no_of_videos") + " Videos");
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        getVideos(getIntent().getStringExtra("playlist_id"));
    }

    /**
     * Called by AdapterVideoPlayerPlaylist with the index of the tapped video.
     */
    public void playlistItemClicked(int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + mVideos.get(i).getVideoLinkOrId()));
        try {
            // An ACTION_VIEW of an https address lets the system pick a YouTube app or a browser.
            // If nothing can handle it, the exception is caught and a toast is shown.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to play this video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * playlistId is final so that the anonymous request subclass can read it in getParams.
     */
    private void getVideos(final String playlistId) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new App_module(this).getURL() + "get_playlist_videos.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ModelVideoGalleryVideos videos = new Gson().fromJson(response, ModelVideoGalleryVideos.class);
                            // A null result from an empty reply, or a missing payload, keeps the
                            // earlier empty list and leaves the view without an adapter, then
                            // shows a toast.
                            if (videos != null && videos.getPayload() != null) {
                                mVideos = videos.getPayload();
                                mRecyclerView.setAdapter(new AdapterVideoPlayerPlaylist(VideoGalleryPlayer.this, mVideos));
                            } else {
                                Toast.makeText(VideoGalleryPlayer.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (RuntimeException e) {
                            // Malformed JSON throws Gson's JsonSyntaxException, a
                            // RuntimeException, which is caught here.
                            e.printStackTrace();
                            Toast.makeText(VideoGalleryPlayer.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(VideoGalleryPlayer.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("playlist_id", playlistId);
                return params;
            }
        };
        VolleyHelper.getInstance(this).addToRequestQueue(stringRequest);
    }
}
