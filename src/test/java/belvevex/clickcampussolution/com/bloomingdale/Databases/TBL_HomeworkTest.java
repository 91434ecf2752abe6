/*
 * Checks TBL_Homework for each class and section: inserts, unseen counts, the highest server id
 * and the list used for display. gethomework returns a header entry for each day followed by that
 * day's homework, the latest day first. Within a day the rows go by time, so the list size is rows
 * plus days. A repeated server id updates in place, returns false and adds nothing to the count.
 * Homework of another class stays out of the list.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.model.ModelHomework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_HomeworkTest {

    @Test
    public void homeworkIsListedUnderItsDayAndCountedUntilSeen() {
        TBL_Homework table = new TBL_Homework(RuntimeEnvironment.getApplication());
        assertTrue(table.inserthomework("41", "2025-04-01 10:00:00", "7", "Mrs Rao", "Class teacher", "text", "V", "A",
                "Maths", "Tables", "Learn table 12", ""));
        assertTrue(table.inserthomework("42", "2025-04-01 09:00:00", "8", "Mr Das", "Teacher", "text", "V", "A",
                "English", "Essay", "My school", ""));
        assertEquals("2", table.getnotification("V", "A"));
        assertEquals("0", table.getnotification("V", "B"));

        // the same server id again: updated in place, not counted again
        assertFalse(table.inserthomework("41", "2025-04-01 10:00:00", "7", "Mrs Rao", "Class teacher", "text", "V", "A",
                "Maths", "Tables 12 and 13", "Learn tables 12 and 13", ""));
        assertEquals("2", table.getnotification("V", "A"));
        assertEquals(42, table.getMaxHomeworkID("V", "A"));

        List<ModelHomework> list = table.gethomework("V", "A");
        // One header for the single day plus two homework rows gives 3.
        assertEquals(3, list.size());
        assertEquals(ModelHomework.TYPE_HEADER, list.get(0).getType());
        assertEquals("2025-04-01", list.get(0).getDate());
        // Homework 42 is earlier in the day than 41, so within a day the rows run in ascending
        // time and 42 comes first.
        assertEquals("42", list.get(1).getHomework().getServer_id()); // by time of day
        assertEquals("Tables 12 and 13", list.get(2).getHomework().getTitle());

        assertTrue(table.updateseen("V", "A"));
        assertEquals("0", table.getnotification("V", "A"));

        // another class's homework adds no day here; a later day comes first; ids are numbers
        assertTrue(table.inserthomework("9", "2025-03-31 09:00:00", "9", "Mr Paul", "Teacher", "text", "VI", "B",
                "Hindi", "Poem", "Learn the poem", ""));
        assertTrue(table.inserthomework("100", "2025-04-02 09:00:00", "7", "Mrs Rao", "Class teacher", "text", "V", "A",
                "Maths", "Tables", "Learn table 14", ""));
        list = table.gethomework("V", "A");
        // Two V-A days, each with a header, plus three V-A rows give 5; the VI-B row with id 9
        // adds nothing.
        assertEquals(5, list.size());
        assertEquals("2025-04-02", list.get(0).getDate());
        assertEquals("100", list.get(1).getHomework().getServer_id());
        assertEquals("2025-04-01", list.get(2).getDate());
        // As numbers 100 beats 42; compared as text "42" would win, so this checks that ids are
        // compared as numbers.
        assertEquals(100, table.getMaxHomeworkID("V", "A"));
    }
}
