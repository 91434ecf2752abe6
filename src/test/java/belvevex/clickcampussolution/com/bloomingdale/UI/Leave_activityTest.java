/*
 * Checks the leave screen. After the list is fetched, the approved leave row names its approver
 * and the pending row does not. Tapping the approved row fetches its note into the folder returned
 * by Utility.CreateLeaveDirectory and opens it as a PDF. A subfolder named old is created first,
 * so the look through that folder meets a directory entry.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Leave_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** An approved leave shows who approved it and has a note; a pending one has neither. */
    @Test
    public void listsLeavesAndOpensTheAttachedNote() {
        Host host = new Host();
        Fixture.login(host);
        Screens.phoneWithViewer(host, "application/pdf");
        Leave_activity screen = host.launch(Leave_activity.class, null);
        ListView list = screen.findViewById(R.id.list_leave);
        // A non-null adapter marks the list as loaded.
        host.waitFor("the leave list", () -> list.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(list);
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Going to my cousin's wedding in Kanpur.")
                && rows.get(0).contains("Approved") && rows.get(0).contains("Mrs. Kavita Rao"));
        assertTrue(rows.get(1), rows.get(1).contains("Medical check-up.") && rows.get(1).contains("Pending")
                && !rows.get(1).contains("Mrs. Kavita Rao"));

        // a folder inside the leave folder is looked through, not the leave folder again
        assertTrue(new File(new Utility().CreateLeaveDirectory(host.app()), "old").mkdirs());
        // Row 0, the approved leave, is the one that carries a note.
        Screens.row(list, 0).performClick();
        Intent[] viewed = new Intent[1];
        // A one-slot array carries the found intent out of the lambda, which can only capture
        // effectively final locals.
        host.waitFor("the note opened", () -> (viewed[0] = Screens.viewed(host)) != null, 60000);
        assertEquals("application/pdf", viewed[0].getType());
        // The note is saved as 1301.pdf in the leave folder, and a nonzero length shows that bytes
        // were written.
        assertTrue(new File(new Utility().CreateLeaveDirectory(host.app()), "1301.pdf").length() > 0);
    }
}
