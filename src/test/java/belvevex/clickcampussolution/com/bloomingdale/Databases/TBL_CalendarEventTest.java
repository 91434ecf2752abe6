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
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        TBL_CalendarEvent table = new TBL_CalendarEvent(RuntimeEnvironment.getApplication());
        assertTrue(table.insert_Events("81", "Sports day", "On the field", "5", "March", year, "1", "2", "1", "", "", "", ""));
        assertTrue(table.insert_Events("82", "Holi", "Holiday", "14", "March", year, "1", "1", "1", "", "", "", ""));
        // the sync again: the same event is not added twice
        assertFalse(table.insert_Events("81", "Sports day", "On the field", "5", "March", year, "1", "2", "1", "", "", "", ""));

        HashMap<String, Object> days = table.getEvents_days("March", year);
        assertEquals(2, days.size());
        assertEquals("Sports day", ((bean_event) days.get("5")).getEvent());
        assertEquals(2, table.getEvents("March", year).size());
        assertTrue(table.checkEvents(year));

        List<bean_event> due = table.schedule_event("February", "March", year);
        assertEquals(2, due.size());
        assertEquals(year + "-03-05", due.get(0).getDates());
        assertEquals(year + "-03-03", due.get(0).getNotify_day());
        assertEquals(year + "-03-13", due.get(1).getNotify_day());
        assertNull(table.schedule_event("April", "May", year));

        // once reminded (count 1 by default), an event leaves the schedule
        table.Update_count("81");
        due = table.schedule_event("February", "March", year);
        assertEquals(1, due.size());
        assertEquals("82", due.get(0).getIdd());
    }
}
