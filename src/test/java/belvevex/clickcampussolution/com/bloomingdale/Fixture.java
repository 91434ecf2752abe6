package belvevex.clickcampussolution.com.bloomingdale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.UI.Login_activity;
import belvevex.clickcampussolution.com.bloomingdale.dashboarddesign.NewDashboardMain;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Logs in as a user does: the number typed on the app's own login screen, the OTP read from the
 * stand-in's SMS outbox, then the first sync the app starts, until the dashboard opens.
 */
public final class Fixture {
    /** One student (adm_no 1001). */
    public static final String ONE_STUDENT = "9876543210";
    /** Two students (1002, 1003). */
    public static final String TWO_STUDENTS = "9123456780";

    private Fixture() {
    }

    public static Login_activity typeNumber(Host host, String mobile) {
        Intent intent = new Intent(host.app(), Login_activity.class)
                .putExtra("FCM", "fcm-token-1").putExtra("Device", "358240051111110");
        Login_activity login = host.launch(Login_activity.class, intent);
        ((EditText) login.findViewById(R.id.ed_mobile)).setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Waits for the OTP step, types the OTP the stand-in texted and confirms it. */
    public static void typeOtp(Host host, Login_activity login, String mobile) {
        TextView label = login.findViewById(R.id.txtButtonLabel);
        host.waitFor("the OTP step", () -> label.getText().toString().equals("Verify OTP"), 30000);
        String otp = StandInServer.sms(mobile).replaceAll("\\D", "");
        ((EditText) login.findViewById(R.id.firstPinView)).setText(otp);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Logs in with the mobile and, where it has several students, picks the one at the index;
     * returns the dashboard the app opens.
     */
    public static NewDashboardMain login(Host host, String mobile, int student) {
        Login_activity login = typeNumber(host, mobile);
        typeOtp(host, login, mobile);
        host.waitFor("the first sync", () -> login.isFinishing() || pickerShowing(), 120000);
        if (pickerShowing()) {
            pick(student);
        }
        Activity[] next = new Activity[1];
        host.waitFor("the dashboard", () -> (next[0] = host.follow()) instanceof NewDashboardMain, 60000);
        return (NewDashboardMain) next[0];
    }

    public static NewDashboardMain login(Host host) {
        return login(host, ONE_STUDENT, 0);
    }

    public static boolean pickerShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && dialog.getListView() != null;
    }

    /** Picks a student in the app's student list dialog. */
    public static void pick(int student) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(list).performItemClick(student);
    }
}
