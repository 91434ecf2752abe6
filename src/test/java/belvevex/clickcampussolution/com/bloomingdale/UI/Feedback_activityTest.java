/*
 * Drives the feedback screen under Robolectric against the server that StandInServer starts. Each
 * test reads the list rows through Screens, opens the add form by its button, fills and submits
 * it, and reads toasts and dialogs through Robolectric's shadows. The form helper returns the
 * newest dialog after the add button is tapped; send builds on it and returns the dialog that
 * follows the submit tap. Every network step goes through host.waitFor, which takes a description,
 * a condition and a limit in milliseconds, before anything is asserted.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Feedback_activityTest {

    /**
     * Runs once before any test of the class, so every screen launched below has the server to
     * talk to.
     */
    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void listsFeedbackAndSendsANewOneButNotAnEmptyOne() {
        Host host = new Host();
        Fixture.login(host);
        Feedback_activity screen = host.launch(Feedback_activity.class, null);
        ListView list = screen.findViewById(R.id.list);
        // The test takes a non-null adapter as the sign that the list has been fetched and shown.
        host.waitFor("the feedback list", () -> list.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(list);
        // The count before sending is kept, because the wait and the read below are both measured
        // from rows.size().
        assertTrue(rows.toString(), rows.size() >= 2);
        assertTrue(rows.get(0), rows.get(0).contains("Homework diary"));
        assertTrue(rows.get(1), rows.get(1).contains("Bus timing"));

        // Only the title is filled and the message stays empty, so the submit must be refused with
        // a toast.
        Dialog empty = form(screen);
        ((EditText) empty.findViewById(R.id.text_title)).setText("Library card");
        empty.findViewById(R.id.btn_feedback).performClick();
        assertEquals("fill all details", ShadowToast.getTextOfLatestToast());
        // the form stays open with what was typed
        assertTrue(empty.isShowing());
        assertEquals("Library card", ((EditText) empty.findViewById(R.id.text_title)).getText().toString());

        // A second tap on the add button gives a fresh form; spinner position 1 is the recipient
        // that the sent row must show as Principal.
        Dialog dialog = form(screen);
        ((Spinner) dialog.findViewById(R.id.sp_to)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.text_title)).setText("Library card");
        ((EditText) dialog.findViewById(R.id.text_message)).setText("Please issue a new library card.");
        dialog.findViewById(R.id.btn_feedback).performClick();
        // The new feedback is expected to be appended, so with two earlier rows the wait ends at a
        // count of three.
        host.waitFor("the new feedback", () -> list.getAdapter().getCount() == rows.size() + 1, 60000);
        assertEquals("Feedback submitted successfully", ShadowToast.getTextOfLatestToast());
        // rows.size() is the index just past the old rows; with two earlier rows this reads index
        // 2.
        String sent = Screens.rows(list).get(rows.size());
        assertTrue(sent, sent.contains("Principal") && sent.contains("Library card") && sent.contains("Please issue a new library card."));
    }

    /**
     * A submit the school's server does not take says so; a reply that is not "id,text" closes
     * the wait dialog too.
     */
    @Test
    public void aFeedbackTheServerDoesNotTakeLeavesNoWaitBehind() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        Feedback_activity screen = host.launch(Feedback_activity.class, null);
        ListView list = screen.findViewById(R.id.list);
        host.waitFor("the feedback list", () -> list.getAdapter() != null, 30000);

        // the school's API is not found on this host: the server answers 404
        SharedPreferences module = host.app().getSharedPreferences("App_module", 0);
        // The school's URL is kept so the second half can point the app back at it.
        String school = module.getString("url", "");
        // commit writes synchronously, so the next send already reads the changed address.
        module.edit().putString("url", "http://portal.example/").commit();
        Dialog wait = send(screen);
        // The failure is seen only by its toast; the assert after it checks that the wait dialog
        // from send was closed as well.
        host.waitFor("the failure", () -> "Feedback not sent, please try again".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(wait.isShowing());

        // the server answers plain text without an id
        module.edit().putString("url", school).commit();
        // StandInServer.answer sets a plain-text reply for /feedback.php, and the returned
        // AutoCloseable is closed when the block ends, however it ends.
        try (AutoCloseable server = StandInServer.answer("/feedback.php", () -> "Thank you")) {
            Dialog again = send(screen);
            // Only the closing of the wait dialog is checked for this reply; no toast text is
            // asserted.
            host.waitFor("the wait dialog to close", () -> !again.isShowing(), 30000);
        }
    }

    /** Fills and sends a form; returns the wait dialog. */
    private static Dialog send(Feedback_activity screen) {
        Dialog dialog = form(screen);
        ((EditText) dialog.findViewById(R.id.text_title)).setText("Library card");
        ((EditText) dialog.findViewById(R.id.text_message)).setText("Please issue a new library card.");
        dialog.findViewById(R.id.btn_feedback).performClick();
        // After the submit tap the newest dialog must differ from the form, so this check fails if
        // the submit showed no wait dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait != dialog && wait.isShowing());
        return wait;
    }

    private static Dialog form(Feedback_activity screen) {
        // Each call taps the add button and takes the newest dialog, so every call gets its own
        // form.
        screen.findViewById(R.id.add_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
