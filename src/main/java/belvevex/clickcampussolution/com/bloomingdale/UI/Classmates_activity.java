/*
 * Shows the classmates of the signed-in student's class and section in a picture grid, downloading
 * the list first when the local table has none. onCreate asks TBL_Classmates whether rows exist;
 * if not and the device is online, Start_myService launches Service_Download with a
 * DownloadReceiver, otherwise getRecords reads straight from the database. The receiver mirrors
 * progress text in the dialog and, on "finish", cancels a 30-second fallback, stops the service
 * and runs getRecords. getRecords reads and marks rows seen off the main thread, then binds the
 * grid, starts the image download service and wires taps to Zoom_activity. State is passed between
 * these parts through static fields.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Classmates;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.adapter_myclassmates;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_myclassmates;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_zoom;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Classmates_activity extends AppCompatActivity implements init {
    /**
     * These static fields are shared by the activity, its receiver and its task, and each onCreate
     * overwrites them, so they always refer to the newest instance.
     */
    private static ProgressDialog mProgressDialog;
    private static adapter_myclassmates adapter;
    private static List<bean_myclassmates> array;
    public static GridView gridView;
    private static getRecords records;
    private static AppSession session;
    private static Context context;
    private static ActionBar actionBar;
    private static TBL_Classmates table;
    private static final String TAG = "Classmates_activity";
    /**
     * Set just before each logged error to name the catch point: 1 for reading rows, 2 for
     * building the grid, 3 for handling service progress.
     */
    private static String Error_no = "1";
    /**
     * Holds the fallback timer posted by Start_myService so DownloadReceiver can cancel it once
     * the download reports "finish".
     */
    private Handler handler;
    private Runnable r;

    @Override
    public void initializeUI() {
        // Needs context to be set already, which is why onCreate assigns context before calling
        // initializeUI.
        mProgressDialog = new ProgressDialog(context);
        gridView = (GridView) findViewById(R.id.grid_img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        table = new TBL_Classmates(context);
        session = new AppSession(context);
        setContentView(R.layout.activity_classmates);
        initializeUI();
        // A false result from checkClassmates for this class and section triggers a download when
        // online; in every other case the stored rows are shown as they are.
        if (!table.checkClassmates(session.getStu_class(), session.getStu_sec())) {
            if (NetworkConnection.isconnected(context)) {
                Start_myService();
            } else {
                new getRecords().execute();
            }
        } else {
            new getRecords().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The R.id.add menu item acts as a manual refresh, and its handled flag is whatever
        // Start_myService returns.
        if (id == R.id.add) {
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when the download service was actually started; it returns false without
     * starting anything when offline or when Service_Download is already running.
     */
    private boolean Start_myService() {
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        }
        // The running check matches the service by its full class name, built from the package
        // name plus ".Services.Service_Download".
        if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }
        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Intent intent = new Intent(context, Service_Download.class);
        // "action" tells the shared download service which data set to fetch, and "receiver" is
        // how progress messages come back to this screen.
        intent.putExtra("action", "classmates");
        intent.putExtra("progress", true);
        intent.putExtra("mobile", session.getStu_mob());
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);
        // If no "finish" message arrives within 30,000 ms, the dialog is closed and whatever is
        // already stored is loaded, so the screen never waits on the service indefinitely.
        handler = new Handler();
        r = new Runnable() {
            public void run() {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                }
                new getRecords().execute();
            }
        };
        handler.postDelayed(r, 30000);
        return true;
    }

    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Result code UPDATE_PROGRESS carries progress text under "progress". "finish" ends the
            // download.
            if (resultCode == Service_Download.UPDATE_PROGRESS)// update preogress value
            {
                try {
                    // A missing "progress" string makes equalsIgnoreCase throw, which lands in the
                    // catch and is logged as error 3.
                    String pro = resultData.getString("progress");
                    mProgressDialog.setMessage(pro);
                    if (pro.equalsIgnoreCase("finish")) {
                        if (handler != null) {
                            // Removing the fallback first keeps getRecords from running a second
                            // time 30 seconds later.
                            handler.removeCallbacks(r);
                        }
                        Intent intent = new Intent(context, Service_Download.class);
                        stopService(intent);
                        mProgressDialog.dismiss();
                        new getRecords().execute();
                    }
                } catch (Exception e) {
                    Error_no = "3";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Classmates_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so only
     * onPostExecute touches views.
     */
    private class getRecords extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Results go into the static array; if the read throws, array keeps its previous
                // value, which is null on a first run.
                array = table.getClassmates(session.getStu_class(), session.getStu_sec(), session.getStu_id());
                // Rows are marked seen only after they have been read, and only if the read did
                // not throw.
                table.updateseen(session.getStu_class(), session.getStu_sec());
            } catch (Exception e) {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Classmates_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            // The task's result is unused; data passes through the static array.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // With a null or empty list the grid is left untouched, but the progress dialog is
                // still dismissed below.
                if (array != null && array.size() > 0) {
                    adapter = new adapter_myclassmates(context, array, new btn_click_homework() {
                        @Override
                        public void Btn_click(int position, String Url_val) {
                            Intent intent = new Intent(Classmates_activity.this, Zoom_activity.class);
                            List<bean_zoom> temp_array = new ArrayList<>();
                            int pos = 0;
                            // Each classmate contributes at most one zoom entry, preferring a
                            // local picture path whose file exists and falling back to a remote
                            // path containing a dot. For example, with three classmates where the
                            // second has neither, temp_array holds two entries and the third
                            // classmate's picture sits at index 1.
                            for (int i = 0; i < array.size(); i++) {
                                if (array.get(i).getSt_local_pic() != null && !array.get(i).getSt_local_pic().equals("") && !TextUtils.isEmpty(array.get(i).getSt_local_pic()) && new File(array.get(i).getSt_local_pic()).exists()) {
                                    temp_array.add(new bean_zoom(array.get(i).getSt_local_pic(), true));

                                } else if (array.get(i).getSt_pic() != null && !array.get(i).getSt_pic().equals("") && !TextUtils.isEmpty(array.get(i).getSt_pic()) && array.get(i).getSt_pic().contains(".")) {
                                    temp_array.add(new bean_zoom(array.get(i).getSt_pic(), false));
                                }
                            }
                            // Remaps the grid position to the index in temp_array whose path
                            // equals Url_val, ignoring case, taking the last match. Continuing the
                            // example, a tap on grid position 2 becomes 1; if nothing matches, the
                            // grid position is passed unchanged.
                            for (int k = 0; k < temp_array.size(); k++) {
                                if (temp_array.get(k).getPath().equalsIgnoreCase(Url_val)) {
                                    position = k;
                                }
                            }
                            intent.putExtra("pos", position);
                            // The cast is needed because putExtra takes a Serializable and the
                            // list is declared as List; at runtime it is an ArrayList.
                            intent.putExtra("array", (Serializable) temp_array);
                            startActivity(intent);
                        }
                    });
                    adapter.notifyDataSetChanged();
                    if (gridView != null) {
                        gridView.setAdapter(adapter);
                        // Image downloading starts only if that service is not already running,
                        // and it is started only while online.
                        if (!Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_download_images")) {
                            Intent intent = new Intent(context, Service_download_images.class);
                            intent.putExtra("action", "classmates");
                            if (NetworkConnection.isconnected(context)) {
                                startService(intent);
                            } else {
                                stopService(intent);
                            }
                        }
                    }
                }
                // Runs for both the filled and the empty case, closing a dialog left open by the
                // download path.
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            } catch (Exception e) {
                Error_no = "2";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Classmates_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
    }
}
