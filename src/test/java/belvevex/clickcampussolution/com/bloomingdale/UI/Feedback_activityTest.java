package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
        host.waitFor("the feedback list", () -> list.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(list);
        assertTrue(rows.toString(), rows.size() >= 2);
        assertTrue(rows.get(0), rows.get(0).contains("Homework diary"));
        assertTrue(rows.get(1), rows.get(1).contains("Bus timing"));

        Dialog empty = form(screen);
        ((EditText) empty.findViewById(R.id.text_title)).setText("Library card");
        empty.findViewById(R.id.btn_feedback).performClick();
        assertEquals("fill all details", ShadowToast.getTextOfLatestToast());

        Dialog dialog = form(screen);
        ((Spinner) dialog.findViewById(R.id.sp_to)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.text_title)).setText("Library card");
        ((EditText) dialog.findViewById(R.id.text_message)).setText("Please issue a new library card.");
        dialog.findViewById(R.id.btn_feedback).performClick();
        host.waitFor("the new feedback", () -> list.getAdapter().getCount() == rows.size() + 1, 60000);
        assertEquals("Feedback submitted successfully", ShadowToast.getTextOfLatestToast());
        String sent = Screens.rows(list).get(rows.size());
        assertTrue(sent, sent.contains("Principal") && sent.contains("Library card") && sent.contains("Please issue a new library card."));
    }

    private static Dialog form(Feedback_activity screen) {
        screen.findViewById(R.id.add_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
