/*
 * Checks the message screen. Its rows come from the server and the TBL_Message table, and each
 * row's download state is driven by taps on its tv_progress label. The first tap downloads the
 * attachment and stores its local path in the table, and a second tap opens the file through a
 * content URI in an ACTION_VIEW intent. A failed download leaves the row saying so and leaves the
 * table without a path. The second test adds its own message row before launch, so its attachment
 * address is one the server does not have.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Message_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /**
     * The student's messages, newest first, with the placeholders filled from the session; the
     * circular is downloaded on a tap, stored, and opened in the PDF viewer on the next tap.
     */
    @Test
    public void listsTheMessagesAndDownloadsThenOpensTheAttachment() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        Screens.phoneWithViewer(host, "application/pdf");
        Message_activity screen = host.launch(Message_activity.class, null);
        ListView list = screen.findViewById(R.id.list_message);
        // A non-null adapter marks the list as loaded.
        host.waitFor("the messages", () -> list.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(list);
        assertEquals(rows.toString(), 3, rows.size());
        // Rows are matched by their start and end, so the date between the sender and the text is
        // left unchecked.
        assertTrue(rows.get(0), rows.get(0).startsWith("Office | ") && rows.get(0).endsWith(
                " | Dear  Rakesh Sharma, please find the circular for the parent teacher meeting attached. | Click to Download ..."));
        assertTrue(rows.get(1), rows.get(1).startsWith("Principal | "));
        assertTrue(rows.get(2), rows.get(2).startsWith("Mrs. Kavita Rao | ") && rows.get(2).endsWith(
                " | Dear Parent,  Aarav Sharma of class  V- A did very well in the spelling test today."));
        // the messages read are seen, so they count no more
        assertEquals("0", new TBL_Message(host.app()).getnotification("1001"));

        // Row 0 is the newest message, the one with the circular attached.
        View circular = Screens.row(list, 0);
        TextView status = circular.findViewById(R.id.tv_progress);
        status.performClick();
        // The label changes to Click to open once the download has been stored.
        host.waitFor("the download", () -> status.getText().toString().equals("Click to open"), 60000);
        // The path is read back from the table, so this also checks that the row was updated.
        File saved = new File(new TBL_Message(host.app()).getmessages("1001", 0).get(0).getMess_localpath());
        assertEquals("703.pdf", saved.getName());
        // ISO-8859-1 maps each byte to one char, so the first four chars are the file's first four
        // bytes, which for a PDF are %PDF.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));

        status.performClick();
        host.follow();
        // After follow, the last entry in host.otherIntents is taken as the viewer intent.
        Intent viewer = host.otherIntents.get(host.otherIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The file is handed over as a content URI rather than a file path, and that URI's path
        // still ends with the stored name.
        assertTrue(viewer.getData().toString(), viewer.getData().toString().startsWith("content://")
                && viewer.getData().getPath().endsWith("/703.pdf"));
    }

    /** An attachment the school no longer has (404): the row says the download failed and stores no path. */
    @Test
    public void aMissingAttachmentIsShownAsFailedAndNotStored() {
        Host host = new Host();
        Fixture.login(host);
        TBL_Message messages = new TBL_Message(host.app());
        // Message 709 points at an attachment address that the server answers with 404.
        messages.insert_Message("1001", "709", "2025-04-02 10:00:00", "Office", "The fee circular is attached.", "pdf",
                "Management", "http://school.example/files/messages/fee_circular_1001.pdf",
                "http://school.example/files/staff/office.png", "52");
        Message_activity screen = host.launch(Message_activity.class, null);
        ListView list = screen.findViewById(R.id.list_message);
        host.waitFor("the messages", () -> list.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("Office | ") && rows.get(0).contains("The fee circular is attached."));

        TextView status = Screens.row(list, 0).findViewById(R.id.tv_progress);
        status.performClick();
        // The label starts with Starting while the download is under way, so any other text means
        // it has finished.
        host.waitFor("the download", () -> !status.getText().toString().startsWith("Starting"), 60000);
        assertEquals("Download failed", status.getText().toString());
        // An empty local path and a false downloaded flag show that nothing was recorded for the
        // failed download.
        assertEquals("", messages.getmessages("1001", 0).get(0).getMess_localpath());
        assertFalse(messages.getmessages("1001", 0).get(0).isMess_isdownloaded());
    }
}
