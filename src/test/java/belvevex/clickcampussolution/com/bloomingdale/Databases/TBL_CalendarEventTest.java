/*
 * Checks TBL_CalendarEvent: events are kept once per id, read back by month and year, and listed
 * by schedule_event for reminders with their notify day. The list shrinks as the reminder count is
 * reached or an event is stopped.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_CalendarEventTest {

    @Test
    public void anEventIsKeptOnceAndRemindedItsDaysBefore() {
        // Uses next year, so every stored event lies after the test's run.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        TBL_CalendarEvent table = new TBL_CalendarEvent(RuntimeEnvironment.getApplication());
        // time, stop and count as the server sends them: "09:00", "0", "1"
        assertTrue(table.insert_Events("81", "Sports day", "On the field", "5", "March", year, "1", "2", "1", "09:00", "0", "1", ""));
        // The eighth argument sets how many days before the event the reminder falls: event 81 on
        // the 5th with "2" gives a notify day of 5 − 2 = 3, and event 82 on the 14th with "1"
        // gives 14 − 1 = 13.
        assertTrue(table.insert_Events("82", "Holi", "Holiday", "14", "March", year, "1", "1", "1", "09:00", "0", "1", ""));
        // the sync again: the same event is not added twice
        assertFalse(table.insert_Events("81", "Sports day", "On the field", "5", "March", year, "1", "2", "1", "09:00", "0", "1", ""));

        // The map is keyed by day of month as a string, and each value is a bean_event.
        HashMap<String, Object> days = table.getEvents_days("March", year);
        assertEquals(2, days.size());
        assertEquals("Sports day", ((bean_event) days.get("5")).getEvent());
        assertEquals(2, table.getEvents("March", year).size());
        assertTrue(table.checkEvents(year));

        // schedule_event takes a range of two month names and a year, and returns the events due
        // in that range with zero-padded yyyy-MM-dd dates.
        List<bean_event> due = table.schedule_event("February", "March", year);
        assertEquals(2, due.size());
        assertEquals(year + "-03-05", due.get(0).getDates());
        assertEquals(year + "-03-03", due.get(0).getNotify_day());
        assertEquals(year + "-03-13", due.get(1).getNotify_day());
        assertEquals("09:00", due.get(0).getTimes());
        // A range with no events returns null, not an empty list.
        assertNull(table.schedule_event("April", "May", year));

        // once reminded (count 1), an event leaves the schedule
        table.Update_count("81");
        // Event 81 was inserted with a count of "1", so after one Update_count it has reached its
        // count and leaves; only 82 is due.
        due = table.schedule_event("February", "March", year);
        assertEquals(1, due.size());
        assertEquals("82", due.get(0).getIdd());

        // an event to be reminded twice stays after its first reminder; a stopped one leaves
        assertTrue(table.insert_Events("83", "Exams", "Half yearly", "20", "March", year, "1", "1", "1", "10:30", "0", "2", ""));
        // Event 83 has a count of "2", so it stays due after one Update_count and is listed after
        // 82.
        table.Update_count("83");
        due = table.schedule_event("February", "March", year);
        assertEquals(2, due.size());
        assertEquals("83", due.get(1).getIdd());
        assertEquals("10:30", due.get(1).getTimes());
        // Update_stop removes 82 from the schedule even though its count was never updated.
        table.Update_stop("82");
        due = table.schedule_event("February", "March", year);
        assertEquals(1, due.size());
        assertEquals("83", due.get(0).getIdd());
    }
}
