/*
 * Robolectric test of the timetable screen. Monday's 8 periods show first, each with a number,
 * subject and teacher. Tapping the Saturday tab replaces them with that day's 5 periods, and the
 * highlight colour moves to the Saturday tab.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Timetable_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Monday opens first; a day tab shows that day's periods only and is the one highlighted. */
    @Test
    public void showsMondayThenTheDayTapped() {
        Host host = new Host();
        Fixture.login(host);
        Timetable_activity screen = host.launch(Timetable_activity.class, null);
        LinearLayout periods = screen.findViewById(R.id.newListLayout);
        host.waitFor("Monday's periods", () -> periods.getChildCount() == 8, 30000);
        assertEquals(Arrays.asList("1", "English", "Mrs. Kavita Rao"), Host.texts(periods.getChildAt(0)));
        assertEquals(Arrays.asList("8", "Games", "Mr. Vikram Chauhan"), Host.texts(periods.getChildAt(7)));

        screen.findViewById(R.id.tv_sat).performClick();
        // The same container is reused. A count of 5 shows Monday's rows were removed, because
        // appending would give 8+5 = 13.
        host.waitFor("Saturday's periods", () -> periods.getChildCount() == 5, 30000);
        assertEquals(Arrays.asList("1", "Computer", "Mr. Rohit Sen"), Host.texts(periods.getChildAt(0)));
        assertEquals(Arrays.asList("5", "Maths", "Mr. Suresh Yadav"), Host.texts(periods.getChildAt(4)));
        int highlight = ContextCompat.getColor(host.app(), R.color.highlight);
        // Reading the background assumes it is a ColorDrawable.
        assertEquals(highlight, ((ColorDrawable) screen.findViewById(R.id.tv_sat).getBackground()).getColor());
        // Monday's background colour is 0 (fully transparent), so its highlight was cleared.
        assertEquals(0, ((ColorDrawable) screen.findViewById(R.id.tv_mon).getBackground()).getColor());
    }
}
