/*
 * Shows the student's fee records by admission number in a list with three tabs for fees,
 * transactions and dues, downloading the data first when the local table lacks it. onCreate asks
 * TBL_Fees whether "fee" rows exist; if not and online, Start_myService launches Service_Download
 * with a DownloadReceiver, otherwise getRecords loads the "fee" category. getRecords takes the
 * category as its first argument, reads and marks rows seen in the background, then fills the
 * list, the due amount and today's date. onClick recolours the tabs and reloads the chosen
 * category, and the receiver and a 30-second fallback both end the download by reloading "fee".
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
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
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Fees;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.fee_adapter;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_fee;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Views and data live in static fields shared by the activity, the receiver and each getRecords
 * task; every onCreate overwrites them.
 */
public class Fee_activity extends AppCompatActivity implements init, View.OnClickListener {
    private static TextView tv_dues;
    private static TextView tv_fee;
    private static TextView tv_tras;
    private static List<beans_fee> array_fee;
    private static Context context;
    private static ListView list;
    private static AppSession session;
    private static final String TAG = "Fee_activity";
    /**
     * Set just before each logged error to name the catch point: 1 for filling the list, 2 for
     * handling service progress.
     */
    private static String Error_no = "1";
    private static getRecords records;
    public fee_adapter adapter1;
    private static ProgressDialog mProgressDialog;
    /**
     * Holds the 30-second fallback posted by Start_myService so the receiver can cancel it on
     * "finish".
     */
    private Handler handler;
    private Runnable r;

    /**
     * setBackgroundTintList on a View exists only from API 21, hence the Lollipop requirement here
     * and on onClick.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        TBL_Fees table = new TBL_Fees(context);
        session = new AppSession(context);
        setContentView(R.layout.new_fee);
        initializeUI();
        // A false result from checkFee for this admission number triggers a download when online;
        // otherwise the stored "fee" rows are shown.
        if (!table.checkFee(session.getStu_adm_no(), "fee")) {
            if (NetworkConnection.isconnected(context)) {
                Start_myService();
            } else {
                // Only the first argument is read by getRecords; the two nulls are ignored.
                new getRecords().execute("fee", null, null);
            }
        } else {
            new getRecords().execute("fee", null, null);
        }
        tv_fee.setOnClickListener(this);
        tv_tras.setOnClickListener(this);
        tv_dues.setOnClickListener(this);
        // Only the fee tab's tint is set at start, matching the category loaded above.
        tv_fee.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.md_blue_500)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.add) {
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when the download was started; it returns false after a dialog when
     * offline or when Service_Download is already running.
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
        // "action" selects the fee data set in the shared download service, and "receiver" carries
        // progress back to this screen.
        intent.putExtra("action", "fee");
        intent.putExtra("progress", true);
        intent.putExtra("mobile", session.getStu_mob());
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);
        handler = new Handler();
        r = new Runnable() {
            public void run() {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                }
                new getRecords().execute("fee", null, null);
            }
        };
        // After 30,000 ms without "finish", the dialog closes and the stored "fee" rows are loaded
        // anyway.
        handler.postDelayed(r, 30000);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        // A fresh task is created on every click because an AsyncTask instance can be executed
        // only once.
        records = new getRecords();
        // The tapped tab gets the blue tint and white text while the other two turn white with
        // grey text. Any view other than the transaction and dues tabs falls through to the fee
        // branch.
        if (v == tv_tras) {
            tv_tras.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.md_blue_500)));
            tv_dues.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            tv_fee.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            tv_tras.setTextColor(Color.WHITE);
            tv_dues.setTextColor(Color.GRAY);
            tv_fee.setTextColor(Color.GRAY);
            records.execute("trans_fee", null, null);
        } else if (v == tv_dues) {
            tv_dues.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.md_blue_500)));
            tv_tras.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            tv_fee.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            tv_tras.setTextColor(Color.GRAY);
            tv_dues.setTextColor(Color.WHITE);
            tv_fee.setTextColor(Color.GRAY);
            records.execute("due", null, null);
        } else {
            tv_fee.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.md_blue_500)));
            tv_tras.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            tv_dues.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            tv_tras.setTextColor(Color.GRAY);
            tv_dues.setTextColor(Color.GRAY);
            tv_fee.setTextColor(Color.WHITE);
            records.execute("fee", null, null);
        }
    }

    @Override
    public void initializeUI() {
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_tras = (TextView) findViewById(R.id.tv_trans);
        // ProgressDialog is built from context, so onCreate must set context before calling
        // initializeUI.
        mProgressDialog = new ProgressDialog(context);
        tv_dues = (TextView) findViewById(R.id.tv_dues);
        list = (ListView) findViewById(R.id.listView);
    }

    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == Service_Download.UPDATE_PROGRESS)// update preogress value
            {
                try {
                    // A missing "progress" string throws at equalsIgnoreCase and is logged as
                    // error 2.
                    String pro = resultData.getString("progress");
                    mProgressDialog.setMessage(pro);
                    if (pro.equalsIgnoreCase("finish")) {
                        if (handler != null) {
                            // Cancelling the fallback first stops a second "fee" reload 30 seconds
                            // later.
                            handler.removeCallbacks(r);
                        }
                        Intent intent = new Intent(context, Service_Download.class);
                        stopService(intent);
                        records = new getRecords();
                        // The reload starts before the dialog is dismissed; onPostExecute also
                        // dismisses it, guarded by isShowing.
                        records.execute("fee", null, null);
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Error_no = "2";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Fee_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }
        }
    }

    private class getRecords extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... arg0) {
            TBL_Fees table = new TBL_Fees(context);
            // arg0[0] picks the category passed by the caller: "fee", "trans_fee" or "due".
            array_fee = table.getFee(session.getStu_adm_no(), arg0[0]);
            // Marks rows seen by admission number alone, whichever category was just read.
            table.updateseen(session.getStu_adm_no());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (array_fee != null && array_fee.size() > 0) {
                    adapter1 = new fee_adapter(context, array_fee);
                    adapter1.notifyDataSetChanged();
                    list.setAdapter(adapter1);
                    TBL_Fees table = new TBL_Fees(context);
                    TextView textView = (TextView) findViewById(R.id.txtDueAmount);
                    // The due total comes from its own query on the admission number, so it is the
                    // same whichever tab is shown, and it is prefixed with the rupee sign.
                    textView.setText("₹ " + table.getDueFee(session.getStu_adm_no()));
                    // Today's date is shown as a two-digit day, the full month name and a
                    // four-digit year, using the device's default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM, yyyy");
                    TextView txtDate = (TextView) findViewById(R.id.txtDate);
                    txtDate.setText(simpleDateFormat.format(Calendar.getInstance().getTime()));
                } else {
                    // An empty result clears the list, but the due amount and date keep their
                    // earlier text.
                    list.setAdapter(null);
                }
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            } catch (Exception e) {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Fee_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
    }
}
