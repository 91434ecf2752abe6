/*
 * Shows the timetable for the session's class and section one weekday at a time, reading it from
 * the local timetable table. On create, Monday loads straight away when the table already has rows
 * for that class and section. Otherwise, if the device is online, the download service starts and
 * the screen waits for its "finish" progress message before loading Monday. Each day tab
 * highlights itself and starts a fresh getRecords task. That task queries in the background and
 * then rebuilds the row layout on the main thread.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Timetable;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_timetable;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.util.ArrayList;
import java.util.List;

public class Timetable_activity extends AppCompatActivity implements init, View.OnClickListener {


    private static final String TAG = "Timetable_activity";
    private static TextView tv_mon, tv_tue, tv_wed, tv_thu, tv_fri, tv_sat;
    private static GridView gridView, gridViewheader;
    private static ArrayList<String> time;
    private static ActionBar actionBar;
    /**
     * Written by getRecords.doInBackground and read by its onPostExecute; each run replaces the
     * whole list.
     */
    private static List<beans_timetable> timetab;
    private static LinearLayout linearlayout;
    /**
     * Tag put into logged error messages to tell the catch blocks apart: "1" for row rendering and
     * "2" for the download receiver.
     */
    private static String Error_no = "1";
    /**
     * handler and r keep the pending 30 s fallback so that DownloadReceiver can cancel it once the
     * download reports "finish".
     */
    private Handler handler;
    private Runnable r;
    private static Context context;
    private static AppSession session;
    /**
     * Read once in onCreate and used as the query keys by every getRecords run.
     */
    private static String cls, sec;
    private static getRecords records;
    /**
     * Created in initializeUI, so initializeUI must run before Start_myService can be called, as
     * it does in onCreate.
     */
    private static ProgressDialog mProgressDialog;
    private TBL_Timetable table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context must be set before AppSession, TBL_Timetable and initializeUI use it.
        context = Timetable_activity.this;
        session = new AppSession(context);
        cls = session.getStu_class();
        sec = session.getStu_sec();
        table = new TBL_Timetable(context);
        setContentView(R.layout.activity_timetable);

        initializeUI();


        // get recored from database
        if (table.checkTimetable(session.getStu_class(), session.getStu_sec())) {
            new getRecords().execute("Mon", null, null);
        } else {
            if (NetworkConnection.isconnected(context)) {
                Start_myService();
            } else {
                // When offline with no stored rows, Monday is still loaded, and the layout simply
                // stays empty.
                new getRecords().execute("Mon", null, null);
            }

        }


        tv_mon.setOnClickListener(this);
        tv_tue.setOnClickListener(this);
        tv_wed.setOnClickListener(this);
        tv_thu.setOnClickListener(this);
        tv_fri.setOnClickListener(this);
        tv_sat.setOnClickListener(this);
        // Monday is the default day, so its tab starts highlighted to match the Monday load above.
        tv_mon.setBackgroundColor(getResources().getColor(R.color.highlight));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        } else if (item.getItemId() == R.id.add) {

            // Tapping the add item is a manual refresh; Start_myService returns false when offline
            // or when a download is already running.
            return Start_myService();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a timetable download and returns true only when the service was started. Both guards
     * show a dialog and return false without touching the progress dialog.
     */
    private boolean Start_myService() {


        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");

            return false;
        }

        // The service is found by its class name, built from the package name, so a second refresh
        // during a download does not start another one.
        if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }

        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Intent intent = new Intent(context, Service_Download.class);
        intent.putExtra("action", "timetable");//pass the action
        intent.putExtra("progress", true);//pass the boolean detail about to showing progress dialog
        intent.putExtra("mobile", session.getStu_mob());
        // The receiver's Handler is created here on the main thread, so onReceiveResult runs there
        // and may update views and the dialog.
        intent.putExtra("receiver", new Timetable_activity.DownloadReceiver(new Handler()));//pass the resiver
        startService(intent);


        // Each call replaces handler and r, so the receiver can only cancel the most recent
        // fallback.
        handler = new Handler();
        r = new Runnable() {
            public void run() {

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                }

                new getRecords().execute("Mon", null, null);
            }
        };

        // 30000 ms = 30 s. If no "finish" arrives by then, the dialog is dismissed and Monday is
        // reloaded from whatever is stored.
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
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {


                    // If the bundle has no "progress" string, progress is null, the
                    // equalsIgnoreCase call throws, and the catch block logs it and closes the
                    // dialog.
                    String progress = resultData.getString("progress");//show the progress data
                    mProgressDialog.setMessage(progress);
                    if (progress.equalsIgnoreCase("finish")) {


                        if (handler != null) {
                            // Cancels the fallback so the reload below is not repeated 30 s later.
                            handler.removeCallbacks(r);

                        }

                        Intent intent = new Intent(context, Service_Download.class);
                        stopService(intent);

                        // get recored from database
                        tv_mon.setBackgroundColor(getResources().getColor(R.color.highlight));
                        // Tabs are reset to Monday whatever day was showing, because the reload
                        // below always shows Monday.
                        tv_tue.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        tv_wed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        tv_thu.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        tv_fri.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        tv_sat.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                        new getRecords().execute("Mon", null, null);


                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }


                    }
                } catch (Exception e) {

                    // Failures while handling progress are stored in the error table under point
                    // "2" and also logged.
                    Error_no = "2";
                    TBL_Error tbl_Error = new TBL_Error(context);
                    tbl_Error.insert_error(Utility.getdate(), "Page- Timetable_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                }
            }
        }
    }


    @Override
    public void initializeUI() {
        // Views are looked up by id, so this must run after setContentView.
        tv_mon = (TextView) findViewById(R.id.tv_mon);
        tv_tue = (TextView) findViewById(R.id.tv_tue);
        tv_wed = (TextView) findViewById(R.id.tv_wed);
        tv_thu = (TextView) findViewById(R.id.tv_thu);
        tv_fri = (TextView) findViewById(R.id.tv_fri);
        tv_sat = (TextView) findViewById(R.id.tv_sat);
        linearlayout = (LinearLayout) findViewById(R.id.newListLayout);
        // An AsyncTask instance can execute only once, so onClick builds a new one before each
        // use.
        records = new Timetable_activity.getRecords();
        mProgressDialog = new ProgressDialog(context);

    }

    @Override
    public void onClick(View v) {

        records = new Timetable_activity.getRecords();
        // All six tabs are cleared first, then only the tapped one is highlighted and its day is
        // loaded.
        tv_mon.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_tue.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_wed.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_thu.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_fri.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_sat.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        switch (v.getId()) {

            case R.id.tv_mon:
                tv_mon.setBackgroundColor(getResources().getColor(R.color.highlight));
                records.execute("Mon", null, null);
                break;
            case R.id.tv_tue:
                tv_tue.setBackgroundColor(getResources().getColor(R.color.highlight));
                records.execute("Tue", null, null);
                break;
            case R.id.tv_wed:
                tv_wed.setBackgroundColor(getResources().getColor(R.color.highlight));
                records.execute("Wed", null, null);
                break;
            case R.id.tv_thu:
                tv_thu.setBackgroundColor(getResources().getColor(R.color.highlight));
                records.execute("Thu", null, null);
                break;
            case R.id.tv_fri:
                tv_fri.setBackgroundColor(getResources().getColor(R.color.highlight));
                records.execute("Fri", null, null);
                break;
            case R.id.tv_sat:
                tv_sat.setBackgroundColor(getResources().getColor(R.color.highlight));
                records.execute("Sat", null, null);
                break;
        }
    }


    /**
     * The only parameter is the day key ("Mon" to "Sat") passed by callers. The query runs off the
     * main thread and the views are rebuilt on it.
     */
    private class getRecords extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... str_arr) {
            TBL_Timetable tbl_Timetable = new TBL_Timetable(context);
            // If two loads overlap, both write this shared field, so both onPostExecute calls
            // render whichever list was written last.
            timetab = tbl_Timetable.timetable(cls, sec, str_arr[0]);
            tbl_Timetable.updateseen(cls, sec);


            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // update UI
            try {

                // Old rows are removed first, so an empty or null result leaves a blank layout.
                if (linearlayout != null) {
                    linearlayout.removeAllViews();
                }


                if (timetab != null && timetab.size() > 0) {


                    for (int i = 0; i < timetab.size(); i++) {


                        // Each row is inflated with no parent, so the row root's layout_*
                        // attributes are not applied when it is added.
                        View view = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_timetable_class, null, false);
                        TextView tv_per = (TextView) view.findViewById(R.id.tv_per);
                        TextView tv_subject = (TextView) view.findViewById(R.id.tv_subject);
                        TextView tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);

                        tv_per.setText(timetab.get(i).getPeriod());

                        // An empty subject marks a free period. For example, period "3" with
                        // subject "" shows "3 | Free | Free" in red, and the teacher field is
                        // ignored.
                        if (timetab.get(i).getSubject().equals("")) {

                            tv_subject.setText("Free");
                            tv_teacher.setText("Free");
                            tv_subject.setTextColor(context.getResources().getColor(R.color.red));
                            tv_teacher.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            tv_subject.setText(timetab.get(i).getSubject());
                            tv_teacher.setText(timetab.get(i).getTeacher());
                        }


                        linearlayout.addView(view);
                    }
                }
            } catch (Exception e) {
                // Rendering failures are stored under point "1"; rows added before the failure
                // stay on screen.
                Error_no = "1";
                TBL_Error tbl_Error = new TBL_Error(context);
                tbl_Error.insert_error(Utility.getdate(), "Page- Timetable_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }

    }
}
