/*
 * Serves as the app's home screen: a grid of feature buttons and a navigation drawer, each opening
 * a feature screen only when the matching App_module flag reads "1". While the screen is visible,
 * a Handler reposts a shared Runnable that cycles a banner through five school pictures and
 * re-reads badge counts from check_notification. The refresh menu item starts Service_Download
 * with a DownloadReceiver, which updates a shared progress dialog and, on "finish", stops the
 * service and refreshes the badges. Logout posts the FCM id to the server in an AsyncTask and
 * clears local data when the reply contains "1,". Most views and the context are static fields
 * filled in onCreate and initializeUI, so those must run before any other method touches them.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.os.ResultReceiver;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.CircleTransform;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.ServerOperation;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.interfaces.init;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, init, View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Set to this activity at the start of onCreate; the inner receiver, the logout task, dialog
     * callbacks and every helper call read it from here.
     */
    private static Context context;
    private AppSession session;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private NavigationView navigationView;
    /**
     * profile sits in the drawer header and is filled by setImage; img is the banner that
     * setSchoolImage swaps on each timer tick.
     */
    private static ImageView profile, img;
    /**
     * Badge views drawn over the feature buttons; Notification_check writes the fee, messages,
     * voicecall, photos, gallery, homework, Sllyabuss, Result, news and attendance badges.
     */
    private static TextView tv_name, tv_id, school_name, tv_flag_user, tv_flag_event, tv_flag_timetable, tv_flag_classmate, tv_flag_fee, tv_flag_leave, tv_flag_facebook, tv_flag_messages, tv_flag_teachers, tv_flag_school_link, tv_flag_voicecall, tv_flag_photos, tv_flag_gallery,
            tv_flag_homework, tv_flag_attendance, tv_flag_news, tv_flag_Result, tv_flag_Sllyabuss;
    /**
     * Header view inflated into the drawer; profile, tv_name and tv_id are looked up through it
     * because they are not part of the activity's own layout.
     */
    private static View view;
    /**
     * Every button here except b_exam's siblings in the drawer is bound in initializeUI and
     * registered with this activity in onCreate; onClick tells them apart by reference.
     */
    private static Button b_user, b_attendance, b_timetable, b_fees, b_classm, b_event, b_mesage, b_leave, b_facebook, b_teacher, b_www, b_voice_call, b_videoGallery, b_gallery, b_homework, b_feedback, b_school_info, b_assissment, b_sllyabus, b_study, b_exam, btnPolls;
    private App_module module;
    /**
     * Index of the next banner picture, 1 to 5; static, so it keeps its place when the activity is
     * recreated within the same process.
     */
    private static int pic = 1;
    /**
     * One dialog shared by the refresh service flow and the logout task; created in initializeUI,
     * so neither may run before it.
     */
    private static ProgressDialog mProgressDialog;
    private static String Device_id = "", mob = "";
    /**
     * Rebuilt on every Notification_check call so badge counts are read fresh each time.
     */
    private static check_notification not;
    /**
     * Reassigned by Start_myService; the lifecycle methods always post or remove whatever
     * delayedRunnable currently holds on this handler.
     */
    private Handler handler;
    /**
     * Holds the banner runnable from onCreate, or the 30 second timeout runnable after
     * Start_myService replaces it.
     */
    static Runnable delayedRunnable;
    /**
     * Banner interval in milliseconds: 10000 means the runnable reposts itself ten seconds after
     * each run.
     */
    static int Delayed = 10000;
    /**
     * Tag written into the error table and log to mark which catch block fired; this file sets
     * values "1" through "8".
     */
    private static String Error_no = "1";

    /**
     * Builds the screen in a fixed order: context and helpers first, then the layout, then views,
     * then the drawer, images, badges, the banner timer, the image service and the click
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since AppSession, App_module and the Utility helpers below all receive
        // this context.
        context = this;
        session = new AppSession(context);
        module = new App_module(context);
        Device_id = session.getDevice_id();
        mob = session.getStu_mob();
        // The layout has to be set before initializeUI and the findViewById calls, which would
        // otherwise return null.
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(module.getschool_name());
        // initializeUI assigns school_name and mProgressDialog, so it must run before
        // school_name.setText below and before any refresh can show the dialog.
        initializeUI();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated at runtime, so its children are found through the returned view
        // rather than through the activity.
        view = navigationView.inflateHeaderView(R.layout.nav_header_main);
        profile = (ImageView) view.findViewById(R.id.profile);
        tv_name = (TextView) view.findViewById(R.id.stu_name);
        tv_id = (TextView) view.findViewById(R.id.stu_id);
        tv_name.setText(session.getStu_name());
        tv_id.setText("ID : " + session.getStu_id());
        school_name.setText(module.getschool_name());
        Log.d("FCM -", session.getFcmId());
        // Links the toolbar's drawer icon to the drawer; syncState makes the icon match whether
        // the drawer starts open or closed.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Loads the student picture into the drawer header, choosing between the local file, the
        // network and the offline cache.
        setImage();
        // Fills the badge counts before the user sees the grid.
        Notification_check();
        handler = new Handler();
        // Reposts itself Delayed milliseconds after each run, so the banner goes 1, 2, 3, 4, 5, 1
        // and so on until the callbacks are removed.
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                setSchoolImage();
                handler.postDelayed(delayedRunnable, Delayed);
            }
        };
        // A 1 ms first delay puts the first picture up almost at once instead of waiting a full
        // interval.
        handler.postDelayed(delayedRunnable, 1);

        // The running check matches the service by its full class name, built from the package
        // name; if that class is renamed or moved this string must change with it.
        if (!Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_download_images")) {
            //Start background service to download student and school images
            Intent serviceIntent = new Intent(context, Service_download_images.class);
            serviceIntent.putExtra("action", "Student_and_school");
            if (NetworkConnection.isconnected(context)) {
                // Started only when online; offline, a stopService call is issued for the same
                // intent instead and nothing is downloaded.
                startService(serviceIntent);
            } else {
                stopService(serviceIntent);
            }
        }
        // All buttons share onClick, which compares the clicked view to each field.
        b_user.setOnClickListener(this);
        b_timetable.setOnClickListener(this);
        b_attendance.setOnClickListener(this);
        b_event.setOnClickListener(this);
        b_classm.setOnClickListener(this);
        b_fees.setOnClickListener(this);
        b_mesage.setOnClickListener(this);
        b_leave.setOnClickListener(this);
        b_facebook.setOnClickListener(this);
        b_teacher.setOnClickListener(this);
        b_www.setOnClickListener(this);
        b_voice_call.setOnClickListener(this);
        b_homework.setOnClickListener(this);
        b_gallery.setOnClickListener(this);
        b_videoGallery.setOnClickListener(this);
        b_study.setOnClickListener(this);
        b_feedback.setOnClickListener(this);
        b_exam.setOnClickListener(this);
        b_school_info.setOnClickListener(this);
        b_sllyabus.setOnClickListener(this);
        b_assissment.setOnClickListener(this);
        btnPolls.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Looked up again here rather than trusting the field, so back works even if onCreate's
        // assignment has not yet happened.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            // The boolean from Start_myService is ignored; its own dialogs already tell the user
            // why a refresh did not start.
            Start_myService("refresh");
            return true;
        }
        if (id == R.id.logout) {
            // Connectivity is checked here and again when the user confirms, because the
            // connection can drop while the dialog is open.
            if (!NetworkConnection.isconnected(context)) {
                Utility.showDialog(context, "Please connect to internet");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Warning");
                builder.setMessage("Do you want to logout ?");
                builder.setCancelable(false);
                // The positive slot carries the "Cancel" label and just dismisses; the negative
                // slot below carries "Yes" and starts the logout task.
                builder.setPositiveButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Offline at confirmation time: the dialog closes and a message is
                                // shown, and no request is sent.
                                if (!NetworkConnection.isconnected(context)) {
                                    dialog.dismiss();
                                    Utility.showDialog(context, "Please connect to internet");
                                } else {
                                    new logout().execute();
                                    dialog.dismiss();
                                }
                            }
                        });
                // show() builds the dialog itself on every version, so the dialog appears whether
                // or not this branch runs.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                    builder.create();
                builder.show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts Service_Download for the given action and shows a progress dialog; returns false
     * without starting anything when offline or when the service is already running, so two
     * downloads never run side by side from this screen.
     */
    private boolean Start_myService(String action) {
        if (!NetworkConnection.isconnected(context)) {
            Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
            return false;
        }
        // Matched by full class name string, so a renamed service class would slip past this
        // guard.
        if (Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_Download")) {
            Utility.showDialog(context, "Background service is running, Please refresh after 60 seconds");
            return false;
        }
        // Made non-cancelable so the user cannot dismiss it by tapping outside; it closes on
        // "finish" from the receiver or on the 30 second timeout.
        mProgressDialog.setMessage("Initiliazing ......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Intent serviceIntent = new Intent(context, Service_Download.class);
        serviceIntent.putExtra("action", action);
        // The service gets the action, a flag asking for progress reports, the student's mobile
        // number and the receiver that carries those reports back.
        serviceIntent.putExtra("progress", true);
        serviceIntent.putExtra("mobile", session.getStu_mob());
        // The Handler is created on the main thread here, so onReceiveResult runs on the main
        // thread and may touch the dialog directly.
        serviceIntent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(serviceIntent);

        // Replaces the shared handler and runnable; from now on the receiver and the lifecycle
        // methods act on this timeout runnable.
        handler = new Handler();
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet connection \nPlease connect to internet");
                }
            }
        };
        // After 30000 ms the dialog is closed if still showing, and an offline warning is shown if
        // the connection is gone; the receiver cancels this when the service reports "finish"
        // first.
        handler.postDelayed(delayedRunnable, 30000);

        return true;
    }

    /**
     * ResultReceiver is Parcelable; the annotation silences the lint warning that this subclass
     * declares no CREATOR field.
     */
    @SuppressLint("ParcelCreator")
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only UPDATE_PROGRESS results are handled; any other result code is ignored.
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String progress = resultData.getString("progress");
                    // Each progress string is shown as it arrives, so the dialog text tracks the
                    // service step by step.
                    mProgressDialog.setMessage(progress);
                    // "finish" is compared without regard to case, so "Finish" or "FINISH" also
                    // end the flow.
                    if (progress != null && progress.equalsIgnoreCase("finish")) {
                        Intent serviceIntent = new Intent(context, Service_Download.class);
                        stopService(serviceIntent);
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        // Cancels the pending 30 second timeout, since the work has ended, then
                        // reloads the badge counts after the download.
                        handler.removeCallbacks(delayedRunnable);
                        Notification_check();
                    }
                } catch (Exception e) {
                    // Any failure while handling a progress message is logged to the error table
                    // as catch 4 instead of crashing the receiver.
                    Error_no = "4";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- MainActivity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                }
            }
        }
    }

    /**
     * Opens the screen for the tapped drawer item when its module flag equals "1". For example, if
     * getModule_fee() returns "0", the user sees "Fee Module Unavailable", false is returned and
     * the drawer stays open because the close call at the end is skipped.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.profile:
                if (!module.getModule_profile().equals("1")) {
                    Utility.showDialog(context, "Profile Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Profile_activity.class));

                break;
            case R.id.timetable:
                if (!module.getModule_timetable().equals("1")) {
                    Utility.showDialog(context, "Timetable Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Timetable_activity.class));
                break;
            case R.id.attendance:
                if (!module.getModule_attendance().equals("1")) {
                    Utility.showDialog(context, "Attendance Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Attendance_activity.class));

                break;
            case R.id.event:
                if (!module.getModule_event().equals("1")) {
                    Utility.showDialog(context, "Event(s) Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Calendar_event.class));
                break;
            case R.id.myclassmet:
                if (!module.getModule_myclassmates().equals("1")) {
                    Utility.showDialog(context, "My Classmate(s) Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Classmates_activity.class));
                break;
            case R.id.fee:
                if (!module.getModule_fee().equals("1")) {
                    Utility.showDialog(context, "Fee Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Fee_activity.class));
                break;
            case R.id.chat:
                if (!module.getModule_message().equals("1")) {
                    Utility.showDialog(context, "Message Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Message_activity.class));

                break;
            case R.id.leave:
                if (!module.getModule_leave().equals("1")) {
                    Utility.showDialog(context, "Leave Application Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Leave_activity.class));
                break;
            case R.id.fb:
                if (!module.getModule_facebook().equals("1")) {
                    Utility.showDialog(context, "Facebook Module Unavailable");
                    return false;
                }
                // Opens the school's page in an outside viewer, or starts a school_info refresh
                // when no link is stored.
                facebook();

                break;
            case R.id.school_link:
                if (!module.getModule_www().equals("1")) {
                    Utility.showDialog(context, "School Website Module Unavailable");
                    return false;
                }
                weblink();

                break;
            case R.id.teachers:
                if (!module.getModule_myteacher().equals("1")) {
                    Utility.showDialog(context, "My Teacher(s) Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Teacher_activity.class));

                break;
            case R.id.voice_call:
                if (!module.getModule_voicecall().equals("1")) {
                    Utility.showDialog(context, "Voice call(s) Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, VoiceCall_activity.class));

                break;
            case R.id.homework:
                if (!module.getModule_homework().equals("1")) {
                    Utility.showDialog(context, "Homework Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Homework_activity.class));
                break;
            case R.id.feedback:
                if (!module.getModule_feedback().equals("1")) {
                    Utility.showDialog(context, "Feedback Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Feedback_activity.class));
                break;
            // In the drawer this entry is gated by getModule_myphotos and opens Myphotos_activity,
            // while the grid's b_videoGallery button uses getModuleVideoGallery and VideoGallery.
            case R.id.videoGallery:
                if (!module.getModule_myphotos().equals("1")) {
                    Utility.showDialog(context, "My photo(s) Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Myphotos_activity.class));
                break;
            case R.id.gallery:
                if (!module.getModule_gallery().equals("1")) {
                    Utility.showDialog(context, "Gallery Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, ActivityGallery.class));
                break;
            case R.id.result:
                if (!module.getResult().equals("1")) {
                    Utility.showDialog(context, "result Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Result.class));
                break;
            case R.id.sc_info:
                if (!module.getModule_school_info().equals("1")) {
                    Utility.showDialog(context, "StudyZone Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, School_info.class));
                break;
            case R.id.assissment:
                if (!module.getModule_assessment().equals("1")) {
                    Utility.showDialog(context, "StudyZone Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, News_activity.class));
                break;
            case R.id.study:
                if (!module.getStudyZone().equals("1")) {
                    Utility.showDialog(context, "StudyZone Module Unavailable");
                    return false;
                }
                studyzonelink();
                break;
            // Vehicle tracking is reachable from the drawer alone; no grid button in this screen
            // opens it.
            case R.id.track:
                if (!module.getModule_track().equals("1")) {
                    Utility.showDialog(context, "Vehical Tracking Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Track_vehical.class));
                break;
            case R.id.syllabus:
                if (!module.getModule_sllyabus().equals("1")) {
                    Utility.showDialog(context, "Sllyabus Module Unavailable");
                    return false;
                }
                startActivity(new Intent(context, Sllyabus.class));
                break;
        }
        // Reached after a successful launch or an id that matches no case; the drawer closes and
        // true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds an id as text, not as a sum: nextInt(2) gives 0 or 1, plus 1 gives 1 or 2, times
     * 10000 appends "10000" or "20000", then nextInt(10000) appends 0 to 9999. For example, 1 then
     * 42 yields "ORDER2000042". Seeding with the current millisecond means two calls in the same
     * millisecond return the same id.
     */
    private String initOrderId() {
        String orderId = "";
        Random generator = new Random(System.currentTimeMillis());
        int randNo = generator.nextInt(2);
        randNo += 1;
        orderId += randNo * 10000;
        orderId += generator.nextInt(10000);
        return "ORDER" + orderId;
    }

    @Override
    public void initializeUI() {
        img = (ImageView) findViewById(R.id.imageView);
        b_user = (Button) findViewById(R.id.user);
        school_name = (TextView) findViewById(R.id.tv_school_name);
        b_timetable = (Button) findViewById(R.id.timetable);
        b_attendance = (Button) findViewById(R.id.attendance);
        b_event = (Button) findViewById(R.id.event);
        b_classm = (Button) findViewById(R.id.classmate);
        b_fees = (Button) findViewById(R.id.fees);
        b_leave = (Button) findViewById(R.id.leave);
        b_facebook = (Button) findViewById(R.id.facebook);
        b_mesage = (Button) findViewById(R.id.messages);
        b_teacher = (Button) findViewById(R.id.teachers);
        b_www = (Button) findViewById(R.id.school_link);
        b_voice_call = (Button) findViewById(R.id.voice_call);
        b_videoGallery = (Button) findViewById(R.id.videoGallery);
        b_gallery = (Button) findViewById(R.id.gallery);
        b_homework = (Button) findViewById(R.id.homework);
        b_exam = (Button) findViewById(R.id.exam);
        b_feedback = (Button) findViewById(R.id.feedback);
        b_study = (Button) findViewById(R.id.study_zone);
        tv_flag_user = (TextView) findViewById(R.id.tv_flag_user);
        tv_flag_event = (TextView) findViewById(R.id.tv_flag_event);
        tv_flag_timetable = (TextView) findViewById(R.id.tv_flag_timetable);
        tv_flag_classmate = (TextView) findViewById(R.id.tv_flag_classmate);
        tv_flag_fee = (TextView) findViewById(R.id.tv_flag_fee);
        tv_flag_leave = (TextView) findViewById(R.id.tv_flag_leave);
        tv_flag_facebook = (TextView) findViewById(R.id.tv_flag_facebook);
        tv_flag_messages = (TextView) findViewById(R.id.tv_flag_messages);
        tv_flag_teachers = (TextView) findViewById(R.id.tv_flag_teachers);
        tv_flag_school_link = (TextView) findViewById(R.id.tv_flag_school_link);
        tv_flag_voicecall = (TextView) findViewById(R.id.tv_flag_voicecall);
        tv_flag_photos = (TextView) findViewById(R.id.tv_flag_photos);
        tv_flag_gallery = (TextView) findViewById(R.id.tv_flag_gallery);
        tv_flag_homework = (TextView) findViewById(R.id.tv_flag_homework);
        tv_flag_attendance = (TextView) findViewById(R.id.tv_flag_attendance);
        b_school_info = (Button) findViewById(R.id.school_info);
        b_sllyabus = (Button) findViewById(R.id.syllabus);
        b_assissment = (Button) findViewById(R.id.assissment);
        // The news badge is the view drawn on the assessment button, and the Result badge is the
        // one drawn on the exam button.
        tv_flag_news = (TextView) findViewById(R.id.tv_assissment);
        tv_flag_Result = (TextView) findViewById(R.id.tv_flag_exam);
        tv_flag_Sllyabuss = (TextView) findViewById(R.id.tv_syllabus);
        // Created here with the activity context, so Start_myService and the logout task can only
        // show it after this method has run.
        mProgressDialog = new ProgressDialog(context);
        btnPolls = (Button) findViewById(R.id.btnPolls);

    }

    @Override
    public void onClick(View view) {
        if (view == b_user) {
            if (!module.getModule_profile().equals("1")) {
                Utility.showDialog(context, "Profile Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Profile_activity.class));
        }
        if (view == b_timetable) {
            if (!module.getModule_timetable().equals("1")) {
                Utility.showDialog(context, "Timetable Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Timetable_activity.class));
        }
        if (view == b_attendance) {
            if (!module.getModule_attendance().equals("1")) {
                Utility.showDialog(context, "Attendance Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Attendance_activity.class));
        }
        if (view == b_event) {
            if (!module.getModule_event().equals("1")) {
                Utility.showDialog(context, "Event(s) Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Calendar_event.class));
        }
        if (view == b_classm) {
            if (!module.getModule_myclassmates().equals("1")) {
                Utility.showDialog(context, "My Classmate(s) Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Classmates_activity.class));
        }
        if (view == b_fees) {
            if (!module.getModule_fee().equals("1")) {
                Utility.showDialog(context, "Fee Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Fee_activity.class));
        }
        if (view == b_mesage) {
            if (!module.getModule_message().equals("1")) {
                Utility.showDialog(context, "Message Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Message_activity.class));
        }
        if (view == b_leave) {
            if (!module.getModule_leave().equals("1")) {
                Utility.showDialog(context, "Leave Application Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Leave_activity.class));
        }
        if (view == b_facebook) {
            if (!module.getModule_facebook().equals("1")) {
                Utility.showDialog(context, "Facebook Module Unavailable");
                return;
            }
            // Same link check as the drawer's Facebook entry, including the school_info refresh
            // when no link is stored.
            facebook();
        }
        if (view == b_www) {
            if (!module.getModule_www().equals("1")) {
                Utility.showDialog(context, "School Website Module Unavailable");
                return;
            }
            weblink();
        }
        if (view == b_teacher) {
            if (!module.getModule_myteacher().equals("1")) {
                Utility.showDialog(context, "My Teacher(s) Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Teacher_activity.class));
        }
        if (view == b_voice_call) {
            if (!module.getModule_voicecall().equals("1")) {
                Utility.showDialog(context, "Voice call(s) Module Unavailable");
                return;
            }
            startActivity(new Intent(context, VoiceCall_activity.class));
        }
        if (view == b_homework) {
            if (!module.getModule_homework().equals("1")) {
                Utility.showDialog(context, "Homework Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Homework_activity.class));
        }
        // The grid's video gallery button is gated by getModuleVideoGallery and opens
        // VideoGallery.
        if (view == b_videoGallery) {
            if (!module.getModuleVideoGallery().equals("1")) {
                Utility.showDialog(context, "My photo(s) Module Unavailable");
                return;
            }
            startActivity(new Intent(context, VideoGallery.class));
        }
        if (view == b_gallery) {
            if (!module.getModule_gallery().equals("1")) {
                Utility.showDialog(context, "Gallery Module Unavailable");
                return;
            }
            startActivity(new Intent(context, ActivityGallery.class));
        }
        if (view == b_feedback) {
            if (!module.getModule_feedback().equals("1")) {
                Utility.showDialog(context, "Feedback Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Feedback_activity.class));
        }
        // The exam button is gated by the result flag and opens the Result screen, the same screen
        // as the drawer's result entry.
        if (view == b_exam) {
            if (!module.getResult().equals("1")) {
                Utility.showDialog(context, "Exam Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Result.class));
        }
        if (view == b_study) {
            if (!module.getStudyZone().equals("1")) {
                Utility.showDialog(context, "Study Zone Module Unavailable");
                return;
            }
            studyzonelink();
        }
        if (view == b_sllyabus) {
            if (!module.getModule_sllyabus().equals("1")) {
                Utility.showDialog(context, "Sllyabus Module Unavailable");
                return;
            }
            startActivity(new Intent(context, Sllyabus.class));
        }
        if (view == b_school_info) {
            if (!module.getModule_school_info().equals("1")) {
                Utility.showDialog(context, "School Info Module Unavailable");
                return;
            }
            startActivity(new Intent(context, School_info.class));
        }
        if (view == b_assissment) {
            if (!module.getModule_assessment().equals("1")) {
                Utility.showDialog(context, "Assessment Module Unavailable");
                return;
            }
            startActivity(new Intent(context, News_activity.class));
        }
        // Polls have no module flag check here; the screen opens on every tap.
        if (view == btnPolls) {
            startActivity(new Intent(context, ActivityPolls.class));
        }
    }

    /**
     * Opens the school's Facebook link with an ACTION_VIEW intent. A link that is empty or "0"
     * counts as missing: the user is told and a school_info refresh is started to fetch it. Any
     * exception, such as no app able to open the Uri, is logged as catch 1.
     */
    private void facebook() {
        // A fresh App_module reads the link as stored now, which matters after a school_info
        // refresh has saved a new value.
        App_module app_module = new App_module(context);
        try {
            if (app_module.getschool_fb_link().equals("") || app_module.getschool_fb_link() == null || app_module.getschool_fb_link().equals("0")) {
                Utility.showDialog(context, "School facebook Page link not found");
                Start_myService("school_info");
            } else {
                // Even with a link stored, the intent is not sent while offline.
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet Connection Found !!! Try Later");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(app_module.getschool_fb_link()));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            Error_no = "1";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- MainActivity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Same flow as facebook() for the school website link; failures are logged as catch 2.
     */
    private void weblink() {
        App_module app_module = new App_module(context);
        try {
            if (app_module.getschool_web_link().equals("") || app_module.getschool_web_link() == null || app_module.getschool_web_link().equals("0")) {
                Utility.showDialog(context, "School Website Page link not found");
                Start_myService("school_info");
            } else {
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet Connection Found !!! Try Later");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(app_module.getschool_web_link()));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            Error_no = "2";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- MainActivity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Same flow as facebook() for the Study Zone link; failures are logged as catch 3.
     */
    private void studyzonelink() {
        App_module app_module = new App_module(context);
        try {
            if (app_module.getStudyZone_link().equals("") || app_module.getStudyZone_link() == null || app_module.getStudyZone_link().equals("0")) {
                Utility.showDialog(context, "Study Zone Page link not found");
                Start_myService("school_info");
            } else {
                if (!NetworkConnection.isconnected(context)) {
                    Utility.showDialog(context, "No Internet Connection Found !!! Try Later");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(app_module.getStudyZone_link()));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            Error_no = "3";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- MainActivity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }
    }

    /**
     * Loads the student picture into the drawer header while logged in, trying in turn the local
     * file, a fresh network copy, then Picasso's disk cache while offline; each is cropped to a
     * 100x100 circle, with the profile drawable as placeholder and on error.
     */
    private void setImage() {
        if (session.islogin()) {
            try {
                // The local file is used when its stored path is non-empty, not "0" and the file
                // exists; otherwise the remote URL is tried.
                if (session.getpath() == null || session.getpath().isEmpty() || session.getpath().equals("0") || !new File(session.getpath()).exists()) {
                    if (NetworkConnection.isconnected(context) && session.getStu_pic_url() != null && !session.getStu_pic_url().equals("") && !session.getStu_pic_url().equals("0")) {
                        // NO_STORE keeps the image out of the memory cache and NO_CACHE skips the
                        // disk cache, so an online load always fetches the current picture.
                        Picasso.with(context).load(session.getStu_pic_url()).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).centerInside().transform(new CircleTransform())
                                .resize(100, 100).error(R.drawable.profile)
                                .placeholder(R.drawable.profile)
                                .into(profile);
                    } else {
                        // Offline with a usable URL, NetworkPolicy.OFFLINE loads only from
                        // Picasso's disk cache; with no usable URL the header keeps the picture
                        // from its layout.
                        if (session.getStu_pic_url() != null && !session.getStu_pic_url().equals("") && !session.getStu_pic_url().equals("0")) {
                            Picasso.with(context).load(session.getStu_pic_url()).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.OFFLINE).centerInside().transform(new CircleTransform())
                                    .resize(100, 100).error(R.drawable.profile)
                                    .placeholder(R.drawable.profile)
                                    .into(profile);
                        }
                    }
                } else {
                    Picasso.with(context).load(new File(session.getpath())).centerInside().transform(new CircleTransform())
                            .resize(100, 100).error(R.drawable.profile)
                            .placeholder(R.drawable.profile)
                            .into(profile);
                }
            } catch (Exception e) {
                Log.e(TAG, "Line-101: Error-" + e.getMessage());
                new TBL_Error(context).insert_error(Utility.getdate(), "Line-104: Error-" + e.getMessage());
                // The exception text is shown to the user in a toast as well as logged and written
                // to the error table.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the banner picture selected by pic, then advances pic. Tracing from pic = 1: slot 1 is
     * shown and pic becomes 2, then 3, 4, 5, and the final branch shows slot 5 and sets pic back
     * to 1. Any value outside 1 to 4 also lands in that final branch.
     */
    private void setSchoolImage() {
        // Rebuilt on each tick so paths written by the image download service are seen without
        // restarting the screen.
        module = new App_module(context);
        if (session.islogin()) {
            try {
                if (pic == 1) {
                    String url = module.getschool_pic1();
                    // A slot prefers its local file when the path is set, not "0" and the file
                    // exists; otherwise it loads its URL, fresh from the network when online or
                    // from Picasso's disk cache when offline.
                    if (module.getschool_local_pic1() == null || module.getschool_local_pic1().equals("") || module.getschool_local_pic1().equals("0") || !new File(module.getschool_local_pic1()).exists()) {
                        // When both the local file and the URL are unusable, the banner keeps its
                        // current image, but pic still advances below.
                        if (url != null && !url.equals("") && !url.equals("0")) {
                            if (NetworkConnection.isconnected(context)) {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            } else {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.OFFLINE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            }
                        }
                    } else {
                        img.setImageURI(Uri.fromFile(new File(module.getschool_local_pic1())));
                    }
                    // Advances even when nothing was loaded, so an empty slot costs one interval
                    // and the cycle moves on.
                    pic = 2;
                } else if (pic == 2) {
                    String url = module.getschool_pic2();
                    if (module.getschool_local_pic2() == null || module.getschool_local_pic2().equals("") || module.getschool_local_pic2().equals("0") || !new File(module.getschool_local_pic2()).exists()) {
                        if (url != null && !url.equals("") && !url.equals("0")) {
                            if (NetworkConnection.isconnected(context)) {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);

                            } else {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.OFFLINE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            }
                        }
                    } else {
                        img.setImageURI(Uri.fromFile(new File(module.getschool_local_pic2())));
                    }
                    pic = 3;
                } else if (pic == 3) {
                    String url = module.getschool_pic3();
                    if (module.getschool_local_pic3() == null || module.getschool_local_pic3().equals("") || module.getschool_local_pic3().equals("0") || !new File(module.getschool_local_pic3()).exists()) {
                        if (url != null && !url.equals("") && !url.equals("0")) {
                            if (NetworkConnection.isconnected(context)) {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            } else {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.OFFLINE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            }
                        }
                    } else {
                        img.setImageURI(Uri.fromFile(new File(module.getschool_local_pic3())));
                    }
                    pic = 4;
                } else if (pic == 4) {
                    String url = module.getschool_pic4();
                    if (module.getschool_local_pic4() == null || module.getschool_local_pic4().equals("") || module.getschool_local_pic4().equals("0") || !new File(module.getschool_local_pic4()).exists()) {
                        if (url != null && !url.equals("") && !url.equals("0")) {
                            if (NetworkConnection.isconnected(context)) {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            } else {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.OFFLINE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            }
                        }
                    } else {
                        img.setImageURI(Uri.fromFile(new File(module.getschool_local_pic4())));
                    }
                    pic = 5;
                } else {
                    String url = module.getschool_pic5();
                    if (module.getschool_local_pic5() == null || module.getschool_local_pic5().equals("") || module.getschool_local_pic5().equals("0") || !new File(module.getschool_local_pic5()).exists()) {
                        if (url != null && !url.equals("") && !url.equals("0")) {
                            if (NetworkConnection.isconnected(context)) {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            } else {
                                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.OFFLINE)
                                        .error(R.drawable.bg).placeholder(R.drawable.bg).into(img);
                            }
                        }
                    } else {
                        img.setImageURI(Uri.fromFile(new File(module.getschool_local_pic5())));
                    }
                    pic = 1;
                }
            } catch (Exception e) {

                Error_no = "5";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- MainActivity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
        // Asks the VM for a collection after each picture swap; the VM may ignore the request.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        session = new AppSession(context);
        module = new App_module(context);

        Notification_check();
        // Uses whichever runnable delayedRunnable holds now: the banner runnable, or the timeout
        // runnable after a refresh was started.
        handler.postDelayed(delayedRunnable, 1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending post of the current runnable so nothing runs against a destroyed
        // screen.
        handler.removeCallbacks(delayedRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer while the screen is not in front; onResume posts it again.
        handler.removeCallbacks(delayedRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the removal from onPause; removing callbacks that are no longer queued has no
        // effect.
        handler.removeCallbacks(delayedRunnable);
    }

    /**
     * Sets ten badges from check_notification. A count that is non-empty and not "0" is shown;
     * otherwise the badge is cleared and made INVISIBLE, which keeps its space in the layout. For
     * example, getNot_fee() returning "3" shows "3", while "0" or "" hides the fee badge.
     */
    private void Notification_check() {
        try {
            not = new check_notification(context);
            if (!(not.getNot_fee().equals("")) && !(not.getNot_fee().equals("0"))) {
                tv_flag_fee.setText(not.getNot_fee());
                tv_flag_fee.setVisibility(View.VISIBLE);
            } else {
                tv_flag_fee.setText("");
                tv_flag_fee.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_message().equals("")) && !(not.getNot_message().equals("0"))) {
                tv_flag_messages.setText(not.getNot_message());
                tv_flag_messages.setVisibility(View.VISIBLE);
            } else {
                tv_flag_messages.setText("");
                tv_flag_messages.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_voicecall().equals("")) && !(not.getNot_voicecall().equals("0"))) {
                tv_flag_voicecall.setText(not.getNot_voicecall());
                tv_flag_voicecall.setVisibility(View.VISIBLE);
            } else {
                tv_flag_voicecall.setText("");
                tv_flag_voicecall.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_photos().equals("")) && !(not.getNot_photos().equals("0"))) {
                tv_flag_photos.setText(not.getNot_photos());
                tv_flag_photos.setVisibility(View.VISIBLE);
            } else {
                tv_flag_photos.setText("");
                tv_flag_photos.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_gallery().equals("")) && !(not.getNot_gallery().equals("0"))) {
                tv_flag_gallery.setText(not.getNot_gallery());
                tv_flag_gallery.setVisibility(View.VISIBLE);
            } else {
                tv_flag_gallery.setText("");
                tv_flag_gallery.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_homework().equals("")) && !(not.getNot_homework().equals("0"))) {
                tv_flag_homework.setText(not.getNot_homework());
                tv_flag_homework.setVisibility(View.VISIBLE);
            } else {
                tv_flag_homework.setText("");
                tv_flag_homework.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_sllyabus().equals("")) && !(not.getNot_sllyabus().equals("0"))) {
                tv_flag_Sllyabuss.setText(not.getNot_sllyabus());
                tv_flag_Sllyabuss.setVisibility(View.VISIBLE);
            } else {
                tv_flag_Sllyabuss.setText("");
                tv_flag_Sllyabuss.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_result().equals("")) && !(not.getNot_result().equals("0"))) {
                tv_flag_Result.setText(not.getNot_result());
                tv_flag_Result.setVisibility(View.VISIBLE);
            } else {
                tv_flag_Result.setText("");
                tv_flag_Result.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_news().equals("")) && !(not.getNot_news().equals("0"))) {
                tv_flag_news.setText(not.getNot_news());
                tv_flag_news.setVisibility(View.VISIBLE);
            } else {
                tv_flag_news.setText("");
                tv_flag_news.setVisibility(View.INVISIBLE);
            }
            if (!(not.getNot_attendance().equals("")) && !(not.getNot_attendance().equals("0"))) {
                tv_flag_attendance.setText(not.getNot_attendance());
                tv_flag_attendance.setVisibility(View.VISIBLE);
            } else {
                tv_flag_attendance.setText("");
                tv_flag_attendance.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // A failure stops at the first badge that threw; badges already set keep their new
            // values and the rest keep their old ones, and the error is logged as catch 6.
            Error_no = "6";
            new TBL_Error(context).insert_error(Utility.getdate(), "Page- MainActivity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
            Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
        }

    }

    private void showEventDialog() {

    }

    /**
     * Logs the device out on the server: onPreExecute shows the shared dialog on the main thread,
     * doInBackground posts the FCM id, and onPostExecute acts on the reply back on the main
     * thread.
     */
    private class logout extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable so the user cannot leave the dialog while the request is in flight;
            // onPostExecute always dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Please wait while connecting to server");
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                HashMap<String, String> postDataParams = new HashMap<String, String>();
                // The server identifies the device by its FCM id from the session.
                postDataParams.put("fcm_id", session.getFcmId());
                ServerOperation sh = new ServerOperation(context);
                // The endpoint is the base URL from App_module with "logout.php" appended.
                return sh.sendPostRequest(module.getURL() + "logout.php", postDataParams);
            } catch (Exception e) {
                Error_no = "7";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- MainActivity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                // A null result tells onPostExecute the request failed, which leads to the
                // "problem while connecting" toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                Log.d("response", String.valueOf(s));
                mProgressDialog.dismiss();
                // A reply must contain a comma to count as valid. For example, null, "" or "ok"
                // give the failure toast, "1,done" logs out, and a reply such as "0,fail" just
                // closes the dialog with no message.
                if (s == null || (s.isEmpty()) || (!s.contains(","))) {
                    Toast.makeText(context, "There is some problem while connecting to server, Try later.", Toast.LENGTH_SHORT).show();
                } else if (s.contains("1,")) {
                    // On success the shared preferences and the app's created folder are removed
                    // before the screen closes.
                    Toast.makeText(context, "Successfull", Toast.LENGTH_SHORT).show();

                    //Delete Shared Preferences
                    Utility.Logout(context);
                    //Delete created folder
                    new Utility().DeleteDir(MainActivity.this);

                    // Closes this screen once local data has been cleared.
                    finish();
                }
            } catch (Exception e) {
                // Any error while handling the reply is logged as catch 8; the dialog may already
                // be closed at that point.
                Error_no = "8";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- MainActivity : Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
    }
}
