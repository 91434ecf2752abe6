/*
 * Checks the login screen. Fixture.login takes a registered number through the OTP step to a
 * logged-in session. The second test feeds an empty number, an unregistered one and a wrong OTP,
 * and reads the app's answers from toasts through ShadowToast and from alerts through
 * dialogMessage. AppSession is read straight from the app to confirm the session state each path
 * leaves.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void logsInWithTheOtpTextedToTheMobileAndSyncs() {
        Host host = new Host();
        // Fixture.login does the whole login, so this test only reads the session it left behind.
        Fixture.login(host);
        AppSession session = new AppSession(host.app());
        assertTrue(session.islogin());
        assertEquals("1001", session.getStu_adm_no());
        assertEquals("Aarav Sharma", session.getStu_name());
    }

    /** The message of the dialog the app shows now, or null. */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed alert is still returned by getLatestAlertDialog, so isShowing is checked to
        // report only the one on screen.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    @Test
    public void anEmptyNumberAnUnknownNumberAndAWrongOtpGetTheAppsMessages() {
        Host host = new Host();
        // An empty number is refused at once with a toast, so no wait is needed.
        Login_activity login = Fixture.typeNumber(host, "");
        assertEquals("Please enter a registered mobile no to proceed", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.ed_mobile)).setText("9000000001");
        login.findViewById(R.id.btn_login).performClick();
        host.waitFor("the unknown number's message",
                () -> "This mobile number is not registered with the school.".equals(dialogMessage()), 30000);
        // After the unregistered number's alert is dismissed, StandInServer.sms must hold nothing
        // for that number, which shows no OTP was texted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(StandInServer.sms("9000000001"));

        ((EditText) login.findViewById(R.id.ed_mobile)).setText(Fixture.ONE_STUDENT);
        login.findViewById(R.id.btn_login).performClick();
        TextView label = login.findViewById(R.id.txtButtonLabel);
        // The button label turns to Verify OTP once the number has been accepted and the OTP step
        // has begun.
        host.waitFor("the OTP step", () -> label.getText().toString().equals("Verify OTP"), 30000);
        // The app makes 4-digit OTPs from 1111 up, so 0000 is always wrong.
        ((EditText) login.findViewById(R.id.firstPinView)).setText("0000");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong OTP's alert appears without a network wait, so it is asserted straight after
        // the tap.
        assertEquals("Wrong OTP entered", dialogMessage());
        // A short settle gives the screen time to react; afterwards it must still be open and the
        // session still logged out.
        host.settle(500);
        assertFalse(login.isFinishing());
        assertFalse(new AppSession(host.app()).islogin());
    }
}
