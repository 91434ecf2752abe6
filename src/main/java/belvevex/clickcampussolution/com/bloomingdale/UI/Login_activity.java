/*
 * Signs a parent in by mobile number and one-time code, then loads their data and opens the
 * dashboard. A tap on the login button first looks up the school to learn its server base URL. It
 * then checks the number with that server, makes a four-digit code on the device and asks the
 * server to text it, and the screen switches to code entry. The code comes either from the SMS
 * Retriever broadcast or from the pin field and is compared with the local copy. After that the
 * user record is updated and Service_Download refreshes the local tables, reporting through
 * DownloadReceiver, until a student session is created and NewDashboardMain starts. Every server
 * step goes through ServerTask, whose tag decides the next step, so the steps run one after
 * another and share BaseURL, school_array and otp.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.ResultReceiver;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Attendnace;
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
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_Download;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.ServerOperation;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_students;
import belvevex.clickcampussolution.com.bloomingdale.dashboarddesign.NewDashboardMain;

import com.chaos.view.PinView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import timber.log.Timber;

/**
 * Acts as the click listener for the single login button, whose meaning changes with the label
 * text: phone-number entry first, then code entry.
 */
public class Login_activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tags passed to ServerTask that pick how a reply is handled; showDialog also takes them as
     * its type, and TAG_CHECK_SCHOOL there makes the Ok button request a fresh code.
     */
    private final int TAG_CHECK_SCHOOL = 1, TAG_CHECK_USER = 2, TAG_OTP = 4, TAG_UPDATE_USER = 5;
    /**
     * Set true once the download reports finish or fails; from then on onResume stops recreating
     * the handler and receiver.
     */
    public boolean finishh = false;
    private String[] names;
    /**
     * Filled from TBL_Student after the download: one entry creates the session directly, several
     * open a chooser, and none closes the activity.
     */
    private List<bean_students> stu;
    /**
     * Given to DownloadReceiver so its results are delivered on the thread that created this
     * handler, here the main thread.
     */
    public Handler handler;
    /**
     * Cleared in onPause and when the download ends, and recreated by onResume while finishh is
     * still false.
     */
    public DownloadReceiver reviecer;
    private FloatingActionButton btnlogin;
    private EditText ed_mobile_no;
    /**
     * Kept from the school lookup because the update-user step later reads "aap_code" from its
     * first object; if the lookup never filled it, that step throws and the exception is only
     * printed.
     */
    private JSONArray school_array;
    private ProgressDialog pd;
    private Context context;
    /**
     * Holds the last code made by generateOTP. It is sent in the checkOTP request and compared by
     * onClick and the SMS receiver, so only the most recently sent code matches.
     */
    private String otp = "";
    private AlertDialog.Builder builder = null;
    /**
     * BaseURL and School_code come from the first object of the school lookup, and every later
     * endpoint is BaseURL plus a file name, so they hold a usable value only after that lookup
     * succeeds; FCM and deviceId stay empty unless the launching intent carries them.
     */
    private String BaseURL = "", School_code = "", FCM = "", deviceId = "";
    /**
     * Sent as "sc" to the school lookup and as "school_code" with each OTP request; the code
     * returned by the lookup is used only for check_user.
     */
    private static final String SCHOOL_CODE = "122";
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered, so the SMS receiver is unregistered at most once per registration.
     */
    private boolean isSmsListenerRegistered = false;
    private BroadcastReceiver smsBroadcastReceiver;
    private TextView mResendOtp;
    private Button mBtnChangeNumber;
    /**
     * Created each time code entry starts; the change-number button cancels it.
     */
    private CountDownTimer mCountDownTimer;
    private PinView mPinView;
    /**
     * Its text doubles as the mode flag read by onClick: "Verify OTP" means code entry, and any
     * other text means phone-number entry.
     */
    private TextView txtButtonLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read only when "FCM" is present; otherwise both values stay empty and
        // are sent empty to UpdateUser.php.
        if (getIntent().hasExtra("FCM")) {
            FCM = getIntent().getExtras().getString("FCM");
            deviceId = getIntent().getExtras().getString("Device");
        }

        setContentView(R.layout.activity_login_activity);
        context = this;

        // Must run after setContentView so the views exist, and after context is set because it
        // builds the ProgressDialog from it.
        inItViews();
        // Hides the logo, greeting and branding text while the soft keyboard is open and shows
        // them again when it closes.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    findViewById(R.id.imgLogo).setVisibility(View.GONE);
                    findViewById(R.id.tv_hello).setVisibility(View.GONE);
                    findViewById(R.id.brandingText).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.imgLogo).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_hello).setVisibility(View.VISIBLE);
                    findViewById(R.id.brandingText).setVisibility(View.VISIBLE);
                }
            }
        });
        // Built here but registered only after startSmsRetriever succeeds in
        // checkSmsPermissionAndStartOtpRoutine, and unregistered after a matching code or in
        // onPause.
        smsBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {

                    Bundle extras = intent.getExtras();
                    Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:

                            String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                            String code = getVerificationCode(message);

                            // Accepts exactly four digits; getVerificationCode returns "" when it
                            // finds none, so such a message changes nothing.
                            if (code.matches("\\d{4}")) {
                                mPinView.setText(code);

                                // otp contains only digits, so matches acts as plain equality
                                // here; for example, a code of "4821" matches an otp of "4821" and
                                // nothing else.
                                if (code.matches(otp)) {

                                    final HashMap<String, String> params = new HashMap<>();
                                    params.put("mob", ed_mobile_no.getText().toString());
                                    params.put("fcmid", FCM);
                                    params.put("imei", deviceId);

                                    // When offline, no update request is sent and no message is
                                    // shown, but the receiver is still unregistered below.
                                    if (NetworkConnection.isconnected(context)) {
                                        ServerTask(TAG_UPDATE_USER, params, BaseURL + "UpdateUser.php", "Please wait while we set it up for you");
                                    }

                                    // Unregistering after the first matching code keeps a second
                                    // SMS from starting another update, and clearing the flag
                                    // keeps onPause from unregistering twice.
                                    unregisterReceiver(smsBroadcastReceiver);
                                    isSmsListenerRegistered = false;
                                } else {
                                    Toast.makeText(Login_activity.this, "OTP didn't match, make sure you entered the correct one.", Toast.LENGTH_SHORT).show();
                                }

                            }
                            break;
                        // A timeout only logs, and the user can still type the code or use the
                        // resend link once the timer ends.
                        case CommonStatusCodes.TIMEOUT:
                            Timber.d("Timeout");
                            break;
                    }
                }
            }
        };

    }

    /**
     * The pin view starts gray and only the login button gets a listener here; the change-number
     * and resend controls get theirs when code entry starts.
     */
    public void inItViews() {
        txtButtonLabel = findViewById(R.id.txtButtonLabel);
        ed_mobile_no = findViewById(R.id.ed_mobile);
        btnlogin = findViewById(R.id.btn_login);
        mPinView = findViewById(R.id.firstPinView);
        mBtnChangeNumber = findViewById(R.id.buttonChangeNumber);
        mResendOtp = findViewById(R.id.resentOTP);

        pd = new ProgressDialog(context);
        stu = new ArrayList<bean_students>();
        mPinView.setLineColor(Color.GRAY);
        btnlogin.setOnClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    private void ServerTask(int tag, final HashMap<String, String> map, final String url, final String mess) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage(mess);
                pd.setCancelable(false);
                pd.show();
            }

            @Override
            protected String doInBackground(String... params) {
                ServerOperation op = new ServerOperation(context);
                try {
                    return op.sendPostRequest(url, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    if (pd.isShowing()) pd.dismiss();
                    // Null, empty or any reply containing '>' (such as an HTML error page) counts
                    // as a failure; type 0 closes the activity when Ok is pressed.
                    if (s == null || s.equals("") || s.contains(">")) {
                        showDialog(0, "There is some error while connecting with server");
                    } else {
                        // Server errors arrive as comma-separated text starting "0,error" with the
                        // message in the third field, for example "0,error,Number not found" shows
                        // "Number not found"; with fewer than three fields no dialog appears.
                        if (s.length() > 0 && s.contains("0,error")) {
                            String[] res = s.split(",");
                            if (res.length > 2) {
                                showDialog(0, res[2]);
                            }
                        } else {

                            if (tag == TAG_CHECK_SCHOOL) {
                                if (check_json_array_object(s)) {
                                    // Reset before parsing so values from an earlier lookup do not
                                    // survive one that fails.
                                    BaseURL = "";
                                    School_code = "";
                                    school_array = new JSONArray(s);
                                    if (school_array != null && school_array.length() > 0) {
                                        // A school_code of "" or "0" marks a failed lookup, and
                                        // the first object's "message" is shown instead.
                                        if ((!school_array.getJSONObject(0).getString("school_code").equals("")) && (!school_array.getJSONObject(0).getString("school_code").equals("0"))) {
                                            BaseURL = school_array.getJSONObject(0).getString("url");
                                            School_code = school_array.getJSONObject(0).getString("school_code");
                                            // The url must also be non-empty and not "0" before
                                            // check_user is called; otherwise the chain stops here
                                            // with the progress dialog already dismissed.
                                            if (school_array != null && school_array.length() > 0 && (!school_array.getJSONObject(0).getString("url").equals("")) && (!school_array.getJSONObject(0).getString("url").equals("0"))) {
                                                HashMap<String, String> params = new HashMap<String, String>();
                                                params.put("sc", School_code);
                                                params.put("mobile", ed_mobile_no.getText().toString());
                                                ServerTask(TAG_CHECK_USER, params, BaseURL + "check_user.php", "Please wait...");
                                            }
                                        } else {
                                            if (pd.isShowing()) pd.dismiss();
                                            Utility.showDialog(context, school_array.getJSONObject(0).getString("message"));
                                        }
                                    }
                                } else {
                                    Utility.showDialog(context, "Invalid response from server. Relaunch this application.");
                                }
                                Log.d("TAG_CHECK_SCHOOL", s);
                            } else if (tag == TAG_CHECK_USER) {
                                if (check_json_array_object(s)) {
                                    JSONArray jarry = new JSONArray(s);
                                    // An id of "0" means the number is not registered; its message
                                    // is shown with type TAG_CHECK_USER, so Ok only closes the
                                    // dialog.
                                    if (jarry.getJSONObject(0).getString("id").equalsIgnoreCase("0")) {
                                        showDialog(tag, jarry.getJSONObject(0).getString("message"));
                                    } else {
                                        // The code is made on the device and sent with the number
                                        // so the server can text it; with these arguments it is
                                        // four digits from 1113 to 9999, as traced in generateOTP.
                                        generateOTP(1111, 9999);
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("mobile", ed_mobile_no.getText().toString());
                                        params.put("otp", otp);
                                        params.put("school_code", SCHOOL_CODE);
                                        ServerTask(TAG_OTP, params, BaseURL + "checkOTP.php", "Please wait...");
                                    }
                                    Log.d("TAG_CHECK_USER", s);
                                } else {
                                    Utility.showDialog(context, "Invalid response from server. Relaunch this application.");
                                }

                            } else if (tag == TAG_OTP) {
                                // The reply is expected to be comma-separated with the status in
                                // the second field, such as "1,Success"; a reply without a comma
                                // throws on res[1], and the outer catch only prints it.
                                String[] res = s.split(",");
                                if (pd.isShowing()) pd.dismiss();
                                if (res[1].equalsIgnoreCase("Success")) {
                                    checkSmsPermissionAndStartOtpRoutine();
                                } else {
                                    showDialog(TAG_OTP, res[1]);
                                }
                                Log.d("TAG_OTP", s);
                            }

                            // Checked after the chain above. It stores the app code from the saved
                            // school lookup, then starts Service_Download with a ResultReceiver;
                            // the progress dialog stays up until DownloadReceiver dismisses it.
                            if (tag == TAG_UPDATE_USER) {
                                App_module mod = new App_module(context);
                                mod.setAppcode(school_array.getJSONObject(0).getString("aap_code"));
                                pd.setMessage("Initiliazing.....");
                                pd.setCancelable(false);
                                pd.show();
                                handler = new Handler();
                                reviecer = new DownloadReceiver(handler);
                                Intent in = new Intent(context, Service_Download.class);
                                in.putExtra("action", "refresh");
                                in.putExtra("progress", true);
                                in.putExtra("mobile", ed_mobile_no.getText().toString());
                                // ResultReceiver is Parcelable, which lets it travel in the intent
                                // so the service can post progress back here.
                                in.putExtra("receiver", reviecer);
                                startService(in);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * Parses only the first JSON value: "[{...}]" gives true, while "1,Success" reads the number 1
     * first and gives false. Malformed text returns false instead of throwing, despite the throws
     * clause.
     */
    private boolean check_json_array_object(String txt) throws JSONException {
        try {
            Object json = new JSONTokener(txt).nextValue();
            if (json instanceof JSONObject || json instanceof JSONArray)
                return true;
            else
                return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dismisses the progress dialog and shows a non-cancelable message. On Ok, type 0 finishes the
     * activity, TAG_CHECK_SCHOOL makes a new code and requests it again, and any other type just
     * lets the dialog close.
     */
    private void showDialog(final int type, final String message) {
        pd.dismiss();
        try {
            final AlertDialog d = new AlertDialog.Builder(this).create();
            d.setTitle("Information");
            d.setMessage(message);
            d.setCancelable(false);
            d.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (type == 0) finish();
                        else if (type == TAG_CHECK_SCHOOL) {
                            d.dismiss();
                            generateOTP(1111, 9999);
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("mobile", ed_mobile_no.getText().toString());
                            params.put("otp", otp);
                            params.put("school_code", SCHOOL_CODE);
                            ServerTask(TAG_OTP, params, BaseURL + "checkOTP.php", "Please wait...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void generateOTP(int max, int min) {
        // Scales a uniform value in [0, 1) by (max - min + 1) and adds min. With the arguments
        // passed, 1111 and 9999, the factor is -8887, so the product lies in (-8887, 0].
        // Truncation gives -8886 to 0, and adding 9999 yields 1113 to 9999, always four digits,
        // which suits the \d{4} check.
        otp = Integer.toString((int) (new SecureRandom().nextDouble() * (max - min + 1)) + min);
    }

    @Override
    public void onClick(View v) {
        // The button label selects the mode; changing the label text elsewhere changes what this
        // click does.
        if (txtButtonLabel.getText().toString().equalsIgnoreCase("Verify OTP")) {

            HideKeyboard();

            // An empty pin field only shows a toast.
            if ((mPinView.getText() != null && !TextUtils.isEmpty(mPinView.getText().toString()))) {
                // The code is checked against the local otp only, and the server is not asked; a
                // mismatch shows a dialog that leaves code entry open.
                if (!mPinView.getText().toString().equals(otp)) {
                    showDialog(TAG_OTP, "Wrong OTP entered");
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("mob", ed_mobile_no.getText().toString());
                    params.put("fcmid", FCM);
                    params.put("imei", deviceId);
                    if (NetworkConnection.isconnected(context)) {
                        ServerTask(TAG_UPDATE_USER, params, BaseURL + "UpdateUser.php", "Please wait...");
                    } else {
                        showDialog(0, "No Internet connection \n Please connect to internet");
                    }
                }
            } else {
                Toast.makeText(context, "Please enter the OTP", Toast.LENGTH_LONG).show();
            }
        } else {
            // The number is only checked for being non-empty here. It is not sent to the school
            // lookup, which uses the fixed SCHOOL_CODE, and reaches the server in the check_user
            // step.
            if (ed_mobile_no.getText().length() > 0) {
                HideKeyboard();
                if (NetworkConnection.isconnected(context)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("sc", SCHOOL_CODE);
                    params.put("security", "YOUR_SECURITY_TOKEN");
                    ServerTask(TAG_CHECK_SCHOOL, params, "http://schoolinfo.example/Requests/check_school_student.php", "Please wait...");
                } else {
                    showDialog(0, "No Internet connection !!! \n Please connect to Internet");
                }
            } else {
                Toast.makeText(context, "Please enter a registered mobile no to proceed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Receives progress from Service_Download and shows each progress string as the dialog message
     * until the string "finish" arrives.
     */
    private class DownloadReceiver extends ResultReceiver {
        @SuppressLint("RestrictedApi")
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == Service_Download.UPDATE_PROGRESS) {
                try {
                    String str = resultData.getString("progress");
                    pd.setMessage(str);
                    // On "finish" the service is stopped, students are read from the refreshed
                    // table and finishh is set so onResume stops rebuilding the receiver.
                    if (str != null && str.equalsIgnoreCase("finish")) {
                        Intent in = new Intent(context, Service_Download.class);
                        stopService(in);
                        stu = new TBL_Student(context).getStudents();
                        finishh = true;
                        if (handler != null) {
                            handler.removeCallbacks(null);
                        }
                        reviecer = null;
                        pd.dismiss();
                        // With no students the activity closes without creating a session or
                        // setting the login flag.
                        if (stu == null || stu.size() == 0) {
                            finish();
                            return;
                        }
                        // The login flag is set before the session exists, both here and on the
                        // chooser path.
                        new AppSession(context).setLogin(true);
                        if (stu.size() > 1) {
                            ShowOptionDialog();
                        } else {
                            new AppSession(context).Create_session(stu.get(0).getStu_id(), stu.get(0).getStu_session(), stu.get(0).getStu_name(),
                                    stu.get(0).getStu_fat_name(), stu.get(0).getStu_mot_name(), stu.get(0).getStu_sex(),
                                    stu.get(0).getStu_mob(), stu.get(0).getStu_dob(), stu.get(0).getStu_class(),
                                    stu.get(0).getStu_sec(), stu.get(0).getStu_adm_no(), stu.get(0).getStu_roll_no(),
                                    stu.get(0).getPic_url(), FCM, stu.get(0).getStu_transport(),
                                    stu.get(0).getStu_fee_category(), stu.get(0).getStu_address(), true, "", deviceId,
                                    stu.get(0).getStu_Vehical1(), stu.get(0).getStu_Vehical2());
                            task_check_notification();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishh = true;
                    if (handler != null) {
                        handler.removeCallbacks(null);
                    }
                    reviecer = null;
                    pd.dismiss();
                }
            }
        }
    }

    /**
     * Lists student names in the same order as stu, so the tapped index id selects that student.
     * This path takes the FCM id from the stored session, while the single-student path uses the
     * FCM field.
     */
    private void ShowOptionDialog() {
        if (pd.isShowing()) pd.dismiss();

        try {
            names = new String[stu.size()];
            for (int i = 0; i < stu.size(); i++) {
                names[i] = stu.get(i).getStu_name();
            }
            builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            builder.setTitle("Select student to see details");
            builder.setCancelable(false);
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    AppSession session = new AppSession(context);
                    session.Create_session(stu.get(id).getStu_id(), stu.get(id).getStu_session(), stu.get(id).getStu_name(),
                            stu.get(id).getStu_fat_name(), stu.get(id).getStu_mot_name(), stu.get(id).getStu_sex(),
                            stu.get(id).getStu_mob(), stu.get(id).getStu_dob(), stu.get(id).getStu_class(),
                            stu.get(id).getStu_sec(), stu.get(id).getStu_adm_no(), stu.get(id).getStu_roll_no(),
                            stu.get(id).getPic_url(), session.getFcmId(), stu.get(id).getStu_transport(),
                            stu.get(id).getStu_fee_category(), stu.get(id).getStu_address(), true, "", deviceId,
                            stu.get(id).getStu_Vehical1(), stu.get(id).getStu_Vehical2());
                    if (pd.isShowing()) pd.dismiss();

                    task_check_notification();
                    dialog.dismiss();
                }
            });
            // Close finishes the activity without creating a session.
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    pd.dismiss();
                    dialog.dismiss();
                    dialog.cancel();
                    finish();
                }
            });

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                builder.create();
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads notification flags for the chosen student from the local tables in the background into
     * a check_notification object, then opens NewDashboardMain and finishes this activity.
     */
    @SuppressLint("StaticFieldLeak")
    public void task_check_notification() {
        new AsyncTask<String, Void, String>() {
            check_notification n;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                n = new check_notification(context);
                pd.setMessage("Loading ...");
                pd.show();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    // The session must already be created, because the lookups use its student id,
                    // or its class and section for homework.
                    AppSession session = new AppSession(context);
                    n.setNot_fee(new TBL_Fees(context).getnotification(session.getStu_id()));
                    n.setNot_message(new TBL_Message(context).getnotification(session.getStu_id()));
                    n.setNot_attendance(new TBL_Attendnace(context).getnotification(session.getStu_id()));
                    n.setNot_photos(new TBL_Myphotos(context).getnotification(session.getStu_id()));
                    n.setNot_gallery(new TBL_Gallery_category(context).getnotification());
                    n.setNot_homework(new TBL_Homework(context).getnotification(session.getStu_class(), session.getStu_sec()));
                    n.setNot_voicecall(new TBL_Voice_call(context).getnotification());
                    n.setNot_news(new TBL_News(context).getnotification());
                    n.setNot_result(new TBL_Result(context).getnotification(session.getStu_id()));
                    n.setNot_Sllyabus(new TBL_Sllyabus(context).getnotification(session.getStu_id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    Intent in = new Intent(context, NewDashboardMain.class);
                    startActivity(in);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * Hides the soft keyboard for the focused view, and does nothing when no view has focus.
     */
    private void HideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Until the download finishes, rebuilds the handler and receiver that onPause cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!finishh) {
            if (handler == null) {
                handler = new Handler();
            }
            if (reviecer == null && handler != null)
                reviecer = new DownloadReceiver(handler);
        }
    }

    /**
     * Unregisters the SMS receiver only when it was registered, so leaving the screen stops
     * automatic code reading.
     */
    @Override
    protected void onPause() {
        if (handler != null) {
            handler.removeCallbacks(null);
        }
        if (reviecer != null)
            reviecer = null;
        if (isSmsListenerRegistered) {
            unregisterReceiver(smsBroadcastReceiver);
            isSmsListenerRegistered = false;
        }

        super.onPause();
    }

    /**
     * Switches the screen into code entry: the number field locks, the pin field and change-number
     * button turn on, a 30-second resend timer starts and the SMS Retriever is asked to listen.
     */
    private void checkSmsPermissionAndStartOtpRoutine() {
        txtButtonLabel.setText("Verify OTP");
        ed_mobile_no.setEnabled(false);
        mPinView.setLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        mPinView.setEnabled(true);
        mBtnChangeNumber.setEnabled(true);
        mBtnChangeNumber.setVisibility(View.VISIBLE);
        // Change number returns to number entry by resetting the fields and the label to "LOGIN"
        // and cancelling the timer, which is assigned below before any click can happen.
        mBtnChangeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                ed_mobile_no.setEnabled(true);
                ed_mobile_no.setText("");
                mPinView.setText("");
                txtButtonLabel.setText("LOGIN");
                mPinView.setEnabled(false);
                mPinView.setLineColor(Color.GRAY);
                mCountDownTimer.cancel();
            }
        });

        try {
            // Runs 30000 ms with 1000 ms ticks; onTick does nothing, and only onFinish shows the
            // resend link.
            mCountDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mResendOtp.setVisibility(View.VISIBLE);
                    mResendOtp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A resend replaces otp, so a previously texted code no longer
                            // matches; on success the reply runs this method again, restarting the
                            // timer and retriever.
                            generateOTP(1111, 9999);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mobile", ed_mobile_no.getText().toString());
                            params.put("otp", otp);
                            params.put("school_code", SCHOOL_CODE);
                            ServerTask(TAG_OTP, params, BaseURL + "checkOTP.php", "Please wait, resending OTP...");
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is registered only when the retriever starts; on failure nothing happens
        // and the user types the code by hand.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                registerReceiver(smsBroadcastReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
                isSmsListenerRegistered = true;
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });

        Toast.makeText(this, "We have sent an OTP to your number", Toast.LENGTH_SHORT).show();

    }


    /**
     * Returns the first group of exactly four digits set apart by word boundaries, trimmed of the
     * spaces the pattern also captures; for example "Your code is 4821. Thanks" gives "4821", and
     * a message without such a group gives "".
     */
    public String getVerificationCode(String message) {
        String code = "";

        Pattern pattern = Pattern.compile("(\\s*)(\\b)(\\d{4})(\\b)(\\s*)");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group().trim();
        }

        return code;
    }

}
