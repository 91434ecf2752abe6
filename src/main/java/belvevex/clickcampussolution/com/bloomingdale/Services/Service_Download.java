/*
 * Downloads a student's school data from the school's server into local tables on a background
 * worker thread. onHandleIntent reads the requested action and builds the shared App_module,
 * AppSession and helpers, then calls download(). download() runs one named step, a full "sync", or
 * a "refresh" that wipes every table and fetches everything again. Each download_* step posts to
 * an endpoint under module.getURL(), checks that the reply starts as JSON and hands it to a
 * matching Parse* method, which writes rows and may raise a notification. Failures are stored as
 * numbered TBL_Error rows, which update_error later posts and removes once acknowledged.
 */
package belvevex.clickcampussolution.com.bloomingdale.Services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Attendnace;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_CalendarEvent;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Classmates;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Fees;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_category;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_photos;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Homework;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Leave;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Myphotos;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_News;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_OtherDetail;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Result;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Sllyabus;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Teacher;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Timetable;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Voice_call;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_feedback;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.Attendance_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.GalleryPhotos;
import belvevex.clickcampussolution.com.bloomingdale.UI.Homework_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Message_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Myphotos_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.News_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Result;
import belvevex.clickcampussolution.com.bloomingdale.UI.VoiceCall_activity;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NotificationUtils;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.ServerOperation;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_students;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_error;

import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * An IntentService, so each start intent is handled in turn on one worker thread. Most state below
 * is static, so it is shared by every method and keeps its value across intents within the same
 * process.
 */
public class Service_Download extends IntentService {
    /**
     * Result code sent with every progress Bundle in sendResult, so the caller's receiver can tell
     * progress messages apart from other results it may get.
     */
    public static final int UPDATE_PROGRESS = 8344;
    /**
     * String flag, "1" when a newer app version is known. CheckAppUpdates and download_schoolinfo
     * set it. Because it is static it keeps its value across intents in the same process, and the
     * sync branch skips every data download while it is "1".
     */
    public static String update_available = "0";
    public static check_notification not;
    /**
     * True from the start of onHandleIntent until its finally block or an early exit. Every exit
     * path sets it back to false, so other code can read it to see whether a download pass is in
     * progress.
     */
    public static boolean isRunning = false;
    private static AppSession session;
    /**
     * Error_no holds the code of the last catch block reached and is written into the text of each
     * TBL_Error row. action and mobile are copied from the intent extras. download() reads action,
     * and download_profile and ParseUser read mobile.
     */
    private static String Error_no = "1", action = "", mobile = "";
    /**
     * Set to the service instance in the constructor. It is the Context for every table helper,
     * network call and notification in this class.
     */
    private static Context context;
    private static String TAG = Service_Download.class.getSimpleName();
    /**
     * Gives the server URL, the school and app codes and the per-module "1" switches.
     * download_schoolinfo rewrites the stored session and then replaces this object, so later
     * steps in the same run read the new values.
     */
    private static App_module module;
    /**
     * Paths returned by Utility when the gallery and slider directories are created at the start
     * of each intent.
     */
    public String path_gallery = "", path_slider = "";
    /**
     * Copied from the "progress" extra. When true, each step sends a status line through
     * sendResult before it works.
     */
    private boolean progress_show = false;
    private ServerOperation operation = null;
    /**
     * One request map shared by every download method. Each method clears it before filling it, so
     * parameters from one request never carry into the next.
     */
    private HashMap<String, String> map = null;
    /**
     * Assigned only when progress_show is true. sendResult sends through it.
     */
    private ResultReceiver receiver;

    /**
     * IntentService requires a worker-thread name in its constructor. The static context is
     * pointed at this instance before any intent arrives.
     */
    public Service_Download() {
        super("Service_Download");
        context = Service_Download.this;
    }

    /**
     * Entry point for each intent. It needs a non-null "action" string extra and reads the
     * optional "progress", "mobile" and "receiver" extras. The finally block sends "finish" when
     * progress is on, clears isRunning and calls stopSelf, including after an exception in
     * download().
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        isRunning = true;
        Log.d(TAG, "Services started");
        // An intent without an action string is dropped before any helper or static field is
        // touched.
        if (intent == null || !intent.hasExtra("action") || intent.getExtras().getString("action") == null) {
            isRunning = false;
            stopSelf();
            return;
        } else {
            // When offline, the service is marked as not running. download() checks connectivity
            // again and returns without any request.
            if (!NetworkConnection.isconnected(context)) {
                isRunning = false;
                stopSelf();
            }
        }
        // Both directories are created through Utility on every run, before any step that may
        // write files.
        path_gallery = new Utility().CreateGalleryDirectory(this);
        path_slider = new Utility().CreateSliderDirectory(this);
        // The helpers are rebuilt for each intent so they reflect the session as it is stored now.
        // Every method below reads them through the static fields.
        module = new App_module(context);
        session = new AppSession(context);
        not = new check_notification(context);
        action = intent.getExtras().getString("action");
        // getBoolean gives false when the extra is absent, so progress reporting is off unless the
        // caller asks for it.
        progress_show = intent.getExtras().getBoolean("progress");
        mobile = intent.getExtras().getString("mobile");
        if (progress_show) {
            // The receiver is read only when progress is wanted. Every sendResult call in this
            // class sits behind a progress_show check.
            receiver = intent.getParcelableExtra("receiver");
            sendResult("Downloading starts");
        }
        try {
            // Checked exceptions that escape a step, mostly from single-action runs, are recorded
            // here as error 1. The finally block still reports "finish" and stops the service.
            download();
        } catch (Exception e) {
            Error_no = "1";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        } finally {
            if (progress_show) {
                sendResult("finish");
            }
            isRunning = false;
            Log.d(TAG, "Services stopped");
            stopSelf();
        }
    }

    /**
     * Dispatches on action. "sync" first verifies the device and checks for an app update. It then
     * runs an incremental pass, with flag true for most modules, uploads stored errors and starts
     * the image service; a failed verification logs out instead. "refresh" runs download_All.
     * Every other listed action runs one step with flag false, which for most steps means delete
     * and reload. An unknown action does nothing.
     */
    private void download() throws ConnectTimeoutException, UnknownHostException, MalformedURLException, JSONException {
        // A fresh ServerOperation and request map are created per run. Every step reaches them
        // through the instance fields.
        operation = new ServerOperation(context);
        map = new HashMap<>();
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            switch (action) {
                case "sync":
                    if (verify_user()) {
                        CheckAppUpdates();
                        // CheckAppUpdates may have just set update_available. A value already
                        // stored from an earlier run in this process also counts. While it is "1",
                        // the sync only verifies the user and checks the version.
                        if (!update_available.equals("1")) {
                            // Order matters here. School info refreshes the server URL and module
                            // switches in App_module, and the profile fills TBL_Student, which
                            // every later per-student step loops over.
                            download_schoolinfo(true);
                            download_profile(true);
                            // Timetable gets false even in sync, so the whole table is not wiped
                            // here. ParseTimetable still replaces each class and section it
                            // receives.
                            download_timetable(false);
                            download_Sllyabus(true);
                            download_message(true);
                            download_homework(true);
                            download_fee(true);
                            download_Myphotos(true);
                            download_leave(true);
                            download_Result(true);
                            download_classmates(true);
                            download_teachers(true);
                            // Other details take no flag. The method always empties its table
                            // before fetching.
                            download_OtherDetail();
                            download_feedback(true);
                            // Stored errors are uploaded after the data steps, so errors recorded
                            // during this sync go out in the same pass.
                            update_error();
                            start_image_service("Student_and_school");
                        }
                    } else {
                        // verify_user returned false, so the user is logged out and the local
                        // directory is removed instead of syncing.
                        Uninstall();
                    }
                    System.gc();
                    break;
                case "refresh":
                    download_All();
                    System.gc();
                    break;
                case "school_info":
                    download_schoolinfo(false);
                    System.gc();
                    break;
                case "profile":
                    download_profile(false);
                    System.gc();
                    break;
                case "timetable":
                    download_timetable(false);
                    System.gc();
                    break;
                case "message":
                    download_message(false);
                    System.gc();
                    break;
                case "result":
                    download_Result(false);
                    System.gc();
                    break;
                case "myphotos":
                    download_Myphotos(false);
                    System.gc();
                    break;
                case "homework":
                    download_homework(false);
                    System.gc();
                    break;
                case "fee":
                    download_fee(false);
                    System.gc();
                    break;
                case "leave":
                    download_leave(false);
                    System.gc();
                    break;
                case "feedback":
                    download_feedback(false);
                    System.gc();
                    break;
                case "classmates":
                    download_classmates(false);
                    System.gc();
                    break;
                case "teachers":
                    download_teachers(false);
                    System.gc();
                    break;
                case "other_detail":
                    download_OtherDetail();
                    System.gc();
                    break;
                case "news":
                    download_news(false);
                    System.gc();
                    break;
                case "sllyabus":
                    download_Sllyabus(false);
                    System.gc();
                    break;
                case "voicecall":
                    download_voicecall(false);
                    System.gc();
                    break;
                case "uninstall":
                    Uninstall();
                    System.gc();
                    break;
                case "error":
                    update_error();
                    System.gc();
                    break;
            }

        }
    }

    /**
     * Full reload. clearTables empties every table, the error log and the local directory, then
     * each module is fetched with flag false and the image service is started with "ALL". The
     * catches keep a failing step from reaching onHandleIntent. The steps after it in this list
     * are then skipped for this run.
     */
    private void download_All() throws ConnectTimeoutException, UnknownHostException, MalformedURLException, JSONException {
        // Runs before the fetches. If the profile step below stores no students, every per-student
        // step finds an empty list and makes no request.
        clearTables();
        try {
            download_schoolinfo(false);
            download_profile(false);
            download_timetable(false);
            download_OtherDetail();
            download_news(false);
            download_Sllyabus(false);
            download_message(false);
            download_homework(false);
            download_fee(false);
            download_gallary(false);
            download_Myphotos(false);
            download_feedback(false);
            download_leave(false);
            download_classmates(false);
            download_teachers(false);
            download_event(false);
            download_Result(false);
            start_image_service("ALL");
        } catch (MalformedURLException | UnknownHostException | ConnectTimeoutException e) {
            Error_no = "2";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        } catch (Exception e) {
            Error_no = "3";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    //Download school information
    private void download_schoolinfo(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException {
        // Makes two requests. The app code goes to a fixed portal endpoint whose first row gives
        // the school_code and the school's base URL. The school code is then posted to
        // getSchool_info.php under that URL. flag_sync is not read. A reply that is not JSON, or a
        // school_code of "" or "0", leaves the stored session as it was.
        if (progress_show)
            sendResult("Downloading School Data ......");
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {

            map.clear();
            map.put("sc", module.getApp_code());
            map.put("security", "SECURITY_TOKEN_PLACEHOLDER");

            try {
                String result = operation.sendPostRequest("http://portal.example/Requests/check_school_student.php", map);
                // check_json_array_object only confirms that the text begins with a JSON array or
                // object. A reply that is an object still makes new JSONArray throw, which is
                // caught below as error 5.
                if (result != null && !result.equals("") && check_json_array_object(result)) {
                    JSONArray jsonArray = new JSONArray(result);
                    if (!jsonArray.getJSONObject(0).getString("school_code").equals("") && !jsonArray.getJSONObject(0).getString("school_code").equals("0")) {
                        map.clear();
                        map.put("school_code", jsonArray.getJSONObject(0).getString("school_code"));
                        if (!NetworkConnection.isconnected(context)) {
                            return;
                        } else {
                            // The second request goes to the base URL taken from the portal's
                            // reply, not module.getURL(), because the session may not hold a URL
                            // yet.
                            String schoolinfo = operation.sendPostRequest(jsonArray.getJSONObject(0).getString("url") + "getSchool_info.php", map);
                            if (schoolinfo != null && !schoolinfo.equals("") && check_json_array_object(schoolinfo)) {
                                JSONArray mysch = new JSONArray(schoolinfo);
                                // An update flag already stored in App_module is carried into
                                // update_available and written back into the new session below.
                                if (module.isUpdateAvailable()) {
                                    update_available = "1";
                                }
                                String last_update_date = module.getlast_update_date();
                                boolean image_update = false;
                                // image_update becomes true only when a previous update date is
                                // stored and Utility.Check_dates returns true against the server's
                                // app_update_date. A first run, with no stored date, never sets
                                // it.
                                if (!TextUtils.isEmpty(last_update_date)) {
                                    if (Utility.Check_dates(last_update_date, mysch.getJSONObject(0).getString("app_update_date"))) {
                                        image_update = true;
                                    }
                                }

                                // The old session is removed before the new one is written from
                                // both replies. module is then rebuilt so getURL and the module
                                // switches used by later steps return the new values.
                                module.Delete_session();
                                module.Create_session(jsonArray, mysch, update_available, image_update);
                                module = new App_module(context);
                            } else {
                                // A school-info reply that is empty or not JSON logs the user out,
                                // reports "finish" and stops the service. Control still returns to
                                // the caller, which goes on with its next step.
                                Uninstall();
                                if (progress_show)
                                    sendResult("finish");
                                isRunning = false;
                                stopSelf();
                            }

                        }
                    }
                }


            } catch (MalformedURLException e) {
                Error_no = "4";
                TBL_Error mydb = new TBL_Error(context);
                mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            } catch (JSONException e) {
                Error_no = "5";
                TBL_Error mydb = new TBL_Error(context);
                mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            } catch (ParseException e) {
                // A ParseException raised in this block is only printed. It is not stored in
                // TBL_Error.
                e.printStackTrace();
            }

        }//else
    }

    /**
     * Posts the school code and the intent's mobile number to check_user.php, and ParseUser
     * inserts each returned student. flag is not read. This fills TBL_Student, the list every
     * per-student step reads, so it must come after download_schoolinfo and before those steps.
     */
    private void download_profile(boolean flag) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (progress_show)
            sendResult("Downloading Student Profile Data ......");
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            map.clear();
            try {
                map.put("sc", module.getschool_code());
                map.put("mobile", mobile);
                String result = operation.sendPostRequest(module.getURL() + "check_user.php", map);
                // A null or empty reply, or one that does not start as JSON, leaves TBL_Student
                // unchanged. A MalformedURLException is stored as error 6.
                if (result != null) {
                    if (!TextUtils.isEmpty(result))
                        if (check_json_array_object(result)) {
                            ParseUser(result);
                        }
                }
            } catch (MalformedURLException e) {
                Error_no = "6";
                TBL_Error mydb = new TBL_Error(context);
                mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }//else
    }

    /**
     * Fetches each stored student's timetable by admission number when the timetable switch is
     * "1". flag_sync true wipes the whole table first. Either way ParseTimetable deletes and
     * rewrites each class and section it receives, so two students in one class fetch the same
     * rows and the second write replaces the first.
     */
    private void download_timetable(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {

        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_timetable().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {

                    TBL_Timetable mydb = new TBL_Timetable(context);
                    if (flag_sync) {
                        mydb.Delete_timetable();
                    }
                    for (int i = 0; i < students.size(); i++) {

                        if (progress_show)
                            sendResult("Downloading Timetable data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_adm_no());
                        String result = operation.sendPostRequest(module.getURL() + "getTimetable.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseTimetable(result);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches results per student, keyed by admission number as "srno". Unlike timetable,
     * flag_sync false clears TBL_Result first. true keeps the existing rows and lets ParseResult
     * raise a notification for new ones.
     */
    private void download_Result(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getResult().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_Result mydb = new TBL_Result(context);
                    if (!flag_sync) {
                        mydb.DeleteResult();
                    }
                    for (int i = 0; i < students.size(); i++) {

                        if (progress_show)
                            sendResult("Downloading Result data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("srno", students.get(i).getStu_adm_no());
                        String result = operation.sendPostRequest(module.getURL() + "getResult.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseResult(result, flag_sync);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches messages per student. With flag_sync false, each student's rows are deleted and
     * msg_id "0" is sent. With true, that student's largest stored message id is sent instead; for
     * example, stored ids up to 120 send "120". The deletion happens inside the loop, just before
     * that student's request.
     */
    private void download_message(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_message().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_Message mydb = new TBL_Message(context);


                    for (int i = 0; i < students.size(); i++) {
                        if (progress_show)
                            sendResult("Downloading Message data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_adm_no());

                        if (!flag_sync) {
                            mydb.Delete_Message(students.get(i).getStu_id());
                            map.put("msg_id", "0");
                        } else {
                            int id = mydb.getMaxMessageID(students.get(i).getStu_id());
                            map.put("msg_id", Integer.toString(id));
                        }

                        String result = operation.sendPostRequest(module.getURL() + "getMessage.php", map);

                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseMessage(result, flag_sync);
                                }
                        }
                    }
                }//students
            }//module
        }//else

    }

    /**
     * Fetches my-photos per student id. flag_sync false clears the table once and sends last_id
     * "0". true sends the table-wide largest photo id, read again for each student, so a student's
     * id includes rows just inserted for the students before it.
     */
    private void download_Myphotos(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_myphotos().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_Myphotos mydb = new TBL_Myphotos(context);
                    if (!flag_sync)
                        mydb.DeleteMy_photo();
                    for (int i = 0; i < students.size(); i++) {

                        if (progress_show)
                            sendResult("Downloading My Photos " + students.get(i).getStu_name());
                        map.clear();
                        map.put("stu_id", students.get(i).getStu_id());
                        if (!flag_sync) {
                            map.put("last_id", "0");
                        } else {
                            int id = mydb.getMaxPhotoID();
                            map.put("last_id", Integer.toString(id));
                        }

                        String result = operation.sendPostRequest(module.getURL() + "getMy_photo.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseMy_photos(result, flag_sync);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches homework per student, posting the admission number as stu_id. In incremental mode,
     * last_id is the largest stored homework id for the student's class and section, so students
     * in different classes each get their own starting point. Full mode clears the table once and
     * sends "0".
     */
    private void download_homework(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_homework().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_Homework mydb = new TBL_Homework(context);
                    if (!flag_sync) {
                        mydb.Delete_All_homework();
                    }
                    for (int i = 0; i < students.size(); i++) {

                        if (progress_show)
                            sendResult("Downloading Homework data for " + students.get(i).getStu_name());
                        map.clear();
                        AppSession session = new AppSession(context);
                        map.put("stu_id", students.get(i).getStu_adm_no());

                        if (!flag_sync) {
                            map.put("last_id", "0");
                        } else {
                            int id = mydb.getMaxHomeworkID(students.get(i).getStu_class(), students.get(i).getStu_sec());
                            map.put("last_id", Integer.toString(id));
                        }

                        String result = operation.sendPostRequest(module.getURL() + "getHomework.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseHomework(result, flag_sync);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches voice calls when that switch is "1". For each student, flag_sync false clears the
     * whole table and sends msg_id "0", while true sends the table-wide largest id. The "id" taken
     * from the student is then replaced by the session's student id, so every pass sends the same
     * id.
     */
    private void download_voicecall(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_voicecall().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_Voice_call mydb = new TBL_Voice_call(context);
                    for (int i = 0; i < students.size(); i++) {

                        if (progress_show)
                            sendResult("Downloading Message data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_id());
                        if (!flag_sync) {
                            mydb.Deletevoicecall();
                            map.put("msg_id", "0");
                        } else {
                            int id = mydb.getMaxMessageID();
                            map.put("msg_id", Integer.toString(id));
                        }
                        map.put("id", session.getStu_id());
                        String result = operation.sendPostRequest(module.getURL() + "getVoice_call.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseVoicecall(result);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches the gallery using the first stored student only, since the loop runs once.
     * Categories come first. When ParseGallery_category stores any, it also empties the photo
     * table. getCategoryIDs then gives the cat_id parameter for one photo request covering all
     * categories.
     */
    private void download_gallary(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            if (progress_show)
                sendResult("finish");
            isRunning = false;
            stopSelf();
        }
        if (module.getModule_gallery().equals("1")) {
            List<bean_students> students;
            TBL_Student mydb_student = new TBL_Student(context);
            students = mydb_student.getStudents();

            if (students != null && students.size() > 0) {

                TBL_Gallery_category mydb_category = new TBL_Gallery_category(context);
                TBL_Gallery_photos mydb_photo = new TBL_Gallery_photos(context);
                for (int i = 0; i < 1; i++) {

                    if (progress_show)
                        sendResult("Downloading Gallery data for " + students.get(i).getStu_name());
                    map.clear();
                    map.put("stu_id", students.get(i).getStu_id());

                    // Full mode empties both gallery tables and sends last_id "0". Incremental
                    // mode sends the largest stored category id and keeps the photos until
                    // ParseGallery_category replaces them.
                    if (!flag_sync) {
                        mydb_category.DeleteGallery_category();
                        mydb_photo.DeleteGallery_photo();
                        map.put("last_id", "0");
                    } else {
                        int id = mydb_category.getMaxCategoryID();
                        map.put("last_id", Integer.toString(id));
                    }

                    // The session's student id goes in "id", next to the row's stu_id.
                    map.put("id", session.getStu_id());
                    String result = operation.sendPostRequest(module.getURL() + "getGallery_category.php", map);
                    if (result != null) {
                        if (!TextUtils.isEmpty(result))
                            if (check_json_array_object(result)) {
                                ParseGallery_category(result, flag_sync);


                                // Read after ParseGallery_category so it reflects the categories
                                // just written. An empty or null result means no photo request is
                                // made.
                                String ids = mydb_category.getCategoryIDs();
                                if (ids != null && !ids.equals("")) {
                                    map.clear();
                                    map.put("cat_id", ids);
                                    result = operation.sendPostRequest(module.getURL() + "getGallery_photo.php", map);
                                    if (result != null) {

                                        if (!TextUtils.isEmpty(result))
                                            if (check_json_array_object(result)) {
                                                ParseGallery_photos(result, flag_sync);
                                            }

                                    }
                                }//if ids
                            }//result
                    }
                }
            }//students
        }//module
    }


    /**
     * Fetches attendance per student. When flag_sync is true and checkAttendance is true for the
     * student, only today's date is requested, and the flag passed on depends on whether
     * checktodaysAttendance already finds today's row. Otherwise the student's rows are deleted, a
     * blank row is seeded from the admission number and session, and the full record is requested
     * with date "0".
     */
    private void download_attendance(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_attendance().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_Attendnace mydb = new TBL_Attendnace(context);
                    boolean check_atd = false;
                    // Utility's date without time. It is used both as the request date and as the
                    // key for the local check of today's row.
                    String today_date = Utility.getdatenotime();
                    for (int i = 0; i < students.size(); i++) {

                        if (progress_show)
                            sendResult("Downloading Attendance data for " + students.get(i).getStu_name());
                        check_atd = mydb.checkAttendance(students.get(i).getStu_id());

                        if (flag_sync && check_atd) {
                            map.clear();
                            map.put("id", students.get(i).getStu_adm_no());
                            map.put("session", students.get(i).getStu_session());
                            map.put("date", today_date);
                            String result = operation.sendPostRequest(module.getURL() + "getAttendance.php", map);

                            if (result != null) {
                                if (!TextUtils.isEmpty(result))
                                    if (check_json_array_object(result)) {
                                        if (!mydb.checktodaysAttendance(today_date, students.get(i).getStu_id())) {
                                            ParseAttendance(result, true, 0);
                                        } else {
                                            ParseAttendance(result, true, 1);
                                        }
                                    }
                            }
                        } else {
                            // The blank row is inserted before the request. ParseAttendance only
                            // updates existing rows, so the seeded row is what a returned status
                            // can be written into.
                            mydb.Delete_Attendance(students.get(i).getStu_id());
                            mydb.insert_blank_attendance(students.get(i).getStu_adm_no(), students.get(i).getStu_session());
                            map.clear();
                            map.put("id", students.get(i).getStu_adm_no());
                            map.put("session", students.get(i).getStu_session());
                            map.put("date", "0");
                            String result = operation.sendPostRequest(module.getURL() + "getAttendance.php", map);
                            if (result != null) {
                                if (!TextUtils.isEmpty(result))
                                    if (check_json_array_object(result)) {
                                        ParseAttendance(result, false, 0);
                                    }
                            }


                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches fee receipts per student for the student's session. The "0" values for fee, t_fee
     * and due_fee go with every request. flag_sync false deletes only that student's fee rows,
     * just before its own request. true keeps them and ParseFee adds what the server returns.
     */
    private void download_fee(boolean flag_sync) throws MalformedURLException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_fee().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_Fees mydb = new TBL_Fees(context);
                    for (int i = 0; i < students.size(); i++) {
                        if (!flag_sync) {
                            mydb.Delete_Fee(students.get(i).getStu_id());
                        }
                        if (progress_show)
                            sendResult("Downloading Fee data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_adm_no());
                        map.put("session", students.get(i).getStu_session());
                        map.put("fee", "0");
                        map.put("t_fee", "0");
                        map.put("due_fee", "0");
                        String result = operation.sendPostRequest(module.getURL() + "getfee.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseFee(result, flag_sync);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches feedback per student id. Full mode empties the table once before the loop.
     * ParseFeedback only inserts and never raises a notification.
     */
    private void download_feedback(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_feedback().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_feedback mydb = new TBL_feedback(context);
                    if (!flag_sync) {
                        mydb.Delete_Feedback();
                    }
                    for (int i = 0; i < students.size(); i++) {
                        if (progress_show)
                            sendResult("Downloading Feedback data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_id());
                        String result = operation.sendPostRequest(module.getURL() + "getFeedback.php", map);


                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseFeedback(result);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches leave applications per admission number. The table is emptied before the loop in
     * both modes, so each call rebuilds it from the server's replies.
     */
    private void download_leave(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_leave().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    TBL_Leave mydb = new TBL_Leave(context);
                    mydb.Delete_Leave();
                    for (int i = 0; i < students.size(); i++) {
                        if (progress_show)
                            sendResult("Downloading Leave data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_adm_no());
                        String result = operation.sendPostRequest(module.getURL() + "getLeave.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseLeave(result);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches classmates per admission number. Nothing is deleted here; the table is emptied only
     * by clearTables during a refresh.
     */
    private void download_classmates(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_myclassmates().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();
                new TBL_Message(context);

                if (students != null && students.size() > 0) {
                    for (int i = 0; i < students.size(); i++) {
                        if (progress_show)
                            sendResult("Downloading Classmates data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_adm_no());
                        String result = operation.sendPostRequest(module.getURL() + "getClassmates.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseClassmtes(result);
                                }
                        }
                    }
                }//students
            }//module
        }//else
    }

    /**
     * Fetches calendar events for the current four-digit year with a single request that carries a
     * fixed id value, not any student field. The one-pass loop only supplies the first student's
     * name for the progress text. In full mode, events are deleted even when no students are
     * stored.
     */
    private void download_event(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_event().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();


                if (!flag_sync) {
                    TBL_CalendarEvent al = new TBL_CalendarEvent(context);
                    al.Delete_Events();
                }
                if (students != null && students.size() > 0) {

                    for (int i = 0; i < 1; i++) {
                        if (progress_show)
                            sendResult("Downloading Event data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", "EVENT_KEY_PLACEHOLDER");
                        // SimpleDateFormat "yyyy" on the current time gives the four-digit
                        // calendar year in the default time zone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                        String date = dateFormat.format(new java.util.Date().getTime());
                        map.put("year", date);
                        String result = operation.sendPostRequest(module.getURL() + "getCalendar_event.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseEvents(result);
                                }
                        }
                    }
                }//students
            }//module
        }//else

    }

    /**
     * Fetches teachers per student id. The table is cleared only when progress reporting is on.
     * The student's class and section are passed to ParseTeachers because they are stored with
     * each teacher row.
     */
    private void download_teachers(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_myteacher().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();


                if (students != null && students.size() > 0) {
                    if (progress_show) {
                        TBL_Teacher mydb = new TBL_Teacher(context);
                        mydb.Delete_Allteacher();
                    }
                    for (int i = 0; i < students.size(); i++) {
                        if (progress_show)
                            sendResult("Downloading Teachers data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_id());
                        String result = operation.sendPostRequest(module.getURL() + "getTeachers.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseTeachers(result, students.get(i).getStu_class(), students.get(i).getStu_sec());
                                }
                        }
                    }
                }//students
            }//module
        }//else

    }

    /**
     * Fetches other school details per student id. It uses the same switch as teachers,
     * getModule_myteacher. The table is emptied before the loop on every call, with no flag to
     * choose otherwise.
     */
    private void download_OtherDetail() throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_myteacher().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    new TBL_OtherDetail(context).DeleteALL();
                    for (int i = 0; i < students.size(); i++) {
                        if (progress_show)
                            sendResult("Downloading Other school data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("id", students.get(i).getStu_id());
                        String result = operation.sendPostRequest(module.getURL() + "getOtherDetail.php", map);
                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseOtherDetail(result);
                                }
                        }
                    }
                }//students
            }//module
        }//else

    }

    /**
     * Fetches syllabus entries per admission number. Here flag true, the sync path, empties the
     * table first, while the "sllyabus" action and refresh pass false. ParseSllyabus downloads
     * each file before it records the entry.
     */
    private void download_Sllyabus(boolean flag) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_sllyabus().equals("1")) {
                List<bean_students> students;
                TBL_Student mydb_student = new TBL_Student(context);
                students = mydb_student.getStudents();

                if (students != null && students.size() > 0) {
                    if (flag) {
                        TBL_Sllyabus mydb = new TBL_Sllyabus(context);
                        mydb.DeleteSllyabus();
                    }

                    for (int i = 0; i < students.size(); i++) {
                        if (progress_show)
                            sendResult("Downloading Sllyabus data for " + students.get(i).getStu_name());
                        map.clear();
                        map.put("stu_id", students.get(i).getStu_adm_no());
                        String result = operation.sendPostRequest(module.getURL() + "getSllyabus.php", map);

                        if (result != null) {
                            if (!TextUtils.isEmpty(result))
                                if (check_json_array_object(result)) {
                                    ParseSllyabus(result, students.get(i).getStu_adm_no());
                                }
                        }
                    }
                }//students
            }//module
        }//else

    }

    /**
     * Fetches news with one request, however many students are stored, when the assessment switch
     * is "1". Full mode deletes all news before the largest stored id is read. The request carries
     * the session's student id and that id as last_id, and it is sent only when at least one
     * student is stored.
     */
    private void download_news(boolean flag_sync) throws MalformedURLException, UnknownHostException, ConnectTimeoutException, JSONException {
        if (!NetworkConnection.isconnected(context)) {
            return;
        } else {
            if (module.getModule_assessment().equals("1")) {
                if (progress_show)
                    sendResult("Downloading news data .....");
                if (!flag_sync) {
                    TBL_News al = new TBL_News(context);
                    al.Delete_All();
                }
                TBL_News mynews = new TBL_News(context);
                int maxVal = mynews.getMaxNewsID();
                map.clear();
                List<bean_students> students = new TBL_Student(context).getStudents();
                map.put("stu_id", session.getStu_id());
                map.put("last_id", Integer.toString(maxVal));
                if (students != null && students.size() > 0) {
                    String result = operation.sendPostRequest(module.getURL() + "getNews.php", map);
                    if (result != null) {
                        if (!TextUtils.isEmpty(result))
                            if (check_json_array_object(result)) {
                                ParseNews(result, flag_sync);
                            }
                    }
                } //students
            }//module
        }

    }

    /**
     * A first row whose id is "0" or "" means no teachers, and nothing is written. Later rows with
     * such ids are skipped one by one. A missing key throws JSONException, which ends the loop and
     * is stored as error 7.
     */
    private void ParseTeachers(String result, String class_name, String section) {

        try {

            JSONArray jsonArray = new JSONArray(result);

            if (jsonArray.getJSONObject(0).getString("id").equals("0") || jsonArray.getJSONObject(0).getString("id").equals("")) {
            } else {

                TBL_Teacher mydb_teacher = new TBL_Teacher(context);

                for (int i = 0; i < jsonArray.length(); i++) {

                    if (jsonArray.getJSONObject(i).getString("id").equals("0") || jsonArray.getJSONObject(i).getString("id").equals("")) {
                    } else {
                        // Each teacher row is stored with the requesting student's class and
                        // section, and one column is always the empty string.
                        mydb_teacher.insert_teacher(
                                class_name,
                                section,
                                jsonArray.getJSONObject(i).getString("id"),
                                jsonArray.getJSONObject(i).getString("name"),
                                jsonArray.getJSONObject(i).getString("img"),
                                jsonArray.getJSONObject(i).getString("dept"),
                                jsonArray.getJSONObject(i).getString("phone"),
                                jsonArray.getJSONObject(i).getString("type"),
                                jsonArray.getJSONObject(i).getString("status"),
                                "",
                                jsonArray.getJSONObject(i).getString("dob"),
                                jsonArray.getJSONObject(i).getString("app_update_date")
                        );
                    }//else id=0 insert=0
                }//for
            }//else
        } catch (Exception e) {

            Error_no = "7";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }//catch

    }

    /**
     * Follows the same id sentinel rule as ParseTeachers: a first row with id "0" or "" writes
     * nothing, and other such rows are skipped. Class and section come from each returned row. A
     * parse error is stored as error 8.
     */
    private void ParseOtherDetail(String result) {
        try {

            JSONArray jsonArray = new JSONArray(result);

            if (jsonArray.getJSONObject(0).getString("id").equals("0") || jsonArray.getJSONObject(0).getString("id").equals("")) {
            } else {

                TBL_OtherDetail mydb_other_detail = new TBL_OtherDetail(context);
                for (int i = 0; i < jsonArray.length(); i++) {

                    if (jsonArray.getJSONObject(i).getString("id").equals("0") || jsonArray.getJSONObject(i).getString("id").equals("")) {
                    } else {
                        mydb_other_detail.insertOther_Detail(
                                jsonArray.getJSONObject(i).getString("id"),
                                jsonArray.getJSONObject(i).getString("type"),
                                jsonArray.getJSONObject(i).getString("shop_name"),
                                jsonArray.getJSONObject(i).getString("address"),
                                jsonArray.getJSONObject(i).getString("mobile"),
                                jsonArray.getJSONObject(i).getString("website"),
                                jsonArray.getJSONObject(i).getString("image"),
                                jsonArray.getJSONObject(i).getString("uniform"),
                                jsonArray.getJSONObject(i).getString("class"),
                                jsonArray.getJSONObject(i).getString("section")
                        );
                    }//else id=0 insert=0
                }//for
            }//else
        } catch (Exception e) {

            Error_no = "8";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }//catch
    }

    /**
     * Class and section come from each returned row, and "0" is always stored in one column. A
     * first row with id "0" or "" writes nothing. Failures are stored as error 9.
     */
    private void ParseClassmtes(String result) {

        try {

            JSONArray jsonArray = new JSONArray(result);

            if (jsonArray.getJSONObject(0).getString("id").equals("0") || jsonArray.getJSONObject(0).getString("id").equals("")) {
            } else {

                TBL_Classmates mydb = new TBL_Classmates(context);

                for (int i = 0; i < jsonArray.length(); i++) {

                    if (jsonArray.getJSONObject(i).getString("id").equals("0") || jsonArray.getJSONObject(i).getString("id").equals("")) {
                    } else {
                        mydb.insert_classmates(
                                jsonArray.getJSONObject(i).getString("class"),
                                jsonArray.getJSONObject(i).getString("sec"),
                                jsonArray.getJSONObject(i).getString("id"),
                                jsonArray.getJSONObject(i).getString("name"),
                                jsonArray.getJSONObject(i).getString("img"),
                                "0",
                                jsonArray.getJSONObject(i).getString("dob"),
                                jsonArray.getJSONObject(i).getString("app_update_date"),
                                jsonArray.getJSONObject(i).getString("gender")
                        );
                    }//else id=0 insert=0
                }//for
            }//else
        } catch (Exception e) {
            Error_no = "9";
            TBL_Error mydb2 = new TBL_Error(context);
            mydb2.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }//catch
    }

    /**
     * Inserts one TBL_Student row per returned student, storing the intent's mobile number rather
     * than a server field. A first row with id "0" means no student is registered for that number,
     * and nothing is inserted. A missing key stops the loop and is stored as error 10.
     */
    private void ParseUser(String result) {

        try {

            JSONArray jsonArray = new JSONArray(result);

            TBL_Student mydb = new TBL_Student(context);

            if (jsonArray.getJSONObject(0).getString("id").equals("0")) {
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {

                    if (jsonArray.getJSONObject(0).getString("id").equals("0")) {
                    } else {
                        mydb.insert_student(
                                jsonArray.getJSONObject(i).getString("id"),//1
                                jsonArray.getJSONObject(i).getString("session"),
                                jsonArray.getJSONObject(i).getString("stu_name"),
                                jsonArray.getJSONObject(i).getString("fat_name"),
                                jsonArray.getJSONObject(i).getString("mot_name"),
                                jsonArray.getJSONObject(i).getString("sex"),
                                mobile,
                                jsonArray.getJSONObject(i).getString("dob"),
                                jsonArray.getJSONObject(i).getString("class"),
                                jsonArray.getJSONObject(i).getString("sec"),
                                jsonArray.getJSONObject(i).getString("adm_no"),//11
                                jsonArray.getJSONObject(i).getString("roll_no"),
                                jsonArray.getJSONObject(i).getString("image"),
                                jsonArray.getJSONObject(i).getString("transport"),
                                jsonArray.getJSONObject(i).getString("fee_category"),
                                jsonArray.getJSONObject(i).getString("address"),//16
                                jsonArray.getJSONObject(i).getString("vehical1"),
                                jsonArray.getJSONObject(i).getString("vehical2"),
                                jsonArray.getJSONObject(i).getString("app_update_date")
                        );

                    }//else

                }//for

            }//else
        } catch (Exception e) {

            Error_no = "10";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }//catch

    }

    /**
     * If the text "0," appears anywhere in the raw reply, parsing is skipped. Otherwise, when the
     * first row's id parses above 0, that class and section are cleared, and every row whose
     * dayname matches Mon to Sat, ignoring case, becomes ten period rows. A non-numeric first id
     * throws NumberFormatException, stored as error 11.
     */
    private void ParseTimetable(String result) {
        try {
            if (result.contains("0,")) {
            } else {
                TBL_Timetable mytimetable = new TBL_Timetable(context);
                JSONArray jsonArray = new JSONArray(result);

                int tot = Integer.parseInt(jsonArray.getJSONObject(0).getString("id"));
                if (tot > 0) {
                    // The delete uses the first row's class and section only, so rows for another
                    // class or section in the same reply are added without clearing theirs.
                    mytimetable.Delete_timetable_Class_sec(jsonArray.getJSONObject(0).getString("class").trim(), jsonArray.getJSONObject(0).getString("section").trim());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).getString("dayname").equalsIgnoreCase("Mon")) {
                            // For example, a row with dayname "tue" writes periods "1" to "10",
                            // taking the subject from sub1..sub10 (trimmed) and the time from
                            // per1..per10, all stored under "Tue". A row for any other day name,
                            // such as Sun, writes nothing.
                            for (int j = 0; j < 10; j++) {
                                mytimetable.insert_timetable(
                                        jsonArray.getJSONObject(i).getString("id").trim(),
                                        jsonArray.getJSONObject(i).getString("class").trim(),
                                        jsonArray.getJSONObject(i).getString("section").trim(),
                                        "Mon",
                                        jsonArray.getJSONObject(i).getString("sub" + Integer.toString(j + 1)).trim(),
                                        jsonArray.getJSONObject(i).getString("per" + Integer.toString(j + 1)),
                                        Integer.toString(j + 1));
                            }
                        }
                        if (jsonArray.getJSONObject(i).getString("dayname").equalsIgnoreCase("Tue")) {
                            for (int j = 0; j < 10; j++) {
                                mytimetable.insert_timetable(
                                        jsonArray.getJSONObject(i).getString("id").trim(),
                                        jsonArray.getJSONObject(i).getString("class").trim(),
                                        jsonArray.getJSONObject(i).getString("section").trim(),
                                        "Tue",
                                        jsonArray.getJSONObject(i).getString("sub" + Integer.toString(j + 1)).trim(),
                                        jsonArray.getJSONObject(i).getString("per" + Integer.toString(j + 1)),
                                        Integer.toString(j + 1));
                            }
                        }
                        if (jsonArray.getJSONObject(i).getString("dayname").equalsIgnoreCase("Wed")) {
                            for (int j = 0; j < 10; j++) {
                                mytimetable.insert_timetable(
                                        jsonArray.getJSONObject(i).getString("id").trim(),
                                        jsonArray.getJSONObject(i).getString("class").trim(),
                                        jsonArray.getJSONObject(i).getString("section").trim(),
                                        "Wed",
                                        jsonArray.getJSONObject(i).getString("sub" + Integer.toString(j + 1)).trim(),
                                        jsonArray.getJSONObject(i).getString("per" + Integer.toString(j + 1)),
                                        Integer.toString(j + 1));
                            }
                        }
                        if (jsonArray.getJSONObject(i).getString("dayname").equalsIgnoreCase("Thu")) {
                            for (int j = 0; j < 10; j++) {
                                mytimetable.insert_timetable(
                                        jsonArray.getJSONObject(i).getString("id").trim(),
                                        jsonArray.getJSONObject(i).getString("class").trim(),
                                        jsonArray.getJSONObject(i).getString("section").trim(),
                                        "Thu",
                                        jsonArray.getJSONObject(i).getString("sub" + Integer.toString(j + 1)).trim(),
                                        jsonArray.getJSONObject(i).getString("per" + Integer.toString(j + 1)),
                                        Integer.toString(j + 1));
                            }
                        }
                        if (jsonArray.getJSONObject(i).getString("dayname").equalsIgnoreCase("Fri")) {
                            for (int j = 0; j < 10; j++) {
                                mytimetable.insert_timetable(
                                        jsonArray.getJSONObject(i).getString("id").trim(),
                                        jsonArray.getJSONObject(i).getString("class").trim(),
                                        jsonArray.getJSONObject(i).getString("section").trim(),
                                        "Fri",
                                        jsonArray.getJSONObject(i).getString("sub" + Integer.toString(j + 1)).trim(),
                                        jsonArray.getJSONObject(i).getString("per" + Integer.toString(j + 1)),
                                        Integer.toString(j + 1));
                            }
                        }
                        if (jsonArray.getJSONObject(i).getString("dayname").equalsIgnoreCase("Sat")) {
                            for (int j = 0; j < 10; j++) {
                                mytimetable.insert_timetable(
                                        jsonArray.getJSONObject(i).getString("id").trim(),
                                        jsonArray.getJSONObject(i).getString("class").trim(),
                                        jsonArray.getJSONObject(i).getString("section").trim(),
                                        "Sat",
                                        jsonArray.getJSONObject(i).getString("sub" + Integer.toString(j + 1)).trim(),
                                        jsonArray.getJSONObject(i).getString("per" + Integer.toString(j + 1)),
                                        Integer.toString(j + 1));
                            }
                        }
                    }
                }//if
            }
        } catch (Exception e) {
            Error_no = "11";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * The first row's id must parse to a number above 0, or nothing is stored; later rows with id
     * 0 or below are skipped. s is overwritten on each insert, so the notification follows the
     * last insert's return value. flag_sync is not read, so a full reload can notify too.
     */
    private void ParseMessage(String result, boolean flag_sync) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Message mydb = new TBL_Message(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        s = mydb.insert_Message(
                                jsonArray.getJSONObject(i).getString("stu_id").trim(),
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("date").trim(),
                                jsonArray.getJSONObject(i).getString("sender").trim(),
                                jsonArray.getJSONObject(i).getString("message").trim(),
                                jsonArray.getJSONObject(i).getString("message_type").trim(),
                                jsonArray.getJSONObject(i).getString("sendby").trim(),
                                jsonArray.getJSONObject(i).getString("url").trim(),
                                jsonArray.getJSONObject(i).getString("sender_pic"),
                                jsonArray.getJSONObject(i).getString("sender_id")
                        );
                    }
                }
                if (s) {
                    NotificationUtils notificationUtils = new NotificationUtils(context);
                    Intent pushNotification = new Intent(getApplicationContext(), Message_activity.class);
                    pushNotification.putExtra("message", "New Message");
                    // The notification time is the current clock formatted as day-month
                    // hour:minute.
                    String date = new SimpleDateFormat("dd-MM HH:mm").format(new java.util.Date().getTime());
                    notificationUtils.showNotificationMessage(context.getResources().getString(R.string.app_name), "New Message", date, pushNotification, null);
                }
                //if message update
            }
        } catch (Exception e) {
            Error_no = "12";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Parses the same way as ParseMessage, but the notification is raised only in sync mode and
     * only when the last insert reported success. Parse errors are stored as error 13.
     */
    private void ParseResult(String result, boolean flag_sync) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Result mydb = new TBL_Result(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        s = mydb.insert_result(
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("s_r_no").trim(),
                                jsonArray.getJSONObject(i).getString("term").trim(),
                                jsonArray.getJSONObject(i).getString("exam").trim(),
                                jsonArray.getJSONObject(i).getString("subject").trim(),
                                jsonArray.getJSONObject(i).getString("marks").trim(),
                                jsonArray.getJSONObject(i).getString("max_marks").trim()
                        );
                    }
                }
                if (flag_sync && s) {
                    NotificationUtils notificationUtils = new NotificationUtils(context);
                    Intent pushNotification = new Intent(getApplicationContext(), Result.class);
                    pushNotification.putExtra("message", "New Exam Result");
                    String date = new SimpleDateFormat("dd-MM HH:mm").format(new java.util.Date().getTime());
                    notificationUtils.showNotificationMessage(context.getResources().getString(R.string.app_name), "New Message", date, pushNotification, null);
                }
                //if Result update
            }
        } catch (Exception e) {
            Error_no = "13";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Skips any reply that contains "0," anywhere. Otherwise it inserts rows whose id parses above
     * 0, and notifies only in sync mode when the last insert succeeded. Errors are stored as error
     * 14.
     */
    private void ParseMy_photos(String result, boolean flag_sync) {
        try {
            if (result.contains("0,")) {
            } else {
                JSONArray jsonArray = new JSONArray(result);
                boolean s = false;
                if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                    TBL_Myphotos mydb = new TBL_Myphotos(context);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                            s = mydb.insertMy_photo(
                                    jsonArray.getJSONObject(i).getString("id").trim(),
                                    jsonArray.getJSONObject(i).getString("stu_id").trim(),
                                    jsonArray.getJSONObject(i).getString("description").trim(),
                                    jsonArray.getJSONObject(i).getString("created_date").trim(),
                                    jsonArray.getJSONObject(i).getString("path").trim(),
                                    jsonArray.getJSONObject(i).getString("status").trim()
                            );
                        }
                    }
                    if (flag_sync && s) {
                        NotificationUtils notificationUtils = new NotificationUtils(context);
                        Intent pushNotification = new Intent(getApplicationContext(), Myphotos_activity.class);
                        pushNotification.putExtra("message", "New photos uploaded");
                        String date = new SimpleDateFormat("dd-MM HH:mm").format(new java.util.Date().getTime());
                        notificationUtils.showNotificationMessage(context.getResources().getString(R.string.app_name), "New My Photos", date, pushNotification, null);
                    }
                    //if photos update
                }
            }
        } catch (Exception e) {
            Error_no = "14";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Stores class and section from each homework row, which download_homework later passes to
     * getMaxHomeworkID to work out last_id. It notifies after a successful last insert in either
     * mode.
     */
    private void ParseHomework(String result, boolean flag_sync) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Homework mydb = new TBL_Homework(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        s = mydb.inserthomework(
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("date").trim(),
                                jsonArray.getJSONObject(i).getString("sender_id").trim(),
                                jsonArray.getJSONObject(i).getString("sender_name").trim(),
                                jsonArray.getJSONObject(i).getString("authority").trim(),
                                jsonArray.getJSONObject(i).getString("type").trim(),
                                jsonArray.getJSONObject(i).getString("class").trim(),
                                jsonArray.getJSONObject(i).getString("sec").trim(),
                                jsonArray.getJSONObject(i).getString("subject").trim(),
                                jsonArray.getJSONObject(i).getString("title").trim(),
                                jsonArray.getJSONObject(i).getString("content").trim(),
                                jsonArray.getJSONObject(i).getString("path").trim()
                        );
                    }
                }
                if (s) {
                    NotificationUtils notificationUtils = new NotificationUtils(context);
                    Intent pushNotification = new Intent(getApplicationContext(), Homework_activity.class);
                    pushNotification.putExtra("message", "New Homework");
                    String date = new SimpleDateFormat("dd-MM HH:mm").format(new java.util.Date().getTime());
                    notificationUtils.showNotificationMessage(context.getResources().getString(R.string.app_name), "New Homework", date, pushNotification, null);
                }
                //if homework update
            }
        } catch (Exception e) {
            Error_no = "15";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Inserts each voice call with an empty string and false in fixed positions, followed by the
     * sender image. It notifies when the last insert succeeded, and stores errors as error 16.
     */
    private void ParseVoicecall(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Voice_call mydb = new TBL_Voice_call(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        s = mydb.insertvoicecall(
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("title").trim(),
                                jsonArray.getJSONObject(i).getString("file_name").trim(),
                                jsonArray.getJSONObject(i).getString("date").trim(),
                                jsonArray.getJSONObject(i).getString("posttime").trim(),
                                jsonArray.getJSONObject(i).getString("path").trim(),
                                "",
                                false
                                , jsonArray.getJSONObject(i).getString("senderImage").trim()
                        );
                    }
                }
                if (s) {
                    NotificationUtils notificationUtils = new NotificationUtils(context);
                    Intent pushNotification = new Intent(getApplicationContext(), VoiceCall_activity.class);
                    pushNotification.putExtra("message", "New Voice call");
                    String date = new SimpleDateFormat("dd-MM HH:mm").format(new java.util.Date().getTime());
                    notificationUtils.showNotificationMessage(context.getResources().getString(R.string.app_name), "New Voice Call", date, pushNotification, null);
                }
                //if voicecall update
            }
        } catch (Exception e) {
            Error_no = "16";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Acts only when the first id parses above 0. The category table is then emptied and refilled,
     * and the photo table is emptied too, so photos are always fetched again after new categories.
     * A first id of 0 leaves both tables as they were. No notification is raised here.
     */
    private void ParseGallery_category(String result, boolean flag_sync) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Gallery_category mytables = new TBL_Gallery_category(context);

                mytables.DeleteGallery_category();
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        s = mytables.insertGallery_category(
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("event").trim(),
                                jsonArray.getJSONObject(i).getString("discription").trim(),
                                jsonArray.getJSONObject(i).getString("file_name").trim(),
                                jsonArray.getJSONObject(i).getString("date").trim(),
                                jsonArray.getJSONObject(i).getString("no_of_photos").trim(),
                                jsonArray.getJSONObject(i).getString("path").trim(),
                                "",
                                false,
                                jsonArray.getJSONObject(i).getString("app_update_date")
                        );
                    }
                }

                // Clearing photos here, before download_gallary's photo request, means the photo
                // table then holds only rows for the categories just stored.
                TBL_Gallery_photos mydb_photo = new TBL_Gallery_photos(context);
                mydb_photo.DeleteGallery_photo();

                //if Gallery_category update
            }
        } catch (Exception e) {
            Error_no = "17";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Inserts photos linked through category_id and notifies when the last insert succeeded.
     * Errors are stored as error 18.
     */
    private void ParseGallery_photos(String result, boolean flag_sync) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Gallery_photos mydb = new TBL_Gallery_photos(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        s = mydb.insertGallery_photo(
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("file_name").trim(),
                                jsonArray.getJSONObject(i).getString("caption").trim(),
                                jsonArray.getJSONObject(i).getString("category_id").trim(),
                                jsonArray.getJSONObject(i).getString("path").trim(),
                                jsonArray.getJSONObject(i).getString("status").trim(),
                                jsonArray.getJSONObject(i).getString("app_update_date")
                        );
                    }
                }
                if (s) {
                    NotificationUtils notificationUtils = new NotificationUtils(context);
                    Intent pushNotification = new Intent(getApplicationContext(), GalleryPhotos.class);
                    pushNotification.putExtra("message", "New Gallery uploaded");
                    String date = new SimpleDateFormat("dd-MM HH:mm").format(new java.util.Date().getTime());
                    notificationUtils.showNotificationMessage(context.getResources().getString(R.string.app_name), "New Gallery Photos", date, pushNotification, null);
                }
                //if Gallery_photos update
            }
        } catch (Exception e) {
            Error_no = "18";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Updates existing rows by srno, date and session rather than inserting. Any "0," in the raw
     * reply skips everything. s is decided by the last row, true when its update succeeded or its
     * status is non-empty, and a true value raises the attendance notification. The update and
     * flag_attendance arguments are not read.
     */
    private void ParseAttendance(String result, boolean update, int flag_attendance) {
        try {
            if (result.contains("0,")) {
            } else {
                JSONArray jsonArray = new JSONArray(result);
                boolean s = false;
                if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                    TBL_Attendnace mydb = new TBL_Attendnace(context);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        s = mydb.update_attendance(
                                jsonArray.getJSONObject(i).getString("srno").trim(),
                                jsonArray.getJSONObject(i).getString("date").trim(),
                                jsonArray.getJSONObject(i).getString("status").trim(),
                                jsonArray.getJSONObject(i).getString("session").trim());
                        if (!jsonArray.getJSONObject(i).getString("status").trim().equals("")) {
                            s = true;
                        }
                    }
                    if (s) {
                        NotificationUtils notificationUtils = new NotificationUtils(context);
                        Intent pushNotification = new Intent(getApplicationContext(), Attendance_activity.class);
                        pushNotification.putExtra("message", "Attendance Report");
                        String date = new SimpleDateFormat("dd-MM HH:mm").format(new java.util.Date().getTime());
                        notificationUtils.showNotificationMessage(context.getResources().getString(R.string.app_name), "Today's Attendance", date, pushNotification, null);
                    }
                }//if attendance update
            }
        } catch (Exception e) {
            Error_no = "19";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Handles three payment kinds. online "1" gives "Online" with empty cheque and bank fields.
     * Otherwise a non-empty cheque_no gives "cheque" with the cheque number and bank, and anything
     * else gives "cash". For example, online "0" with cheque_no "" becomes a cash row. A first row
     * with id "0" writes nothing, and flag_sync is not read.
     */
    private void ParseFee(String result, boolean flag_sync) {
        try {

            JSONArray jsonArray = new JSONArray(result);

            if (jsonArray.getJSONObject(0).getString("id").equals("0")) {
            } else {

                TBL_Fees mydb = new TBL_Fees(context);

                for (int i = 0; i < jsonArray.length(); i++) {

                    if (jsonArray.getJSONObject(i).getString("id").equals("0")) {
                    } else {
                        if (jsonArray.getJSONObject(i).getString("online").equals("1")) {
                            mydb.insert_Fee(jsonArray.getJSONObject(i).getString("id").trim(),
                                    jsonArray.getJSONObject(i).getString("session").trim(),
                                    jsonArray.getJSONObject(i).getString("reciept").trim(),
                                    jsonArray.getJSONObject(i).getString("month").trim(),
                                    jsonArray.getJSONObject(i).getString("date"),
                                    jsonArray.getJSONObject(i).getString("amount"),
                                    jsonArray.getJSONObject(i).getString("type"), "Online", "", ""
                            );
                        } else {
                            if (!jsonArray.getJSONObject(i).getString("cheque_no").equals("")) {
                                mydb.insert_Fee(jsonArray.getJSONObject(i).getString("id").trim(),
                                        jsonArray.getJSONObject(i).getString("session").trim(),
                                        jsonArray.getJSONObject(i).getString("reciept").trim(),
                                        jsonArray.getJSONObject(i).getString("month").trim(),
                                        jsonArray.getJSONObject(i).getString("date"),
                                        jsonArray.getJSONObject(i).getString("amount"),
                                        jsonArray.getJSONObject(i).getString("type"),
                                        "cheque",
                                        jsonArray.getJSONObject(i).getString("cheque_no"),
                                        jsonArray.getJSONObject(i).getString("bank")
                                );
                            } else {
                                mydb.insert_Fee(jsonArray.getJSONObject(i).getString("id").trim(),
                                        jsonArray.getJSONObject(i).getString("session").trim(),
                                        jsonArray.getJSONObject(i).getString("reciept").trim(),
                                        jsonArray.getJSONObject(i).getString("month").trim(),
                                        jsonArray.getJSONObject(i).getString("date"),
                                        jsonArray.getJSONObject(i).getString("amount"),
                                        jsonArray.getJSONObject(i).getString("type"), "cash", "", ""
                                );
                            }
                        }
                    }//else id=0 insert=0
                }//for


            }//else
        } catch (Exception e) {

            Error_no = "20";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Stores each feedback row with a fixed "1" in its last column; sender_id is passed before id.
     * A first id that is not above 0 writes nothing. Errors are stored as error 21.
     */
    private void ParseFeedback(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_feedback mydb = new TBL_feedback(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        s = mydb.insert_Feedback(jsonArray.getJSONObject(i).getString("sender_id").trim(),
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("reciever_type").trim(),
                                jsonArray.getJSONObject(i).getString("date").trim(),
                                jsonArray.getJSONObject(i).getString("title").trim(),
                                jsonArray.getJSONObject(i).getString("message").trim(), "1");
                    }
                }
            }
        } catch (Exception e) {
            Error_no = "21";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Inserts each leave application whose id parses above 0, with every field trimmed. The caller
     * has already emptied the table. Errors are stored as error 22.
     */
    private void ParseLeave(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Leave mydb = new TBL_Leave(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        mydb.insert_Leave(jsonArray.getJSONObject(i).getString("stu_id").trim(),
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("session").trim(),
                                jsonArray.getJSONObject(i).getString("date_from").trim(),
                                jsonArray.getJSONObject(i).getString("date_to").trim(),
                                jsonArray.getJSONObject(i).getString("apply_date").trim(),
                                jsonArray.getJSONObject(i).getString("reason").trim(),
                                jsonArray.getJSONObject(i).getString("attachment").trim(),
                                jsonArray.getJSONObject(i).getString("approval_status").trim(),
                                jsonArray.getJSONObject(i).getString("approved_by").trim(),
                                jsonArray.getJSONObject(i).getString("approved_date").trim());
                    }
                }
            }
        } catch (Exception e) {
            Error_no = "22";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Stores day, month and year as separate fields, with "1" fixed in one column, followed by the
     * notification-day count and the four no_time fields. Rows with id 0 or below are skipped.
     */
    private void ParseEvents(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_CalendarEvent mydb = new TBL_CalendarEvent(context);

                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        mydb.insert_Events(
                                jsonArray.getJSONObject(i).getString("id"),
                                jsonArray.getJSONObject(i).getString("event"),
                                jsonArray.getJSONObject(i).getString("description"),
                                jsonArray.getJSONObject(i).getString("day"),
                                jsonArray.getJSONObject(i).getString("month"),
                                jsonArray.getJSONObject(i).getString("year"),
                                "1",
                                jsonArray.getJSONObject(i).getString("not_days"),
                                jsonArray.getJSONObject(i).getString("no_of_time"),
                                jsonArray.getJSONObject(i).getString("no_time1"),
                                jsonArray.getJSONObject(i).getString("no_time2"),
                                jsonArray.getJSONObject(i).getString("no_time3"),
                                jsonArray.getJSONObject(i).getString("no_time4")
                        );
                    }
                }
            }
        } catch (Exception e) {
            Error_no = "23";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Reads only the first JSON value in the text. A leading array or object returns true, a bare
     * number, string or literal returns false, and a tokenizer error is stored as error 24 and
     * returns false. For example, "0,none" yields the number 0 first and is rejected. Every
     * exception is caught here, so the declared JSONException never leaves this method.
     */
    private boolean check_json_array_object(String result) throws JSONException {

        try {
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONObject || json instanceof JSONArray) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

            Error_no = "24";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            return false;
        }
    }

    /**
     * Empties every local table, including the error log and the notification store, then deletes
     * and recreates the directory through Utility. download_All runs this before any fetch, so
     * each table is rebuilt from the server.
     */
    private void clearTables() {
        new TBL_Attendnace(context).Delete_AllAttendance();

        new TBL_CalendarEvent(context).Delete_Events();

        new TBL_Classmates(context).Delete_Classmates();

        new TBL_Error(context).Delete_ALL();

        new TBL_feedback(context).Delete_Feedback();

        new TBL_Fees(context).Delete_Fee();

        new TBL_Gallery_category(context).DeleteGallery_category();

        new TBL_Gallery_photos(context).DeleteGallery_photo();

        new TBL_Homework(context).Delete_All_homework();

        new TBL_Leave(context).Delete_Leave();

        new TBL_Message(context).Delete_Message();

        new TBL_Myphotos(context).DeleteMy_photo();

        new TBL_News(context).Delete_All();

        new TBL_OtherDetail(context).DeleteALL();

        new TBL_Result(context).DeleteResult();

        new TBL_Sllyabus(context).DeleteSllyabus();

        new TBL_Student(context).Delete_User_ALL();

        new TBL_Teacher(context).Delete_Allteacher();

        new TBL_Timetable(context).Delete_timetable();

        new TBL_Voice_call(context).Deletevoicecall();

        new check_notification(context).Delete_notification();

        new Utility().DeleteDir(context);
        new Utility().createDir(context);
        System.gc();

    }//clean

    /**
     * Called when verification fails or the school details come back invalid. It logs out through
     * Utility and removes the directory.
     */
    private void Uninstall() {
        Utility.Logout(context);
        new Utility().DeleteDir(context);
    }

    private void closeApplication() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
        //get the info from the currently running task
        if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
        }
    }

    /**
     * Returns false only when the GET to verify_user.php, carrying the stored FCM id, gives a
     * non-empty reply without "<" that contains "1,". A reply such as "1,x" returns false and the
     * sync branch logs out. Offline, empty or HTML replies, and any exception, return true, so
     * network trouble alone never logs the user out.
     */
    private boolean verify_user() {
        if (!NetworkConnection.isconnected(context)) {
            return true;
        } else {
            String url = "";
            boolean status = true;
            try {
                String id_school = module.getURL();
                String id_mobile = session.getFcmId();
                url = id_school + "verify_user.php?fcm=" + id_mobile;
                ServerOperation op = new ServerOperation(this);
                String result = op.sendGetRequest(url);
                if (result != null && !result.isEmpty()) {
                    // A "<" is taken as an HTML page rather than a plain reply, so the reply is
                    // ignored and the user stays verified.
                    if (!result.contains("<")) {
                        if (result.contains("1,")) {
                            status = false;
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Error_no = "25";
                TBL_Error mydb = new TBL_Error(context);
                mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            } catch (Exception e) {
                Error_no = "26";
                TBL_Error mydb = new TBL_Error(context);
                mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            return status;
        }//else
    }

    /**
     * Fetches version.php. For a reply without "0," or "<" that contains "version_code:", it
     * compares the number after that prefix with the installed versionCode. The outcome is stored
     * both in App_module and in update_available. Any other reply changes neither.
     */
    private void CheckAppUpdates() throws MalformedURLException {
        String result = "";
        try {
            if (!NetworkConnection.isconnected(context)) {
                return;
            } else {
                String url = module.getURL() + "version.php";
                ServerOperation operation = new ServerOperation(context);
                result = operation.sendGetRequest(url);
                Log.d(TAG, "Update App response: " + result);
                if (result != null) {
                    if (!result.contains("0,")) {//user not active
                        if (!result.contains("<")) {//not html format
                            try {
                                PackageManager manager = context.getPackageManager();
                                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                                int app_version = info.versionCode;
                                if (result.contains("version_code:")) {
                                    // substring(14) skips the 13-character prefix plus one more
                                    // character, so the reply must start with the prefix followed
                                    // by one separator. "version_code: 12" yields "12", and 12
                                    // above an installed versionCode of 11 sets "1". A non-numeric
                                    // remainder throws NumberFormatException, stored as error 28.
                                    Integer.parseInt(result.substring(14).trim());
                                    if (Integer.parseInt(result.substring(14).trim()) > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                                        new App_module(context).setUpdateAvailable("1");
                                        update_available = "1";
                                    } else {
                                        new App_module(context).setUpdateAvailable("0");
                                        update_available = "0";
                                    }
                                }
                            } catch (NullPointerException e) {
                                Error_no = "27";
                                TBL_Error mydb = new TBL_Error(context);
                                mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                            } catch (Exception e) {
                                Error_no = "28";
                                TBL_Error mydb = new TBL_Error(context);
                                mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                            }
                        }//html
                    }//no user found
                }//status!=null
            }//not connected
        } catch (MalformedURLException e) {
            Error_no = "29";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        } catch (Exception e) {
            Error_no = "30";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Posts each stored error row to a fixed portal endpoint with the app code, the session's
     * mobile and device id, the message with single quotes removed, its date, the Android SDK
     * level and type "student". An exception ends the loop and is itself stored as a new row, to
     * be sent on a later run.
     */
    private void update_error() {
        try {
            String url = "";
            if (!NetworkConnection.isconnected(context)) {
                return;
            } else {
                TBL_Error mydb = new TBL_Error(context);
                List<beans_error> errorList = mydb.getError();
                String version = Integer.toString(Build.VERSION.SDK_INT);
                String response;
                if (errorList != null && errorList.size() > 0) {
                    ServerOperation operation = new ServerOperation(context);
                    HashMap<String, String> hp = new HashMap<>();
                    for (int i = 0; i < errorList.size(); i++) {
                        hp.clear();
                        hp.put("app_code", module.getApp_code());
                        hp.put("mob", session.getStu_mob());
                        hp.put("device", session.getDevice_id());
                        hp.put("mess", errorList.get(i).getError_message().replace("'", ""));
                        hp.put("date", errorList.get(i).getError_date());
                        hp.put("os", version);
                        hp.put("type", "student");

                        url = "http://portal.example/Requests/add_error.php";
                        response = operation.sendPostRequest(url, hp);
                        // A row is deleted only when the reply is non-empty, has no "<", and is
                        // not a "0,Error" or "0,Required" message. Otherwise the row stays and is
                        // sent again next time.
                        if (response != null && !response.contains("0,Error") && !response.contains("<") && !response.isEmpty() && !response.contains("0,Required")) {
                            // The text before the first comma is taken as the server's id for the
                            // error. For example, "57,ok" passes "57" with the local error id to
                            // Delete_error.
                            String[] separated = response.split(",");
                            String error_id = separated[0];
                            mydb.Delete_error(errorList.get(i).getError_id(), error_id);
                        }
                    }
                }//error
            }//connected
        } catch (Exception e) {
            Error_no = "31";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Wraps the text in a Bundle under "progress" and sends it with UPDATE_PROGRESS. Only a
     * capitalised "Finish" is rewritten; the lowercase "finish" used in this class passes through
     * unchanged, so the receiver sees "finish" either way. A null receiver makes send throw, which
     * is caught and stored as error 32.
     */
    private void sendResult(String msg) {
        Bundle b = new Bundle();
        try {
            if (!msg.equals("Finish"))
                b.putString("progress", msg);
            else
                b.putString("progress", "finish");
            receiver.send(UPDATE_PROGRESS, b);
        } catch (Exception e) {
            Error_no = "32";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Keeps an entry only when its id parses above 0 and its trimmed path is not "null", "" or "0"
     * and contains a dot. The file is downloaded into the syllabus directory as <id>.pdf, so id 42
     * becomes ".../42.pdf". The row is inserted only when downloadFile's reply contains
     * "1,message,". stu_id is the admission number passed by the caller.
     */
    private void ParseSllyabus(String result, String stu_id) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_Sllyabus mydb = new TBL_Sllyabus(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0 && !jsonArray.getJSONObject(i).getString("path").trim().equals("null") && !jsonArray.getJSONObject(i).getString("path").trim().equals("") && !jsonArray.getJSONObject(i).getString("path").trim().equals("0") && jsonArray.getJSONObject(i).getString("path").trim().contains(".")) {
                        String path = new Utility().CreateSyllabusDirectory(context) + "/" + jsonArray.getJSONObject(i).getString("id") + ".pdf";
                        String result1 = new ServerOperation(context).downloadFile(jsonArray.getJSONObject(i).getString("path").trim(), path);
                        // If the download reply lacks the success marker, the entry is not
                        // recorded, and a later call downloads it again.
                        if (result1.contains("1,message,")) {
                            s = mydb.insertSllyabus(
                                    stu_id,
                                    jsonArray.getJSONObject(i).getString("id"),
                                    jsonArray.getJSONObject(i).getString("path").trim(),
                                    path,
                                    jsonArray.getJSONObject(i).getString("title")
                            );
                        }//file downloaded
                    }
                }//for
            }//else
        } catch (Exception e) {
            Error_no = "33";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Inserts news rows whose id parses above 0 and notifies when the last insert succeeded.
     * flag_sync is not read. Errors are stored as error 34.
     */
    private void ParseNews(String result, boolean flag_sync) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            boolean s = false;
            if (Integer.parseInt(jsonArray.getJSONObject(0).getString("id")) > 0) {
                TBL_News mydb = new TBL_News(context);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (Integer.parseInt(jsonArray.getJSONObject(i).getString("id")) > 0) {
                        s = mydb.insertNews(
                                jsonArray.getJSONObject(i).getString("id").trim(),
                                jsonArray.getJSONObject(i).getString("title").trim(),
                                jsonArray.getJSONObject(i).getString("news").trim(),
                                jsonArray.getJSONObject(i).getString("attachment").trim(),
                                jsonArray.getJSONObject(i).getString("date"),
                                jsonArray.getJSONObject(i).getString("end_date"),
                                jsonArray.getJSONObject(i).getString("app_update_date")
                        );
                    }
                }
                if (s) {
                    NotificationUtils notificationUtils = new NotificationUtils(context);
                    Intent pushNotification = new Intent(getApplicationContext(), News_activity.class);
                    pushNotification.putExtra("message", "New news");
                    String date = new SimpleDateFormat("dd-MM HH:mm").format(new java.util.Date().getTime());
                    notificationUtils.showNotificationMessage(context.getResources().getString(R.string.app_name), "New news", date, pushNotification, null);
                }
                //if news update
            }
        } catch (Exception e) {
            Error_no = "34";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    /**
     * Starts Service_download_images with the given action, "ALL" after a refresh or
     * "Student_and_school" after a sync. Utility.isServiceRunning matches it by the package name
     * plus the service's class path, and the service is not started again while it is running.
     * Offline, nothing happens.
     */
    private void start_image_service(String op) {
        try {
            if (!NetworkConnection.isconnected(context)) {
                return;
            } else {
                boolean flag = Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_download_images");
                if (!flag) {
                    Intent intent = new Intent(context, Service_download_images.class);
                    intent.putExtra("action", op);
                    startService(intent);
                }
            }
        } catch (Exception e) {
            Error_no = "35";
            TBL_Error mydb = new TBL_Error(context);
            mydb.insert_error(Utility.getdate(), "Page- " + TAG + " : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

}
