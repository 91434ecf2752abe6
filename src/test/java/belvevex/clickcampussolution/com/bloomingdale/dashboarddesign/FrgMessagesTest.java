package belvevex.clickcampussolution.com.bloomingdale.dashboarddesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Message;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_message;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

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
        // Waits until the tab's list holds the three messages.
        RecyclerView list = messagesTab(host, dash);
        assertTrue(Host.texts(dash).containsAll(Arrays.asList("Office", "Principal", "Mrs. Kavita Rao",
                "Dear Parent,  Aarav Sharma of class  V- A did very well in the spelling test today.")));

        // the newest first: the office's circular, a PDF
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // `follow()` returns the activity the click started.
        ActivityMessagesWhole whole = (ActivityMessagesWhole) host.follow();
        List<String> texts = Host.texts(whole);
        assertTrue(texts.stream().anyMatch(t -> t.equals("Dear  Rakesh Sharma, please find the circular for the parent teacher meeting attached.")));
        assertTrue(texts.contains("PDF"));
        // Opening message 703 marks it seen in the table.
        assertEquals("1", row(host, "703").getIsSeen());

        // a PDF viewer on the device
        Screens.phoneWithViewer(host, "application/pdf");

        whole.findViewById(R.id.cardView).performClick();
        // `follow()` null with another intent recorded means the view intent went to an outside
        // viewer, not an app screen. The wait is long because the download runs first.
        host.waitFor("the viewer", () -> host.follow() == null && !host.otherIntents.isEmpty(), 60000);
        Intent view = host.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Without the read-grant flag the viewer could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        // The URI goes through the app's file provider rather than exposing a file path.
        assertEquals("belvevex.clickcampussolution.com.bloomingdale.fileprovider", uri.getAuthority());

        beans_message stored = row(host, "703");
        assertTrue(stored.isMess_isdownloaded());
        // The file is saved under the message folder, named by server id and extension.
        assertTrue(stored.getMess_localpath().endsWith("/Click/message/703.pdf"));
        // the viewer finds the downloaded file behind the URI
        try (Cursor file = host.app().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The provider's display name and size columns must describe the same file that the
            // row's local path names.
            assertEquals("703.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(stored.getMess_localpath()).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // ISO-8859-1 maps each byte to one character, so the "%PDF" header can be checked on
        // binary content.
        assertTrue(new String(Files.readAllBytes(new File(stored.getMess_localpath()).toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void anEmptyMessageTableIsFilledFromTheServerFirst() {
        Host host = new Host();
        NewDashboardMain dash = Fixture.login(host);
        // The table is emptied after login's sync, so the tab must fetch again: three list items
        // and three stored rows.
        new TBL_Message(host.app()).Delete_Message();
        RecyclerView list = messagesTab(host, dash);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, new TBL_Message(host.app()).getmessages("1001", 0).size());
    }

    /**
     * A row without a sender picture shows the default one, also in a row that showed a sender's
     * photo before. In the fragment's own row adapter, an attachment the server doesn't have
     * fails and is not recorded, and a downloaded video shows its preview.
     */
    @Test
    public void rowsShowTheDefaultPictureAFailedDownloadAndAVideoPreview() throws Exception {
        Host host = new Host();
        NewDashboardMain dash = Fixture.login(host);
        // A 4096-byte file named 792.mp4 in the app's message directory stands where message 792's
        // video would be saved.
        File video = new File(new Utility().CreateMessageDirectory(host.app()), "792.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // The shadow retriever reports 64x48 size, a 2000 ms duration and a frame at 1,000,000
        // microseconds for that path, so a preview can be drawn.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // The three inserted messages are dated today, at 08:10, 08:20 and 08:30; with the three
        // synced ones the list must reach six items.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        TBL_Message table = new TBL_Message(host.app());
        table.insert_Message("1001", "791", today + " 08:10:00", "Office", "The term's syllabus is attached.", "pdf",
                "Management", "http://school.example/files/messages/syllabus_791.pdf", "http://school.example/files/staff/office.png", "52");
        table.insert_Message("1001", "792", today + " 08:20:00", "Office", "A clip from the science fair.", "video",
                "Management", "http://school.example/files/messages/fair_792.mp4", "http://school.example/files/staff/office.png", "52");
        table.insert_Message("1001", "793", today + " 08:30:00", "Office", "School closes at noon today.", "text",
                "Management", "", "", "52");

        ((AHBottomNavigation) dash.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        // A one-element array lets the lambda store the list it finds, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] shown = new RecyclerView[1];
        host.waitFor("the messages", () -> (shown[0] = dash.findViewById(R.id.list_message)) != null
                && shown[0].getAdapter() != null && shown[0].getAdapter().getItemCount() == 6, 60000);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) shown[0].getAdapter();
        List<beans_message> messages = table.getmessages("1001", 0);
        // The holder is created for message 701's view type and then reused for 793, which
        // reproduces a recycled row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(shown[0], adapter.getItemViewType(position(messages, "701")));
        adapter.bindViewHolder(holder, position(messages, "701"));
        ImageView sender = holder.itemView.findViewById(R.id.imgSender);
        // Polls every 250 ms until Picasso's drawable appears, which shows the sender's photo has
        // loaded.
        host.waitFor("the teacher's photo", () -> {
            host.advance(250);
            return sender.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        }, 60000);
        // Message 793 has no sender picture, so after rebinding the image must come from
        // `R.drawable.profile`.
        adapter.bindViewHolder(holder, position(messages, "793"));
        host.advance(1000);
        assertEquals(R.drawable.profile, shadowOf(sender.getDrawable()).getCreatedFromResId());

        FrgMessages fragment = null;
        // The loop keeps the last `FrgMessages` among the dashboard's fragments.
        for (Fragment f : dash.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof FrgMessages ? (FrgMessages) f : fragment;
        }
        // `adapter_message` is an inner class, so it is built on the fragment instance.
        FrgMessages.adapter_message rows = fragment.new adapter_message(dash, messages, "", null);
        ListView parent = new ListView(dash);
        // Message 792's prepared video must give a `BitmapDrawable` that holds a bitmap.
        Drawable preview = ((ImageView) rows.getView(position(messages, "792"), null, parent)
                .findViewById(R.id.img_attachment)).getDrawable();
        assertTrue(preview instanceof BitmapDrawable && ((BitmapDrawable) preview).getBitmap() != null);

        View missing = rows.getView(position(messages, "791"), null, parent);
        TextView status = missing.findViewById(R.id.tv_progress);
        status.performClick();
        // The wait ends on either final text, so a success fails the next assert instead of timing
        // out.
        host.waitFor("the download to end", () -> status.getText().toString().equals("Download failed")
                || status.getText().toString().equals("Click to open"), 60000);
        assertEquals("Download failed", status.getText().toString());
        // After the failed download, message 791 is still not downloaded and its local path is
        // empty.
        assertFalse(row(host, "791").isMess_isdownloaded());
        assertEquals("", row(host, "791").getMess_localpath());
    }

    /**
     * Returns the index in the given list, which the test uses as the adapter position; an unknown
     * id fails the test.
     */
    private static int position(List<beans_message> messages, String serverId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMess_server_id().equals(serverId)) {
                return i;
            }
        }
        throw new AssertionError("no message " + serverId);
    }

    /** Opens the Messages tab and waits for its list. */
    private static RecyclerView messagesTab(Host host, NewDashboardMain dash) {
        ((AHBottomNavigation) dash.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        // One-element array for lambda capture; the wait also requires a holder at position 0 so
        // that the first row can be clicked.
        RecyclerView[] list = new RecyclerView[1];
        host.waitFor("the messages", () -> (list[0] = dash.findViewById(R.id.list_message)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 3
                && list[0].findViewHolderForAdapterPosition(0) != null, 60000);
        return list[0];
    }

    /**
     * Rereads the table on each call, so it reflects updates made since the last lookup; an
     * unknown id fails the test.
     */
    private static beans_message row(Host host, String serverId) {
        for (beans_message m : new TBL_Message(host.app()).getmessages("1001", 0)) {
            if (m.getMess_server_id().equals(serverId)) {
                return m;
            }
        }
        throw new AssertionError("no message " + serverId);
    }
}
