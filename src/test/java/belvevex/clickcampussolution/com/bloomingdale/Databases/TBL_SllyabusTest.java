/*
 * Checks TBL_Sllyabus for one student. Both inserts count as unseen, and getSllyabus lists them by
 * server id, 9 before 10 in numeric order. updateseen takes no student and brings this student's
 * count to zero.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_sllyabus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_SllyabusTest {
    private static final String PDF = "http://school.example/files/syllabus/";

    @Test
    public void syllabiAreListedByIdAndCountedUntilSeen() {
        TBL_Sllyabus table = new TBL_Sllyabus(RuntimeEnvironment.getApplication());
        assertTrue(table.insertSllyabus("1001", "9", PDF + "9.pdf", "", "English"));
        assertTrue(table.insertSllyabus("1001", "10", PDF + "10.pdf", "", "Maths"));
        // Both rows are new, so both count.
        assertEquals("2", table.getnotification("1001"));

        List<bean_sllyabus> list = table.getSllyabus("1001");
        assertEquals(2, list.size());
        // Numeric order: compared as text, "10" would come before "9".
        assertEquals("9", list.get(0).getServer_id());
        assertEquals("10", list.get(1).getServer_id());

        assertTrue(table.updateseen());
        assertEquals("0", table.getnotification("1001"));
    }
}
