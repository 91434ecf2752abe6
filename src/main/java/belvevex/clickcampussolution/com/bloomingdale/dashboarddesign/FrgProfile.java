/*
 * Shows the logged-in student's profile from values stored in AppSession: name, admission number,
 * photo and a five-row table that three tabs refill with personal, school or address details.
 * Opening the view also marks the student as seen in the local student table, and it starts the
 * photo download service when that service is not running and the device is online. Tapping the
 * photo opens a zoom screen. The logout button asks for confirmation, then runs an AsyncTask that
 * posts the FCM id to the server and, on success, clears the login and closes the activity. Views,
 * context and session sit in static fields shared by every instance, and caught failures go to
 * TBL_Error and the log with an error-point number.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Configuration.App_module;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Services.Service_download_images;
import belvevex.clickcampussolution.com.bloomingdale.UI.Zoom_activity;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.NetworkConnection;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.ServerOperation;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_zoom;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgProfile extends Fragment implements View.OnClickListener {

    private static final String TAG = "Profile_activity";
    /**
     * Error-point number of the last caught failure (1 image load, 2 zoom, 7 logout request, 8
     * logout result), copied into each error record; being static, it is shared by all instances.
     */
    private static String Error_no = "1";
    private static ImageView stu_img;
    private static TextView tv_stu_name, tv_s_r;
    private static TextView tv1, tv2, tv3, tv4, tv5, tv_contact, tv_1, tv_2, tv_3, tv_4, tv_5, tv_personal, tv_school;
    private static Context context;
    private static AppSession session;
    private static ActionBar actionBar;
    private static TableRow row1, row2, row3, row4, row5, row6;
    private static ProgressDialog mProgressDialog;
    /**
     * Address pieces rebuilt by setcontact on every call; created in initializeUI and holding only
     * Strings.
     */
    private ArrayList addressLines;
    private View mContentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getActivity().getWindow();
            // Clears the translucent status bar that FrgNewDashboard sets, under the same
            // Lollipop-and-later condition.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Registers for options-menu callbacks; onCreateOptionsMenu adds no items of its own.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.activity_profile, container, false);
        context = getActivity();
        session = new AppSession(context);
        // Must run before the setters below, which write into the views it binds; it also
        // highlights the Personal tab, matching the setPersonal call that fills the table first.
        initializeUI();
        tv_stu_name.setText(session.getStu_name());
        tv_s_r.setText(session.getStu_adm_no());
        setPersonal();
        setImage();
        System.gc();
        tv_personal.setOnClickListener(this);
        tv_school.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        TBL_Student student = new TBL_Student(context);
        // Marks this admission number as seen in the local student table each time the view is
        // created.
        student.updateseen(session.getStu_adm_no());
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please wait...");
        // The service is started only when a service of that full class name under this package is
        // not already running and the device is online; offline, stopService is issued with the
        // same intent instead.
        if (!Utility.isServiceRunning(context, context.getPackageName() + ".Services.Service_download_images")) {
            Intent intent = new Intent(context, Service_download_images.class);
            intent.putExtra("action", "student_pic");
            if (NetworkConnection.isconnected(context)) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
        }
        stu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, Zoom_activity.class);
                    List<bean_zoom> arrayweb = new ArrayList<>();
                    // A local file wins if the stored path is non-empty, not "0" and exists on
                    // disk (flag true). Otherwise a remote URL is used if it is non-empty, not "0"
                    // and contains a dot (flag false). With neither, the zoom screen receives an
                    // empty list.
                    if (session.getpath() != null && !session.getpath().isEmpty()&& !session.getpath().equals("0")&& new File(session.getpath()).exists()) {
                        arrayweb.add(new bean_zoom(session.getpath(),true));
                    } else if (session.getStu_pic_url() != null && !session.getStu_pic_url().equals("")&& !session.getStu_pic_url().equals("0") && session.getStu_pic_url().contains(".")) {
                        arrayweb.add(new bean_zoom(session.getStu_pic_url(),false));
                    }
                    // The list travels as a Serializable extra, so its bean_zoom entries must be
                    // serializable; any failure here is logged under error point 2.
                    intent.putExtra("array", (Serializable) arrayweb);
                    startActivity(intent);
                } catch (Exception e) {
                    Error_no = "2";
                    new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                    Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
                } finally {
                    System.gc();
                }
            }
        });
        mContentView.findViewById(R.id.buttonLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertPurpleAccent);
                builder.setTitle("Warning");
                builder.setMessage("Do you want to logout ?");
                builder.setCancelable(false);

                // Cancel sits on the positive slot and only dismisses; Yes, on the negative slot,
                // carries the logout action.
                builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Logout needs the server, so when offline the dialog closes and a message
                        // asks the user to connect instead.
                        if (!NetworkConnection.isconnected(context)) {
                            dialog.dismiss();
                            Utility.showDialog(context, "Please connect to internet");
                        } else {
                            new logout().execute();
                            dialog.dismiss();
                        }
                    }
                });
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    builder.create();
                }
                builder.show();
            }
        });
        return mContentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Picks a placeholder from the stored sex, compared ignoring case: "female" gives the girl
     * avatar, "male" the boy avatar, anything else the neutral one. For example "MALE" first gets
     * neutral from the else branch, then the second check replaces it with the boy avatar.
     */
    private void setImage() {
        int placeholder;
        if (session.getStu_sex().equalsIgnoreCase("female")) {
            placeholder = R.drawable.avatar_girl;
        } else {
            placeholder = R.drawable.avatar_neutral;
        }
        if (session.getStu_sex().equalsIgnoreCase("male")) {
            placeholder = R.drawable.avatar_boy;
        }
        if (session.islogin()) {
            try {
                // Loading happens only when logged in. An existing local file is preferred;
                // otherwise the stored URL is loaded whether online or not, since both remote
                // branches make the same call. With no usable source, stu_img is left unchanged.
                if (session.getpath() != null && !session.getpath().isEmpty() && !session.getpath().equals("0") && new File(session.getpath()).exists()) {
                    Picasso.with(context).load(new File(session.getpath())).error(placeholder).placeholder(placeholder).into(stu_img);
                } else if (NetworkConnection.isconnected(context) && session.getStu_pic_url() != null && !session.getStu_pic_url().equals("") && !session.getStu_pic_url().equals("0")) {
                    Picasso.with(context).load(session.getStu_pic_url()).error(placeholder).placeholder(placeholder).into(stu_img);
                } else if (session.getStu_pic_url() != null && !session.getStu_pic_url().equals("") && !session.getStu_pic_url().equals("0")) {
                    Picasso.with(context).load(session.getStu_pic_url()).error(placeholder).placeholder(placeholder).into(stu_img);
                }
            } catch (Exception e) {
                Error_no = "1";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            } finally {
                System.gc();
            }
        }
    }

    @Override
    public void onClick(View view) {

        tv_personal.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_school.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_contact.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if (view == tv_personal) {
            tv_personal.setBackgroundColor(getResources().getColor(R.color.header2));
            setPersonal();
        }
        if (view == tv_school) {
            tv_school.setBackgroundColor(getResources().getColor(R.color.header2));
            setSchool();
        }
        if (view == tv_contact) {
            tv_contact.setBackgroundColor(getResources().getColor(R.color.header2));
            setcontact();
        }
    }

    public void initializeUI() {
        stu_img = mContentView.findViewById(R.id.img_stu);
        tv_s_r = mContentView.findViewById(R.id.tv_s_r);
        tv_stu_name = mContentView.findViewById(R.id.tv_name);
        tv1 = mContentView.findViewById(R.id.tv1);
        tv2 = mContentView.findViewById(R.id.tv2);
        tv3 = mContentView.findViewById(R.id.tv3);
        tv4 = mContentView.findViewById(R.id.tv4);
        tv5 = mContentView.findViewById(R.id.tv5);
        tv_1 = mContentView.findViewById(R.id.tv_1);
        tv_2 = mContentView.findViewById(R.id.tv_2);
        tv_3 = mContentView.findViewById(R.id.tv_3);
        tv_4 = mContentView.findViewById(R.id.tv_4);
        tv_5 = mContentView.findViewById(R.id.tv_5);
        tv_personal = mContentView.findViewById(R.id.tv_personal);
        tv_school = mContentView.findViewById(R.id.tv_school);
        tv_contact = mContentView.findViewById(R.id.tv_contact);
        row1 = mContentView.findViewById(R.id.row1);
        row2 = mContentView.findViewById(R.id.row2);
        row3 = mContentView.findViewById(R.id.row3);
        row4 = mContentView.findViewById(R.id.row4);
        row5 = mContentView.findViewById(R.id.row5);
        addressLines = new ArrayList();
        tv_stu_name.setText(session.getStu_name());
        tv_personal.setBackgroundColor(getResources().getColor(R.color.header2));
    }

    /**
     * Fills the table only when logged in with a non-empty admission number; otherwise the table
     * keeps whatever the previous tab wrote, since nothing is cleared here.
     */
    private void setPersonal() {

        if (session.islogin()) {
            {
                if (!session.getStu_adm_no().equals("")) {
                    tv1.setText("Father");
                    tv_1.setText(" :   " + session.getStu_fat_name());
                    tv2.setText("Mother");
                    tv_2.setText(" :   " + session.getStu_mot_name());
                    tv3.setText("Gender");
                    tv_3.setText(" :   " + session.getStu_sex());
                    tv4.setText("Mobile");
                    tv_4.setText(" :   " + session.getStu_mob());
                    tv5.setText("DOB");
                    tv_5.setText(" :   " + session.getStu_dob());
                }
            }
        }
    }

    /**
     * Same guards and behaviour as setPersonal, showing class, section, session, admission number
     * and roll number.
     */
    private void setSchool() {

        if (session.islogin()) {

            if (!session.getStu_adm_no().equals("")) {
                tv1.setText("Class");
                tv_1.setText(" :   " + session.getStu_class());

                tv2.setText("Section");
                tv_2.setText(" :   " + session.getStu_sec());

                tv3.setText("Session");
                tv_3.setText(" :   " + session.getStu_session());

                tv4.setText("Admission No");
                tv_4.setText(" :   " + session.getStu_adm_no());

                tv5.setText("Roll no");
                tv_5.setText(" :   " + session.getStu_roll_no());

            }

        }
    }

    private void setcontact() {

        // Labels are set and all values blanked before any guard, so unlike the other tabs this
        // one never shows stale values, and missing parts stay empty.
        tv1.setText("House no");
        tv2.setText("Street");
        tv3.setText("City");
        tv4.setText("State");
        tv5.setText("Pincode");

        tv_1.setText("");
        tv_2.setText("");
        tv_3.setText("");
        tv_4.setText("");
        tv_5.setText("");

        if (session.islogin()) {

            if (!session.getStu_adm_no().equals("")) {
                addressLines.clear();
                // Comma-separated parts fill the rows in order, and any beyond the fifth are
                // dropped. Example: "12,Main Rd,Pune" fills House no, Street and City and leaves
                // State and Pincode blank. An address without a comma goes whole into House no,
                // and parts keep their spaces because nothing is trimmed.
                if (session.getStu_address().contains(",")) {
                    String addressParts[] = session.getStu_address().split(",");
                    for (int i = 0; i < addressParts.length; i++) {
                        addressLines.add(i, addressParts[i]);
                    }
                } else {
                    addressLines.add(0, session.getStu_address());
                }

                // String.split drops trailing empty parts, so an address made only of commas, such
                // as ",", yields no parts and every value stays blank.
                if (addressLines.size() == 0) {

                } else {
                    if (addressLines.size() >= 1) {
                        tv_1.setText(" :   " + addressLines.get(0));
                    }

                    if (addressLines.size() >= 2) {
                        tv_2.setText(" :   " + addressLines.get(1));
                    }

                    if (addressLines.size() >= 3) {
                        tv_3.setText(" :   " + addressLines.get(2));
                    }
                    if (addressLines.size() >= 4) {
                        tv_4.setText(" :   " + addressLines.get(3));
                    }
                    if (addressLines.size() >= 5) {
                        tv_5.setText(" :   " + addressLines.get(4));
                    }
                }
            }

        }
    }

    /**
     * Runs the server logout off the main thread, with the shared progress dialog shown
     * non-cancellable before and dismissed after.
     */
    private class logout extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Please wait while connecting to server");
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                HashMap<String, String> postDataParams = new HashMap<String, String>();
                // The only field posted is the FCM id stored in the session.
                postDataParams.put("fcm_id", session.getFcmId());
                ServerOperation sh = new ServerOperation(context);
                return sh.sendPostRequest(new App_module(FrgProfile.this.getActivity()).getURL() + "logout.php", postDataParams);

            } catch (Exception e) {
                Error_no = "7";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                Log.d("response", String.valueOf(s));
                mProgressDialog.dismiss();
                // Success needs a non-empty body containing a comma and the substring "1,".
                // Example: "1,ok" logs out; "0,failed" has a comma but no "1,", so the dialog just
                // closes with no message; a null body or one without a comma shows the
                // connection-problem toast.
                if (s != null && !s.equals("") && s.contains(",")) {
                    if (s.contains("1,")) {
                        Toast.makeText(context, "Successfull", Toast.LENGTH_SHORT).show();
                        // Clears the login through Utility, runs Utility's DeleteDir on the
                        // activity, then finishes the host activity, in that order.
                        Utility.Logout(context);
                        new Utility().DeleteDir(FrgProfile.this.getActivity());
                        FrgProfile.this.getActivity().finish();

                    }
                } else {
                    Toast.makeText(context, "There is some problem while connecting to server, Try later.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Error_no = "8";
                new TBL_Error(context).insert_error(Utility.getdate(), "Page- " + TAG + " : " + "Error-point catch(" + Error_no + ") :  Error_message- " + e.getMessage());
                Log.e(TAG, "Error no - catch(" + Error_no + ") : Error -" + e.getMessage());
            }
        }
    }
}
