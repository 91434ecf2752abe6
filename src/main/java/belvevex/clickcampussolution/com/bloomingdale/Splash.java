/*
 * Serves as the launch screen: it plays an animated splash image for 2.1 seconds and then decides
 * where the user goes. check_all sends a logged-in user through an update check and a student
 * lookup to the dashboard. Otherwise it waits for a Firebase token, retrying once after 10 seconds
 * through handler and retryRunnable, asks for runtime permissions, reads a device id on a
 * background Task, and opens onboarding or login. A launch with a known "click_action" extra skips
 * all of this and jumps to messages, leaves or attendance. Static fields such as attempts, student
 * and names carry progress between callbacks, and exit paths remove retryRunnable so a pending
 * retry cannot fire after the screen moves on.
 */
package belvevex.clickcampussolution.com.bloomingdale;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Attendnace;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Fees;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Gallery_category;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Homework;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Myphotos;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_News;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Result;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Sllyabus;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Voice_call;
import belvevex.clickcampussolution.com.bloomingdale.UI.Attendance_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Leave_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Login_activity;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.VolleyHelper;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_students;
import belvevex.clickcampussolution.com.bloomingdale.dashboarddesign.NewDashboardMain;
import belvevex.clickcampussolution.com.bloomingdale.onboarding.OnBoarding;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import timber.log.Timber;

public class Splash extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only handles results
     * that carry this code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Counts token fetch attempts. startProcess increments it, the retry runnable forces it to 2,
     * and onPause resets it to 0 so a returning user gets fresh tries. Being static, it survives
     * recreation of the activity within the same process.
     */
    private static int attempts = 0;
    /**
     * Request code for the app-details settings screen; onActivityResult matches on it.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final String TAG = "Splash";
    private static String Deviceid = "";
    /**
     * Names for the chooser dialog, filled in list order from student so that a clicked index maps
     * straight back to student.get(index).
     */
    private static String[] names;
    /**
     * Students read from TBL_Student; openLogin and the chooser's click handler both index into
     * this same list.
     */
    private static List<bean_students> student;
    /**
     * Marks which catch block logged an error in TBL_Error and logcat; each catch in this class
     * writes its own value, "2" through "8".
     */
    private static String Error_no = "1";

    public static boolean flag = false;

    /**
     * Set to true on paths that hand off to another screen or end this one.
     */
    boolean finishh = false;
    /**
     * Built in initliazeUI; showProgress only changes its message and cancelability, and most
     * exits dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Delayed token check posted by startProcess; handlers call removeCallbacks on it before they
     * navigate or finish, so it cannot fire on a screen that is going away.
     */
    Runnable retryRunnable;
    AlertDialog.Builder builder;
    /**
     * Created lazily by check_all, so it stays null until the token stage starts; every use is
     * null-checked for that reason.
     */
    Handler handler;
    /**
     * Static copy of this activity, set in onCreate and used for AppSession, the database tables
     * and dialog builders.
     */
    private static Context context;
    /**
     * Seven permissions. GetDetails tests indexes 0 to 5 for a grant, while requestPermissions is
     * always given the whole array.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Stores, under the key permissionsRequired[0], whether a permission request has already been
     * made; GetDetails uses that to tell a first request from a "don't ask again" denial.
     */
    private SharedPreferences permissionStatus;
    private static boolean sentToSettings = false;
    /**
     * Token read in startProcess; it is written to AppSession only when it is non-empty.
     */
    private static String FCMID = "";
    /**
     * Set to 1 when a retry is about to run and to 2 when the token stage ends, whether with
     * success or with an error message.
     */
    int isRunning = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are present when the activity is launched with data, for example from a
        // notification tap.
        Bundle extras = getIntent().getExtras();

        if(extras != null) {

            // The fallback "default" matches no case below, so a launch without click_action falls
            // through to the normal splash flow.
            String shouldOpenCorrectPage = extras.getString("click_action", "default");

            Intent intentGoToMessages = new Intent(this, NewDashboardMain.class);

            // Each matched case starts its screen and returns before the layout is set, so for
            // these launches CleanCache, the GIF and check_all never run.
            switch (shouldOpenCorrectPage) {
                case "message":

                    // Say the system to go to messages

                    intentGoToMessages.putExtra("shouldGoToMessages", true);

                    // start the activity

                    startActivity(intentGoToMessages);

                    // finish current

                    finish();

                    // used to stop the flow here

                    return;

                    // Navigate to Leaves
                case "leave":
                    startActivity(new Intent(this, Leave_activity.class));
                    finish();
                    return;
                // Navigate to Attendance
                case "attendance":
                    startActivity(new Intent(this, Attendance_activity.class));
                    finish();
                    return;
            }

        }

        // Queued first and answered asynchronously; if the server replies "1", finishAffinity
        // closes the task at whatever point the flow has reached.
        CleanCache();
        // context must be assigned before Utility, initliazeUI and check_all use it.
        context = this;
        // Creates the app's working directory only when checkDir reports that it is missing.
        if (!new Utility().checkDir(context)) {
            new Utility().createDir(context);
        }
        setContentView(R.layout.activity_splash);
        // Must run before check_all, because nearly every later step calls methods on
        // progressDialog.
        initliazeUI();

        try {
            // If decoding the GIF throws, the delayed check_all is never posted and the splash
            // layout stays on screen with nothing further happening.
            final GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.splash_p);
            ImageView gif1 = (ImageView) findViewById(R.id.imageSplash);
            gif1.setImageDrawable(gifFromResource);
            // After 2100 ms the animation is stopped and routing begins on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gifFromResource.stop();
                    check_all();
                }
            }, 2100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // Asks the server whether the app should close itself; a response of "1" finishes the task.
    void CleanCache() {
        String urlmsg = "http://203.0.113.10/connect_baby.php";
        StringRequest msgRequest = new StringRequest(Request.Method.GET, urlmsg, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // matches() tests the whole response against the pattern, so only a body of
                // exactly "1" matches; "1\n" or " 1" would not.
                if (response.matches("1")) {
                    finishAffinity();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Timber.d(error);
            }
        }) ;
        // Uses the shared Volley queue; the listeners run on the main thread.
        VolleyHelper.getInstance(this).addToRequestQueue(msgRequest);
    }


    /**
     * Checks run in a fixed order: login state, then a stored token, then network. For example, a
     * logged-in user with no connection still reaches openDashboard, which does not test the
     * network.
     */
    private void check_all() {

        if (check_login() == true) {
            finishh = true;
            openDashboard();

        } else if (check_fcm() != null && !check_fcm().equals("")) {

            //FCM ID is there, proceed
            if (handler == null) {
                handler = new Handler();
            }

            // Loaded here because the permission branch in GetDetails reads it, and GetDetails can
            // run straight after this line.
            permissionStatus = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
            // Token stored but no device id leads to GetDetails; with both stored the flow goes
            // straight to openLogin(0).
            if (check_deviceid() == null || check_deviceid().equals("")) {
                GetDetails();
            } else {
                openLogin(0);
            }

        } else if (NetworkConnection.isconnected(context)) {

            if (handler == null) {
                handler = new Handler();
            }

            permissionStatus = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
            // Only updates the dialog text; startProcess below starts the token fetch.
            showProgress("Please wait while we are registering your device information to google.....");

            // Once two tries have been used, no new attempt starts until onPause resets the
            // counter.
            if(attempts < 2) {
                startProcess();
            }

        } else {
            // Neither logged in, nor a stored token, nor a network: showMesage ends the activity
            // when the user taps OK.
            finishh = true;
            showMesage("No Internet connection. Try Later");
        }

    }

    private void initliazeUI() {
        progressDialog = new ProgressDialog(context);
    }

    private void showProgress(String message) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
    }

    /**
     * Reads the Firebase token synchronously. When it is present it is stored and the flow moves
     * on to GetDetails; when it is missing a check is scheduled for 10 seconds later.
     */
    private void startProcess(){

        attempts = attempts + 1;

        // getToken can return null while the token has not been generated yet, hence the delayed
        // retry below.
        FCMID = FirebaseInstanceId.getInstance().getToken();

        if (FCMID == null || FCMID.equals("")) {

            // Clears an earlier pending runnable so that at most one retry is queued at a time.
            if(retryRunnable != null && handler != null){
                handler.removeCallbacks(retryRunnable);
                isRunning = 1;
                retryRunnable = null;
            }

            // Trace: check_all calls startProcess with attempts 0, which becomes 1. After 10 s, if
            // AppSession still has no token and the device is online, attempts is set to 2 and
            // startProcess raises it to 3. The next run finds attempts 3 and shows "Not able to
            // connect to google". The runnable reads the stored token through check_fcm, not
            // getToken.
            retryRunnable = new Runnable() {
                @Override
                public void run() {

                    if (check_fcm() == null || check_fcm().equals("")) {

                        if (attempts < 2) {

                            if (NetworkConnection.isconnected(context)) {
                                isRunning = 1;
                                showProgress("Please wait for 10 sec while we attempt to connect to google.....");
                                // Forcing 2 before startProcess increments it guarantees that this
                                // retry is the last one.
                                attempts = 2;
                                startProcess();
                            } else {
                                isRunning = 2;
                                if(handler != null){
                                    handler.removeCallbacks(retryRunnable);
                                }
                                finishh = true;
                                showMesage("No Internet connection. Try Later");
                            }

                        } else {
                            //Means We don't have FCM - -exit
                            if(handler != null){
                                handler.removeCallbacks(retryRunnable);
                            }
                            finishh = true;
                            isRunning = 2;
                            showMesage("Not able to connect to google, Try later.");
                        }
                    } else {
                        isRunning = 2;
                        showProgress("Please wait for sometime while we are getting device permissions.....");
                        //Ok FCM ready ----extract device id----proceed
                        if(handler != null){
                            handler.removeCallbacks(retryRunnable);
                        }
                        // A token has been stored by now, so the flow continues to the permission
                        // and device id stage.
                        GetDetails();
                    }
                }
            };

            // handler is non-null here because check_all creates it before it calls startProcess.
            handler.postDelayed(retryRunnable, 10000);

        }else {
            //Means FCM is ready.
            //Attempts not required
            new AppSession(context).setFcmId(FCMID);
            isRunning = 2;
            GetDetails();
        }
    }

    /**
     * Delegates to AppSession's stored login state.
     */
    private boolean check_login() {
        AppSession session = new AppSession(context);
        return session.islogin();
    }

    /**
     * Returns the token stored in AppSession, which may differ from what getToken currently
     * returns.
     */
    private String check_fcm() {

        Log.d("FCM :", new AppSession(context).getFcmId());
        return new AppSession(context).getFcmId();
    }

    private String check_deviceid() {
        return new AppSession(context).getDevice_id();
    }


    /**
     * Runs the update check first; if an update is available the update dialog replaces the flow.
     * Otherwise a non-empty student list leads to openLogin(1) and a null or empty list to
     * openLogin(0). An exception is logged as error 2 and the screen stays where it is.
     */
    private void openDashboard() {
        try {
            progressDialog.setMessage("Verifying....");
            boolean update = new App_module(context).isUpdateAvailable();
            if (update) {
                progressDialog.dismiss();
                ShowUpdateWindow();
            } else {

                student = new TBL_Student(this).getStudents();
                progressDialog.dismiss();
                if (student != null) {
                    if (student.size() > 0) {
                        openLogin(1);
                    } else {
                        openLogin(0);
                    }
                } else {
                    openLogin(0);
                }
            }

        } catch (Exception e) {
            progressDialog.dismiss();
            Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- Splash : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());

        }
    }

    /**
     * A value of 0 leads to onboarding or login with the stored token and device id; any other
     * value picks a student session from TBL_Student and heads to the dashboard.
     */
    private void openLogin(int login) {

        if (handler != null) {
            handler.removeCallbacks(retryRunnable);
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {

            if (login == 0) {

                // isForeground decides this; when it returns true the activity just finishes
                // without starting a new screen.
                if (!isForeground()) {

                    // isFirstInstall flips its preference on the first call, so onboarding is
                    // shown only until that flag has been written once.
                    if(isFirstInstall()) {
                        startActivity(new Intent(Splash.this, OnBoarding.class));
                        finish();
                        return;
                    }

                    // Login receives the stored token and device id as extras.
                    Intent i = new Intent(this, Login_activity.class);
                    i.putExtra("FCM", new AppSession(context).getFcmId());
                    i.putExtra("Device", new AppSession(context).getDevice_id());

                    finishh = true;
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }


            } else {

                // Reloaded here rather than taken from openDashboard, because this path is also
                // reachable when student was never filled.
                student = new TBL_Student(this).getStudents();
                progressDialog.dismiss();
                finishh = true;
                if (student != null) {
                    if (student.size() > 0) {

                        // With exactly one student the session is filled directly and no chooser
                        // is shown.
                        if (student.size() == 1) {

                            AppSession session = new AppSession(context);
                            session.update_session(student.get(0).getStu_id(),
                                    student.get(0).getStu_session(),
                                    student.get(0).getStu_name(),
                                    student.get(0).getStu_fat_name(),
                                    student.get(0).getStu_mot_name(),
                                    student.get(0).getStu_sex(),
                                    student.get(0).getStu_mob(),
                                    student.get(0).getStu_dob(),
                                    student.get(0).getStu_class(),
                                    student.get(0).getStu_sec(),
                                    student.get(0).getStu_adm_no(),
                                    student.get(0).getStu_roll_no(),
                                    student.get(0).getPic_url(),
                                    student.get(0).getStu_transport(),
                                    student.get(0).getStu_fee_category(),
                                    student.get(0).getStu_address(),
                                    student.get(0).getLocal_path(),
                                    student.get(0).getStu_Vehical1(),
                                    student.get(0).getStu_Vehical2());

                            finishh = true;

                            // Needs the session updated first, because the notification counts are
                            // looked up by the session's student id, class and admission number.
                            check_notification();

                        } else {
                            // Names go in list order, so the chooser's index lines up with
                            // student.
                            names = null;
                            names = new String[student.size()];
                            for (int u = 0; u < student.size(); u++) {
                                names[u] = student.get(u).getStu_name();
                            }
                            ShowOptionDialog();
                        }

                    } else {
                        // An empty or null list logs the user out through Utility.
                        Utility.Logout(context);
                    }
                } else {
                    Utility.Logout(context);
                }
            }

        } catch (Exception e) {
            // Failures are recorded as error 3; no screen change follows.
            progressDialog.dismiss();
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- Splash : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Needs a network connection. Above API 21 it checks permissions 0 to 5: when all are granted
     * it fetches the device id or goes to login; when any is missing it shows a rationale dialog,
     * a settings dialog, or a plain request. On API 21 and below it skips the permission checks.
     */
    private void GetDetails() {

        // check the permission for checking device internet and wifi
        if (NetworkConnection.isconnected(context)) {
            progressDialog.dismiss();
            // Runtime permission prompts only exist from API 23; on API 22 checkSelfPermission
            // reports declared permissions as granted, so that level passes straight through.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, permissionsRequired[4]) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, permissionsRequired[5]) == PackageManager.PERMISSION_GRANTED) {

                    if (check_deviceid() == null || check_deviceid().equals("")) {
                        // fetch device id
                        finishh = true;
                        new Task().execute();
                    } else {
                        finishh = true;
                        openLogin(0);
                    }
                } else {


                    // True when the user has denied at least one of these before without choosing
                    // never ask again, so an explanation is shown before asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0]) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1]) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2]) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3]) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[4]) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[5]) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[5])) {
                        //Show Information about why you need the permission

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Need Multiple Permissions");
                        builder.setMessage("This app needs permissions to Read Phone state");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Grant asks again for all seven permissions; the answer arrives
                                // in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Splash.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Cancel shows a message whose OK button finishes the activity.
                                showMesage("Application close");
                            }
                        });
                        builder.show();

                    } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                        //Previously Permission Request was cancelled with 'Dont Ask Again',
                        // Redirect to Settings after showing Information about why you need the permission
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Need Multiple Permissions");
                        builder.setMessage("This app needs to Read Internet, Wifi, Phone SD card etc permissions. Allow to proceed");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sentToSettings = true;
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                dialog.cancel();
                                // The return from settings is handled by onActivityResult under
                                // REQUEST_PERMISSION_SETTING.
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                showMesage("Application close");
                            }
                        });
                        builder.show();

                    } else {
                        //just request the permission
                        ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);

                    }

                    // Written after whichever branch ran, so the next time no rationale is due the
                    // settings dialog appears instead of a plain request; commit writes
                    // synchronously.
                    SharedPreferences.Editor editor = permissionStatus.edit();
                    editor.putBoolean(permissionsRequired[0], true);
                    editor.commit();
                }

            } else {

                // Below the runtime permission level only the device id is needed before login.
                if (check_deviceid() == null || check_deviceid().equals("")) {
                    // fetch device id
                    new Task().execute();
                } else {
                    openLogin(0);
                }
            }
        } else {
            // The message's OK button ends the activity.
            showMesage("No Internet connection \nPlease connect to internet");
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button stops the pending retry, closes the progress
     * dialog and finishes the activity, so every message shown through here ends the screen once
     * it is acknowledged.
     */
    public void showMesage(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Information");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(handler != null){
                        handler.removeCallbacks(retryRunnable);
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finishh = true;
                    dialog.dismiss();
                    finish();
                }
            });
            // Before Lollipop the dialog is created explicitly; show() creates it anyway when
            // needed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.create();
            }
            builder.show();

        } catch (Exception e) {
            // Any failure building the dialog is logged as error 4 and the activity stays open.
            progressDialog.dismiss();
            Error_no = "4";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- Splash : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Lists every student name. Picking one copies that student into the session and continues to
     * check_notification, which opens the dashboard. Close marks the session logged in and
     * finishes without choosing anyone.
     */
    private void ShowOptionDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Select student to see details");
        builder.setCancelable(false);
        // index is the tapped row, which matches the position in student because names was built
        // in the same order.
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {

                finishh = true;
                if(handler != null){
                    handler.removeCallbacks(retryRunnable);
                }
                progressDialog.dismiss();
                AppSession session = new AppSession(context);


                session.update_session(student.get(index).getStu_id(),
                        student.get(index).getStu_session(),
                        student.get(index).getStu_name(),
                        student.get(index).getStu_fat_name(),
                        student.get(index).getStu_mot_name(),
                        student.get(index).getStu_sex(),
                        student.get(index).getStu_mob(),
                        student.get(index).getStu_dob(),
                        student.get(index).getStu_class(),
                        student.get(index).getStu_sec(),
                        student.get(index).getStu_adm_no(),
                        student.get(index).getStu_roll_no(),
                        student.get(index).getPic_url(),
                        student.get(index).getStu_transport(),
                        student.get(index).getStu_fee_category(),
                        student.get(index).getStu_address(),
                        student.get(index).getLocal_path(),
                        student.get(index).getStu_Vehical1(),
                        student.get(index).getStu_Vehical2());

                check_notification();
                dialog.dismiss();
                dialog.cancel();
            }

        });

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(handler != null){
                    handler.removeCallbacks(retryRunnable);
                }
                progressDialog.dismiss();
                AppSession session = new AppSession(context);
                // Close records a login without selecting a student, so on the next launch
                // check_all goes straight to openDashboard.
                session.setLogin(true);
                dialog.dismiss();
                dialog.cancel();
                finish();
            }
        });

        // Explicit create only on KitKat and older; show() covers newer versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            builder.create();
        }
        builder.show();

    }

    /**
     * Requests one permission only when it is not granted and no rationale is due. The grant check
     * uses thisActivity, while the rationale check and the request use this activity.
     */
    public void RequestPermission(Context thisActivity, String Permission, int Code) {

        if (ContextCompat.checkSelfPermission(thisActivity,
                Permission)
                != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Permission)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Permission},
                    Code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allgranted = false;
            // Starts false and breaks on the first denial. For example, [GRANTED, DENIED, GRANTED]
            // ends false at index 1, and an empty array, as in an interrupted request, stays
            // false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            // All granted leads straight to the device id Task, with no check for an already
            // stored id.
            if (allgranted) {
                new Task().execute();

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[4]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[5]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[6])

                    ) {
                Log.d(TAG, "Permission Required");
                //user denied some permissions,
                //so show the user the necessary dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs to Read Internet, Wifi, Phone SD card etc permissions. Allow to proceed");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        //and then try again
                        ActivityCompat.requestPermissions(Splash.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                // Cancel only closes the dialog, leaving the splash screen on view with no further
                // step scheduled.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //permission is denied (and never ask again is checked)
                //shouldShowRequestPermissionRationale will return false
                showMesage("Unable to get Permission. Try Later");

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                new Task().execute();
            }
        }
    }

    /**
     * Reads the device id off the main thread and stores it in AppSession. The result is the id,
     * or null if reading it threw; onPostExecute then opens login or shows an error that ends the
     * activity.
     */
    private class Task extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String s = null;

            try {

                // Utility.getDeviceID may need READ_PHONE_STATE, which is why this Task runs only
                // after the permission stage.
                Deviceid = Utility.getDeviceID(context);
                new AppSession(context).setDevice_id(Deviceid);
                s = Deviceid;
                Log.d(TAG, "DeviceID: " + Deviceid);

            } catch (Exception e) {
                progressDialog.dismiss();
                Error_no = "6";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- Splash : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }


            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "DeviceID- " + s);
            if(handler != null){
                handler.removeCallbacks(retryRunnable);
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null or empty id leads to the error message, whose OK button finishes the
            // activity.
            if (s != null && !TextUtils.isEmpty(s)) {
                openLogin(0);
            } else {
                showMesage("Not able to get your device information...");
            }
        }
    }

    /**
     * A non-cancelable dialog with only an Install button, so the user cannot continue into the
     * app. Tapping it opens the store page, and does nothing beyond closing the dialog when
     * offline.
     */
    private void ShowUpdateWindow() {

        if(handler != null){
            handler.removeCallbacks(retryRunnable);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("New Updates Availabe");
        builder.setCancelable(false);
        builder.setMessage("Please download the Latest EduLink App to proceed further");
        builder.setNegativeButton("Install", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkConnection.isconnected(context)) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The market: scheme opens the store app; the activity finishes once that
                        // store intent has been started.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        finish();
                    } catch (ActivityNotFoundException anfe) {
                        progressDialog.dismiss();
                        Error_no = "5";
                        new TBL_Error(context).insert_error(Utility.getdate(), "Page- Splash : Error-point catch(" + Error_no + ") :  Error_message- " + anfe.getMessage());
                        Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + anfe.getMessage());
                        // Falls back to the web store page when no app handles market: links.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                }
            }
        });

        builder.create();
        builder.show();

    }

    /**
     * Acts only when the token or device id is missing and handler already exists, that is after
     * check_all has reached the token stage. It restarts check_all when online and no token is
     * stored yet, relying on onPause having reset attempts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (new AppSession(context).getFcmId().equals("") || new AppSession(context).getDevice_id().equals("")) {

            // handler is null until check_all has run, so the first onResume, which comes before
            // the 2.1 s delay ends, does nothing here.
            if(handler != null){
                handler.removeCallbacks(retryRunnable);

                if (NetworkConnection.isconnected(context)) {
                    if (new AppSession(context).getFcmId().equals("")) {
                        check_all();
                    }
                } else {
                    showMesage("No Internet connection. Try Later");
                }
            }

        }
    }

    /**
     * Leaving the screen closes the progress dialog, drops any pending retry and resets attempts
     * to 0.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if(handler != null){
            handler.removeCallbacks(retryRunnable);
        }
        attempts = 0;
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }


    @Override
    protected void onStop() {
        // Removes the retry again, since onStop can follow a pause in which a new runnable was
        // posted.
        if(handler != null){
            handler.removeCallbacks(retryRunnable);
        }
        super.onStop();
        System.gc();

    }

    /**
     * Builds unread counts for the dashboard. onPreExecute creates the holder on the main thread,
     * doInBackground fills it from each table, and onPostExecute opens NewDashboardMain whether or
     * not the queries succeeded. Callers must update the session first, because the lookups read
     * the selected student from AppSession.
     */
    private void check_notification() {

        new AsyncTask<String, Void, String>() {
            check_notification notification;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                notification = new check_notification(context);
                progressDialog.setMessage("Loading ...");
            }

            @Override
            protected String doInBackground(String... strings) {

                try {

                    // Reads the session written by update_session just before this task was
                    // started.
                    AppSession session = new AppSession(context);

                    TBL_Fees tbl_fees = new TBL_Fees(context);
                    notification.setNot_fee(tbl_fees.getnotification(session.getStu_id()));

                    TBL_Message message = new TBL_Message(context);
                    notification.setNot_message(message.getnotification(session.getStu_id()));

                    TBL_Attendnace attendnace = new TBL_Attendnace(context);
                    notification.setNot_attendance(attendnace.getnotification(session.getStu_id()));

                    TBL_Myphotos myphotos = new TBL_Myphotos(context);
                    notification.setNot_photos(myphotos.getnotification(session.getStu_id()));

                    TBL_Gallery_category gallery_category = new TBL_Gallery_category(context);
                    notification.setNot_gallery(gallery_category.getnotification());

                    TBL_Homework homework = new TBL_Homework(context);
                    // Homework counts are keyed by class and section rather than by student id.
                    notification.setNot_homework(homework.getnotification(session.getStu_class(), session.getStu_sec()));

                    TBL_Voice_call voice_call = new TBL_Voice_call(context);
                    notification.setNot_voicecall(voice_call.getnotification());

                    TBL_News news = new TBL_News(context);
                    notification.setNot_news(news.getnotification());

                    TBL_Result result = new TBL_Result(context);
                    // Result counts are keyed by admission number.
                    notification.setNot_result(result.getnotification(session.getStu_adm_no()));

                    TBL_Sllyabus sllyabus = new TBL_Sllyabus(context);
                    notification.setNot_Sllyabus(sllyabus.getnotification(session.getStu_id()));


                } catch (Exception e) {
                    // An exception skips every table after the one that failed, yet the dashboard
                    // still opens in onPostExecute.
                    Error_no = "7";

                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Splash : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {


                    if(handler != null){
                        handler.removeCallbacks(retryRunnable);
                    }
                    progressDialog.dismiss();
                    // The dashboard opens and this activity finishes, so Back does not return to
                    // the splash.
                    Intent i = new Intent(Splash.this, NewDashboardMain.class);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    Error_no = "8";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- Splash : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                    // If opening the dashboard fails, the error is logged as 8 and the activity
                    // still finishes.
                    finish();
                }
            }
        }.execute();
    }


    /**
     * Takes the top activity of the most recent task and compares its package name with the app's
     * package name followed by "UI.Login_activity"; only an exact match returns true.
     */
    public boolean isForeground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if(currentPackageName.equals(context.getPackageName() + "UI.Login_activity")){
            return true;
        }
        return false;
    }

    /**
     * The first call finds no stored flag (default true), saves false asynchronously with apply
     * and returns true; later calls return false until the app's data is cleared.
     */
    private Boolean isFirstInstall() {
        SharedPreferences settings = getSharedPreferences("OKAY", MODE_PRIVATE);
        if (settings.getBoolean("isFirstInstall", true)) {
            settings.edit().putBoolean("isFirstInstall", false).apply();
            return true;
        }
        return false;
    }
}
