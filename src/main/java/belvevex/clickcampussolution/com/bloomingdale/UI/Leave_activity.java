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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Leave;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.leave_adapter;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_leave;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.util.List;

/**
 * Lists the student's leave applications from TBL_Leave. Service_Download (action "leave") stores
 * them under the admission number it asks the server with, so they are read under getStu_adm_no().
 */
public class Leave_activity extends AppCompatActivity implements init {

    private static final String TAG = "Leave_activity";
    private static Context context;
    private static ListView list;
    private static TextView txtNoData;
    private static List<beans_leave> array;
    private static TBL_Leave table;
    private static AppSession session;
    private static ProgressDialog mProgressDialog;
    private static String Error_no = "1";
    private Handler handler;
    private Runnable refreshTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_leave);
        initializeUI();

        // Downloads only when nothing is stored for the student and the device is online.
        if (!table.checkLeave(session.getStu_adm_no())) {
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
        table = new TBL_Leave(context);
        session = new AppSession(context);
        mProgressDialog = new ProgressDialog(context);
        list = (ListView) findViewById(R.id.list_leave);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false and starts nothing when offline or when Service_Download is already running.
     */
    private boolean Start_myService() {
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        }
        if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }
        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Intent intent = new Intent(context, Service_Download.class);
        intent.putExtra("action", "leave");
        intent.putExtra("progress", true);
        intent.putExtra("mobile", session.getStu_mob());
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);
        // Fallback if "finish" never arrives: after 30 s the dialog closes and the table is read.
        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (!NetworkConnection.isconnected(context))
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                new getRecords().execute();
            }
        };
        handler.postDelayed(refreshTask, 30000);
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
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String progress = resultData.getString("progress");
                    mProgressDialog.setMessage(progress);
                    if (progress != null && progress.equalsIgnoreCase("finish")) {
                        if (handler != null)
                            handler.removeCallbacks(refreshTask);
                        stopService(new Intent(context, Service_Download.class));
                        new getRecords().execute();
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Error_no = "2";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Leave_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the student's rows off the UI thread and marks them seen.
     */
    private class getRecords extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            array = table.getleave(session.getStu_adm_no());
            table.updateseen(session.getStu_adm_no());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (array != null && array.size() > 0) {
                    list.setAdapter(new leave_adapter(context, array));
                    txtNoData.setVisibility(View.GONE);
                } else {
                    list.setAdapter(null);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Leave_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            } finally {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
        }
    }
}
