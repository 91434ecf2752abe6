/*
 * Shows the teachers of the student's class and section in a grid and opens a picture viewer when
 * one is tapped. onCreate starts Service_Download for the "teachers" action when checkteacher
 * returns false and the device is online. In every other case it loads the stored rows directly
 * through getRecords. getRecords reads the rows from TBL_Teacher off the main thread and marks
 * them seen, then fills the grid and starts Service_download_images. DownloadReceiver puts service
 * progress in the dialog and starts getRecords after every result, and a 30-second fallback also
 * loads the local rows if the service never answers.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Teacher;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.adapter_teachers;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_teacher;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_zoom;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Teacher_activity extends AppCompatActivity implements init {

    private static final String TAG = "Teacher_activity";
    private static String Error_no = "1";
    private static GridView gridView;
    private static Context context;
    private static ProgressDialog mProgressDialog;
    private static ActionBar actionBar;
    private static List<bean_teacher> array;
    private static adapter_teachers adapter;
    private static TBL_Teacher table;
    private static getRecords records;
    private static AppSession session;
    private Handler handler;
    private Runnable r;

    @Override
    public void initializeUI() {
        // initializeUI has to run after context is set, because the dialog is created from it.
        mProgressDialog = new ProgressDialog(context);
        gridView = (GridView) findViewById(R.id.grid_img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        context = this;
        table = new TBL_Teacher(context);
        session = new AppSession(context);
        setContentView(R.layout.activity_classmates);
        initializeUI();

        // If checkteacher returns false and there is no network, the stored rows are still loaded,
        // so the grid shows whatever the table holds. If it returns true, nothing is downloaded
        // when the screen opens.
        if (!table.checkteacher(session.getStu_class(), session.getStu_sec())) {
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
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.add) {
            // Returns false when offline or a download is already running, and true once the
            // service has been started.
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does the same network and running-service checks as the school info screen, then starts
     * Service_Download with the "teachers" action and the student's mobile number from session. A
     * receiver is attached for progress, and the 30-second fallback is armed.
     */
    private boolean Start_myService() {
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \n" + "Please connect to internet");
            return false;
        }
        if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }
        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Intent i = new Intent(context, Service_Download.class);
        i.putExtra("action", "teachers");
        i.putExtra("progress", true);
        i.putExtra("mobile", session.getStu_mob());
        // The Handler is created on the main thread, so each result reaches onReceiveResult on the
        // main thread.
        DownloadReceiver receiver = new DownloadReceiver(new Handler());
        i.putExtra("receiver", receiver);
        startService(i);

        // Fallback: close the progress dialog and load local data if the service does not report back in time
        handler = new Handler();
        // This fallback loads the local rows itself, so the grid fills even when the service never
        // reports back.
        r = new Runnable() {
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \n" + "Please connect to internet");
                }
                new getRecords().execute();
            }
        };
        // The delay is 30000 ms, which is 30 seconds. It is cancelled by the finish branch and by
        // onDestroy.
        handler.postDelayed(r, 30000);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 30-second fallback must not run on a screen that is gone.
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);

        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // The finally block starts getRecords after every result, whatever its code and even
            // after the catch has run. Each progress message therefore also reloads the grid from
            // the table.
            try {
                // progress update sent by Service_Download
                if (resultCode == Service_Download.UPDATE_PROGRESS) {
                    try {
                        String progress = resultData.getString("progress");
                        mProgressDialog.setMessage(progress);
                        // On "finish" the fallback is cancelled, the service stopped and the
                        // dialog dismissed. The screen stays open and shows the rows that the
                        // finally block reloads.
                        if (progress.equalsIgnoreCase("finish")) {
                            if (handler != null) {
                                handler.removeCallbacks(r);
                            }
                            Intent i = new Intent(context, Service_Download.class);
                            stopService(i);
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        Error_no = "2";
                        new TBL_Error(context).insert_error(Utility.getdate(), "Page- Teacher_activity : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                }
            } finally {
                new getRecords().execute();
            }
        }
    }

    private class getRecords extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... cls) {
            try {
                array = table.getteacher(session.getStu_class(), session.getStu_sec());
                table.updateseen(session.getStu_class(), session.getStu_sec());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // When array is null or empty, the grid is left as it was and the image service is
                // not started.
                if (array != null && array.size() > 0) {
                    adapter = new adapter_teachers(context, array, new btn_click_homework() {
                        @Override
                        public void Btn_click(int pos, String name) {
                            Intent i = new Intent(Teacher_activity.this, Zoom_activity.class);
                            ArrayList<bean_zoom> array2 = new ArrayList<>();
                            for (int j = 0; j < array.size(); j++) {
                                // Prefer the downloaded local picture, otherwise fall back to the remote one
                                if (array.get(j).getLocal_path() != null && !array.get(j).getLocal_path().equals("") && !TextUtils.isEmpty(array.get(j).getLocal_path()) && new File(array.get(j).getLocal_path()).exists()) {
                                    bean_zoom zoom = new bean_zoom(array.get(j).getLocal_path(), true);
                                    array2.add(zoom);
                                } else if (array.get(j).getT_pic() != null && !array.get(j).getT_pic().equals("") && !TextUtils.isEmpty(array.get(j).getT_pic()) && array.get(j).getT_pic().contains(".")) {
                                    bean_zoom zoom = new bean_zoom(array.get(j).getT_pic(), false);
                                    array2.add(zoom);
                                }
                            }
                            // Grid position and list position can differ because of teachers left
                            // out above. Example: teachers A, B and C, where B has no picture,
                            // give array2 [A, C]. Tapping C arrives with pos 2, and its path
                            // matching entry 1 sets pos to 1. The last match wins, and with no
                            // match pos stays as passed in.
                            for (int j = 0; j < array2.size(); j++) {
                                if (array2.get(j).getPath().equalsIgnoreCase(name)) {
                                    pos = j;
                                }
                            }
                            i.putExtra("pos", pos);
                            // array2 is an ArrayList, which implements Serializable, so the whole
                            // list goes into the intent as one extra.
                            i.putExtra("array", (Serializable) array2);
                            startActivity(i);
                        }
                    });
                    adapter.notifyDataSetChanged();
                    gridView.setAdapter(adapter);
                    // The image service starts only after the grid has its adapter, only if it is
                    // not already running, and only while online.
                    if (!Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_download_images")) {
                        Intent service = new Intent(context, Service_download_images.class);
                        service.putExtra("action", "teachers");
                        if (NetworkConnection.isconnected(context)) {
                            startService(service);
                        } else {
                            stopService(service);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure while building the adapter is stored under point 1 and logged.
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Teacher_activity : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
            } finally {
                // The dialog is dismissed here whether or not any rows were found.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }
}
