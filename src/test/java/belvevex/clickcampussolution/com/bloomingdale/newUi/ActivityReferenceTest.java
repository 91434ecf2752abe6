package belvevex.clickcampussolution.com.bloomingdale.newUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        type(screen, R.id.edtMobile, "987650123");
        type(screen, R.id.edtStuName, "Rohan Verma");
        type(screen, R.id.edtAddress, "B-4, Aliganj, Lucknow");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter a valid number", ShadowToast.getTextOfLatestToast());
        assertEquals("987650123", ((TextView) screen.findViewById(R.id.edtMobile)).getText().toString());

        type(screen, R.id.edtMobile, "9876501234");
        screen.findViewById(R.id.btnSubmit).performClick();
        host.waitFor("the reference sent", () -> "Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals("", ((TextView) screen.findViewById(R.id.edtGuardianName)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.edtStuName)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The form is checked field by field before anything is sent; the first fault is told. */
    @Test
    public void refusesAFormWithoutGuardianOrWithABadNumber() {
        Host host = new Host();
        ActivityReference screen = host.launch(ActivityReference.class, null);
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
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static void type(ActivityReference screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
