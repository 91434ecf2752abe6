/*
 * Lists a student's syllabus documents and lets each one be downloaded as a PDF and opened in
 * another app. On creation the activity checks the local TBL_Sllyabus table for the session's
 * admission number. If the table has nothing and the device is online, it starts Service_Download
 * and follows its progress through DownloadReceiver; otherwise getRecords loads the table in the
 * background and binds adapter_Sllyabus. Clicking a row either opens the saved file through the
 * btn_click_homework callback or starts a FileDownloader, which is tracked in myAsyncTasks so that
 * pressing back can cancel it. Static fields such as context, array_sllyabus, table, session and
 * the progress dialog are shared by the activity, its inner classes and the adapter.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Sllyabus;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_sllyabus;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Sllyabus extends AppCompatActivity implements init {
    private static final String TAG = "Sllyabus";
    /**
     * Static so the adapter and the async tasks can reach it, and the adapter constructor
     * reassigns it. onCreate sets it first, before initializeUI uses it to build the table,
     * session and dialog.
     */
    private static Context context;
    private static ListView list;
    /**
     * The rows currently shown. getRecords fills it in the background, the adapter reads it for
     * every row, and the open callback reloads it from the table before it picks an entry.
     */
    private static List<bean_sllyabus> array_sllyabus;
    private static TBL_Sllyabus table;
    private static AppSession session;
    /**
     * Each catch block writes its own code here before logging, so a TBL_Error row shows which
     * handler failed, for example "4" for the dialog and "9" for a download.
     */
    private static String Error_no = "1";
    /**
     * Shared by the service start, DownloadReceiver, the fallback runnable and getRecords. Each of
     * them dismisses it only after checking isShowing.
     */
    private static ProgressDialog mProgressDialog;
    public adapter_Sllyabus adapter;
    /**
     * Keys are the FileDownloader tasks still in progress. onBackPressed asks for confirmation
     * only while this map is non-empty, and each downloader removes itself when it finishes.
     */
    public HashMap<AsyncTask, Integer> myAsyncTasks;
    String pdfFileName;
    Uri uri;
    WebView webView;
    Integer pageNumber = 0;
    /**
     * Set to 1 in onPause so that onResume reloads only when coming back to the screen. It stays 0
     * on the first resume after onCreate, which has already loaded.
     */
    int call_resume = 0;
    private Handler handler;
    private Runnable r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_sllyabus);
        initializeUI();
        // initializeUI must run first, because this check uses the table and session that
        // initializeUI creates.
        check_Sllyabus();
    }

    /**
     * Chooses between fetching from the server and reading what is stored locally. The service
     * runs only when the table has no syllabus for this admission number and the device is online.
     * In every other case getRecords shows the local rows, which may be none.
     */
    private void check_Sllyabus() {
        if (!table.checkSllyabus(session.getStu_adm_no())) {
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
    public void initializeUI() {
        // table, session and mProgressDialog are built from the static context, so onCreate has to
        // assign context before calling this.
        table = new TBL_Sllyabus(context);
        session = new AppSession(context);
        mProgressDialog = new ProgressDialog(context);
        list = (ListView) findViewById(R.id.list_sllyabus);
        myAsyncTasks = new HashMap<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's add item asks the server for a fresh list, even when local rows already
        // exist.
        if (item.getItemId() == R.id.add) {
            return Start_myService();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false, with a dialog, when offline or when a Service_Download instance is already
     * running (found by its class name under this package). Otherwise it shows a non-cancelable
     * progress dialog, starts the service with a receiver for progress, and returns true.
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
        intent.putExtra("action", "sllyabus");
        intent.putExtra("progress", true);
        intent.putExtra("mobile", session.getStu_mob());
        // A Handler created on the main thread, so onReceiveResult runs on the UI thread and can
        // update the dialog.
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);
        handler = new Handler();
        // Fallback in case the service never reports "finish"
        r = new Runnable() {
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                }
                // After 30 seconds the list is re-checked. If the table is still empty and the
                // device is online, this starts the service again.
                check_Sllyabus();
            }
        };
        // 30 * 1000 ms = 30 seconds. DownloadReceiver removes this callback when the service
        // reports "finish", and onDestroy removes it as well.
        handler.postDelayed(r, 30 * 1000);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when an adapter exists and at least one download is tracked.
        // Otherwise back behaves normally.
        if (adapter != null && myAsyncTasks != null && myAsyncTasks.size() > 0) {
            showMesage("Do you want to cancel downloading ....");
        } else {
            super.onBackPressed();
        }
    }

    public void showMesage(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Information");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing Yes cancels every running download and then closes the activity. No
                    // only closes the dialog.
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
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                builder.create();
            }
            builder.show();
        } catch (Exception ex) {
            Error_no = "4";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- Sllyabus : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
        }
    }

    /**
     * Calls cancel(true) only on tasks whose status is RUNNING, which interrupts their worker
     * thread. The map is then cleared, so onBackPressed stops asking afterwards.
     */
    public void cancelRunningTasks() {
        Iterator<Map.Entry<AsyncTask, Integer>> iterator = myAsyncTasks.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                AsyncTask runningTask = iterator.next().getKey();
                if (runningTask != null && runningTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    runningTask.cancel(true);
                }
            }
            myAsyncTasks.clear();
        } catch (Exception ex) {
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- Sllyabus : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
        }
    }

    /**
     * The position argument is stored as the map value, and getView passes the map size minus one:
     * the first download gets -1, the next 0, and so on.
     */
    public void addRunningTask(AsyncTask task, int position) {
        try {
            myAsyncTasks.put(task, position);
        } catch (Exception ex) {
            Error_no = "6";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- Sllyabus : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
        }
    }

    /**
     * Removing a task that is not in the map does nothing, so a finished downloader can call this
     * without checking first.
     */
    public void remoRunningTasks(AsyncTask task) {
        try {
            myAsyncTasks.remove(task);
        } catch (Exception ex) {
            Error_no = "7";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- Sllyabus : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (call_resume == 1) {
            call_resume = 0;
            // Reloads after returning from another screen, such as the PDF viewer, so the rows
            // reflect downloads and rows marked as seen.
            check_Sllyabus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        call_resume = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 30-second fallback must not run on a screen that is gone.
        if (handler != null) {
            // r is null if the service was never started, and removeCallbacks then has nothing to
            // remove.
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
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String message = resultData.getString("progress");
                    mProgressDialog.setMessage(message);
                    // If the bundle has no "progress" string, message is null and this call
                    // throws. The catch below then logs the error and closes the dialog.
                    if (message.equalsIgnoreCase("finish")) {
                        if (handler != null) {
                            handler.removeCallbacks(r);
                        }
                        Intent intent = new Intent(context, Service_Download.class);
                        stopService(intent);
                        mProgressDialog.dismiss();
                        new getRecords().execute();
                    }
                } catch (Exception ex) {
                    Error_no = "3";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Sllyabus : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        }
    }

    private class getRecords extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            try {
                // Runs off the main thread. The list lands in the static field and onPostExecute
                // reads it back on the UI thread.
                array_sllyabus = table.getSllyabus(session.getStu_adm_no());
                // Entries are marked seen in the same background pass that loads them. On failure
                // array_sllyabus keeps its earlier value.
                table.updateseen();
            } catch (Exception ex) {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Sllyabus : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes any dialog left open by the service path before the list is shown.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            try {
                // With no rows, the old adapter, if any, stays attached and the list is only
                // redrawn.
                if (array_sllyabus != null && array_sllyabus.size() > 0) {
                    adapter = new adapter_Sllyabus(context, new btn_click_homework() {
                        @Override
                        public void Btn_click(int pos, String type) {
                            // Reads the table again on the UI thread, so pos refers to the latest
                            // stored rows, which include the local_path saved by a finished
                            // download.
                            array_sllyabus = table.getSllyabus(session.getStu_adm_no());
                            if (array_sllyabus.get(pos).getLocal_path() != null && (new File(array_sllyabus.get(pos).getLocal_path())).exists()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                File file = new File(array_sllyabus.get(pos).getLocal_path());
                                // setDataAndType below replaces this type, so the data and the
                                // type are set together.
                                intent.setType("application/pdf");
                                if (file.exists()) {
                                    Uri uri = FileProvider.getUriForFile(
                                            Sllyabus.this,
                                            "belvevex.clickcampussolution.com.bloomingdale.fileprovider",
                                            file);
                                    intent.setDataAndType((Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : uri), "application/pdf");
                                    PackageManager pm = getPackageManager();
                                    @SuppressLint("WrongConstant")
                                    List<ResolveInfo> list = pm.queryIntentActivities
                                            (intent, PackageManager.MATCH_DEFAULT_ONLY);
                                    if (list.size() > 0) {
                                        if (file.isFile()) {
                                            // Grants the receiving app permission to read and
                                            // write the content URI. Without this it cannot open a
                                            // FileProvider URI.
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Utility.showDialog(context, "No application found to open file");
                                    }
                                }
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    //Assign adapter to ListView
                    list.setAdapter(adapter);
                } else {
                    list.invalidate();
                }
            } catch (Exception ex) {
                Error_no = "2";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Sllyabus : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Adapter that creates one row per entry in the static array_sllyabus. Each row shows the
     * entry's state and starts either opening or downloading when clicked.
     */
    public class adapter_Sllyabus extends BaseAdapter {
        private static final String TAG = "adapter_homework";
        public String path = "";
        public btn_click_homework click;
        AsyncTask<String, String, String> task;
        private LayoutInflater inflater;

        public adapter_Sllyabus(Context context, btn_click_homework click) {
            // Assigns the activity's shared static context, so later async callbacks use the
            // context passed in here.
            Sllyabus.context = context;
            this.click = click;
            // Directory where downloads are saved. Each file is named by its server id, so
            // downloading the same entry again overwrites the earlier file.
            path = new Utility().CreateSyllabusDirectory(Sllyabus.context);
            inflater = (LayoutInflater) Sllyabus.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return array_sllyabus.size();
        }

        @Override
        public Object getItem(int position) {
            return array_sllyabus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            try {
                // A new row is inflated on every call and convertView is never reused. The status
                // label therefore always starts from the current entry.
                v = inflater.inflate(R.layout.adapter_sllyabus, parent, false);
                TextView title = (TextView) v.findViewById(R.id.title);
                final TextView statuts = (TextView) v.findViewById(R.id.txtStatus);
                final ImageButton sllyabus = (ImageButton) v.findViewById(R.id.sllyabus);
                title.setText(array_sllyabus.get(position).getTitle());

                // The status is chosen in order. An existing local file shows "Click to open".
                // Otherwise a non-empty server path containing a dot, such as "x/a.pdf", shows
                // "Click to download". Anything else shows "Invalid File on server".
                if (array_sllyabus.get(position).getLocal_path() != null && (new File(array_sllyabus.get(position).getLocal_path())).exists()) {
                    statuts.setText("Click to open");
                } else if (array_sllyabus.get(position).getPath() != null && !array_sllyabus.get(position).getPath().equals("") && array_sllyabus.get(position).getPath().contains(".")) {
                    statuts.setText("Click to download");
                } else {
                    statuts.setText("Invalid File on server");
                }

                v.setOnClickListener(v13 -> {
                    // Opens only when the local path is non-null, is neither "" nor "0", and
                    // points to a file that exists. Otherwise the click falls through to
                    // downloading.
                    if (array_sllyabus.get(position).getLocal_path() != null && !array_sllyabus.get(position).getLocal_path().equals("") && !array_sllyabus.get(position).getLocal_path().equals("0") && new File(array_sllyabus.get(position).getLocal_path()).exists()) {
                        statuts.setText("Opening...");
                        click.Btn_click(position, "pdf");
                    } else {
                        // This check does not require a dot in the server path, unlike the status
                        // label. Offline clicks do nothing and show no message.
                        if (array_sllyabus.get(position).getPath() != null && !TextUtils.isEmpty(array_sllyabus.get(position).getPath()) && !array_sllyabus.get(position).getPath().equals("")) {
                            if (NetworkConnection.isconnected(context)) {
                                // For example, server id 42 gives path + "/42.pdf".
                                String s = path + "/" + array_sllyabus.get(position).getServer_id() + ".pdf";
                                FileDownloader downloader = new FileDownloader(statuts, array_sllyabus.get(position).getPath(), s, position, array_sllyabus.get(position).getPath());
                                addRunningTask(downloader, myAsyncTasks.size() - 1);
                                // The downloader is passed to itself as the first parameter.
                                // doInBackground stores it in task, and onPostExecute uses task as
                                // the key to remove itself from myAsyncTasks.
                                downloader.execute(downloader, null, null);
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                Error_no = "8";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_homework : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
            }
            return v;
        }

        /**
         * Streams one server file to a local path while reporting progress in the row's status
         * text. It returns the saved path, or "" if it fails.
         */
        class FileDownloader extends AsyncTask<AsyncTask, String, String> {
            private String id;
            private String file_path;
            private TextView tv_progress;
            private int pos;
            private AsyncTask task;
            private String urls = "";
            /**
             * Set to false when doInBackground ends. Nothing shown sets it to true.
             */
            boolean running = false;

            public FileDownloader(TextView progress, String id, String file_path, int pos, String urls) {

                this.tv_progress = progress;
                this.id = id;
                this.file_path = file_path;
                this.pos = pos;
                this.urls = urls;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tv_progress.setText("Starting...");
            }

            @Override
            protected String doInBackground(AsyncTask... params) {
                // This is the downloader itself, as passed to execute in getView.
                task = params[0];
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urls);
                    connection = (HttpURLConnection) url.openConnection();
                    // Only HTTP 200 counts as success. Any other code is thrown as an IOException,
                    // so an error page is never saved as the PDF.
                    connection.connect();
                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage());
                    }
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();
                    // download the file
                    input = connection.getInputStream();
                    // Creates or truncates the target file. If the directory is missing, this
                    // throws into the catch below.
                    output = new FileOutputStream(file_path);
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    // Copies in 4096-byte chunks until read returns -1. Cancellation is checked
                    // before each write, so a cancelled download leaves a partial file on disk.
                    while ((count = input.read(data)) != -1) {
                        // allow canceling with back button
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress("Downloading " + (int) (total * 100 / fileLength) + " %");
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    Error_no = "9";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_homework : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                    try {
                        // Deletes any partial file. The empty path set next tells onPostExecute
                        // that the download failed.
                        new File(file_path).delete();
                    } catch (Exception ex_in) {
                        Error_no = "10";
                        new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_homework : Error-point catch(" + Error_no + ") :  Error_message- " + ex_in.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex_in.getMessage());
                    }
                    file_path = "";
                } finally {
                    // Streams are closed in the finally block on every path, including after a
                    // cancel. A close that fails is logged as code 11 and the connection is still
                    // disconnected.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ex) {
                        Error_no = "11";
                        new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_homework : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                    }
                    if (connection != null)
                        connection.disconnect();
                }
                running = false;
                return file_path;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                tv_progress.setText(progress[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    if (isCancelled()) {
                        array_sllyabus.get(pos).setLocal_path("");
                        tv_progress.setText("Downloading stopped, click to download");
                    } else {
                        if (result == null || result.equals("")) {
                            array_sllyabus.get(pos).setLocal_path("");
                            tv_progress.setText("Download failed");
                        } else if (result != null && !result.equals("0")) {
                            TBL_Sllyabus table = new TBL_Sllyabus(context);
                            table.update_downloaded(array_sllyabus.get(pos).getServer_id(), result);
                            array_sllyabus.get(pos).setLocal_path(result);
                            tv_progress.setText("Click to open");

                        }
                    }
                    // Removes the task from tracking so onBackPressed stops asking once no
                    // downloads remain.
                    remoRunningTasks(task);
                } catch (Exception ex) {
                    Error_no = "12";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_homework : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                }
            }

        }
    }
}
