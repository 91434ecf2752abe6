/*
 * Shows the homework list for the class and section stored in the session. Rows are read from a
 * local table on a background task; when the table reports none and the device is online,
 * Start_myService first asks Service_Download to fetch them. That call arms a 30-second fallback
 * that reloads the list anyway, and the service's "finish" progress message cancels the fallback,
 * stops the service and reloads at once. A map of running image tasks drives the back-press
 * prompt. OnlineShow removes its own entry from that map when it completes. Failures are logged
 * and written to an error table tagged with a catch-point number.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Homework;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.adapters.adapter_homework;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_homework;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;
import belvevex.clickcampussolution.com.bloomingdale.model.ModelHomework;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Homework_activity extends AppCompatActivity implements init {
    /**
     * Static and set in each onCreate. All nested tasks, dialogs and error inserts read it, so it
     * always refers to the most recently created instance.
     */
    private static Context context;
    private static ActionBar actionBar;
    /**
     * Maps each tracked image task to its list position. onBackPressed uses its size to decide
     * whether to ask before leaving.
     */
    public HashMap<AsyncTask, Integer> myAsyncTasks;
    public adapter_homework adapter;
    /**
     * Shared by every catch block and task in the class. Each block overwrites it just before
     * logging, so it holds the last catch point reached.
     */
    private static String Error_no = "1";
    private static ProgressDialog mProgressDialog;
    private static ListView list;
    /**
     * handler and r keep the pending fallback so that DownloadReceiver and onDestroy can remove
     * it.
     */
    private Handler handler;
    private Runnable r;
    private TBL_Homework table;
    private AppSession session;
    private static final String TAG = "Homework_activity";
    /**
     * Rebuilt by getRecords on a worker thread and read back in its onPostExecute on the UI
     * thread.
     */
    private static List<bean_homework> array_homework;
    int call_resume = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the table and session are built, since both take it.
        context = this;
        table = new TBL_Homework(context);
        session = new AppSession(context);
        // Marks this class and section's homework as seen before anything is shown; getRecords
        // repeats the same call on each reload.
        table.updateseen(session.getStu_class(),session.getStu_sec());
        setContentView(R.layout.activity_homework);
        // Must run before check_homework: Start_myService shows the progress dialog and getRecords
        // sets the list adapter, and both objects are created here.
        initializeUI();
        check_homework();
    }

    private void check_homework() {


        // Only a false answer from checkhomework can lead to a download; otherwise the stored rows
        // are shown directly.
        if(!table.checkhomework(session.getStu_class(),session.getStu_sec()))
        {
            if(NetworkConnection.isconnected(context))
            {
                // Example: no stored homework and online, so the service starts and the list fills
                // after "finish" or after 30 seconds.
                Start_myService();
            }
            else{
                // Offline with no stored rows: the task still runs, finds nothing, leaves the list
                // without an adapter and only dismisses the dialog.
                new getRecords().execute();
            }
        }
        else{
            new getRecords().execute();
        }
    }

    @Override
    public void initializeUI()
     {
        list=(ListView) findViewById(R.id.list_homework);
         mProgressDialog =new ProgressDialog(context);
         myAsyncTasks = new HashMap<AsyncTask, Integer>();
     }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_feedback, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The add item acts as a manual refresh; the result tells whether the service was actually
        // started.
        if (itemId == R.id.add) {
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false without starting anything when offline or when the download service is already
     * running. Otherwise it shows a blocking dialog, starts the service with a receiver for
     * progress, and schedules the fallback reload.
     */
    private boolean Start_myService() {
        if (!NetworkConnection.isconnected(context))
        {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return  false;
        }

        // The service is looked up by the package name plus ".Services.Service_Download". It is
        // found only if the class really lives under that path.
        if(  Utility.isServiceRunning(context,context.getPackageName()+".Services.Service_Download"))
        {
            Utility.showDialog(context,"Background service is running, Please refresh after 60 seconds");
            return false;

        }
        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        // Not cancelable, so the user waits for "finish" or the 30-second fallback to close it.
        mProgressDialog.show();
        // Starting Service
        final Intent intent = new Intent(context, Service_Download.class);
        // "action" selects the homework download in the service, and "mobile" passes the mobile
        // number stored in the session.
        intent.putExtra("action","homework");
        // sending extra information to service
        intent.putExtra("progress", true);
        intent.putExtra("mobile", session.getStu_mob());
        // Here we are passing the reference of DownloadReceiver
        // to the service , when ever the service will update the
        // program ,with the progress we will update our UI
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);
         handler=new Handler();
         // Fallback for when no "finish" arrives in time: it dismisses the dialog, warns if the
         // connection has dropped, and reloads whatever the table now holds.
         r = new Runnable() {
            public void run() {
                if(mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }

                if (!NetworkConnection.isconnected(context))
                {
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                }
                new getRecords().execute();


            }
        };
        // 30000 ms is 30 seconds. The receiver removes r on "finish", so normally only one of the
        // two reloads runs.
        handler.postDelayed(r,30000);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Asks only when an adapter exists and at least one image task is tracked; otherwise the
        // screen closes as usual.
        if(adapter!=null && myAsyncTasks!=null && myAsyncTasks.size()>0)
            showMesage("Do you want to cancel downloading ....");
        else
            super.onBackPressed();
    }

    /**
     * Yes cancels the tracked tasks and closes the screen, and No just closes the dialog.
     * Exceptions while building it are logged only.
     */
    public void showMesage(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // set title
            builder.setTitle("Information");

            // set dialog message
            builder.setMessage(message);
            // Not cancelable, so back or an outside tap cannot skip the choice.
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    cancelRunningTasks();
                    finish();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // The dialog created here is discarded; show below creates and displays its own.
                builder.create(); // make android 4 support
            }
            builder.show();

        }
        catch (Exception e)
        {
            Log.e("Error :",e.getMessage());
        }

    }


    public void cancelRunningTasks()
    {
        // Raw iterator over the entries; the cast below restores the key type.
        Iterator myVeryOwnIterator = myAsyncTasks.entrySet().iterator();

        try {
            while (myVeryOwnIterator.hasNext()) {
                Map.Entry<AsyncTask, Integer> e = (Map.Entry) myVeryOwnIterator.next();
                AsyncTask t = e.getKey();
                // Only tasks in the RUNNING state are cancelled. Pending or finished ones are
                // simply dropped when the map is cleared.
                if (t != null && t.getStatus().equals(AsyncTask.Status.RUNNING))
                    t.cancel(true);
            }
            // Emptying the map afterwards means a later back press leaves without asking.
            myAsyncTasks.clear();
        }
        catch (Exception e)
        {
            Error_no="3";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") : " + " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }
    public void addRunningTask(AsyncTask t, int position) {
        try {
            // Adding a task already present replaces its stored position.
            myAsyncTasks.put(t, position);
        }
        catch (Exception e)
        {
            Error_no="4";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") : " + " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }
    public void remoRunningTasks(AsyncTask t) {
        try {
            // Removing a task that is not in the map leaves the map unchanged.
            myAsyncTasks.remove(t);
        }
        catch (Exception e)
        {
            Error_no="5";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") : " + " Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
        }
    }

    /**
     * Downloads one image from ur and sets it on the given view if that view still exists. The
     * caller passes the task itself as the first execute argument so it can remove itself from
     * myAsyncTasks when done.
     */
    class OnlineShow extends AsyncTask<AsyncTask, Bitmap,Bitmap> {

        /**
         * Weak, so a view that is destroyed or reused is not kept alive by a slow download.
         */
        WeakReference<ImageView> imageViewReference = null;

        private String ur;
        private int pos;
        private AsyncTask task;



        public OnlineShow(ImageView imageViewReference, int pos, String ur)
        {
            this.imageViewReference = new WeakReference<ImageView>(imageViewReference);
            this.ur = ur;
            this.pos = pos;
        }
        @Override
        protected Bitmap doInBackground(AsyncTask... params) {

            // Callers must pass at least one argument, or this index fails before any download
            // starts.
            task=params[0];
            URL url = null;
            try {
                url = new URL(ur);

                InputStream in = url.openConnection().getInputStream();
                // decodeStream returns null for data it cannot decode, and onPostExecute then
                // leaves the view unchanged.
                return BitmapFactory.decodeStream(in);
            } catch (MalformedURLException e) {
                Error_no = "12";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") : " + " Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            } catch (IOException e) {
                Error_no = "13";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") : " + " Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            }
            // Reached only after a caught exception. The null result keeps the view as it was.
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                if (bitmap != null && imageViewReference != null) {
                    final ImageView imageView = imageViewReference.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                // Runs whether or not a bitmap arrived, so failed downloads are also removed from
                // the tracking map.
                remoRunningTasks(task);
            }
            catch (Exception e)
            {
                Error_no = "14";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") : " + " Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            }
        }
    }

    /**
     * Reads the stored homework for the session's class and section off the UI thread, then
     * attaches it to the list and closes the progress dialog on the UI thread.
     */
    private class getRecords extends AsyncTask<String,Void,Void>
    {

        @Override
        protected Void doInBackground(String... params) {
            table.updateseen(session.getStu_class(),session.getStu_sec());
            // A fresh list each run, so the fallback and "finish" reloads never append duplicates.
            array_homework = new ArrayList<>();
            // Only models of TYPE_ITEM are kept; every other type from the table is skipped.
            for (ModelHomework model : table.gethomework(session.getStu_class(),session.getStu_sec()))
                if (model.getType() == ModelHomework.TYPE_ITEM) array_homework.add(model.getHomework());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try
            {
                // An empty result keeps whatever adapter the list already had.
                if (array_homework != null && array_homework.size() > 0)
                {
                    adapter = new adapter_homework(context, array_homework);
                    adapter.notifyDataSetChanged();
                    list.setAdapter(adapter);
                    check_notification check=new check_notification(context);
                    // The homework notification flag is reset to "0" only when rows were actually
                    // shown.
                    check.setNot_homework("0");
                }

                // Dismissed in both branches so an empty or offline load does not leave the dialog
                // up.
                if(mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }
            }
            catch (Exception e)
            {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") : " + " Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
            }

        }
    }

    /**
     * Returns true below API 23 or when the storage permission is already held. Otherwise it
     * requests the permission with request code 1 and returns false; the user's answer arrives
     * later, asynchronously.
     */
    public boolean isStoragePermissionGranted()
    {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)  == PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }
            else
            {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            return true;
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

            // progress update sent by Service_Download
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    // UPDATE_PROGRESS carries progress text from Service_Download. Each text
                    // replaces the dialog message. "finish" (any case) ends the run: the timeout
                    // is cancelled, the service is stopped and the list is reloaded.
                    String get_data = resultData.getString("progress");
                    mProgressDialog.setMessage(get_data);
                    if (get_data != null && get_data.equalsIgnoreCase("finish"))
                    {
                        if(handler!=null) {
                            handler.removeCallbacks(r);
                        }
                        final Intent serviceIntent = new Intent(context, Service_Download.class);
                        stopService(serviceIntent);
                        new getRecords().execute(null,null,null);
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Error_no = "2";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch("+Error_no+") : " + " Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch("+Error_no+") : Error -" + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set to 1 on every pause and never reset in this class.
        call_resume = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 30-second fallback must not run on a screen that is gone.
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }
}
