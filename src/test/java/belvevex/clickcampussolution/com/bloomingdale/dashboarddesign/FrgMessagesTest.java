package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_message;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrgMessagesTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void messagesShowTheStudentsNamesAndAnAttachmentIsOpenedThroughTheFileProvider() throws Exception {
        Host host = new Host();
        NewDashboardMain dash = Fixture.login(host);
        RecyclerView list = messagesTab(host, dash);
        assertTrue(Host.texts(dash).containsAll(Arrays.asList("Office", "Principal", "Mrs. Kavita Rao",
                "Dear Parent,  Aarav Sharma of class  V- A did very well in the spelling test today.")));

        // the newest first: the office's circular, a PDF
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityMessagesWhole whole = (ActivityMessagesWhole) host.follow();
        List<String> texts = Host.texts(whole);
        assertTrue(texts.stream().anyMatch(t -> t.equals("Dear  Rakesh Sharma, please find the circular for the parent teacher meeting attached.")));
        assertTrue(texts.contains("PDF"));
        assertEquals("1", row(host, "703").getIsSeen());

        // a PDF viewer on the device
        Screens.phoneWithViewer(host, "application/pdf");

        whole.findViewById(R.id.cardView).performClick();
        host.waitFor("the viewer", () -> host.follow() == null && !host.otherIntents.isEmpty(), 60000);
        Intent view = host.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        assertEquals("belvevex.clickcampussolution.com.bloomingdale.fileprovider", uri.getAuthority());

        beans_message stored = row(host, "703");
        assertTrue(stored.isMess_isdownloaded());
        assertTrue(stored.getMess_localpath().endsWith("/Click/message/703.pdf"));
        // the viewer finds the downloaded file behind the URI
        try (Cursor file = host.app().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("703.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(stored.getMess_localpath()).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertTrue(new String(Files.readAllBytes(new File(stored.getMess_localpath()).toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void anEmptyMessageTableIsFilledFromTheServerFirst() {
        Host host = new Host();
        NewDashboardMain dash = Fixture.login(host);
        new TBL_Message(host.app()).Delete_Message();
        RecyclerView list = messagesTab(host, dash);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, new TBL_Message(host.app()).getmessages("1001", 0).size());
    }

    /** Opens the Messages tab and waits for its list. */
    private static RecyclerView messagesTab(Host host, NewDashboardMain dash) {
        ((AHBottomNavigation) dash.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        RecyclerView[] list = new RecyclerView[1];
        host.waitFor("the messages", () -> (list[0] = dash.findViewById(R.id.list_message)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 3
                && list[0].findViewHolderForAdapterPosition(0) != null, 60000);
        return list[0];
    }

    private static beans_message row(Host host, String serverId) {
        for (beans_message m : new TBL_Message(host.app()).getmessages("1001", 0)) {
            if (m.getMess_server_id().equals(serverId)) {
                return m;
            }
        }
        throw new AssertionError("no message " + serverId);
    }
}
