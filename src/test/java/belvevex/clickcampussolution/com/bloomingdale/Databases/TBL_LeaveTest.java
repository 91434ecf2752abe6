/*
 * Checks TBL_Leave's unseen count for each student. The count is zero on an empty table and for
 * another student, takes a value once two leave rows are stored for one student, and drops to zero
 * again after updateseen; getleave still returns both rows.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TBL_LeaveTest {

    @Test
    public void aNewLeaveStartsUnseenUntilTheListIsSeen() {
        TBL_Leave table = new TBL_Leave(RuntimeEnvironment.getApplication());
        assertEquals("0", table.getnotification("1001"));
        assertTrue(table.insert_Leave("1001", "71", "2025-26", "2025-04-10", "2025-04-11", "2025-04-09", "Fever", "",
                "Approved", "Principal", "2025-04-09"));
        assertTrue(table.insert_Leave("1001", "72", "2025-26", "2025-05-02", "2025-05-02", "2025-05-01", "Wedding", "",
                "Pending", "", ""));
        // seen is not written on insert: its column default (0) makes the row unseen
        assertEquals("1", table.getnotification("1001"));
        assertEquals("0", table.getnotification("1002"));
        // Both rows are listed even though only one of them counts as unseen.
        assertEquals(2, table.getleave("1001").size());

        assertTrue(table.updateseen("1001"));
        assertEquals("0", table.getnotification("1001"));
    }
}
