package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TableLayout;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Profile_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Each tab fills the same five rows; Contact splits the address at its commas. */
    @Test
    public void showsTheStudentsTabsAndZoomsThePhoto() {
        Host host = new Host();
        Fixture.login(host);
        Profile_activity screen = host.launch(Profile_activity.class, null);
        // The table is reached as the parent of the first row, so this one reference reads all
        // five rows again after each tab switch. Host.texts returns each label followed by its
        // value.
        TableLayout rows = (TableLayout) screen.findViewById(R.id.row1).getParent();
        assertEquals(Arrays.asList("Aarav Sharma", "1001"), Arrays.asList(
                Host.texts(screen.findViewById(R.id.tv_name)).get(0), Host.texts(screen.findViewById(R.id.tv_s_r)).get(0)));
        // The first tab is shown without any click, and each value is prefixed with a colon and
        // three spaces.
        assertEquals(Arrays.asList("Father", ":   Rakesh Sharma", "Mother", ":   Sunita Sharma", "Gender", ":   Male",
                "Mobile", ":   9876543210", "DOB", ":   2015-04-12"), Host.texts(rows));
        screen.findViewById(R.id.tv_school).performClick();
        assertEquals(Arrays.asList("Class", ":   V", "Section", ":   A", "Session", ":   2025-26",
                "Admission No", ":   1001", "Roll no", ":   7"), Host.texts(rows));
        screen.findViewById(R.id.tv_contact).performClick();
        // Contact values after the house number have four leading spaces: the usual colon and
        // three spaces, plus the space that followed each comma in the split address.
        assertEquals(Arrays.asList("House no", ":   H-21", "Street", ":    Vipul Khand", "City", ":    Lucknow",
                "State", ":    Uttar Pradesh", "Pincode", ":    226010"), Host.texts(rows));

        screen.findViewById(R.id.img_stu).performClick();
        // follow returns the activity that the tap started, cast here to the zoom screen.
        Zoom_activity zoom = (Zoom_activity) host.follow();
        String picture = Screens.zoomed(host, zoom);
        // The picture is named after the admission number 1001 asserted above.
        assertTrue(picture, picture.endsWith("1001.png"));
    }

    /** Once the screen is closed, nothing of the screen's class keeps it and its views in memory. */
    @Test
    public void aClosedScreenIsNotKept() {
        Host host = new Host();
        Fixture.login(host);
        ActivityController<Profile_activity> controller = Robolectric.buildActivity(Profile_activity.class,
                new Intent(host.app(), Profile_activity.class)).setup();
        // A weak reference lets the test watch for collection without itself keeping the activity
        // alive.
        WeakReference<Profile_activity> closed = new WeakReference<>(controller.get());
        controller.pause().stop().destroy();
        // The controller holds the activity strongly, so it is dropped to leave only the weak
        // reference.
        controller = null;
        // This runs up to 50 rounds of gc with 100 ms of settling each, about 5 seconds in all,
        // and stops as soon as the reference clears.
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            host.settle(100);
        }
        assertNull(closed.get());
    }
}
