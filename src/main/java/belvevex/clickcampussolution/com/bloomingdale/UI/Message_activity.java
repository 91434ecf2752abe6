/*
 * Shows a student's messages from a local message table in a list. It fills the table first
 * through a background download service when the table has none for the student and the device is
 * online. onCreate calls check_Message, which either starts Service_Download or runs getRecords
 * directly; the service path reports through DownloadReceiver and has a 30-second fallback that
 * loads whatever the table holds. getRecords loads rows off the main thread, marks them seen and
 * builds adapter_message, which picks a row layout per message type, shows sender pictures and
 * attachment previews, and on tap opens a saved file or starts a FileDownloader. Preview and
 * download tasks are registered in myAsyncTasks so back press can offer to cancel them, and the
 * static array_message list is shared by the loader, adapter, click handlers and tasks.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.CircleTransform;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_message;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.btn_click_homework;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Message_activity extends AppCompatActivity implements init {


    /**
     * Rows on screen. Static and replaced by getRecords and by the open-file callback, while the
     * adapter, row listeners and FileDownloader read it by index, so a position is only meaningful
     * against the list current at that moment.
     */
    private static List<beans_message> array_message;
    private static ActionBar actionBar;
    private TBL_Message table;
    private static ListView list;
    /**
     * Static context set to this activity in onCreate and again to whatever the adapter
     * constructor receives; every error insert, dialog and connectivity check in this class goes
     * through it.
     */
    private static Context context;
    /**
     * One dialog shared by Start_myService, the timeout runnable, DownloadReceiver and getRecords,
     * so whichever of them finishes first hides it.
     */
    private static ProgressDialog mProgressDialog;
    public Parcelable list_state;
    private static final String TAG = "Message_activity";
    /**
     * Each catch block writes its own code here before logging, so TBL_Error rows and log lines
     * tell which catch ran; being static and shared, it only holds the most recent code.
     */
    private static String Error_no = "1";
    /**
     * Folder of cached sender pictures, set by initializeUI; getView looks for files named sender
     * id plus picture extension inside it.
     */
    public String Teacher_path = "";
    private AppSession session;
    int pageCount = 1;
    /**
     * Passed as the second argument to getmessages on every load, from getRecords and from the
     * open-file callback.
     */
    private static int lastrecords;
    private View footer;
    /**
     * Set to 1 by onPause so that onResume reloads only when the user comes back to the screen,
     * not on the first resume right after onCreate, which has already called check_Message.
     */
    int call_resume = 0;
    public adapter_message adapter;
    public HashMap<AsyncTask, Integer> myAsyncTasks;// running download tasks, cancelled on back press
    /**
     * Created only in Start_myService, so it stays null until the first service start; onDestroy
     * and DownloadReceiver check for null before cancelling progressTimeout through it.
     */
    private Handler handler;
    private Runnable progressTimeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context has to be set first because TBL_Message, AppSession and initializeUI all read
        // it.
        context = Message_activity.this;
        table = new TBL_Message(context);
        session = new AppSession(context);
        // updateseen matches a server id, so this marks no message; getRecords marks each one read.
        table.updateseen(session.getStu_id());
        // The layout must be inflated before initializeUI, since findViewById only finds views of
        // the content view already set.
        setContentView(R.layout.activity_message_list);
        initializeUI();//initialize user interface
        // Runs after initializeUI because both of its paths use mProgressDialog, and getRecords
        // later sets the adapter on list.
        check_Message();
        // Scroll events are received but both callbacks do nothing.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Decides where the first data comes from: messages already stored for the student are loaded
     * locally; none stored and online starts the download service; none stored and offline still
     * runs getRecords, which with an empty result leaves the list as it is and only dismisses the
     * dialog.
     */
    private void check_Message() {
        if (table.checkMessage(session.getStu_id()) == false) {
            if (NetworkConnection.isconnected(context)) {
                Start_myService();
            }
            else
            {
                new getRecords().execute();
            }
        } else {
            new getRecords().execute();
        }
    }


    //initialize view or class
    public void initializeUI() {
        // myAsyncTasks is created here, before any adapter exists, because getView registers
        // preview tasks in it as soon as rows are drawn.
        list = (ListView) findViewById(R.id.list_message);
        mProgressDialog = new ProgressDialog(context);
        myAsyncTasks = new HashMap<>();
        Teacher_path = new Utility().CreateTeacherDirectory(context);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the add item that onOptionsItemSelected treats as a manual
        // refresh.
        getMenuInflater().inflate(R.menu.manu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The add item forces a new download through the same checks as the first load; returning
        // false when offline or when the service is already running reports the item as not
        // handled.
        if (id == R.id.add) {
            return Start_myService();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false after showing a dialog when offline or when Service_Download is already
     * running, so only one download runs at a time; otherwise shows the progress dialog, starts
     * the service and arms the fallback timer, returning true.
     */
    private boolean Start_myService() {
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        } else {
            // The running check uses the service class name built from the package name plus
            // ".Services.Service_Download", so it must match the service's real package path.
            if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
                Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
                return false;
            } else {
                // Not cancelable, so the user cannot dismiss it; it closes only through the
                // receiver's "finish", the timeout or getRecords.
                mProgressDialog.setMessage("Initiliazing ......");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                Intent intent = new Intent(context, Service_Download.class);
                // The extras tell the service to fetch messages for the student's mobile number
                // and to send progress back through the receiver.
                intent.putExtra("action", "message");
                intent.putExtra("progress", true);
                intent.putExtra("mobile", session.getStu_mob());
                // The Handler is made on the thread calling Start_myService, which is the main
                // thread here, so onReceiveResult runs where it may touch the dialog.
                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                startService(intent);
                // Each start replaces handler and progressTimeout, so onDestroy and the receiver
                // cancel only the latest timer.
                handler = new Handler();
                progressTimeout = new Runnable() {
                    @Override
                    public void run() {
                        // After 30 seconds without "finish" the dialog is closed and whatever the
                        // table holds is shown, even if the service is still working.
                        if (mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        if (!NetworkConnection.isconnected(context)) {
                            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                        }
                        // Loads the list even when offline, so stored rows still appear after the
                        // warning dialog.
                        new getRecords().execute();
                    }
                };
                // predefined timer in millisecond
                handler.postDelayed(progressTimeout, 30000); // delay of 30 seconds
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: first start leaves call_resume at 0, so nothing reloads here; after leaving and
        // returning, onPause has set it to 1, so it is reset and check_Message runs again.
        if (call_resume == 1) {
            call_resume = 0;
            check_Message();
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
            handler.removeCallbacks(progressTimeout);
        }
    }

    @Override
    public void onBackPressed() {
        // if there is a task running and we want to return
        if ((adapter != null) && (myAsyncTasks != null) && (myAsyncTasks.size() > 0)) {
            showMesage("Do you want to cancel downloading ....");
        } else
            super.onBackPressed();
    }

    /**
     * Yes cancels every registered task and then closes the screen; No only dismisses the dialog
     * and downloads go on.
     */
    public void showMesage(String msg) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Information");
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelRunningTasks();
                    finish();
                }

            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // On older platforms the dialog is created before show; show builds and displays it on
            // every version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.create();
            }
            builder.show();
        } catch (Exception ex) {
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
        }
    }
    /**
     * Only tasks whose status is RUNNING get cancel(true), which interrupts their worker thread;
     * the map is then emptied whatever state each task was in.
     */
    public void cancelRunningTasks() {
        Iterator it = myAsyncTasks.entrySet().iterator();
        AsyncTask mAsyncTask = null;
        try {
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                mAsyncTask = (AsyncTask) pair.getKey();
                // AsyncTask does not call onPostExecute for a cancelled task, so cancelled tasks
                // never remove themselves; the clear below covers that.
                if (mAsyncTask != null && mAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING))
                    mAsyncTask.cancel(true);
            }
            myAsyncTasks.clear();
        }
        catch (Exception ex)
        {
            Error_no = "4";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
        }
    }
    /**
     * The task object itself is the key; only the keys are used, by cancelRunningTasks and by
     * onBackPressed's size check.
     */
    public void addRunningTask(AsyncTask task, int position) {
        try {
            myAsyncTasks.put(task, position);
        }
        catch(Exception ex)
        {
            Error_no = "5";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
        }

    }
    /**
     * Removes by the same task object that was added, which each task gets back as params[0] in
     * doInBackground.
     */
    public void remoRunningTasks(AsyncTask task) {
        try {
            myAsyncTasks.remove(task);
        }
        catch (Exception ex)
        {
            Error_no = "6";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
        }
    }

    /**
     * Loads a preview bitmap for an image or video row off the main thread. Callers pass the task
     * itself as its only parameter so it can remove itself from myAsyncTasks when done, and the
     * ImageView is held weakly so a row view that is no longer used is not kept alive by a slow
     * load.
     */
    class OnlineShow extends AsyncTask<AsyncTask, Bitmap, Bitmap> {
        WeakReference<ImageView> imageViewReference = null;
        private int pos;
        private String mediaUrl, type = null;
        private AsyncTask task;
        public OnlineShow(ImageView imagview, int pos, String url, String type) {
            this.imageViewReference = new WeakReference<ImageView>(imagview);
            this.mediaUrl = url;
            this.pos = pos;
            this.type = type;
        }

        @Override
        protected Bitmap doInBackground(AsyncTask... params) {
            // The caller passes this same task here, so onPostExecute can deregister it.
            task = params[0];
            URL myFileUrl = null;
            Bitmap bmImg = null;
            try {
                myFileUrl = new URL(mediaUrl);
                // "image" (any case) decodes the bitmap straight from the URL stream; any other
                // type asks ThumbnailUtils for a small video thumbnail of the URL. A failed decode
                // or a caught exception leaves the result null.
                bmImg = type.equalsIgnoreCase("image") == true ? BitmapFactory.decodeStream(myFileUrl.openConnection().getInputStream()) : ThumbnailUtils.createVideoThumbnail
                        (mediaUrl, MediaStore.Images.Thumbnails.MINI_KIND);
            } catch (MalformedURLException e) {
                Error_no = "16";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            } catch (IOException e) {
                Error_no = "17";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            return bmImg;
        }

        protected void onPostExecute(Bitmap bmImg) {
            try {
                super.onPostExecute(bmImg);
                // Sets the picture only when one was loaded and the row view still exists;
                // otherwise the row keeps its current image.
                if (bmImg != null) {
                    if (imageViewReference != null) {
                        ImageView imagview = imageViewReference.get();
                        if (imagview != null) {
                            imagview.setImageBitmap(bmImg);
                        }
                    }
                }
                // Runs whether or not a bitmap arrived, so the map shrinks as previews finish.
                remoRunningTasks(task);
            }
            catch(Exception ex)
            {
                Error_no = "18";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
            }
        }
    }

    /**
     * Builds one row per message. It reads the static array_message rather than the list handed to
     * its constructor, and each row's listeners either open a saved attachment through the click
     * callback or start a FileDownloader into path.
     */
    public class adapter_message extends BaseAdapter {
        private static final String TAG = "adapter_message";
        LayoutInflater inflater;
        private AppSession session;
        public btn_click_homework click;
        public String path = "";

        public adapter_message(Context applicationContext, List<beans_message> messages, String foldername, btn_click_homework click) {
            // Overwrites the activity's static context with the context given here; getRecords
            // passes the activity, so it is the same object.
            context = applicationContext;
            this.click = click;
            // Downloads are saved here as server id plus the extension taken from the URL.
            path = new Utility().CreateMessageDirectory(context);
            inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            session = new AppSession(applicationContext);
        }

        @Override
        public int getCount() {
            // The count comes from the static list, so replacing array_message changes what the
            // next layout pass sees.
            return array_message.size();
        }

        @Override
        public Object getItem(int position) {
            return array_message.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Holds a row's views so the click listeners, which capture holder, can update the
         * progress text of their own row.
         */
        class ViewHolder {
            TextView tv_sender, tv_message, tv_date, tv_time, tv_progeress;
            ImageView img_profile, img_attachment;
            RelativeLayout layout;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            final String mess_type = array_message.get(position).getMess_type();
            try {
                // Matching ignores case: "pdf", "image", "video" and "audio" get their own
                // layouts, and any other type, "text" or "doc" for example, uses the text layout.
                int layout = mess_type.equalsIgnoreCase("pdf") ? R.layout.adapter_message_pdf : mess_type.equalsIgnoreCase("image") == true ? R.layout.adapter_message_image : mess_type.equalsIgnoreCase("video") == true ? R.layout.adapter_message_video : mess_type.equalsIgnoreCase("audio") == true ? R.layout.adapter_message_audio : R.layout.adapter_message_text;
                holder = new ViewHolder();
                convertView = inflater.inflate(layout, parent, false);
                holder.tv_sender = (TextView) convertView.findViewById(R.id.tv_sender);
                holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.img_profile = (ImageView) convertView.findViewById(R.id.img);
                holder.img_attachment = (ImageView) convertView.findViewById(R.id.img_attachment);
                holder.tv_progeress = (TextView) convertView.findViewById(R.id.tv_progress);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.ll_download);
                convertView.setTag(holder);
                holder.tv_sender.setText(array_message.get(position).getMess_sender());
                // Placeholders are replaced by session data with a leading space, so
                // "Dear[stu_name]" becomes "Dear " followed by the student's name.
                holder.tv_message.setText(array_message.get(position).getMess_mess()
                        .replace("[fat_name]", " " + session.getStu_fat_name())
                        .replace("[stu_name]", " " + session.getStu_name())
                        .replace("[class]", " " + session.getStu_class())
                        .replace("[sec]", " " + session.getStu_sec())
                );
                // The same stored date string feeds both the date and the time labels.
                holder.tv_date.setText(Utility.parseDate(array_message.get(position).getMess_date()));
                holder.tv_time.setText(Utility.parseTime(array_message.get(position).getMess_date()));
                // The default picture is set first, so it stays when no sender picture can be
                // found or loaded.
                holder.img_profile.setImageResource(R.drawable.profile);
                try {
                    if (!mess_type.equals("text")) {
                        String profile_picpath = "";
                        // The cached picture file is Teacher_path, "/", sender id and the picture
                        // name's extension; sender 12 with picture "x/p.jpg" gives Teacher_path +
                        // "/12.jpg". A missing, empty or dotless picture name gives "", a file
                        // that does not exist.
                        profile_picpath = (array_message.get(position).getMess_sender_pic() != null && !array_message.get(position).getMess_sender_pic().equals("") && array_message.get(position).getMess_sender_pic().contains(".")) ? Teacher_path + "/" + array_message.get(position).getMess_sender_id() + array_message.get(position).getMess_sender_pic().substring(array_message.get(position).getMess_sender_pic().lastIndexOf("."), array_message.get(position).getMess_sender_pic().length()) : "";
                        File imgFile = new File(profile_picpath);
                        if (imgFile.exists()) {
                            // A cached file is cropped to a circle at 70 by 70, with the default
                            // picture shown while loading and on error.
                            Picasso.with(context).load(imgFile).centerInside().transform(new CircleTransform()).resize(70, 70).error(R.drawable.profile).placeholder(R.drawable.profile).into(holder.img_profile);
                        } else if ((array_message.get(position).getMess_sender_pic()) != null && !(array_message.get(position).getMess_sender_pic()).equals("") && NetworkConnection.isconnected(context) && NetworkConnection.isconnected(context)) {
                            // With no cached file but a picture address and a connection, the same
                            // circular load runs from the network.
                            Picasso.with(context).load(array_message.get(position).getMess_sender_pic()).centerInside().transform(new CircleTransform()).resize(70, 70).error(R.drawable.profile).placeholder(R.drawable.profile).into(holder.img_profile);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // A picture failure is logged as error 7 and the row is still built.
                    Error_no="7";
                    new TBL_Error(context).insert_error(Utility.getdate(),"Page- "+TAG+" : Error-point catch("+Error_no+") :  Error_message- "+ex.getMessage());
                    Log.e(TAG,"Error no - catch("+Error_no+") : Error -"+ex.getMessage());
                }
                if (!mess_type.equals("text")) {
                    Drawable image_attachment = null;
                    // The attachment counts as downloaded only when its local path is set and the
                    // file is really there.
                    if (array_message.get(position).getMess_localpath() != null && !array_message.get(position).getMess_localpath().equals("") && (new File(array_message.get(position).getMess_localpath())).exists()) {
                        holder.tv_progeress.setText("Click to open");
                        // PDF and audio rows show fixed icons; image rows show the saved file
                        // itself.
                        if (array_message.get(position).getMess_type().equalsIgnoreCase("pdf") == true)
                            image_attachment = context.getResources().getDrawable(R.drawable.pdf);
                        else if (array_message.get(position).getMess_type().equalsIgnoreCase("image") == true) {
                            if ((new File(array_message.get(position).getMess_localpath())).exists() == true)
                                image_attachment = Drawable.createFromPath(array_message.get(position).getMess_localpath());
                            else if (NetworkConnection.isconnected(context) == true && array_message.get(position).getMess_url() != null && !array_message.get(position).getMess_url().equals("")) {
                                try {
                                    if (NetworkConnection.isconnected(context)) {
                                        OnlineShow onlineshow = new OnlineShow(holder.img_attachment, position, array_message.get(position).getMess_url(), mess_type);
                                        addRunningTask(onlineshow, myAsyncTasks.size() - 1);
                                        onlineshow.execute(onlineshow,null,null);
                                    }
                                } catch (Exception ex) {
                                    Error_no = "8";
                                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                                }
                            }
                        } else if (array_message.get(position).getMess_type().equalsIgnoreCase("audio") == true) {
                            if ((new File(array_message.get(position).getMess_localpath())).exists() == true)
                                image_attachment = context.getResources().getDrawable(R.drawable.voice1);
                        } else {
                            // Types other than pdf, image and audio take a full-screen-size
                            // thumbnail made from the saved file.
                            if ((new File(array_message.get(position).getMess_localpath())).exists() == true)
                                holder.img_attachment.setImageBitmap(ThumbnailUtils.createVideoThumbnail(array_message.get(position).getMess_localpath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
                            else if (NetworkConnection.isconnected(context) == true && array_message.get(position).getMess_url() != null && !array_message.get(position).getMess_url().equals("")) {
                                try {
                                    OnlineShow onlineshow = new OnlineShow(holder.img_attachment, position, array_message.get(position).getMess_url(), mess_type);
                                    addRunningTask(onlineshow, myAsyncTasks.size() - 1);
                                    onlineshow.execute(onlineshow,null,null);
                                } catch (Exception ex) {
                                    Error_no = "9";
                                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                                }
                            }
                        }
                        // Puts the drawable chosen above for pdf, image and audio rows on the
                        // attachment view.
                        holder.img_attachment.setImageDrawable(image_attachment);
                    } else {
                        // Without a usable local file the row is marked not downloaded and its
                        // path cleared in memory only, so a tap takes the download branch.
                        array_message.get(position).setMess_isdownloaded(false);
                        array_message.get(position).setMess_localpath("");
                        if (array_message.get(position).getMess_url() != null && !TextUtils.isEmpty(array_message.get(position).getMess_url()) && !array_message.get(position).getMess_url().equals("")) {
                            holder.tv_progeress.setText("Click to Download ...");
                            // Image and video rows also get a network preview while online; pdf
                            // and audio rows only show the download prompt.
                            if ((mess_type.equalsIgnoreCase("image") == true || mess_type.equalsIgnoreCase("video") == true) && NetworkConnection.isconnected(context) == true) {
                                try {
                                    OnlineShow onlineshow = new OnlineShow(holder.img_attachment, position, array_message.get(position).getMess_url(), mess_type);
                                    addRunningTask(onlineshow, myAsyncTasks.size() - 1);
                                    onlineshow.execute(onlineshow,null,null);
                                } catch (Exception ex) {
                                    Error_no = "10";
                                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                                }
                            }

                        }
                    }
                }
                // The attachment image, progress text and row layout share the same tap logic, so
                // a tap on any of them does the same thing.
                holder.img_attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!array_message.get(position).getMess_type().equals("text")) {
                            if (array_message.get(position).getMess_localpath() != null && !array_message.get(position).getMess_localpath().equals("") && (new File(array_message.get(position).getMess_localpath())).exists()) {
                                holder.tv_progeress.setText("Opening ....");
                                // The callback receives the position and type, reloads the list
                                // and opens the file in another app.
                                click.Btn_click(position, array_message.get(position).getMess_type());
                            } else if (array_message.get(position).getMess_url() != null && !TextUtils.isEmpty(array_message.get(position).getMess_url()) && !array_message.get(position).getMess_url().equals("")) {
                                // The extension starts at the URL's last dot; server id 55 and a
                                // URL ending in "a.pdf" give path + "/55.pdf".
                                int location = array_message.get(position).getMess_url().lastIndexOf(".");
                                String extention = array_message.get(position).getMess_url().substring(location, array_message.get(position).getMess_url().length());
                                String path_new = path + "/" + array_message.get(position).getMess_server_id() + extention;
                                if (NetworkConnection.isconnected(context)) {
                                    // The server id is later passed to updateDownloaded, and the
                                    // position marks which list entry is updated.
                                    FileDownloader fileDownloader = new FileDownloader(holder.img_attachment, holder.tv_progeress, array_message.get(position).getMess_server_id(), path_new, position, array_message.get(position).getMess_url(), mess_type);
                                    // Registered before execute so a back press during the
                                    // download can find and cancel it.
                                    addRunningTask(fileDownloader, myAsyncTasks.size() - 1);
                                    fileDownloader.execute(fileDownloader,null,null);
                                }
                            }
                        }
                    }
                });
                // Same tap logic as the attachment image, for taps on the progress text.
                holder.tv_progeress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!array_message.get(position).getMess_type().equals("text")) {
                            if (array_message.get(position).getMess_localpath() != null && !array_message.get(position).getMess_localpath().equals("") && (new File(array_message.get(position).getMess_localpath())).exists()) {
                                holder.tv_progeress.setText("Opening ....");
                                click.Btn_click(position, array_message.get(position).getMess_type());
                            } else if (array_message.get(position).getMess_url() != null && !TextUtils.isEmpty(array_message.get(position).getMess_url()) && !array_message.get(position).getMess_url().equals("")) {
                                int location = array_message.get(position).getMess_url().lastIndexOf(".");
                                String extention = array_message.get(position).getMess_url().substring(location, array_message.get(position).getMess_url().length());
                                String path_new = path + "/" + array_message.get(position).getMess_server_id() + extention;
                                if (NetworkConnection.isconnected(context)) {
                                    FileDownloader fileDownloader = new FileDownloader(holder.img_attachment, holder.tv_progeress, array_message.get(position).getMess_server_id(), path_new, position, array_message.get(position).getMess_url(), mess_type);
                                    addRunningTask(fileDownloader, myAsyncTasks.size() - 1);
                                    fileDownloader.execute(fileDownloader,null,null);
                                }
                            }
                        }
                    }
                });

                // Same tap logic again, for taps anywhere on the download area of the row.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!array_message.get(position).getMess_type().equals("text")) {
                            if (array_message.get(position).getMess_localpath() != null && !array_message.get(position).getMess_localpath().equals("") && (new File(array_message.get(position).getMess_localpath())).exists()) {
                                holder.tv_progeress.setText("Opening ....");
                                click.Btn_click(position, array_message.get(position).getMess_type());
                            } else if (array_message.get(position).getMess_url() != null && !TextUtils.isEmpty(array_message.get(position).getMess_url()) && !array_message.get(position).getMess_url().equals("")) {
                                int location = array_message.get(position).getMess_url().lastIndexOf(".");
                                String extention = array_message.get(position).getMess_url().substring(location, array_message.get(position).getMess_url().length());
                                String path_new = path + "/" + array_message.get(position).getMess_server_id() + extention;
                                if (NetworkConnection.isconnected(context)) {
                                    FileDownloader fileDownloader = new FileDownloader(holder.img_attachment, holder.tv_progeress, array_message.get(position).getMess_server_id(), path_new, position, array_message.get(position).getMess_url(), mess_type);
                                    addRunningTask(fileDownloader, myAsyncTasks.size() - 1);
                                    fileDownloader.execute(fileDownloader,null,null);
                                }
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                // Any failure while building the row is logged as error 11 and the view is still
                // returned.
                Error_no = "11";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
            }

            return convertView;
        }

        /**
         * Streams urls into file_path. The result is the path on success, "" on any exception or
         * a non-200 response, or null when cancelled.
         */
        class FileDownloader extends AsyncTask<AsyncTask, String, String> {
            private String id, file_path, urls, msg_type = "";
            /**
             * Held weakly so a finished download does not keep a discarded row view alive;
             * onPostExecute saves the result only while this view still exists.
             */
            private final WeakReference<ImageView> imageViewReference;
            private int pos;
            private TextView tv_progress;
            private AsyncTask task;
            boolean running=false;

            public FileDownloader(ImageView imageView, TextView tv_progress, String id, String path, int pos, String urls, String msg_type) {
                this.imageViewReference = new WeakReference<ImageView>(imageView);
                this.tv_progress = tv_progress;
                this.id = id;
                this.file_path = path;
                this.pos = pos;
                this.urls = urls;
                this.msg_type = msg_type;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the transfer starts, so the row shows feedback
                // right away.
                tv_progress.setText("Starting ....");
            }


            @Override
            protected String doInBackground(AsyncTask... params) {
                // The caller passes this same task, so onPostExecute can remove it from
                // myAsyncTasks.
                task = params[0];
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urls);
                    connection = (HttpURLConnection) url.openConnection();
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
                    output = new FileOutputStream(file_path);

                    // Copies in 4096-byte chunks, writing only the count bytes each read returned,
                    // so the last partial chunk is not padded.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling with back button
                        if (isCancelled()) {
                            input.close();

                            return null;
                        }
                        // total is a long, so total * 100 stays exact for files above 21 MB that
                        // would overflow an int.
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress("Downloading " + (int) (total * 100 / fileLength) + " %");
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Any failure, including a non-200 status, lands here: it is logged as error
                    // 12, the partly written file is deleted, and "" is returned as the failure
                    // signal for onPostExecute.
                    Error_no = "12";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

                    try {
                        File file = new File(file_path);
                        file.delete();
                    } catch (Exception ex) {
                        Error_no = "13";
                        new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                    }

                    file_path = "";
                    return "";
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ex) {
                        Error_no = "14";
                        new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                    }

                    if (connection != null)
                        connection.disconnect();
                }

                // Reached only after the whole body was copied, so a returned path always names a
                // complete download.
                return file_path;
            }

            @Override
            protected void onProgressUpdate(final String... progress) {
                super.onProgressUpdate(progress);
                // Called on the main thread with the text passed to publishProgress, so updating
                // the row here is allowed.
                tv_progress.setText(progress[0]);
            }


            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    if (isCancelled()) {
                        array_message.get(pos).setMess_isdownloaded(false);
                        array_message.get(pos).setMess_localpath("");
                        tv_progress.setText("Downloading stopped, click to download");
                    } else if (result == null || result.equals("")) {
                        array_message.get(pos).setMess_isdownloaded(false);
                        array_message.get(pos).setMess_localpath("");
                        tv_progress.setText("Download failed");
                    } else {


                        // get a reference to the image view if it is still there
                        if (imageViewReference != null) {

                            ImageView imageView = imageViewReference.get();
                            if (imageView != null && result != null && !result.equals("0")) {
                                // Records the saved path against the server id in the table; the
                                // open callback reloads from the table, so without this the file
                                // could not be opened.
                                new TBL_Message(context).updateDownloaded(id, true, result);
                                array_message.get(pos).setMess_isdownloaded(true);
                                array_message.get(pos).setMess_localpath(result);
                                tv_progress.setText("Click to open");
                                // Only image rows swap their preview for the saved file; other
                                // types keep their icon.
                                if (msg_type.equalsIgnoreCase("image"))
                                    imageView.setImageDrawable(Drawable.createFromPath(result));

                            }
                        }
                    }
                    // Removes this task from the map after every outcome handled above.
                    remoRunningTasks(task);
                }
                catch(Exception ex)
                {
                    Error_no = "15";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                }
            }

        }
    }
    /**
     * Loads messages off the main thread, then builds and attaches the adapter on the main thread.
     */
    private class getRecords extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Messages are read by admission number, and each one read is marked seen by its
            // server id, which is what updateseen matches.
            array_message = table.getmessages(session.getStu_adm_no(), lastrecords);
            if (array_message != null) for (beans_message m : array_message) table.updateseen(m.getMess_server_id());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // A null or empty result builds no adapter and leaves the list as it was; the
                // finally block still closes the dialog.
                if (array_message != null && array_message.size() > 0) {
                    adapter = new adapter_message(context, array_message, session.getStu_adm_no(), new btn_click_homework() {
                        @Override
                        public void Btn_click(final int position, String type) {
                            // Reloads from the table first, because FileDownloader writes the
                            // saved path there, and the in-memory entry may come from an older
                            // load.
                            array_message = table.getmessages(session.getStu_adm_no(), lastrecords);
                            if (array_message.get(position).getMess_localpath() != null && (new File(array_message.get(position).getMess_localpath())).exists()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                File newFile = new File(array_message.get(position).getMess_localpath());
                                if (newFile.exists()) {
                                    // Shares the file through a content URI from the FileProvider;
                                    // before Android N a plain file URI is used instead.
                                    Uri contentUri = FileProvider.getUriForFile(Message_activity.this, "belvevex.clickcampussolution.com.bloomingdale.fileprovider", newFile);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                                    {
                                        contentUri=Uri.fromFile(newFile);
                                    }
                                    // Maps the type to a MIME type: pdf, image, audio and doc get
                                    // their own, and every other type is sent as video/mp4.
                                    if (type.equals("pdf") == true) {
                                        intent.setType("application/pdf");
                                        intent.setDataAndType(contentUri, "application/pdf");
                                    } else if (type.equals("image") == true) {
                                        intent.setType("image/*");
                                        intent.setDataAndType(contentUri, "image/*");
                                    } else if (type.equals("audio") == true) {
                                        intent.setType("audio/*");
                                        intent.setDataAndType(contentUri, "audio/*");
                                    } else if (type.equals("doc") == true) {
                                        intent.setType("application/*");
                                        intent.setDataAndType(contentUri, "application/*");
                                    } else {
                                        intent.setType("video/*");
                                        intent.setDataAndType(contentUri, "video/mp4");
                                    }

                                    PackageManager manager = getPackageManager();
                                    // Starts the viewer only when some app can handle the intent
                                    // and the path is a regular file; otherwise the tap does
                                    // nothing further.
                                    List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                    if (infos.size() > 0 && newFile.isFile()) {
                                        // The grant flags let the receiving app read the content
                                        // URI, which it could not open otherwise.
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    list.setAdapter(adapter);
                    // Resets the message notification count to "0" once the list is shown.
                    new check_notification(context).setNot_message("0");

                }
            }
            catch(Exception ex)
            {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
            }
            finally
            {
                // Dismisses the dialog whether the list loaded, came back empty or threw.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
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
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String progress = resultData.getString("progress");
                    // Every progress string, "finish" included, is shown as the dialog message
                    // first.
                    mProgressDialog.setMessage(progress);
                    // "finish" in any case cancels the 30-second fallback so the list loads once,
                    // stops the service, reloads the list and closes the dialog.
                    if (progress != null && progress.equalsIgnoreCase("finish")) {
                        if (handler != null) {
                            handler.removeCallbacks(progressTimeout);
                        }
                        Intent intent = new Intent(context, Service_Download.class);
                        stopService(intent);
                        new getRecords().execute();
                        mProgressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    // A missing result bundle or any other failure here is logged as error 2, and
                    // the dialog stays until the fallback timer closes it.
                    Error_no = "2";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + ex.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ex.getMessage());
                }
            }
        }
    }

}
