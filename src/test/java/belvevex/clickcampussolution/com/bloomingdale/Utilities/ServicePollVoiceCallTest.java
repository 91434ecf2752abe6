package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import static belvevex.clickcampussolution.com.bloomingdale.SyncArea.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.SyncArea;
import belvevex.clickcampussolution.com.bloomingdale.newUi.InCallScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicePollVoiceCallTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void pollStoresAndDownloadsTheCallsThenItRingsAndAnsweringPlaysIt() {
        Host host = new Host();
        Fixture.login(host);
        Context app = host.app();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the listener must be set before
        // ringing; the loop below searches these shadows for the one playing the call.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        InCallScreen call = SyncArea.ring(host);

        // Both server calls must be marked downloaded, and ordering by server_id makes the list
        // comparison independent of insert order.
        assertEquals(Arrays.asList("1101", "1102"),
                column(app, "select server_id from tblvoicecall where downloaded='true' order by server_id"));
        // The screen's "rowid" extra names the table row of the ringing call, and that row's path
        // is where its audio was saved.
        String path = column(app, "select path from tblvoicecall where id=?", call.getIntent().getStringExtra("rowid")).get(0);
        // More than 1000 bytes shows that real content was downloaded, not an empty file; the path
        // is the failure message.
        assertTrue(path, new File(path).length() > 1000);
        assertTrue(Host.texts(call).containsAll(Arrays.asList("Bloomingdale School", "Principal")));

        // Dragging to width - 1, the glow pad's right edge, is the answering gesture.
        SyncArea.drag(call.findViewById(R.id.glowPadView), call.findViewById(R.id.glowPadView).getWidth() - 1);
        // Advancing the clock lets the answer handling run, so the hang-up button, the timer and
        // the player exist before they are checked.
        host.advance(1000);

        assertEquals(View.VISIBLE, call.findViewById(R.id.hangUp).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.timeText).getVisibility());
        boolean playing = false;
        for (ShadowMediaPlayer player : players) {
            // Because of the or-assignment, any single player that is STARTED on the call's file
            // passes; other players created meanwhile can't fail the test.
            playing |= player.getState() == ShadowMediaPlayer.State.STARTED && player.getDataSource().equals(DataSource.toDataSource(path));
        }
        assertTrue(playing);
    }
}
