/*
 * Checks TBL_Student's insert, seen and picture handling for two children. store fills every other
 * column with fixed values, so only the id, name, class and updated timestamp change from call to
 * call. A repeated id returns false and overwrites the row. Saving a local path clears the update
 * flag, and a re-sync with a later updated timestamp sets it again for that child only.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_students;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_StudentTest {

    /**
     * The id is passed twice and also names the picture file, so each child gets its own picture
     * URL.
     */
    private static boolean store(TBL_Student table, String id, String name, String cls, String updated) {
        return table.insert_student(id, "2025-26", name, "Amit Verma", "Neha Verma", "Male", "9123456780", "2015-04-12",
                cls, "A", id, "7", "http://school.example/files/students/" + id + ".png", "Bus", "General", "Lucknow",
                "UP32AB1234", "", updated);
    }

    @Test
    public void aStudentIsStoredOnceAndItsPictureMarkedWhenSavedOrReplaced() {
        TBL_Student table = new TBL_Student(RuntimeEnvironment.getApplication());
        assertTrue(store(table, "1002", "Diya Verma", "VIII", "2025-04-01 08:00:00"));
        assertTrue(store(table, "1003", "Kabir Verma", "III", "2025-04-01 08:00:00"));
        List<bean_students> students = table.getStudents();
        assertEquals(2, students.size());
        assertEquals("1", students.get(0).getT_isupdate_available()); // the picture is still to be saved
        // A picture not yet saved reads back as an empty local path.
        assertEquals("", students.get(0).getLocal_path());

        // the user check again: the row follows the server, no second row
        assertFalse(store(table, "1003", "Kabir Verma", "IV", "2025-04-01 08:00:00"));
        students = table.getStudents();
        assertEquals(2, students.size());
        // Rows keep their insert order, so 1003 is second and now shows the new class.
        assertEquals("IV", students.get(1).getStu_class());

        // 1002 is new and not yet seen, so it counts as one.
        assertEquals("1", table.getnotification("1002"));
        assertTrue(table.updateseen("1002"));
        assertEquals("0", table.getnotification("1002"));

        assertTrue(table.updatelocalpath("1002", "/classmates/1002.png"));
        bean_students saved = table.getStudents().get(0);
        assertEquals("/classmates/1002.png", saved.getLocal_path());
        assertEquals("0", saved.getT_isupdate_available());

        // the school replaces the picture: a re-sync with a newer date flags it to be fetched again
        assertFalse(store(table, "1002", "Diya Verma", "VIII", "2025-05-01 08:00:00"));
        assertEquals("1", table.getStudents().get(0).getT_isupdate_available());
        assertEquals("0", table.getStudents().get(1).getT_isupdate_available());
    }
}
