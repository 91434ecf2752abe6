/*
 * Robolectric tests for the voice call list, checked against the tblvoicecall table through
 * SyncArea.column. Both tests first wait until background polling has marked two calls as
 * downloaded. The first test checks that opening the list clears only the voice call badge and
 * that tapping a row plays the file through a content URI. The second test deletes one call's file
 * and marks it not downloaded, then checks that a tap downloads it again.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static belvevex.clickcampussolution.com.bloomingdale.SyncArea.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Voice_call;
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceCall_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void theListPlaysADownloadedCallAndClearsOnlyItsBadge() {
        Host host = new Host();
        Fixture.login(host);
        // Polling runs after login, so the test allows up to 120 seconds for both calls to
        // download.
        host.waitFor("the polled calls", () -> column(host.app(),
                "select id from tblvoicecall where downloaded='true'").size() == 2, 120000);
        // the device has a player that declares audio/*
        Screens.phoneWithViewer(host, "audio/*");

        // An unrelated badge is set so the test can show that opening the list leaves it alone.
        new check_notification(host.app()).setNot_attendance("2");

        VoiceCall_activity screen = host.launch(VoiceCall_activity.class, null);
        ListView list = screen.findViewById(R.id.list_voicecall);
        // The test waits until the adapter is set and both rows exist.
        host.waitFor("the list", () -> list.getAdapter() != null && list.getChildCount() == 2, 30000);
        // the calls' badge is cleared, the attendance one left alone
        assertEquals("0", new check_notification(host.app()).getNot_voicecall());
        assertEquals("2", new check_notification(host.app()).getNot_attendance());
        assertTrue(Host.texts(screen).containsAll(Arrays.asList("Holiday announcement", "Fee reminder", "Click to Play")));

        // Clicking through the shadow calls the list's item click listener.
        shadowOf(list).performItemClick(0);
        host.follow();

        // The play intent is the last one recorded in host.otherIntents.
        Intent play = host.otherIntents.get(host.otherIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        String file = play.getData().toString();
        // The file name may be call_1101 or call_1102, so the check does not depend on which call
        // is row 0.
        assertTrue(file, file.matches("content://belvevex\\.clickcampussolution\\.com\\.bloomingdale\\.fileprovider/.*/call_110[12]\\.wav"));
    }

    /** A row whose file is gone says so, and a tap on it downloads the file again. */
    @Test
    public void aRowWithoutItsFileDownloadsItOnATap() {
        Host host = new Host();
        Fixture.login(host);
        host.waitFor("the polled calls", () -> column(host.app(),
                "select id from tblvoicecall where downloaded='true'").size() == 2, 120000);
        // The oldest call by date is the one expected in row 0.
        String first = column(host.app(), "select server_id from tblvoicecall order by(date) asc").get(0);
        String path = column(host.app(), "select path from tblvoicecall where server_id=?", first).get(0);
        // The delete must succeed, or the row would still find its file.
        assertTrue(path, new File(path).delete());
        // Marks the row as not downloaded with an empty path, so the table matches the deleted
        // file.
        new TBL_Voice_call(host.app()).updateDownloaded(first, false, "");

        VoiceCall_activity screen = host.launch(VoiceCall_activity.class, null);
        ListView list = screen.findViewById(R.id.list_voicecall);
        host.waitFor("the list", () -> list.getAdapter() != null && list.getChildCount() == 2, 30000);
        assertTrue(Host.texts(list.getChildAt(0)).contains("Click to Download"));

        shadowOf(list).performItemClick(0);
        // The download counts as done only when the table says downloaded and the stored path is
        // an existing file.
        host.waitFor("the download", () -> {
            List<String> saved = column(host.app(), "select path from tblvoicecall where server_id=? and downloaded='true'", first);
            return !saved.isEmpty() && new File(saved.get(0)).isFile();
        }, 30000);
        // The row's text updates separately from the table, so this gets its own wait.
        host.waitFor("the row to say so", () -> Host.texts(list.getChildAt(0)).contains("Click to Play"), 30000);
    }
}
