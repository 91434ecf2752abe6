/*
 * Runs TBL_Message through inserts for two students, a re-sync whose attachment file already sits
 * in the message directory, a seen update for one message, and max-id queries. The re-sync returns
 * false, keeps two rows, takes the new text and stores the file's path as the local path.
 * getmessages lists the newest first. updateseen takes a server id and lowers the unseen count by
 * one.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBL_MessageTest {
    private static final String PDF = "http://school.example/files/messages/502.pdf";

    @Test
    public void resyncUpdatesTheMessageAndOnlyNewUnseenOnesCount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TBL_Message table = new TBL_Message(context);
        assertTrue(table.insert_Message("1001", "501", "2025-04-01", "Office", "Fees due", "text", "Admin", "", "", "7"));
        assertTrue(table.insert_Message("1001", "502", "2025-04-02", "Office", "Holiday", "pdf", "Admin", PDF, "", "7"));
        assertEquals("2", table.getnotification("1001"));
        assertEquals("0", table.getnotification("1002"));

        // the same server id again, its attachment now on the device: updated, not doubled, not new
        File pdf = new File(new Utility().CreateMessageDirectory(context), "502.pdf");
        assertTrue(pdf.createNewFile());
        assertFalse(table.insert_Message("1001", "502", "2025-04-02", "Office", "Holiday on Friday", "pdf", "Admin", PDF, "", "7"));
        List<beans_message> messages = table.getmessages("1001", 0);
        assertEquals(2, messages.size());
        assertEquals("502", messages.get(0).getMess_server_id());
        assertEquals("Holiday on Friday", messages.get(0).getMess_mess());
        assertEquals(pdf.getPath(), messages.get(0).getMess_localpath());
        // The update does not count as new, so the two original messages still give 2.
        assertEquals("2", table.getnotification("1001"));
        assertEquals(502, table.getMaxMessageID("1001"));

        assertTrue(table.updateseen("502"));
        // Only 502 was marked seen, so 501 still counts: 2 - 1 = 1.
        assertEquals("1", table.getnotification("1001"));
        assertEquals("1", table.getmessages("1001", 0).get(0).getIsSeen());

        // server ids 9 and 10: the newer (10) is listed first and is the highest
        assertTrue(table.insert_Message("1002", "9", "2025-04-03", "Office", "PTM on Saturday", "text", "Admin", "", "", "7"));
        assertTrue(table.insert_Message("1002", "10", "2025-04-04", "Office", "PTM moved", "text", "Admin", "", "", "7"));
        assertEquals("10", table.getmessages("1002", 0).get(0).getMess_server_id());
        assertEquals(10, table.getMaxMessageID("1002"));
    }
}
