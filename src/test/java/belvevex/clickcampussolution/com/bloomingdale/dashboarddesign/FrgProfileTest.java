/*
 * Tests the dashboard's profile tab, which profileTab reaches by logging in, selecting navigation
 * item 2 and waiting for the name field. The first test checks the details shown, how the school
 * and contact buttons change the same two value fields, and the photo zoom. The other two tests go
 * through the logout dialog. One uses the button that logs out and checks the stored session and
 * messages. The other cancels, then tries offline, and checks that the session is kept.
 */
package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.UI.Zoom_activity;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_zoom;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrgProfileTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void showsTheStudentsDetailsAndZoomsThePhoto() {
        Host host = new Host();
        NewDashboardMain dash = profileTab(host);
        assertEquals("Aarav Sharma", text(dash, R.id.tv_name));
        assertEquals("1001", text(dash, R.id.tv_s_r));
        // Values are shown after a " :   " prefix, so the expected strings carry it.
        assertEquals(" :   Rakesh Sharma", text(dash, R.id.tv_1));
        assertEquals(" :   2015-04-12", text(dash, R.id.tv_5));
        // The school and contact buttons change what tv_1 and tv_5 show rather than showing other
        // views, so the same ids are read after each click.
        dash.findViewById(R.id.tv_school).performClick();
        assertEquals(" :   V", text(dash, R.id.tv_1));
        assertEquals(" :   7", text(dash, R.id.tv_5));
        dash.findViewById(R.id.tv_contact).performClick();
        assertEquals(" :   H-21", text(dash, R.id.tv_1));
        assertEquals(" :    226010", text(dash, R.id.tv_5));

        dash.findViewById(R.id.img_stu).performClick();
        // The photo click starts Zoom_activity with a serialized list under "array". It holds one
        // entry whose path ends in the admission number followed by .png.
        Zoom_activity zoom = (Zoom_activity) host.follow();
        @SuppressWarnings("unchecked")
        List<bean_zoom> photos = (List<bean_zoom>) zoom.getIntent().getSerializableExtra("array");
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getPath().endsWith("/1001.png"));
    }

    @Test
    public void logoutClearsTheSessionButKeepsTheFcmAndDeviceIds() {
        Host host = new Host();
        NewDashboardMain dash = profileTab(host);
        dash.findViewById(R.id.buttonLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A finished logout closes the dashboard, so isFinishing is the signal to wait for.
        host.waitFor("the logout", dash::isFinishing, 60000);

        assertEquals("Successfull", ShadowToast.getTextOfLatestToast());
        // A fresh AppSession reads what was stored. The login flag and admission number are
        // cleared, while the FCM and device ids remain. getmessages now gives null for admission
        // number 1001.
        AppSession session = new AppSession(host.app());
        assertFalse(session.islogin());
        assertEquals("", session.getStu_adm_no());
        assertEquals("fcm-token-1", session.getFcmId());
        assertEquals("358240051111110", session.getDevice_id());
        assertNull(new TBL_Message(host.app()).getmessages("1001", 0));
    }

    @Test
    public void logoutIsRefusedOnCancelAndOffline() {
        Host host = new Host();
        NewDashboardMain dash = profileTab(host);
        dash.findViewById(R.id.buttonLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(500);

        ConnectivityManager network = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a confirmed logout shows the connection message in a dialog and
        // leaves the dashboard open and the session logged in.
        shadowOf(network).setActiveNetworkInfo(null);
        dash.findViewById(R.id.buttonLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle(500);
        assertTrue(Host.dialogTexts().contains("Please connect to internet"));

        assertFalse(dash.isFinishing());
        AppSession session = new AppSession(host.app());
        assertTrue(session.islogin());
        assertEquals("1001", session.getStu_adm_no());
    }

    private static NewDashboardMain profileTab(Host host) {
        NewDashboardMain dash = Fixture.login(host);
        ((AHBottomNavigation) dash.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        host.waitFor("the profile", () -> dash.findViewById(R.id.tv_name) != null, 60000);
        return dash;
    }

    private static String text(NewDashboardMain dash, int id) {
        return ((TextView) dash.findViewById(id)).getText().toString();
    }
}
