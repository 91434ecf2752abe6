/*
 * Opens the attendance calendar, steps back one month and checks the four counters against that
 * month's school days and against the status each day cell carries in its content description.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import com.applandeo.materialcalendarview.CalendarView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Attendance_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Last month is marked in full: every day but Sundays, each counted under its status. */
    @Test
    public void marksAndCountsTheDaysOfTheMonthShown() {
        Host host = new Host();
        Fixture.login(host);
        Attendance_activity screen = host.launch(Attendance_activity.class, null);
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        ArrayList<View> found = new ArrayList<>();
        // The previous-month control is found by its content description and clicked once.
        calendar.findViewsWithText(found, "Previous month", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        int[] counts = new int[4];
        int[] ids = {R.id.txtPresent, R.id.txtAbsent, R.id.txtLate, R.id.txtLeave};
        // The counters read 0 until the month's data arrives, so the wait ends on the first
        // nonzero total.
        host.waitFor("the month's attendance", () -> {
            for (int i = 0; i < 4; i++) {
                counts[i] = Integer.parseInt(((TextView) screen.findViewById(ids[i])).getText().toString());
            }
            return counts[0] + counts[1] + counts[2] + counts[3] > 0;
        }, 30000);

        // The 1st of the month before the current one; the loop counts every day of that month but
        // Sundays, so a 30-day month with four Sundays gives 26.
        LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        int schoolDays = 0;
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            schoolDays += day.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : 1;
        }
        assertEquals(schoolDays, counts[0] + counts[1] + counts[2] + counts[3]);
        int[] marked = new int[4];
        String[] statuses = {"p", "a", "lt", "leave"};
        for (TextView cell : cells(calendar, new ArrayList<>())) {
            // A cell whose description is none of p, a or lt (case ignored) counts as leave, index
            // 3.
            int kind = 3;
            for (int i = 0; i < 3; i++) {
                kind = statuses[i].equalsIgnoreCase(cell.getContentDescription().toString()) ? i : kind;
            }
            marked[kind]++;
        }
        for (int i = 0; i < 4; i++) {
            // Each status must occur at least once, and each counter must equal the number of
            // cells marked with it.
            assertTrue(statuses[i], counts[i] > 0);
            assertEquals(statuses[i], counts[i], marked[i]);
        }
    }

    private static ArrayList<TextView> cells(View view, ArrayList<TextView> cells) {
        // Buttons are skipped even when they carry a content description; the list is filled in
        // place through the recursion and returned for the caller's loop.
        if (view instanceof TextView && view.getContentDescription() != null && !(view instanceof Button)) {
            cells.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
        return cells;
    }
}
