/*
 * Checks the home screen. Its drawer header shows the session's student, the user button opens the
 * profile, the refresh menu item refills the student table behind a progress dialog, and logout
 * through its confirmation dialog clears the session. The second test changes module flags in the
 * App_module preferences. It checks which buttons start a screen or a view intent and which show
 * an unavailable dialog instead. Started intents are read from Robolectric's queue through
 * getNextStartedActivity, which removes each intent it returns.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
        // host.follow returns the activity the tap started, here the profile screen.
        assertTrue(host.follow() instanceof Profile_activity);

        TBL_Student students = new TBL_Student(host.app());
        // Emptying the student table first makes the later read prove that the refresh filled it
        // again.
        students.Delete_User_ALL();
        shadowOf(main).clickMenuItem(R.id.refresh);
        // The progress dialog is taken as the newest dialog right after the tap, before the sync
        // can close it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A full sync is given up to two minutes.
        host.waitFor("the refresh", () -> !progress.isShowing(), 120000);
        assertEquals("Aarav Sharma", students.getStudents().get(0).getStu_name());

        shadowOf(main).clickMenuItem(R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.waitFor("the logout", main::isFinishing, 30000);
        AppSession session = new AppSession(host.app());
        // Logout clears the login flag and the student id but keeps the FCM id, and getStudents
        // then returns null for the emptied table.
        assertFalse(session.islogin());
        assertEquals("", session.getStu_id());
        assertEquals("fcm-token-1", session.getFcmId());
        assertNull(students.getStudents());
    }

    /** Feedback, Exam and Study Zone open by their own module's flag, whatever the gallery's. */
    @Test
    public void feedbackExamAndStudyZoneFollowTheirOwnModules() {
        Host host = new Host();
        Fixture.login(host);
        SharedPreferences modules = host.app().getSharedPreferences("App_module", 0);
        // Only the gallery flag is turned off; the other modules keep the flags the login left.
        modules.edit().putString("m_gallery", "0").commit();
        MainActivity main = host.launch(MainActivity.class, null);
        // Each call removes the intent it returns, so this loop empties the queue of whatever
        // launch started.
        while (shadowOf(host.app()).getNextStartedActivity() != null) {
            // only what the buttons start is looked at
        }
        main.findViewById(R.id.feedback).performClick();
        assertEquals(Feedback_activity.class.getName(), shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.exam).performClick();
        assertEquals(Result.class.getName(), shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.study_zone).performClick();
        Intent zone = shadowOf(host.app()).getNextStartedActivity();
        // Study Zone opens no screen of the app; it sends an ACTION_VIEW intent for the school's
        // study-zone address.
        assertEquals(Intent.ACTION_VIEW, zone.getAction());
        assertEquals(Uri.parse("http://school.example/study-zone/"), zone.getData());

        // Now the gallery is on and the three modules are off, so each button must show its dialog
        // and start nothing.
        modules.edit().putString("m_gallery", "1").putString("m_feedback", "0").putString("m_result", "0")
                .putString("m_study", "0").commit();
        int[] buttons = {R.id.feedback, R.id.exam, R.id.study_zone};
        String[] names = {"Feedback", "Exam", "Study Zone"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // The expected text is the button's name plus " Module Unavailable", for example "Exam
            // Module Unavailable".
            assertTrue(Host.dialogTexts().toString(), Host.dialogTexts().contains(names[i] + " Module Unavailable"));
            assertNull(shadowOf(host.app()).getNextStartedActivity());
        }
    }
}
