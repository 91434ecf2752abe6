/*
 * Shows the photos of one gallery category in a three-column grid read from the local gallery
 * table, and opens a zoom screen on tap. onCreate marks gallery photos seen, then loads through
 * getRecords only if the intent carries "cat_id". When rows exist, the adapter is bound, and the
 * image download service is started for "gallery" if it is not running and the device is online. A
 * tap builds the list of viewable images and the index of the tapped one for Zoom_activity.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_photos;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.AdapterGalleryPhoto;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_zoom;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_gallery_photo;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryPhotos extends AppCompatActivity {

    private final String TAG = "GalleryPhotos";
    private Context context;
    /**
     * Filled by getRecords on a worker thread, then read in onPostExecute and by the click
     * handler.
     */
    private List<beans_gallery_photo> array;
    private RecyclerView listView;
    private getRecords records;
    private AppSession session;
    private String Error_no = "1";
    private TBL_Gallery_photos tbl_gallery_photos;
    /**
     * Stays empty when the intent has no "cat_id", and in that case no rows are loaded.
     */
    public String cat_id = "";
    public AdapterGalleryPhoto adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        tbl_gallery_photos=new TBL_Gallery_photos(context);
        // Called without a category before any rows are read.
        tbl_gallery_photos.updateseen();
        setContentView(R.layout.activity_gallery_photo);
        initializeUI();
        if (getIntent().hasExtra("cat_id")) {
            cat_id = getIntent().getExtras().getString("cat_id");
            new getRecords().execute(cat_id);
        }
    }

    public void initializeUI() {
        listView = (RecyclerView) findViewById(R.id.grid_view_image_text);
        // Three columns per row.
        listView.setLayoutManager(new GridLayoutManager(this, 3));
        records = new getRecords();
    }

    private class getRecords extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... voids) {

            // Reads the cat_id field, not the value passed to execute.
            array = tbl_gallery_photos.getphotos(cat_id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (array != null && array.size() > 0) {
                    adapter1 = new AdapterGalleryPhoto(context, array, new btn_click_homework() {
                        @Override
                        public void Btn_click(int pos, String path) {
                            Intent in = new Intent(GalleryPhotos.this, Zoom_activity.class);
                            // prefer the downloaded copy, fall back to the remote path
                            List<bean_zoom> zoom_array = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                // Entries with neither an existing local file nor a remote path
                                // containing a dot are left out, so zoom_array can be shorter than
                                // array and its indexes can shift.
                                if (array.get(i).getLocal_path() != null && !array.get(i).getLocal_path().equals("") && !TextUtils.isEmpty(array.get(i).getLocal_path()) && new File(array.get(i).getLocal_path()).exists()) {
                                    zoom_array.add(new bean_zoom(array.get(i).getLocal_path(), true));
                                } else if (array.get(i).getPath() != null && !array.get(i).getPath().equals("") && !TextUtils.isEmpty(array.get(i).getPath()) && array.get(i).getPath().contains(".")) {
                                    zoom_array.add(new bean_zoom(array.get(i).getPath(), false));
                                }
                            }

                            // Re-maps the tapped index by a case-insensitive path match, and the
                            // last match wins. For example, with rows A (local file present), B
                            // (no path) and C ("c.jpg"), zoom_array is [A, C], and tapping C at
                            // adapter position 2 sends pos 1. Without a match the adapter's pos is
                            // sent unchanged.
                            for (int i = 0; i < zoom_array.size(); i++) {
                                if (zoom_array.get(i).getPath().equalsIgnoreCase(path)) {
                                    pos = i;
                                }
                            }
                            in.putExtra("pos", pos);
                            // The ArrayList is handed over as a Serializable extra.
                            in.putExtra("array", (Serializable) zoom_array);
                            startActivity(in);
                        }
                    });

                    adapter1.notifyDataSetChanged();
                    listView.setAdapter(adapter1);

                    // The download service is checked only when rows exist, and it is not started
                    // again while it is already running.
                    if (!Utility.isServiceRunning(context, "belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images")) {
                        Intent in = new Intent(context, Service_download_images.class);
                        in.putExtra("action", "gallery");
                        // When offline, stopService is called instead of starting the service.
                        if (NetworkConnection.isconnected(context)) {
                            startService(in);
                        } else {
                            stopService(in);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while binding or starting the service is logged as point 1, and the
                // grid keeps its earlier state.
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- GalleryPhotos : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
    }
}
