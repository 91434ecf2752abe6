/*
 * Shows the student's other-detail records for the class and section stored in AppSession, read
 * from the local TBL_OtherDetail table into a ListView. When checkData is false for that pair and
 * the device is online, it starts Service_Download. A ResultReceiver then shows the service's
 * progress strings in a dialog, and on "finish" it stops the service and loads the table. A
 * Handler callback after 30 seconds is the fallback that loads whatever is stored if "finish"
 * never comes. The menu item R.id.add starts the same download on demand. The getRecords AsyncTask
 * reads the rows off the main thread and binds them to the list on it.
 */
package belvevex.clickcampussolution.com.bloomingdale.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_OtherDetail;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.other_detail_adapter;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_other_detail;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.util.List;

/**
 * Most fields are static, so the list, dialog, context and loaded rows belong to the instance
 * created last. Only handler and r are kept per instance.
 */
public class fragment_otherDetail extends Fragment implements init {

    private static final String TAG = "fragment_otherDetail";
    private static ListView list;
    private static AppSession session;
    private static View v;
    private static Context context;
    private static String Error_no = "1";
    /**
     * getRecords writes this field on a background thread, and onPostExecute reads it on the main
     * thread.
     */
    private static List<beans_other_detail> array;
    private static ProgressDialog mProgressDialog;
    /**
     * handler and r are kept so that the receiver can cancel the 30-second fallback once the
     * download reports "finish".
     */
    private Handler handler;
    private Runnable r;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_other_detail, container, false);
        context = getActivity();
        // Must run before the check below, because it creates the session that the check reads.
        initializeUI();

        // When checkData is false and the device is offline, nothing is loaded: the list stays
        // empty and no message is shown.
        if (!new TBL_OtherDetail(context).checkData(session.getStu_class(), session.getStu_sec())) {
            if (NetworkConnection.isconnected(context))
                Start_myService();
        } else {
            new getRecords().execute();
        }

        return v;
    }

    @Override
    public void initializeUI() {
        session = new AppSession(context);
        mProgressDialog = new ProgressDialog(context);
        list = v.findViewById(R.id.listView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // Returns Start_myService's result, so a refused download reports the menu item as not
            // handled.
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean Start_myService() {
        // Two refusals come first: no network, then a Service_Download already running, found by
        // its class name under the app's package. Each refusal shows a dialog and returns false
        // without starting anything.
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        } else if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        } else {
            mProgressDialog.setMessage("Initiliazing ......");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // The intent carries the action name, the progress flag, the student's mobile number
            // and the receiver that the service reports back through.
            Intent n = new Intent(context, Service_Download.class);
            n.putExtra("action", "other_detail");
            n.putExtra("progress", true);
            n.putExtra("mobile", session.getStu_mob());
            // The new Handler is bound to the looper of the calling thread, which is the main
            // thread when called from the menu or from onCreateView. So onReceiveResult runs on
            // that thread and can update the dialog.
            n.putExtra("receiver", new DownloadReceiver(new Handler()));
            getActivity().startService(n);

            // Fallback: stop waiting and load what is stored after 30 seconds
            handler = new Handler();
            r = new Runnable() {
                public void run() {
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                    if (!NetworkConnection.isconnected(context))
                        Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                    // Runs whether or not the network has come back, so after 30 seconds the list
                    // shows whatever the table holds.
                    new getRecords().execute();
                }
            };
            // 30000 ms. Each call posts a new Runnable and replaces handler and r, so the receiver
            // can cancel only the most recent fallback.
            handler.postDelayed(r, 30000);
        }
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

            // Only UPDATE_PROGRESS is handled. Each "progress" string becomes the dialog message
            // until one equals "finish", ignoring case.
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                // Each UPDATE_PROGRESS bundle must carry a "progress" string; without one, data is
                // null and the finish check below throws.
                String data = resultData.getString("progress");
                mProgressDialog.setMessage(data);

                if (data.equalsIgnoreCase("finish")) {
                    if (handler != null) {
                        // Cancels the pending fallback so the table is not loaded a second time 30
                        // seconds later.
                        handler.removeCallbacks(r);
                    }
                    Intent n = new Intent(context, Service_Download.class);
                    // stopService identifies the service only by its component, so a new intent
                    // with no extras is enough here.
                    context.stopService(n);
                    // Loading starts before the dialog is dismissed. onPostExecute dismisses it
                    // only if it is still showing, so the two dismiss calls don't clash.
                    new getRecords().execute();
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    private class getRecords extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            // Rows are selected by the session's class and section, the same pair that
            // onCreateView checked.
            array = new TBL_OtherDetail(context).getOtherDetail(session.getStu_class(), session.getStu_sec());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A null or empty result clears the list by setting no adapter, and no empty-state
                // message is shown.
                if (array != null && array.size() > 0) {
                    other_detail_adapter adapter = new other_detail_adapter(context, array);
                    adapter.notifyDataSetChanged();
                    list.setAdapter(adapter);
                } else {
                    list.setAdapter(null);
                }
                // If setAdapter throws, this dismiss is skipped and the dialog stays open.
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            } catch (Exception e) {
                Error_no = "1";
                // Logged in the same format as the other pages, with the fixed catch-point number.
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
    }
}
