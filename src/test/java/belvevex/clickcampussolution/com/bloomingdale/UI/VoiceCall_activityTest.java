package belvevex.clickcampussolution.com.bloomingdale.UI;

import static belvevex.clickcampussolution.com.bloomingdale.SyncArea.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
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
    public void theListPlaysADownloadedCall() {
        Host host = new Host();
        Fixture.login(host);
        host.waitFor("the polled calls", () -> column(host.app(),
                "select id from tblvoicecall where downloaded='true'").size() == 2, 120000);
        // the device has an audio player
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.player";
        player.activityInfo.name = "com.example.player.Play";
        shadowOf(host.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW), player);

        VoiceCall_activity screen = host.launch(VoiceCall_activity.class, null);
        ListView list = screen.findViewById(R.id.list_voicecall);
        host.waitFor("the list", () -> list.getAdapter() != null && list.getChildCount() == 2, 30000);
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
