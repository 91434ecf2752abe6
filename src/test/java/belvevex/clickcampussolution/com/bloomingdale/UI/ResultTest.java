/*
 * Robolectric tests for the result screen, using the fixture's second student. The first test
 * checks the exam cards built from server data, including totals, percentages and the colour of an
 * absent mark. The second test starts a menu refresh, closes the screen before the screen's
 * 30-second fallback is due, and checks that the fallback does not load results afterwards. Both
 * log in with TWO_STUDENTS at index 0.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Result;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Student 1002 was absent ("AB") in one paper: that mark counts 0 and shows red. */
    @Test
    public void showsEachExamWithItsTotalsAndPercentage() {
        Host host = new Host();
        Fixture.login(host, Fixture.TWO_STUDENTS, 0);
        // Confirms that this login selects admission 1002, which all the expected marks below
        // belong to.
        assertEquals("1002", new AppSession(host.app()).getStu_adm_no());
        Result screen = host.launch(Result.class, null);
        LinearLayout cards = screen.findViewById(R.id.newListLayout);
        // Cards are added asynchronously, so the test waits up to 30 seconds for both of them.
        host.waitFor("the exam cards", () -> cards.getChildCount() == 2, 30000);

        // containsAll pins only the heading and totals of this card. 408 out of 500 is 81.6, which
        // is shown as 82 %.
        assertTrue(Host.texts(cards.getChildAt(0)).containsAll(Arrays.asList("Half Yearly", "500.0", "408.0",
                "Grand Total (82 %)")));
        // AB counts as 0: 18+24+22+0+20 = 84 out of 5×25 = 125, which is 67.2 and is shown as 67
        // %.
        assertEquals(Arrays.asList("Unit Test 1", "Subject", "Max Marks", "Marks", "English", "25", "18",
                "Maths", "25", "24", "Science", "25", "22", "Hindi", "25", "AB", "Social Studies", "25", "20",
                "Total", "125.0", "84.0", "Grand Total (67 %)"), Host.texts(cards.getChildAt(1)));
        assertEquals("84.0", ((TextView) cards.getChildAt(1).findViewById(R.id.tot_obtaine)).getText().toString());
        assertEquals("125.0", ((TextView) cards.getChildAt(1).findViewById(R.id.tot_mm)).getText().toString());
        // The fourth child (index 3) of the second card's exam list is the Hindi row.
        LinearLayout hindi = (LinearLayout) ((LinearLayout) cards.getChildAt(1).findViewById(R.id.exam_list)).getChildAt(3);
        assertEquals(ContextCompat.getColor(host.app(), R.color.red), ((TextView) hindi.findViewById(R.id.tv_3)).getCurrentTextColor());
    }

    /** A refresh left within its 30 seconds: the screen's fallback does not run on the closed screen. */
    @Test
    public void aRefreshLeftEarlyDoesNotLoadOnTheClosedScreen() {
        Host host = new Host();
        Fixture.login(host, Fixture.TWO_STUDENTS, 0);
        ActivityController<Result> controller = Robolectric.buildActivity(Result.class,
                new Intent(host.app(), Result.class)).setup();
        LinearLayout cards = controller.get().findViewById(R.id.newListLayout);
        host.waitFor("the exam cards", () -> cards.getChildCount() == 2, 30000);
        // Choosing this menu item starts the refresh.
        shadowOf(controller.get()).clickMenuItem(R.id.add);
        // Draining the started-service queue keeps the refresh service from ever running. Only the
        // screen's timed fallback is left.
        while (shadowOf(host.app()).getNextStartedService() != null) {
            // the refresh is not run: the fallback is what is looked at
        }
        // The screen is destroyed before its 30-second timer can fire.
        controller.pause().stop().destroy();
        TBL_Result results = new TBL_Result(host.app());
        // A result inserted after the screen is closed raises the unseen count for 1002 to 1.
        results.insert_result("9001", "1002", "Term 2", "Unit Test 2", "English", "21", "25");
        assertEquals("1", results.getnotification("1002"));
        // advance moves virtual time past the fallback's 30 seconds, and settle lets anything
        // posted run.
        host.advance(30000);
        host.settle(3000);
        // the fallback's load would have marked the new result seen
        assertEquals("1", results.getnotification("1002"));
    }
}
