/*
 * Shows a student's stored messages in a RecyclerView and lets their attachments be previewed,
 * downloaded and opened. When the view is created, check_Message looks in the local message table
 * for the session's student. If none are stored and the device is online, it starts
 * Service_Download with a DownloadReceiver and a 30-second fallback; otherwise it loads straight
 * from the table through getRecords, which onResume also runs. The nested adapter_message builds
 * one row per message type, loads sender pictures with Picasso, and starts OnlineShow preview
 * tasks and FileDownloader tasks that are tracked in myAsyncTasks. Downloads record their local
 * path both in the table and in the shared array_message list.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.os.ResultReceiver;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Holds the state that every nested class reads: array_message, the progress dialog, the session,
 * context and the task map are fields of this outer instance. The adapter, the loaders and the
 * download tasks therefore all act on the same list and the same dialog.
 */
public class FrgMessages extends Fragment {

    private View mContentView;

    private RecyclerView mRecyclerView;
    private ProgressDialog mProgressDialog;
    private TBL_Message table;
    /**
     * Filled by getRecords on a background thread and read by position in adapter_message and
     * FileDownloader; the downloader also writes download state back into these beans.
     */
    private List<beans_message> array_message;

    private AppSession session;
    private Context context;
    public adapter_message adapter;
    public Parcelable list_state;
    /**
     * Tasks started by the adapter, keyed by the task object itself. Entries are added before each
     * task runs and removed in its onPostExecute, and cancelRunningTasks empties the whole map.
     */
    public HashMap<AsyncTask, Integer> myAsyncTasks;
    /**
     * Directory returned by CreateTeacherDirectory; cached sender pictures are looked up here
     * under the sender id plus the picture's extension.
     */
    public String Teacher_path = "";
    int pageCount = 1;
    int call_resume = 0;
    private View footer;
    /**
     * Shared by every catch block in the adapter and its downloader. Each one sets it just before
     * writing its error row, so the value logged is always the point that set it last.
     */
    private String Error_no = "1";

    /**
     * handler and r hold the 30-second fallback posted by Start_myService, so that
     * DownloadReceiver can remove it once the service reports finish.
     */
    private android.os.Handler handler;
    private Runnable r;
    /**
     * Passed to getmessages on every load; nothing in this class changes it from 0.
     */
    private int lastrecords = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing FLAG_TRANSLUCENT_STATUS is only done on Lollipop (API 21) and later; on older
        // releases the window flags are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated, and context, table and session set, before initializeUI and
        // check_Message run, since both read these fields.
        mContentView = inflater.inflate(R.layout.activity_message, container, false);
        context = getActivity();
        table = new TBL_Message(context);
        session = new AppSession(context);
        initializeUI();
        check_Message();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the local table each time the fragment resumes. On first display this runs
        // in addition to any load check_Message started, so getRecords can run twice in a row.
        new getRecords().execute();
    }

    public void initializeUI() {
        mRecyclerView = mContentView.findViewById(R.id.list_message);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Created once here and reused by Start_myService, DownloadReceiver and getRecords, which
        // all show or dismiss this same dialog.
        mProgressDialog = new ProgressDialog(context);
        // Must exist before any row is bound, because getView reads its size when registering
        // tasks.
        myAsyncTasks = new HashMap<>();
        Teacher_path = new Utility().CreateTeacherDirectory(context);
    }

    private void check_Message() {
        boolean ismessage = table.checkMessage(session.getStu_id());
        // Only an empty table while online triggers a network fetch; with stored messages, or when
        // offline, the local rows are shown at once.
        if (ismessage == false) {
            if (NetworkConnection.isconnected(context)) {
                Start_myService();
            } else {
                new getRecords().execute();
            }
        } else {
            new getRecords().execute();
        }
    }

    /**
     * Returns false after showing a dialog when the device is offline, or when a service named
     * with this package plus .Services.Service_Download is already running, so a second fetch is
     * not started on top of a running one. Otherwise it returns true after starting the service.
     */
    private boolean Start_myService() {
        if (NetworkConnection.isconnected(context) == false) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        } else if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        } else {
            // The dialog cannot be cancelled by the user. It stays until DownloadReceiver sees
            // finish, getRecords completes, or the fallback runnable fires.
            mProgressDialog.setMessage("Initiliazing ......");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            Intent i = new Intent(context, Service_Download.class);
            i.putExtra("action", "message");
            i.putExtra("progress", true);
            i.putExtra("mobile", session.getStu_mob());
            // The receiver is bound to a Handler created on the calling main thread, so
            // onReceiveResult runs there and may update the dialog.
            i.putExtra("receiver", new DownloadReceiver(new Handler()));
            context.startService(i);

            // Fallback after 30000 ms (30 seconds): if the service never reports finish, the
            // dialog is dismissed, a no-connection warning is shown when offline, and whatever the
            // table holds is loaded anyway.
            handler = new android.os.Handler();
            r = new Runnable() {
                public void run() {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    if (NetworkConnection.isconnected(context) == false) {
                        Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                    }

                    new getRecords().execute();
                }
            };
            handler.postDelayed(r, 30000);
            return true;
        }
    }

    /**
     * Receives progress reports from Service_Download. The bundle's progress string becomes the
     * dialog text, and the value finish ends the fetch.
     */
    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only UPDATE_PROGRESS is handled; any other code is ignored.
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String progress = resultData.getString("progress");
                    // Every progress string, including finish itself, is shown in the dialog
                    // before it is tested.
                    mProgressDialog.setMessage(progress);
                    if (progress != null) {
                        // On finish, the fallback is removed first so it cannot trigger a second
                        // load 30 seconds later; then the service is stopped and the records
                        // reloaded. equalsIgnoreCase means FINISH or Finish are accepted too.
                        if (progress.equalsIgnoreCase("finish")) {
                            if (handler != null) {
                                handler.removeCallbacks(r);
                            }

                            Intent intent = new Intent(context, Service_Download.class);
                            context.stopService(intent);

                            new getRecords().execute();
                            mProgressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the student's messages from TBL_Message off the main thread and binds them in
     * onPostExecute on the main thread. It is started from check_Message, onResume, the fallback
     * runnable and DownloadReceiver.
     */
    private class getRecords extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            // The result replaces array_message on the outer fragment, so the adapter, which reads
            // that field, sees the new list.
            array_message = table.getmessages(session.getStu_adm_no(), lastrecords);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A null or empty result leaves the current adapter in place, and the message
                // notification flag is set to "0" only when at least one message was bound.
                if (array_message != null && array_message.size() > 0) {
                    mRecyclerView.setAdapter(new AdapterFrgMessages(array_message));
                    new check_notification(context).setNot_message("0");
                }
            } catch (Exception e) {
            }

            // The dialog is closed after every load, whether or not rows were found, which also
            // ends the wait started by Start_myService.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

        }
    }

    /**
     * Cancels, with interrupt, only tasks whose status is RUNNING; pending or finished tasks are
     * just dropped when the map is cleared. An exception jumps past clear, so the map keeps its
     * entries in that case.
     */
    public void cancelRunningTasks() {
        Iterator<Map.Entry<AsyncTask, Integer>> myAsyncTasksIterator = myAsyncTasks.entrySet().iterator();
        try {
            while (myAsyncTasksIterator.hasNext()) {
                AsyncTask t = myAsyncTasksIterator.next().getKey();
                if (t != null && t.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    t.cancel(true);
                }
            }
            myAsyncTasks.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Stores the task with the map size minus one at insertion time: with an empty map the value
     * is -1, and with three entries it is 2. Adding the same task again overwrites its value.
     */
    public void addRunningTask(AsyncTask t, int position) {
        try {
            myAsyncTasks.put(t, position);
        } catch (Exception e) {

        }
    }

    /**
     * Called from each task's onPostExecute, using the reference the task saved from its own
     * execute argument.
     */
    public void remoRunningTasks(AsyncTask t) {
        try {
            myAsyncTasks.remove(t);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches a preview bitmap for an attachment row. The task is executed with itself as its
     * first argument, so doInBackground can keep a reference for removal from myAsyncTasks. The
     * ImageView is held weakly, so a discarded row can be collected while the fetch runs.
     */
    class OnlineShow extends AsyncTask<AsyncTask, Bitmap, Bitmap> {
        WeakReference<ImageView> imageViewReference = null;
        private String ur = null;
        private int pos = 0;
        private String type = null;
        private AsyncTask task;

        public OnlineShow(ImageView imageView, int position, String ur, String type) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.ur = ur;
            this.pos = position;
            this.type = type;
        }


        @Override
        protected Bitmap doInBackground(AsyncTask... asyncTasks) {
            this.task = asyncTasks[0];
            Bitmap bitmap = null;
            try {
                URL aUrl = new URL(ur);
                // For type image, the stream at the URL is decoded directly; every other type gets
                // a MINI_KIND video thumbnail built from the URL string. A network or decode
                // failure leaves bitmap null.
                if (type.equalsIgnoreCase("image")) {
                    InputStream inputStream = aUrl.openConnection().getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } else {
                    bitmap = ThumbnailUtils.createVideoThumbnail(ur, MediaStore.Images.Thumbnails.MINI_KIND);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // A null bitmap or a collected view leaves the row unchanged, but the task is
                // still removed from the map.
                if (bitmap != null && imageViewReference != null) {
                    final ImageView imageView = imageViewReference.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                remoRunningTasks(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List adapter over the outer fragment's array_message; each row's layout, texts, sender
     * picture and attachment state come from the bean at that position.
     */
    public class adapter_message extends BaseAdapter {

        private static final String TAG = "adapter_message";
        public btn_click_homework click;
        public String path = "";
        LayoutInflater inflater;
        private AppSession session;

        public adapter_message(Context c, List<beans_message> array_message, String label, btn_click_homework click) {
            // Assigns the outer fragment's context field, so later dialogs, database calls and
            // tasks across the fragment use this context.
            context = c;
            this.click = click;
            // Directory that FileDownloader writes attachments into, each named by server id plus
            // the URL's extension.
            path = new Utility().CreateMessageDirectory(context);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            session = new AppSession(c);
        }

        @Override
        public int getCount() {
            // The count follows the outer array_message, so replacing that list changes what the
            // adapter reports without creating a new adapter.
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

        @Override
        public View getView(final int position, View rowView, ViewGroup parent) {
            ViewHolder holder;
            // The type decides both the layout and the attachment handling. It is compared
            // case-insensitively for the layout but case-sensitively against "text" further down.
            String msgType = array_message.get(position).getMess_type();

            try {
                int layout = 0;
                // pdf, image, video and audio each get their own layout; any other type, including
                // text, uses the text layout.
                if (msgType.equalsIgnoreCase("pdf")) {
                    layout = R.layout.adapter_message_pdf;
                } else if (msgType.equalsIgnoreCase("image")) {
                    layout = R.layout.adapter_message_image;
                } else if (msgType.equalsIgnoreCase("video")) {
                    layout = R.layout.adapter_message_video;
                } else if (msgType.equalsIgnoreCase("audio")) {
                    layout = R.layout.adapter_message_audio;
                } else {
                    layout = R.layout.adapter_message_text;
                }

                // A fresh row is inflated on every call and the recycled rowView argument is
                // replaced, so all listeners and loads below are set up again for each bind.
                holder = new ViewHolder();
                rowView = inflater.inflate(layout, parent, false);

                holder.tv_sender = rowView.findViewById(R.id.tv_sender);
                holder.tv_message = rowView.findViewById(R.id.tv_message);
                holder.tv_date = rowView.findViewById(R.id.tv_date);
                holder.tv_time = rowView.findViewById(R.id.tv_time);
                holder.img_profile = rowView.findViewById(R.id.img);
                holder.img_attachment = rowView.findViewById(R.id.img_attachment);
                holder.tv_progeress = rowView.findViewById(R.id.tv_progress);
                holder.layout = rowView.findViewById(R.id.ll_download);
                rowView.setTag(holder);

                holder.tv_sender.setText(array_message.get(position).getMess_sender());
                String msg_mass = array_message.get(position).getMess_mess();
                // The placeholders [fat_name], [stu_name], [class] and [sec] are each replaced
                // with a space followed by the matching session value. For example,
                // "Dear[stu_name]" with a session name N becomes "Dear N".
                holder.tv_message.setText(msg_mass.replace("[fat_name]", " " + session.getStu_fat_name())
                        .replace("[stu_name]", " " + session.getStu_name())
                        .replace("[class]", " " + session.getStu_class())
                        .replace("[sec]", " " + session.getStu_sec()));
                // Date and time are both derived by Utility from the same mess_date string.
                holder.tv_date.setText(Utility.parseDate(array_message.get(position).getMess_date()));
                holder.tv_time.setText(Utility.parseTime(array_message.get(position).getMess_date()));
                holder.img_profile.setImageResource(R.drawable.profile);

                try {
                    // Sender pictures are loaded only for non-text messages; text rows keep the
                    // default profile drawable set above.
                    if (!msgType.equals("text")) {
                        String path_temp = "";
                        // A cached path is built only when the picture string contains a dot. For
                        // example, sender id 15 with picture .../t15.jpg gives Teacher_path +
                        // "/15.jpg". Without a dot, path_temp stays empty and the File for it does
                        // not exist, so only the network branch can apply.
                        if (array_message.get(position).getMess_sender_pic() != null && !array_message.get(position).getMess_sender_pic().equals("") && array_message.get(position).getMess_sender_pic().contains(".")) {
                            path_temp = Teacher_path + "/" + array_message.get(position).getMess_sender_id() + array_message.get(position).getMess_sender_pic().substring(array_message.get(position).getMess_sender_pic().lastIndexOf("."), array_message.get(position).getMess_sender_pic().length());
                        }
                        File file = new File(path_temp);
                        if (file.exists()) {   //check into local storage
                            //show image from local
                            Picasso.with(context)
                                    .load(file)
                                    .centerInside()
                                    .transform(new CircleTransform())
                                    .resize(70, 70)
                                    .error(R.drawable.profile)
                                    .placeholder(R.drawable.profile)
                                    .into(holder.img_profile);
                        } else if (array_message.get(position).getMess_sender_pic() != null && !array_message.get(position).getMess_sender_pic().equals("") && NetworkConnection.isconnected(context) && NetworkConnection.isconnected(context)) {
                            // Falls back to the picture URL only when it is non-empty and the
                            // device is online; otherwise the default profile image remains. Both
                            // Picasso loads crop to a circle at 70x70 and use the default drawable
                            // as placeholder and error image.
                            Picasso.with(context)
                                    .load(array_message.get(position).getMess_sender_pic())
                                    .centerInside()
                                    .transform(new CircleTransform())
                                    .resize(70, 70)
                                    .error(R.drawable.profile)
                                    .placeholder(R.drawable.profile)
                                    .into(holder.img_profile);
                        }
                    }
                } catch (Exception e) {
                    // Picture failures are recorded under point 7 in the error table and logged,
                    // and the rest of the row is still bound.
                    Error_no = "7";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }

                if (!msgType.equals("text")) {
                    // A stored local path that still exists on disk means the attachment is ready
                    // to open; otherwise the bean's download state is reset in the else branch.
                    if (array_message.get(position).getMess_localpath() != null &&
                            !array_message.get(position).getMess_localpath().equals("")
                            && new File(array_message.get(position).getMess_localpath()).exists()) {
                        holder.tv_progeress.setText("Click to open");
                        Drawable drawable = null;
                        // Thumbnail choice for a downloaded attachment: pdf shows a fixed icon,
                        // image decodes the file itself, audio shows a voice icon, and every other
                        // type is treated as video and gets a FULL_SCREEN_KIND thumbnail from the
                        // file.
                        if (array_message.get(position).getMess_type().equalsIgnoreCase("pdf")) {
                            drawable = context.getResources().getDrawable(R.drawable.pdf);
                        } else if (array_message.get(position).getMess_type().equalsIgnoreCase("image")) {
                            if (new File(array_message.get(position).getMess_localpath()).exists()) {
                                drawable = Drawable.createFromPath(array_message.get(position).getMess_localpath());
                            } else if (NetworkConnection.isconnected(context) && array_message.get(position).getMess_url() != null && !array_message.get(position).getMess_url().equals("")) {

                                try {
                                    if (NetworkConnection.isconnected(context)) {
                                        OnlineShow task = new OnlineShow(holder.img_attachment, position, array_message.get(position).getMess_url(), msgType);
                                        addRunningTask(task, myAsyncTasks.size() - 1);
                                        task.execute(task, null, null);
                                    }
                                } catch (Exception e) {
                                    Error_no = "8";
                                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                }
                            }
                        } else if (array_message.get(position).getMess_type().equalsIgnoreCase("audio")) {
                            drawable = (new File(array_message.get(position).getMess_localpath()).exists() ?
                                    context.getResources().getDrawable(R.drawable.voice1) :
                                    null
                            );
                        } else {
                            if (new File(array_message.get(position).getMess_localpath()).exists()) {
                                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(array_message.get(position).getMess_localpath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                                drawable = new BitmapDrawable(context.getResources(), thumb);
                            } else if (NetworkConnection.isconnected(context) && array_message.get(position).getMess_url() != null && !array_message.get(position).getMess_url().equals("")) {
                                try {
                                    OnlineShow task = new OnlineShow(holder.img_attachment, position, array_message.get(position).getMess_url(), msgType);
                                    addRunningTask(task, myAsyncTasks.size() - 1);
                                    task.execute(task, null, null);
                                } catch (Exception e) {
                                    Error_no = "9";
                                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                }
                            }
                        }
                        // Applied even when no drawable was produced, in which case the attachment
                        // view is cleared.
                        holder.img_attachment.setImageDrawable(drawable);
                    } else {
                        // The bean is marked not downloaded with an empty path, so the click
                        // handlers below start a fresh download instead of trying to open a
                        // missing file.
                        array_message.get(position).setMess_isdownloaded(false);
                        array_message.get(position).setMess_localpath("");
                        if (array_message.get(position).getMess_url() != null && !TextUtils.isEmpty(array_message.get(position).getMess_url()) && !array_message.get(position).getMess_url().equals("")) {
                            holder.tv_progeress.setText("Click to Download ...");
                            // Only image and video get an online preview before download; pdf and
                            // audio rows just show the download prompt.
                            if ((msgType.equalsIgnoreCase("image") || msgType.equalsIgnoreCase("video")) && NetworkConnection.isconnected(context)) {
                                try {
                                    OnlineShow task = new OnlineShow(holder.img_attachment, position, array_message.get(position).getMess_url(), msgType);
                                    addRunningTask(task, myAsyncTasks.size() - 1);
                                    task.execute(task, null, null);
                                } catch (Exception e) {
                                    Error_no = "10";
                                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                                }
                            }
                        }
                    }
                }

                // The attachment view, the progress text and the download layout all get the same
                // handler. It opens the attachment through the btn_click_homework callback when
                // the local file exists; otherwise it starts a FileDownloader into the message
                // directory when a URL is present and the device is online. When offline, the
                // click does nothing.
                holder.img_attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!array_message.get(position).getMess_type().equals("text")) {

                            if (array_message.get(position).getMess_localpath() != null && !array_message.get(position).getMess_localpath().equals("") && new File(array_message.get(position).getMess_localpath()).exists()) {

                                holder.tv_progeress.setText("Opening ....");
                                click.Btn_click(position, array_message.get(position).getMess_type());

                            } else {
                                String path_temp = "";
                                if (array_message.get(position).getMess_url() != null && !TextUtils.isEmpty(array_message.get(position).getMess_url()) && !array_message.get(position).getMess_url().equals("")) {
                                    // The target name is the server id plus the URL's extension
                                    // from its last dot. For example, id 42 and URL .../notice.pdf
                                    // give path + "/42.pdf".
                                    path_temp = path + "/" + array_message.get(position).getMess_server_id() + array_message.get(position).getMess_url().substring(array_message.get(position).getMess_url().lastIndexOf("."), array_message.get(position).getMess_url().length());

                                    if (NetworkConnection.isconnected(context)) {
                                        FileDownloader task = new FileDownloader(holder.img_attachment, holder.tv_progeress, array_message.get(position).getMess_server_id(), path_temp, position, array_message.get(position).getMess_url(), msgType);
                                        // The task is executed with itself as its argument, so it
                                        // can remove itself from myAsyncTasks when done.
                                        addRunningTask(task, myAsyncTasks.size() - 1);
                                        task.execute(task, null, null);
                                    }
                                }
                            }
                        }
                    }
                });

                // Same logic as the attachment listener, so tapping the status text behaves like
                // tapping the image.
                holder.tv_progeress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!array_message.get(position).getMess_type().equals("text")) {
                            if (array_message.get(position).getMess_localpath() != null &&
                                    !array_message.get(position).getMess_localpath().equals("") &&
                                    new File(array_message.get(position).getMess_localpath()).exists()) {
                                holder.tv_progeress.setText("Opening ....");
                                click.Btn_click(position, array_message.get(position).getMess_type());
                            } else {
                                String path_temp = "";
                                if (array_message.get(position).getMess_url() != null && !TextUtils.isEmpty(array_message.get(position).getMess_url()) && !array_message.get(position).getMess_url().equals("")) {
                                    path_temp = path + "/" + array_message.get(position).getMess_server_id() + array_message.get(position).getMess_url().substring(array_message.get(position).getMess_url().lastIndexOf("."), array_message.get(position).getMess_url().length());
                                    if (NetworkConnection.isconnected(context)) {
                                        FileDownloader task = new FileDownloader(holder.img_attachment, holder.tv_progeress, array_message.get(position).getMess_server_id(), path_temp, position, array_message.get(position).getMess_url(), msgType);
                                        addRunningTask(task, myAsyncTasks.size() - 1);
                                        task.execute(task, null, null);
                                    }
                                }
                            }
                        }
                    }
                });

                // Third copy of the same handler, on the download layout, so the whole download
                // area responds to taps.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!array_message.get(position).getMess_type().equals("text")) {
                            if (array_message.get(position).getMess_localpath() != null &&
                                    !array_message.get(position).getMess_localpath().equals("") &&
                                    new File(array_message.get(position).getMess_localpath()).exists()) {
                                holder.tv_progeress.setText("Opening ....");
                                click.Btn_click(position, array_message.get(position).getMess_type());
                            } else {
                                String path_temp = "";
                                if (array_message.get(position).getMess_url() != null && !TextUtils.isEmpty(array_message.get(position).getMess_url()) && !array_message.get(position).getMess_url().equals("")) {
                                    path_temp = path + "/" + array_message.get(position).getMess_server_id() + array_message.get(position).getMess_url().substring(array_message.get(position).getMess_url().lastIndexOf("."), array_message.get(position).getMess_url().length());
                                    if (NetworkConnection.isconnected(context)) {
                                        FileDownloader task = new FileDownloader(holder.img_attachment, holder.tv_progeress, array_message.get(position).getMess_server_id(), path_temp, position, array_message.get(position).getMess_url(), msgType);
                                        addRunningTask(task, myAsyncTasks.size() - 1);
                                        task.execute(task, null, null);
                                    }
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure while binding the row is logged under point 11, and whatever rowView
                // holds at that moment is returned.
                Error_no = "11";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            return rowView;
        }

        /**
         * Downloads one attachment to file_path on a background thread and reports percentage text
         * to the row's status view. On success it saves the path to TBL_Message and to the shared
         * bean. It returns the written path, an empty string on a non-200 reply or an exception,
         * or null when cancelled mid-stream.
         */
        class FileDownloader extends AsyncTask<AsyncTask, String, String> {
            boolean running = false;
            private TextView tv_progress;

            private String file_path;
            private String id;
            private int pos;
            private String urls = "";
            private AsyncTask task;
            private String msg_type;
            /**
             * Held weakly so a row dropped from the list does not keep its view alive; if the view
             * has been collected by the end, the result is not recorded.
             */
            private final WeakReference<ImageView> imageViewReference;

            public FileDownloader(ImageView imageView, TextView tv_progress, String id, String file_path, int position, String url, String type) {
                imageViewReference = new WeakReference<ImageView>(imageView);
                this.tv_progress = tv_progress;
                this.id = id;
                this.file_path = file_path;
                this.pos = position;
                this.urls = url;
                this.msg_type = type;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground, so the status text changes as
                // soon as the task starts.
                tv_progress.setText("Starting ....");
            }

            @Override
            protected String doInBackground(AsyncTask... asyncTasks) {
                // Saved so onPostExecute can remove this task from myAsyncTasks.
                this.task = asyncTasks[0];
                int count;
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urls);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file; onPostExecute shows "Download failed"
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "";
                    }

                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = connection.getInputStream();
                    output = new FileOutputStream(file_path);

                    // Copies the stream in 4096-byte chunks. A cancelled task closes the input and
                    // returns null part-way, leaving the bytes already written in the file.
                    byte data[] = new byte[4096];
                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        // The percentage uses integer math on a long: 2048 bytes of an 8192-byte
                        // file gives 2048 * 100 / 8192 = 25, shown as Downloading 25 %.
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress("Downloading " + (int) (total * 100 / fileLength) + " %");
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    Error_no = "12";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                    try {
                        // On any error, the partly written file is deleted and file_path emptied,
                        // so the empty result reports Download failed.
                        new File(file_path).delete();
                    } catch (Exception ee) {
                        Error_no = "13";
                        new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + ee.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ee.getMessage());
                    }
                    file_path = "";
                } finally {
                    // Streams are closed and the connection dropped on every exit, including the
                    // early returns above.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                        Error_no = "14";
                        new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + ignored.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + ignored.getMessage());
                    }
                    if (connection != null)
                        connection.disconnect();
                }
                running = false;
                // file_path is the full target path on success and empty after an exception.
                return file_path;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Runs on the main thread with the latest percentage string.
                tv_progress.setText(values[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // Cancelled and failed downloads both reset the bean, so the next click
                    // retries the download.
                    if (isCancelled()) {
                        array_message.get(pos).setMess_isdownloaded(false);
                        array_message.get(pos).setMess_localpath("");
                        tv_progress.setText("Downloading stopped, click to download");
                    } else if (s == null || s.equals("")) {
                        array_message.get(pos).setMess_isdownloaded(false);
                        array_message.get(pos).setMess_localpath("");
                        tv_progress.setText("Download failed");
                    } else {
                        // show image
                        if (imageViewReference != null) {
                            final ImageView imageView = imageViewReference.get();
                            // The result is stored only when the row's view still exists and the
                            // path is not "0". It marks the message downloaded in TBL_Message by
                            // server id and updates the bean, so later binds show Click to open.
                            if (imageView != null && s != null && !s.equals("0")) {
                                TBL_Message table = new TBL_Message(context);
                                table.updateDownloaded(id, true, s);

                                array_message.get(pos).setMess_isdownloaded(true);
                                array_message.get(pos).setMess_localpath(s);
                                tv_progress.setText("Click to open");
                                // Only images refresh the view here; other types keep their
                                // current image until the row is bound again.
                                if (msg_type.equalsIgnoreCase("image")) {
                                    imageView.setImageDrawable(Drawable.createFromPath(s));
                                }
                            }
                        }
                    }
                    // Reached for every outcome unless an exception is thrown above it.
                    remoRunningTasks(task);
                } catch (Exception e) {
                    Error_no = "15";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- adapter_message : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }
        }

        /**
         * Views looked up once per inflated row and stored as the row's tag; the click listeners
         * read tv_progeress through the holder.
         */
        class ViewHolder {
            TextView tv_sender, tv_message, tv_date, tv_time;
            TextView tv_progeress;
            ImageView img_profile, img_attachment;
            RelativeLayout layout;
        }
    }
}
