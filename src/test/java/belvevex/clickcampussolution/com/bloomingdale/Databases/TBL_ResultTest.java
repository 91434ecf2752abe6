/*
 * Checks TBL_Result's insert and ordering for one student. Unlike the inserts in the other tests
 * here, this one returns false for a new subject and true when the same server id is stored again,
 * so its return flags a replacement. After the Maths row is replaced, getResult still holds two
 * rows in their first order, with the corrected marks.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_ResultTest {

    @Test
    public void aResyncedSubjectReplacesOnlyItselfAndSubjectsKeepTheirOrder() {
        TBL_Result table = new TBL_Result(RuntimeEnvironment.getApplication());
        assertFalse(table.insert_result("9", "1001", "Term 1", "Half yearly", "English", "72", "100"));
        assertFalse(table.insert_result("10", "1001", "Term 1", "Half yearly", "Maths", "81", "100"));
        // Maths corrected by the school and synced again
        assertTrue(table.insert_result("10", "1001", "Term 1", "Half yearly", "Maths", "84", "100"));

        List<bean_result> results = table.getResult("1001");
        // A replaced subject keeps its place instead of moving to the end.
        assertEquals(2, results.size());
        assertEquals("English", results.get(0).getSubject());
        assertEquals("72", results.get(0).getMarks());
        assertEquals("Maths", results.get(1).getSubject());
        assertEquals("84", results.get(1).getMarks());
    }
}
