/*
 * Checks that TBL_Attendnace stores one mark per student and date, reads them back as a month's
 * day-to-status map, and answers whether attendance exists overall and for a given day.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TBL_AttendnaceTest {

    @Test
    public void markedDaysAreKeptOnceAndReadBackByMonth() {
        TBL_Attendnace table = new TBL_Attendnace(RuntimeEnvironment.getApplication());
        assertTrue(table.update_attendance("1001", "2025-03-04", "P", "2025-26"));
        assertTrue(table.update_attendance("1001", "2025-03-05", "A", "2025-26"));
        // The same student, date and status a second time returns false and adds no row.
        assertFalse(table.update_attendance("1001", "2025-03-05", "A", "2025-26"));
        assertTrue(table.update_attendance("1001", "2025-04-01", "L", "2025-26"));

        Map<String, String> march = new HashMap<>();
        march.put("04", "P");
        march.put("05", "A");
        // Keys are two-digit day strings taken from the stored date; the month goes in as a number
        // and the year as a string.
        assertEquals(march, table.getAttendanceData("1001", 3, "2025"));
        // The April mark is kept separately and does not appear in March.
        assertEquals(1, table.getAttendanceData("1001", 4, "2025").size());
        assertTrue(table.checkAttendance("1001"));
        assertTrue(table.checktodaysAttendance("2025-03-05", "1001"));
        assertFalse(table.checktodaysAttendance("2025-03-06", "1001"));

        // the blank year a first sync lays out counts as no attendance taken yet
        table.insert_blank_attendance("1002", "2025-26");
        // Blank rows laid out for a student do not count as attendance, either overall or for
        // today.
        assertFalse(table.checkAttendance("1002"));
        // Today's date comes from Utility, so this check holds on whatever day the test runs.
        assertFalse(table.checktodaysAttendance(Utility.getdatenotime(), "1002"));
    }
}
