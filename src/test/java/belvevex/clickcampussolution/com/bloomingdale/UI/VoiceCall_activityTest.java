package belvevex.clickcampussolution.com.bloomingdale.UI;

import static belvevex.clickcampussolution.com.bloomingdale.SyncArea.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.check_notification;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        host.waitFor("the polled calls", () -> column(host.app(),
                "select id from tblvoicecall where downloaded='true'").size() == 2, 120000);
        // the device has a player that declares audio/*
        Screens.phoneWithViewer(host, "audio/*");

        new check_notification(host.app()).setNot_attendance("2");

        VoiceCall_activity screen = host.launch(VoiceCall_activity.class, null);
        ListView list = screen.findViewById(R.id.list_voicecall);
        host.waitFor("the list", () -> list.getAdapter() != null && list.getChildCount() == 2, 30000);
        // the calls' badge is cleared, the attendance one left alone
        assertEquals("0", new check_notification(host.app()).getNot_voicecall());
        assertEquals("2", new check_notification(host.app()).getNot_attendance());
        assertTrue(Host.texts(screen).containsAll(Arrays.asList("Holiday announcement", "Fee reminder", "Click to Play")));

        shadowOf(list).performItemClick(0);
        host.follow();

        Intent play = host.otherIntents.get(host.otherIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        String file = play.getData().toString();
        assertTrue(file, file.matches("content://belvevex\\.clickcampussolution\\.com\\.bloomingdale\\.fileprovider/.*/call_110[12]\\.wav"));
    }
}
