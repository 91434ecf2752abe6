/*
 * Lists the stored voice-call messages and lets the user play a message's audio file, downloading
 * it first when it is not yet on the device. On create, check_voice_call starts Service_Download
 * when table.checkVoiceMessage() returns false and the device is online; in every other case it
 * runs getRecords, which loads rows from TBL_Voice_call into the static array_voicecall and binds
 * adapter_voicecall to the ListView. While the service runs, DownloadReceiver shows its progress
 * text and reloads the list when the service reports "finish". A 30-second fallback Runnable
 * reloads the list if that report never comes. Row clicks start AudioDownloader tasks that are
 * tracked in myAsyncTasks, so the back button can offer to cancel them, and a finished download
 * writes its local path back to the table.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Voice_call;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_voicecall;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.BtnClickListener;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity that hosts the list, the refresh menu and the download bookkeeping; most of its state
 * is static so the inner adapter, receiver and tasks can reach it directly.
 */
public class VoiceCall_activity extends AppCompatActivity implements init {

    /**
     * Number written into each error record and log line to tell which catch block fired; every
     * catch assigns it just before logging, and being static it is shared by all instances.
     */
    private static String Error_no = "1";
    private static final String TAG = "VoiceCall_activity";
    /**
     * handler and r hold the fallback timer posted by Start_myService; they are fields so
     * DownloadReceiver can remove the pending Runnable once the service reports "finish".
     */
    private Handler handler;
    private Runnable r;

    /**
     * Created in initializeUI and shown in Start_myService; it is dismissed by DownloadReceiver,
     * by the fallback Runnable or in the finally block of getRecords.onPostExecute, whichever runs
     * first.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Maps each running AudioDownloader to its row position; onBackPressed uses its size to decide
     * whether to ask before leaving.
     */
    public HashMap<AsyncTask, Integer> myAsyncTasks;
    private static ListView list;

    private static getRecords records;
    public adapter_voicecall adapter;
    /**
     * Static row data that is filled by getRecords and reloaded by the click handlers and
     * AudioDownloader; the adapter reads it on every call, so any reassignment shows up on the
     * next redraw.
     */
    private static List<beans_voicecall> array_voicecall;
    private TBL_Voice_call table;

    private static ActionBar actionBar;
    /**
     * Set to this activity in onCreate and overwritten by the adapter_voicecall constructor with
     * the context passed to it.
     */
    private static Context context;
    private AppSession session;
    /**
     * A 0/1 flag: onPause sets it to 1 so the next onResume reruns check_voice_call. The first
     * onResume after onCreate sees 0 and skips, so the list is not loaded twice at startup.
     */
    int call_resume = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context has to be set before the table and session are built from it, and initializeUI
        // has to run before check_voice_call, because Start_myService shows mProgressDialog.
        context = this;
        table = new TBL_Voice_call(context);
        session = new AppSession(context);

        setContentView(R.layout.activity_voice_call_new);
        initializeUI();
        check_voice_call();

    }


    /**
     * Finds the list view and creates the progress dialog and the task map that later steps expect
     * to be non-null.
     */
    public void initializeUI() {
        list = (ListView) findViewById(R.id.list_voicecall);

        mProgressDialog = new ProgressDialog(context);
        records = new getRecords();

        myAsyncTasks = new HashMap<AsyncTask, Integer>();

    }

    /**
     * Chooses between a service refresh and a local load. If checkVoiceMessage() is false and the
     * device is online, the service is started. If the device is offline, or the check is true,
     * the rows already stored are shown.
     */
    private void check_voice_call() {
        if (!table.checkVoiceMessage()) {
            if (NetworkConnection.isconnected(context)) {
                Start_myService();
            } else {
                // A new getRecords is built for each load because an AsyncTask instance can be
                // executed only once; a second execute throws IllegalStateException.
                getRecords rec = new getRecords();
                rec.execute();
            }

        } else {
            getRecords rec = new getRecords();
            rec.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // The confirm dialog appears only when the adapter exists and at least one download is
        // tracked; otherwise back works as usual.
        if (adapter != null && myAsyncTasks != null && myAsyncTasks.size() > 0) {
            showMesage("Do you want to cancel downloading ....");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Yes cancels the running downloads and
     * then closes the activity, and No just closes the dialog.
     */
    public void showMesage(String message) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Information");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelRunningTasks();
                             finish();
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.create();
            }
            builder.show();
        } catch (Exception e) {
            // Every catch in this class follows the same pattern: it stores a timestamped row in
            // TBL_Error and writes the same text to Logcat, tagged with the catch's own number.
            Error_no = "4";
            TBL_Error table_error = new TBL_Error(context);
            table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }


    //add Asyntask
    public void addRunningTask(AsyncTask task, int position) {
        // Keyed by the task object, so adding the same task again only replaces its position.
        try {
            myAsyncTasks.put(task, position);
        } catch (Exception e) {
            Error_no = "5";
            TBL_Error table_error = new TBL_Error(context);
            table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }


    //remove Asyntask
    public void remoRunningTasks(AsyncTask task) {
        try {
            myAsyncTasks.remove(task);
        } catch (Exception e) {
            Error_no = "6";
            TBL_Error table_error = new TBL_Error(context);
            table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reset before the check so that a later pause and resume each trigger exactly one reload.
        if (call_resume == 1) {
            call_resume = 0;
            check_voice_call();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        call_resume = 1;
    }


    /**
     * Calls cancel(true), which interrupts the worker thread, on tasks whose status is RUNNING;
     * PENDING and FINISHED tasks are left as they are. The map is cleared after the loop so a
     * later back press leaves without asking.
     */
    public void cancelRunningTasks() {
        Iterator runningTasksIterator = myAsyncTasks.entrySet().iterator();
        try {
            while (runningTasksIterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) runningTasksIterator.next();
                AsyncTask task = (AsyncTask) pairs.getKey();
                if (task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    task.cancel(true);
                }
            }
            myAsyncTasks.clear();
        } catch (Exception e) {
            Error_no = "7";
            TBL_Error table_error = new TBL_Error(context);
            table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the R.id.add item that onOptionsItemSelected turns into a
        // manual refresh.
        getMenuInflater().inflate(R.menu.manu_feedback, menu);
        return true;
    }


    /**
     * Row views looked up once in getView and stored with setTag; onItemClick reads the holder
     * back from the clicked row so AudioDownloader can update that row's button and progress text.
     */
    class ViewHolder {
        TextView tv_titles, tv_times, tv_dates, tv_progress, tv_filenames;
        LinearLayout layout;
        ImageButton img_bnt;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.add) {
            // Returns Start_myService's result, so when a guard refuses to start the service the
            // item is reported as not handled.
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false after showing a dialog when the device is offline or the download service is
     * already running. Otherwise it shows the progress dialog, starts the service and arms the
     * fallback timer.
     */
    private boolean Start_myService() {
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        }

        // The service name checked is the app's package name followed by
        // ".Services.Service_Download".
        if (Utility.isServiceRunning(context, getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }

        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Intent intent = new Intent(context, Service_Download.class);
        intent.putExtra("action", "voicecall");
        intent.putExtra("progress", true);
        intent.putExtra("mobile", session.getStu_mob());
        // The receiver's Handler is created here on the main thread, so onReceiveResult runs on
        // the UI thread and can touch the dialog and the list.
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);


        // If no "finish" arrives within 30000 ms (30 s), the Runnable dismisses the dialog, warns
        // when offline and shows whatever rows are stored, so the screen does not wait forever.
        handler = new Handler();
        r = new Runnable() {
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                }
                getRecords rec = new getRecords();
                rec.execute();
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
            // progress updates sent by Service_Download
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                String progress = "";
                try {
                    progress = resultData.getString("progress");
                    // Each progress string replaces the dialog message; only the value "finish",
                    // compared without case, ends the wait.
                    mProgressDialog.setMessage(progress);

                    if (progress != null && progress.equalsIgnoreCase("finish")) {

                        if (handler != null) {
                            // Removing the fallback here stops a second getRecords from running 30
                            // seconds later.
                            handler.removeCallbacks(r);
                        }

                        Intent intent = new Intent(context, Service_Download.class);
                        stopService(intent);
                        getRecords rec = new getRecords();
                        rec.execute();
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Error_no = "3";
                    TBL_Error table_error = new TBL_Error(context);
                    table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * This loads all voice calls into the shared static array_voicecall off the main thread, then
     * marks them seen.
     */
    private class getRecords extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            // The rows are read first and updateseen() runs afterwards, both on the worker thread.
            array_voicecall = table.getvoice_calls();
            table.updateseen();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // When the list is null or empty, no adapter is set, the notification flag is left
                // unchanged and the finally block still dismisses the dialog.
                if (array_voicecall != null && array_voicecall.size() > 0) {
                    // A new adapter is built on each load; its button listener reloads
                    // array_voicecall from the table before indexing, so it sees paths written by
                    // downloads that finished after the list was drawn.
                    adapter = new adapter_voicecall(VoiceCall_activity.context, new BtnClickListener() {
                        @Override
                        public void onBtnClick(int position) {
                            array_voicecall = table.getvoice_calls();
                            if (array_voicecall.get(position).getLocalpath() != null) {
                                File file = new File(array_voicecall.get(position).getLocalpath());
                                if (file.exists()) {
                                    try {
                                        Intent target = new Intent();
                                        Uri photoURI;
                                        File currentFile;
                                        target.setAction(Intent.ACTION_VIEW);
                                        currentFile = new File(array_voicecall.get(position).getLocalpath());
                                        // The authority string has to match the FileProvider
                                        // declared for the app, or getUriForFile throws and the
                                        // catch below logs it.
                                        photoURI = FileProvider.getUriForFile(VoiceCall_activity.this, "belvevex.clickcampussolution.com.bloomingdale.fileprovider", currentFile);
                                        target.setDataAndType(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(currentFile) : photoURI, "audio/*");

                                        final PackageManager packageManager = getPackageManager();
                                        final List<ResolveInfo> list = packageManager.queryIntentActivities(
                                                target, PackageManager.MATCH_DEFAULT_ONLY);
                                        if (list.size() > 0 && currentFile.isFile()) {
                                            // The grant flags let the chosen player open the
                                            // content Uri, which it could not read otherwise.
                                            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            startActivity(target);
                                        } else {
                                            Utility.showDialog(context, "Now application found to play this file.");
                                        }
                                    } catch (Exception e) {
                                        Error_no = "1";
                                        TBL_Error table_error = new TBL_Error(context);
                                        table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                    }
                                }

                            }
                        }
                    });
                    // The adapter reads array_voicecall directly, so the list shows the rows
                    // loaded by doInBackground.
                    adapter.notifyDataSetChanged();
                    list.setAdapter(adapter);
                    // A row click runs the same open-and-play steps as the row button. A row whose
                    // file is not on the device starts its download instead.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The rows are reloaded before indexing by position, so a file
                            // downloaded after the list was drawn opens here instead of being
                            // downloaded again.
                            array_voicecall = table.getvoice_calls();
                            if (array_voicecall.get(position).getLocalpath() != null) {
                                File file = new File(array_voicecall.get(position).getLocalpath());
                                if (file.exists()) {
                                    try {
                                        Intent target = new Intent();
                                        Uri photoURI;
                                        File currentFile;
                                        target.setAction(Intent.ACTION_VIEW);
                                        currentFile = new File(array_voicecall.get(position).getLocalpath());
                                        photoURI = FileProvider.getUriForFile(VoiceCall_activity.this, "belvevex.clickcampussolution.com.bloomingdale.fileprovider", currentFile);
                                        target.setDataAndType(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(currentFile) : photoURI, "audio/*");

                                        final PackageManager packageManager = getPackageManager();
                                        final List<ResolveInfo> list = packageManager.queryIntentActivities(
                                                target, PackageManager.MATCH_DEFAULT_ONLY);
                                        if (list.size() > 0 && currentFile.isFile()) {
                                            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            startActivity(target);
                                        } else {
                                            Utility.showDialog(context, "Now application found to play this file.");
                                        }
                                    } catch (Exception e) {
                                        Error_no = "1";
                                        TBL_Error table_error = new TBL_Error(context);
                                        table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                    }
                                } else if (array_voicecall.get(position).getUrls() != null && !TextUtils.isEmpty(array_voicecall.get(position).getUrls()) && !array_voicecall.get(position).getUrls().equals("0")) {
                                    // Uses the clicked row's own holder so the progress and final
                                    // state appear in that row.
                                    ViewHolder holder = (ViewHolder) view.getTag();
                                    // AudioDownloader is an inner class of adapter_voicecall, so
                                    // it is built through the adapter instance and writes into the
                                    // adapter's path directory.
                                    adapter_voicecall.AudioDownloader downloader = adapter.new AudioDownloader(holder.img_bnt, holder.tv_progress, array_voicecall.get(position).getServer_id(), array_voicecall.get(position).getUrls());
                                    // The task is registered before execute so that a back press
                                    // during the download sees it.
                                    addRunningTask(downloader, position);
                                    // The task is passed as its own parameter so doInBackground
                                    // can keep the reference that onPostExecute later removes from
                                    // myAsyncTasks.
                                    downloader.execute(downloader);
                                }

                            }
                        }
                    });
                    // Resets the voice-call notification flag to "0" once a non-empty list has
                    // been shown.
                    check_notification notBean = new check_notification(context);
                    notBean.setNot_voicecall("0");
                }
            } catch (Exception e) {
                Error_no = "2";
                TBL_Error table_error = new TBL_Error(context);
                table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            } finally {
                // Runs whether or not binding failed, so the dialog shown by Start_myService never
                // stays up after a load.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }



    /**
     * Every method reads the static array_voicecall at call time, so reassigning it elsewhere
     * changes what the list shows on its next redraw.
     */
    public class adapter_voicecall extends BaseAdapter {
        private static final String TAG = "adapter_voicecall";
        LayoutInflater inflater;
        /**
         * Directory returned by CreateVoicecallDirectory; every downloaded file is written inside
         * it.
         */
        public String path = "";
        public BtnClickListener click;

        public adapter_voicecall(Context context, BtnClickListener clickListener) {
            // Overwrites the activity's static context with the one passed in; getRecords passes
            // VoiceCall_activity.context, so it holds the same activity.
            VoiceCall_activity.context = context;
            click = clickListener;
            path = (new Utility()).CreateVoicecallDirectory(VoiceCall_activity.context);
            inflater = (LayoutInflater) VoiceCall_activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return array_voicecall.size();
        }

        @Override
        public Object getItem(int position) {
            return array_voicecall.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every row; the click handlers work from position and ignore the id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {

                // A recycled row already has its holder as its tag, so the inflate and lookups run
                // only for new rows.
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.adapter_voice_call, parent, false);

                    holder.tv_titles = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_download);
                    holder.tv_dates = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.tv_times = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_progress = (TextView) convertView.findViewById(R.id.percentage);
                    holder.img_bnt = (ImageButton) convertView.findViewById(R.id.btn_doen_play);

                    convertView.setTag(holder);
                }

                holder.tv_titles.setText(array_voicecall.get(position).getTitle());
                holder.tv_dates.setText("Date : " + Utility.parseDate(array_voicecall.get(position).getDate()));
                holder.tv_times.setText("Time : " + array_voicecall.get(position).getTime());

                // The play state is shown only when the local path is non-empty and the file
                // exists. Otherwise a usable URL gives "Click to Download". When neither holds,
                // the button and text are not set here, so a recycled row keeps what it showed
                // before.
                if (array_voicecall.get(position).getLocalpath() != null && !array_voicecall.get(position).getLocalpath().equals("")
                        && new File(array_voicecall.get(position).getLocalpath()).exists()) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_play_);
                    holder.img_bnt.setImageDrawable(drawable);
                    holder.tv_progress.setText("Click to Play");
                } else if (array_voicecall.get(position).getUrls() != null && !TextUtils.isEmpty(array_voicecall.get(position).getUrls()) && !array_voicecall.get(position).getUrls().equals("0")) {
                    holder.tv_progress.setText("Click to Download");
                }

            } catch (Exception e) {
                Error_no = "8";
                TBL_Error table_error = new TBL_Error(context);
                table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            return convertView;
        }

        /**
         * Streams one audio URL to a file in path. Its result is the file path, an "HTTP ..."
         * message string, or null when cancelled, and onPostExecute tells these apart by checking
         * whether a file exists at the result.
         */
        class AudioDownloader extends AsyncTask<AsyncTask, String, String> {
            /**
             * Held weakly so a running download does not keep the row's button alive after its
             * view is gone.
             */
            private final WeakReference<ImageButton> imageViewReference;
            private TextView tv_progress;
            private String id = "";
            private String urls = "";
            private AsyncTask task;

            public AudioDownloader(ImageButton img, TextView t, String id, String url) {
                imageViewReference = new WeakReference<>(img);
                tv_progress = t;
                this.id = id;
                this.urls = url;
            }

            @Override
            protected String doInBackground(AsyncTask... params) {
                task = params[0];
                // The name is the server id plus the URL's extension from its last dot; for
                // example, id "15" with a URL ending "msg.mp3" gives path + "/15.mp3".
                String pathofFile = path + "/" + id + urls.substring(urls.lastIndexOf("."), urls.length());
                URL url_;
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    url_ = new URL(urls);
                    connection = (HttpURLConnection) url_.openConnection();
                    connection.connect();
                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }
                    // getContentLength returns -1 when the server sends no length; the guard below
                    // then skips progress updates.
                    int fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                    output = new FileOutputStream(pathofFile);
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling with back button
                        if (isCancelled()) {
                            // Cancellation is checked after each read of up to 4096 bytes. For a
                            // cancelled task AsyncTask calls onCancelled rather than
                            // onPostExecute.
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) {
                            // only if total length is
                            // known
                            publishProgress("Downloading " + (int) (total * 100 / fileLength) + " %");
                        }
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    Error_no = "9";
                    TBL_Error table_error = new TBL_Error(context);
                    table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                        Error_no = "10";
                        TBL_Error table_error = new TBL_Error(context);
                        table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Reached after a caught exception as well; the returned path is then judged in
                // onPostExecute by whether the file exists.
                return pathofFile;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                // Runs on the UI thread, so the row's text view can be updated here.
                tv_progress.setText(progress[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {

                    // Treats a cancelled task as a failure.
                    if (isCancelled()) {
                        result = null;
                    }
                    // An HTTP error message or a missing file fails the existence check and shows
                    // the failure toast.
                    if (result == null || result.equals("") || !new File(result).exists()) {
                        Toast.makeText(context, "Download failed :", Toast.LENGTH_SHORT).show();
                    } else {
                        if (imageViewReference != null) {
                            ImageButton imageView = imageViewReference.get();
                            if (imageView != null) {
                                // Both the play icon and the table update need the button to still
                                // exist; if the weak reference was cleared, the table keeps its
                                // old state.
                                if (result != null && !result.equals("0")) {
                                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.voice1));
                                    tv_progress.setText("Click to Play");
                                    TBL_Voice_call table = new TBL_Voice_call(context);
                                    // This stores the downloaded flag and local path, then reloads
                                    // the shared array_voicecall so later getView calls show the
                                    // play state.
                                    table.updateDownloaded(id, true, result);
                                    array_voicecall = table.getvoice_calls();
                                }
                            }
                        }
                    }
                    // Drops this task from myAsyncTasks, using the reference stored in
                    // doInBackground, so the back button stops asking once every download has
                    // finished.
                    remoRunningTasks(task);
                } catch (Exception e) {
                    Error_no = "11";
                    TBL_Error table_error = new TBL_Error(context);
                    table_error.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }
        }

    }
}
