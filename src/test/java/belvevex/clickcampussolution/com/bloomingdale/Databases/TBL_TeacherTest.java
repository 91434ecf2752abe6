/*
 * Checks that TBL_Teacher keys a teacher by class and section as well as teacher id. The same id
 * stored for two sections gives one row in each, and storing one section again updates only that
 * section's row. A first insert with a null picture returns false without throwing.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_teacher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_TeacherTest {
    private static final String PIC = "http://school.example/files/teachers/7.png";

    /**
     * Only class, section, name and picture vary; the teacher id is fixed at "7", so every call
     * names the same teacher.
     */
    private static boolean store(TBL_Teacher table, String cls, String sec, String name, String pic) {
        return table.insert_teacher(cls, sec, "7", name, pic, "Maths", "9123456780", "Class teacher", "1", "1001",
                "1980-02-03", "2025-04-01 08:00:00");
    }

    @Test
    public void aTeacherOfTwoSectionsKeepsARowInEach() {
        TBL_Teacher table = new TBL_Teacher(RuntimeEnvironment.getApplication());
        // the first call, before any table was opened, with no picture named: nothing stored, no crash
        assertFalse(store(table, "V", "A", "Mrs Rao", null));

        assertTrue(store(table, "V", "A", "Mrs Rao", PIC));
        assertTrue(store(table, "VI", "B", "Mrs Rao", PIC));
        // the V-A list synced again, the name now written in full
        assertFalse(store(table, "V", "A", "Mrs Kavita Rao", PIC));

        List<bean_teacher> va = table.getteacher("V", "A");
        assertEquals(1, va.size());
        assertEquals("Mrs Kavita Rao", va.get(0).getT_name());
        List<bean_teacher> vib = table.getteacher("VI", "B");
        assertEquals(1, vib.size());
        // The other section keeps the earlier name.
        assertEquals("Mrs Rao", vib.get(0).getT_name());
    }
}
