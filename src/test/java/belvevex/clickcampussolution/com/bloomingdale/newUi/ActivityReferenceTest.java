/*
 * Tests the reference form screen. It covers field checks that are reported by toast before any
 * dialog opens, and a successful submit that clears the name fields and hides the progress dialog.
 * It also checks that a second student row added and removed again is sent with empty values. The
 * stored submission is read back from state.json in the folder named by the standin.dir system
 * property.
 */
package belvevex.clickcampussolution.com.bloomingdale.newUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivityReferenceTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void submitsAReferenceButNotANineDigitMobile() {
        Host host = new Host();
        Fixture.login(host);
        ActivityReference screen = host.launch(ActivityReference.class, null);
        type(screen, R.id.edtGuardianName, "Meena Verma");
        // A nine-digit mobile is refused, and the number stays in the field so it can be
        // corrected.
        type(screen, R.id.edtMobile, "987650123");
        type(screen, R.id.edtStuName, "Rohan Verma");
        type(screen, R.id.edtAddress, "B-4, Aliganj, Lucknow");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter a valid number", ShadowToast.getTextOfLatestToast());
        assertEquals("987650123", ((TextView) screen.findViewById(R.id.edtMobile)).getText().toString());

        type(screen, R.id.edtMobile, "9876501234");
        screen.findViewById(R.id.btnSubmit).performClick();
        // Success shows up as the toast text. After it, the name fields are empty and the progress
        // dialog is not showing.
        host.waitFor("the reference sent", () -> "Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals("", ((TextView) screen.findViewById(R.id.edtGuardianName)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.edtStuName)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A second student added, filled and removed again is not sent with the reference. */
    @Test
    public void aRemovedSecondStudentIsNotSent() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        ActivityReference screen = host.launch(ActivityReference.class, null);
        type(screen, R.id.edtGuardianName, "Sunita Gupta");
        type(screen, R.id.edtMobile, "9876501299");
        type(screen, R.id.edtStuName, "Kabir Gupta");
        TextView more = screen.findViewById(R.id.btnAddMore);
        // The first click adds a second student block as child 1 of linearlayout. The second click
        // removes it again and restores the button's label.
        more.performClick();
        ViewGroup second = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.linearlayout)).getChildAt(1);
        ((TextView) second.findViewById(R.id.edtStuName)).setText("Meera Gupta");
        ((TextView) second.findViewById(R.id.edtPreSchool)).setText("Little Steps");
        more.performClick();
        assertEquals("Add more student", more.getText().toString());

        screen.findViewById(R.id.btnSubmit).performClick();
        host.waitFor("the reference sent", () -> "Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()), 30000);
        File state = new File(System.getProperty("standin.dir"), "state.json");
        JSONArray references = new JSONObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("references");
        // The last entry in state.json's references array is this submission. Its second student's
        // name and school are empty, so the removed block's values were dropped.
        JSONObject sent = references.getJSONObject(references.length() - 1);
        assertEquals("Kabir Gupta", sent.getString("stu1Name"));
        assertEquals("", sent.getString("stu2Name"));
        assertEquals("", sent.getString("stu2School"));
    }

    /** The form is checked field by field before anything is sent; the first fault is told. */
    @Test
    public void refusesAFormWithoutGuardianOrWithABadNumber() {
        Host host = new Host();
        // No login is done here. Every case is refused before any dialog opens, as the closing
        // null check confirms.
        ActivityReference screen = host.launch(ActivityReference.class, null);
        // Each row holds the guardian name, mobile, alternative mobile and expected toast. Each
        // row corrects the previous row's fault, so the next check is reached. A space in the
        // mobile, or an eight-digit alternative, is refused as not a valid number.
        String[][] cases = {
                {"", "9876501234", "", "Please enter the guardian name"},
                {"Meena Verma", "", "", "Please enter the guardian mobile number"},
                {"Meena Verma", "98765 01234", "", "Please enter a valid number"},
                {"Meena Verma", "9876501234", "98765012", "Please enter a valid alternative number"}};
        for (String[] form : cases) {
            type(screen, R.id.edtGuardianName, form[0]);
            type(screen, R.id.edtMobile, form[1]);
            type(screen, R.id.edtAltMobile, form[2]);
            screen.findViewById(R.id.btnSubmit).performClick();
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }
        // A null latest dialog means no dialog was opened at any point in this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static void type(ActivityReference screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
