/*
 * Shows the student's photos from the local TBL_Myphotos table in a list, and fills that table
 * through Service_Download when it is empty and the device is online, or when the menu item is
 * chosen. onCreate marks photos as seen and then either starts the service or runs getRecords
 * straight away. getRecords reads the rows off the main thread and builds the adapter back on it.
 * Start_myService shows a blocking dialog and hands the service a DownloadReceiver, which updates
 * the dialog text and reloads on "finish". It also posts a 30-second fallback that reloads anyway.
 * The static fields are shared by the activity, the task and the receiver.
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
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Myphotos;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.adapter_my_photo;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_zoom;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_My_photo;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Myphotos_activity extends AppCompatActivity implements init {

    private static final String TAG = "Myphotos_activity";
    public static String cat_id = "";
    /**
     * initializeUI stores an unexecuted task here, and the receiver replaces it with a fresh one
     * that it executes.
     */
    private static getRecords records = null;
    /**
     * Created in initializeUI, so it exists before Start_myService, getRecords or the receiver
     * touch it, because onCreate calls initializeUI first.
     */
    private static ProgressDialog mProgressDialog = null;
    public adapter_my_photo adapter1 = null;
    private static ListView listView = null;
    /**
     * Written by doInBackground on a worker thread and read later on the main thread by
     * onPostExecute and by the row click handler, which sees whatever list was last loaded.
     */
    private static List<beans_My_photo> array = null;
    private static Context context = null;
    /**
     * Tag written into the error log: "1" marks a failure while showing rows, "2" marks a failure
     * while handling a service result.
     */
    private static String Error_no = "1";
    /**
     * Both this and timeoutTask are set only by Start_myService, so they stay null until the
     * service has been started once; the receiver checks handler for null.
     */
    private Handler handler;
    private Runnable timeoutTask;
    private AppSession session = null;
    private TBL_Myphotos tbl_photos = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        session = new AppSession(context);
        tbl_photos = new TBL_Myphotos(context);
        // Marks the student's photos as seen before any load.
        tbl_photos.updateseen(session.getStu_id());
        setContentView(R.layout.activity_myphotos);
        // Must come before the branch below, because Start_myService needs mProgressDialog and
        // getRecords needs listView.
        initializeUI();

        // Empty table and online starts a download. Empty and offline still runs getRecords, which
        // finds no rows and leaves the list without an adapter. A non-empty table is shown at
        // once.
        if (tbl_photos.checkPhotosisEmpty()) {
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
    public void initializeUI() {
        listView = (ListView) findViewById(R.id.list);
        records = new getRecords();
        mProgressDialog = new ProgressDialog(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // The service result doubles as the menu result: false when offline or already
            // running.
            return Start_myService();
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private boolean Start_myService() {
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        }
        // Running state is checked by the class name built from the app's package name plus
        // ".Services.Service_Download".
        if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }
        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Intent intent = new Intent(context, Service_Download.class);
        intent.putExtra("action", "myphotos");
        intent.putExtra("progress", true);
        intent.putExtra("mobile", session.getStu_mob());
        // A Handler made here binds to the main looper, so onReceiveResult runs on the UI thread
        // and may touch the dialog.
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);
        handler = new Handler();
        timeoutTask = new Runnable() {
            public void run() {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (!NetworkConnection.isconnected(context))
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                new getRecords().execute();
            }
        };
        // After 30000 ms (30 s), the dialog closes and the table is reread even if the service
        // never sent "finish".
        handler.postDelayed(timeoutTask, 30000);
        return true;
    }

    private class getRecords extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Reassigns the shared list; onPostExecute then reads it on the main thread.
            array = tbl_photos.getphotos();
            tbl_photos.updateseen(session.getStu_id());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // With no rows, the list keeps its previous adapter and the photo notification
                // flag is left as is.
                if (array != null && array.size() > 0) {
                    adapter1 = new adapter_my_photo(context, array, new btn_click_homework() {
                        @Override
                        public void Btn_click(int pos, String file_path) {
                            Intent intent = new Intent(Myphotos_activity.this, Zoom_activity.class);

                            List<bean_zoom> list = new ArrayList<>();

                            // Builds the zoom list. A row gives its local file (flag true) when
                            // that path is non-empty and the file exists. Otherwise it gives its
                            // remote path (flag false) when that is non-empty and contains a dot.
                            // Rows with neither are skipped, so list indices can differ from row
                            // positions.
                            for (int k = 0; k < array.size(); k++) {
                                if (array.get(k).getLocal_path() != null && !array.get(k).getLocal_path().equals("") && !TextUtils.isEmpty(array.get(k).getLocal_path())&&new File(array.get(k).getLocal_path()).exists()) {
                                    list.add(new bean_zoom(array.get(k).getLocal_path(), true));
                                } else {
                                    if (array.get(k).getPath() != null && !array.get(k).getPath().equals("") && !TextUtils.isEmpty(array.get(k).getPath())) {
                                        if (array.get(k).getPath().contains(".")) {
                                            list.add(new bean_zoom(array.get(k).getPath(), false));
                                        }
                                    }
                                }
                            }

                            // Remaps the tapped position onto the zoom list by a case-insensitive
                            // path match; the last match wins, and with no match the original pos
                            // is kept. Example: three rows where row 0 has no usable path, and row
                            // 2 is tapped, give a two-item list and pos 1.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getPath().equalsIgnoreCase(file_path)) {
                                    pos = i;
                                }
                            }


                            intent.putExtra("pos", pos);
                            // The list is an ArrayList, which implements Serializable, so the cast
                            // succeeds.
                            intent.putExtra("array", (Serializable) list);
                            startActivity(intent);
                        }
                    });
                    adapter1.notifyDataSetChanged();
                    listView.setAdapter(adapter1);

                    // The photos notification flag is reset to "0" only after rows have actually
                    // been shown.
                    new check_notification(context).setNot_photos("0");
                }
            } catch (Exception e) {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Myphotos_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            } finally {
                // Closes the dialog on every path, including empty results and caught exceptions.
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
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
            // Only result code UPDATE_PROGRESS is handled; any other code is ignored. The "progress"
            // string becomes the dialog text.
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String prog = resultData.getString("progress");
                    // Every progress string from the service becomes the dialog text, including
                    // the final "finish".
                    mProgressDialog.setMessage(prog);
                    if (prog != null) {
                        if (prog.equalsIgnoreCase("finish")) {
                            // On "finish", the pending timeout is cancelled so the list is not
                            // reloaded twice. Then the service is stopped, the table is reread and
                            // the dialog is closed.
                            if (handler != null)
                                handler.removeCallbacks(timeoutTask);
                            Intent s = new Intent(context, Service_Download.class);
                            stopService(s);
                            // A new task is needed because an AsyncTask instance can execute only
                            // once.
                            records = new getRecords();
                            records.execute();
                            mProgressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    Error_no = "2";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Myphotos_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }
        }
    }
}
