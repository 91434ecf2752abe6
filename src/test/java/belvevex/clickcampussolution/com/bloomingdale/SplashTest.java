/*
 * Drives Splash under Robolectric and checks which screen it opens next, with the StandInServer
 * started once for the class. Each test builds its own Host. launch() starts Splash, waits up to
 * 30000 for it to finish and moves the clock on 2100, and next() then polls Host.follow for the
 * screen that follows. The cases are the kill switch alone, a first run and a later run with no
 * login, a stored login, a login holding two students, and push extras carrying click_action.
 */
package belvevex.clickcampussolution.com.bloomingdale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.UI.Attendance_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Leave_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Login_activity;
import belvevex.clickcampussolution.com.bloomingdale.dashboarddesign.FrgMessages;
import belvevex.clickcampussolution.com.bloomingdale.dashboarddesign.NewDashboardMain;
import belvevex.clickcampussolution.com.bloomingdale.onboarding.OnBoarding;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Runs once before any test in the class, so the server is listening before the first Splash
     * asks it anything; ensureStarted returns at once when its process exists or the port already
     * answers.
     */
    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Starts Splash as the launcher does (or with a push's extras), until the kill switch's answer. */
    private static Splash launch(Host host, Intent intent) {
        // setClass sets the component on the given Intent and returns it, so callers can pass
        // launcher() or one carrying push extras.
        Splash splash = host.launch(Splash.class, intent.setClass(host.app(), Splash.class));
        host.waitFor("the kill switch's answer", splash::isFinishing, 30000);
        // Moves the host clock 2100 on, so steps Splash scheduled within that span get their turn
        // before next() looks for the following screen.
        host.advance(2100);
        return splash;
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Activity next(Host host) {
        // A one-element array lets the lambda keep what follow() returned, since a captured local
        // cannot be assigned; the wait stops on the first non-null screen or fails after 60000.
        Activity[] next = new Activity[1];
        host.waitFor("the next screen", () -> (next[0] = host.follow()) != null, 60000);
        return next[0];
    }

    @Test
    public void killSwitchAnsweringOneClosesSplash() {
        Host host = new Host();
        Splash splash = host.launch(Splash.class, launcher().setClass(host.app(), Splash.class));
        // The clock stands still, so only connect_baby.php's "1" can close it.
        host.waitFor("the kill switch's answer", splash::isFinishing, 30000);
    }

    @Test
    public void firstRunOpensTheIntroAndLaterRunsOpenLoginWithTheIds() {
        Host host = new Host();
        // With nothing stored yet, the first launch leads to OnBoarding, and the session then
        // holds the Firebase token and the expected device id.
        launch(host, launcher());
        assertTrue(next(host) instanceof OnBoarding);
        AppSession session = new AppSession(host.app());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), session.getFcmId());
        assertEquals("358240051111110", session.getDevice_id());

        // Same Host, so what the first launch stored is still there, and this run leads to
        // Login_activity instead.
        launch(host, launcher());
        Activity login = next(host);
        assertTrue(login instanceof Login_activity);
        assertEquals(session.getFcmId(), login.getIntent().getStringExtra("FCM"));
        assertEquals("358240051111110", login.getIntent().getStringExtra("Device"));
    }

    @Test
    public void loggedInItOpensTheDashboard() {
        Host host = new Host();
        Fixture.login(host);
        launch(host, launcher());
        assertTrue(next(host) instanceof NewDashboardMain);
        assertEquals("1001", new AppSession(host.app()).getStu_adm_no());
    }

    @Test
    public void twoStudentsAreChosenAtLoginAndAtALaterLaunch() {
        Host host = new Host();
        // Index 1 picks the second student at login, so the session holds 1003 before Splash runs
        // again.
        Fixture.login(host, Fixture.TWO_STUDENTS, 1);
        AppSession session = new AppSession(host.app());
        assertEquals("1003", session.getStu_adm_no());
        assertEquals("Kabir Verma", session.getStu_name());

        launch(host, launcher());
        // Splash's list is a support-library dialog.
        host.waitFor("the student list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Diya Verma", list.getItemAtPosition(0));
        assertEquals("Kabir Verma", list.getItemAtPosition(1));
        // Row 0 is the first student; the AppSession made before the click is expected to report
        // that student's values and to stay logged in.
        shadowOf(list).performItemClick(0);
        assertTrue(next(host) instanceof NewDashboardMain);
        assertEquals("1002", session.getStu_adm_no());
        assertEquals("VIII", session.getStu_class());
        assertTrue(session.islogin());
    }

    @Test
    public void pushClickActionsOpenTheirScreens() {
        Host host = new Host();
        Fixture.login(host);
        Splash splash = host.launch(Splash.class, launcher().setClass(host.app(), Splash.class)
                .putExtra("click_action", "message"));
        // Asserted straight after launch, with no wait: with click_action set, Splash is expected
        // to be finishing once its start completes.
        assertTrue(splash.isFinishing());
        NewDashboardMain dashboard = (NewDashboardMain) next(host);
        // Lets queued work run, so the dashboard's fragment transaction has committed before the
        // frame is looked up.
        host.idle();
        Fragment tab = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(tab instanceof FrgMessages);

        host.launch(Splash.class, launcher().setClass(host.app(), Splash.class).putExtra("click_action", "leave"));
        assertTrue(next(host) instanceof Leave_activity);
        host.launch(Splash.class, launcher().setClass(host.app(), Splash.class).putExtra("click_action", "attendance"));
        assertTrue(next(host) instanceof Attendance_activity);
        assertFalse(host.current().isFinishing());
    }
}
