package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Student;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void aModuleButtonOpensItsScreenRefreshSyncsAndLogoutClearsTheSession() {
        Host host = new Host();
        Fixture.login(host);
        MainActivity main = host.launch(MainActivity.class, null);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("ID : 1001", ((TextView) header.findViewById(R.id.stu_id)).getText().toString());
        assertEquals("Aarav Sharma", ((TextView) header.findViewById(R.id.stu_name)).getText().toString());

        main.findViewById(R.id.user).performClick();
        assertTrue(host.follow() instanceof Profile_activity);

        TBL_Student students = new TBL_Student(host.app());
        students.Delete_User_ALL();
        shadowOf(main).clickMenuItem(R.id.refresh);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        host.waitFor("the refresh", () -> !progress.isShowing(), 120000);
        assertEquals("Aarav Sharma", students.getStudents().get(0).getStu_name());

        shadowOf(main).clickMenuItem(R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.waitFor("the logout", main::isFinishing, 30000);
        AppSession session = new AppSession(host.app());
        assertFalse(session.islogin());
        assertEquals("", session.getStu_id());
        assertEquals("fcm-token-1", session.getFcmId());
        assertNull(students.getStudents());
    }
}
