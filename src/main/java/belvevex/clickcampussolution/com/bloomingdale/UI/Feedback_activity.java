/*
 * Shows the logged-in student's feedback from the local feedback table, downloads it through a
 * background service when the table reports none, and posts new feedback to the server. onCreate
 * calls check_Feedback, which either starts Service_Download with a result receiver and a
 * 30-second fallback, or runs getRecords directly. getRecords reads the student's rows on a worker
 * thread, marks them seen and binds them to the list. The add button opens a dialog whose submit
 * sends a Volley POST, and an accepted reply stores the row locally and reloads the list. Each
 * catch block writes to the error table under a numbered error point.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_feedback;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.feedback_adapter;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_feedback;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements init so that initializeUI binds the views, and acts as its own click listener for the
 * floating add button.
 */
public class Feedback_activity extends AppCompatActivity implements init, View.OnClickListener {

    private static final String TAG = "Feedback_activity";
    public feedback_adapter adapter1;
    /**
     * Still 0 at the first onResume after onCreate, so the check made in onCreate is not repeated.
     * onPause sets it to 1, and the next onResume resets it and runs the check again.
     */
    int call_resume = 0;
    private AppSession session;
    private TBL_feedback feedback;
    private static Context context;
    /**
     * Written by getRecords on a worker thread and read back in its onPostExecute on the UI
     * thread.
     */
    private static List<beans_feedback> array_feedback;
    private static FloatingActionButton btn_add;
    private static ListView list;
    private static getRecords records;
    /**
     * Shared by the service download, the timeout runnable, the receiver and getRecords, and any
     * of them may dismiss it.
     */
    private static ProgressDialog mProgressDialog;
    private static App_module appModule;
    /**
     * Spinner entries. The selected position indexes this array, and the chosen text is posted as
     * the "type" parameter.
     */
    private static String[] arrto = {"Management", "Principal", "Teacher"};
    /**
     * Set just before each log entry to name the catch point: 1 for dialog submit, 2 for server
     * reply, 3 for list binding, 4 for the service receiver.
     */
    private static String Error_no = "1";
    /**
     * Both are recreated on each Start_myService call, and the receiver uses them to cancel the
     * pending timeout once the service reports finish.
     */
    private Handler handler = null;
    private Runnable timeoutRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        session = new AppSession(context);
        appModule = new App_module(context);
        feedback = new TBL_feedback(context);
        // The layout must be set before initializeUI looks up views. initializeUI must run before
        // check_Feedback, which needs mProgressDialog and the list.
        setContentView(R.layout.activity_feedback);
        initializeUI();
        check_Feedback();
        btn_add.setOnClickListener(this);
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Feedback");
        View dialog_view = getLayoutInflater().inflate(R.layout.feedback_dialog, null);
        dialog.setContentView(dialog_view);
        final Spinner spinner = (Spinner) dialog_view.findViewById(R.id.sp_to);
        final EditText title = (EditText) dialog_view.findViewById(R.id.text_title);
        final EditText message = (EditText) dialog_view.findViewById(R.id.text_message);
        Button btn_submit = (Button) dialog_view.findViewById(R.id.btn_feedback);
        // The spinner's items use the platform's one-line list item layout.
        ArrayAdapter<String> aa = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, arrto);
        aa.notifyDataSetChanged();
        spinner.setAdapter(aa);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Maps the spinner position back to the label it shows, for example position 2
                    // gives "Teacher".
                    String to = arrto[spinner.getSelectedItemPosition()];
                    // All three fields must be non-empty. Otherwise a toast is shown and the
                    // dialog stays open so the fields can be completed.
                    if (to != null && !TextUtils.isEmpty(to) && title.getText() != null && !TextUtils.isEmpty(title.getText()) && message.getText() != null && !TextUtils.isEmpty(message.getText())) {
                        sendData(to, title.getText().toString(), message.getText().toString());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "fill all details", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Error_no = "1";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Feedback_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                    // After any error during submit, the dialog is closed and nothing is sent.
                    dialog.dismiss();
                }
            }
        });
        // Dialog.create() exists only from API 21, so the call is guarded. show() displays the
        // dialog on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItem = item.getItemId();
        if (menuItem == R.id.add) {
            // Returns true only when the download service was actually started.
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean Start_myService() {

        // Does not start the service while offline or while Service_Download is already running.
        // In both cases it shows a message and returns false.
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        }
        if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }

        // Not cancelable, so the wait lasts until the service reports "finish" or the 30-second
        // runnable fires.
        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Intent in = new Intent(context, Service_Download.class);
        in.putExtra("action", "feedback");
        in.putExtra("progress", true);
        in.putExtra("mobile", session.getStu_mob());
        // The receiver's Handler is created on the UI thread, so onReceiveResult can update the
        // dialog and list directly.
        in.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(in);
        handler = new Handler();
        //stop waiting for the service after 30 seconds and show the stored records
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // On timeout the stored rows are listed anyway, with a no-connection notice first
                // if the device has gone offline.
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                }
                getRecords records = new getRecords();
                records.execute();
            }
        };
        handler.postDelayed(timeoutRunnable, 30000);

        return true;
    }

    private void sendData(final String to, final String title, final String message) {

        // Local to this request. It is dismissed on acceptance, on rejection, in the finally block
        // and on a network error.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Please wait while submitting......");
        pd.show();
        StringRequest sr = new StringRequest(Request.Method.POST, appModule.getURL() + "feedback.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    if (response != null && !TextUtils.isEmpty(response)) {
                        // The reply is read as "id,text". A positive id means the server accepted
                        // it: the row is stored locally under that id and the text is shown. Any
                        // other numeric id shows the whole reply. A non-numeric first field or a
                        // missing text throws, is logged as error point 2 and rereads the list.
                        String[] res = response.split(",");
                        if (Integer.parseInt(res[0]) > 0) {
                            // For a reply such as "12,Feedback sent", the row is stored under
                            // server id "12" with the current date and the entered text, and the
                            // toast shows "Feedback sent".
                            feedback.insert_Feedback(session.getStu_id(), res[0], to, Utility.getdate(), title, message, "1");
                            Toast.makeText(context, res[1], Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                            records = new getRecords();
                            records.execute();
                        } else {
                            pd.dismiss();
                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Error_no = "2";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Feedback_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                    records = new getRecords();
                    records.execute();
                } finally {
                    // Whatever the reply, even an empty one, the wait dialog closes.
                    pd.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached once the single retry has also failed or the server returned an error.
                // Nothing is stored locally.
                pd.dismiss();
                Toast.makeText(context, "Feedback not sent, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as the POST form body. The date is taken when the request
                // builds its body, in device local time.
                Map<String, String> params = new HashMap<>();
                params.put("sender_id", session.getStu_id());
                params.put("type", to);
                params.put("title", title);
                params.put("message", message);
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime());
                params.put("date", date);
                params.put("class", session.getStu_class());
                params.put("section", session.getStu_sec());
                return params;
            }
        };
        // A new request queue is created for each submission.
        RequestQueue rq = Volley.newRequestQueue(context);
        // The arguments are initial timeout, retry count and backoff multiplier: one retry, and a
        // multiplier of 1 keeps both attempts at 20 seconds.
        sr.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        // The request runs asynchronously, so sendData returns before any reply arrives.
        rq.add(sr);
    }

    @Override
    public void initializeUI() {
        // records is created here and replaced again in sendData.
        list = (ListView) findViewById(R.id.list);
        records = new getRecords();
        mProgressDialog = new ProgressDialog(context);
        btn_add = (FloatingActionButton) findViewById(R.id.add_feedback);
    }

    @Override
    public void onClick(View v) {

        // The view is matched by identity against the floating add button. The dialog only opens
        // when a connection is available.
        if (v == btn_add) {
            if (!NetworkConnection.isconnected(context)) {
                Utility.showDialog(context, "No Internet connection \n Please connect to internet");
                return;
            }
            showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (call_resume == 1) {
            call_resume = 0;
            check_Feedback();
        }
    }

    private void check_Feedback() {
        // When checkFeedback returns false for the student, a download is started if online.
        // Otherwise, and whenever it returns true, only the stored rows are read.
        if (!feedback.checkFeedback(session.getStu_id())) {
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
    protected void onPause() {
        super.onPause();
        // Marks that the activity has been paused, so the next onResume reloads.
        call_resume = 1;
    }

    /**
     * Passed to the service inside the intent. The lint check for a missing Parcelable CREATOR is
     * suppressed on this subclass.
     */
    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // Only UPDATE_PROGRESS results are handled, and every other result code is ignored.
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    // Each progress string replaces the dialog message. A missing "progress" value
                    // throws, and the exception is logged at point 4.
                    String progress = resultData.getString("progress");
                    mProgressDialog.setMessage(progress);
                    // On "finish", in any letter case, the timeout is cancelled so the list is not
                    // loaded twice. The service is then stopped, and the list is reloaded.
                    if (progress.equalsIgnoreCase("finish")) {
                        if (handler != null) {
                            handler.removeCallbacks(timeoutRunnable);
                        }
                        Intent i = new Intent(context, Service_Download.class);
                        stopService(i);
                        getRecords records = new getRecords();
                        records.execute();
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Error_no = "4";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Feedback_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }
        }
    }

    /**
     * Loads the current student's feedback off the UI thread and binds it afterwards. Any call
     * site may start a fresh instance.
     */
    private class getRecords extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... voids) {

            array_feedback = feedback.getFeedback(session.getStu_id());
            // After reading, every row for the student is marked as seen.
            feedback.updateseen(session.getStu_id());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A null or empty result leaves the list's current adapter in place.
                if (array_feedback != null && array_feedback.size() > 0) {
                    adapter1 = new feedback_adapter(context, array_feedback);
                    adapter1.notifyDataSetChanged();
                    list.setAdapter(adapter1);
                }
                // Also ends the wait shown by Start_myService when the rows arrive by this path.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                Error_no = "3";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Feedback_activity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
    }
}
