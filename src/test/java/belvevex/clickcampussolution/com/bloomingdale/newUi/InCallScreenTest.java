/*
 * Tests the incoming voice call screen that SyncArea.ring brings up for a logged-in student from a
 * tblvoicecall row. Dragging the glow pad to x = 1 declines, and dragging to its width minus one
 * answers and plays the row's stored recording. The tests read the row back with column and check
 * when the screen finishes. They also check that, once the screen is destroyed, the recording's
 * player is in END state and neither the call timer nor the wave animation has work pending.
 */
package belvevex.clickcampussolution.com.bloomingdale.newUi;

import static belvevex.clickcampussolution.com.bloomingdale.SyncArea.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.SyncArea;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void decliningClosesTheRingingCall() {
        Host host = new Host();
        Fixture.login(host);
        InCallScreen call = SyncArea.ring(host);
        // the call counts as received once it rings; back does not end it
        assertEquals("1", column(host.app(), "select recieved from tblvoicecall where id=?",
                call.getIntent().getStringExtra("rowid")).get(0));
        call.onBackPressed();
        assertFalse(call.isFinishing());

        // x = 1, at the pad's left edge, declines the call.
        SyncArea.drag(call.findViewById(R.id.glowPadView), 1);

        assertTrue(call.isFinishing());
    }

    /** A call answered and then left with Home: once the screen is gone nothing plays or repeats. */
    @Test
    public void anAnsweredCallLeftWithHomeStopsWhenTheScreenGoes() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is recorded through its shadow, so the one playing the
        // recording can be found after teardown.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        InCallScreen call = SyncArea.ring(host);
        String path = column(host.app(), "select path from tblvoicecall where id=?",
                call.getIntent().getStringExtra("rowid")).get(0);
        View pad = call.findViewById(R.id.glowPadView);
        // The right edge, width minus one, answers, and one second lets playback and the timer
        // start.
        SyncArea.drag(pad, pad.getWidth() - 1);
        host.advance(1000);

        // onUserLeaveHint is the callback Home produces, and for an answered call it finishes the
        // screen.
        call.onUserLeaveHint();
        assertTrue(call.isFinishing());
        // Android ends the finished screen
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(call);
        instrumentation.callActivityOnStop(call);
        instrumentation.callActivityOnDestroy(call);

        // Exactly one player used the recording as its data source, and it must be in END state,
        // meaning it was released.
        int messages = 0;
        for (ShadowMediaPlayer player : players) {
            if (player.getDataSource() != null && player.getDataSource().equals(DataSource.toDataSource(path))) {
                assertEquals(ShadowMediaPlayer.State.END, player.getState());
                messages++;
            }
        }
        assertEquals(1, messages);
        assertFalse(call.mHandlerTimer.hasMessages(call.MSG_UPDATE_TIMER));
        // mHandler is private, so reflection reads it to check that no wave animation callback is
        // still queued.
        Field waves = InCallScreen.class.getDeclaredField("mHandler");
        waves.setAccessible(true);
        assertFalse(((Handler) waves.get(call)).hasCallbacks(call.mWaveAnimator));
    }

    /** A call whose stored recording can't be read ends when it is answered. */
    @Test
    public void answeringACallWhoseRecordingCannotBeReadEndsIt() {
        Host host = new Host();
        Fixture.login(host);
        InCallScreen call = SyncArea.ring(host);
        String path = column(host.app(), "select path from tblvoicecall where id=?",
                call.getIntent().getStringExtra("rowid")).get(0);
        // An IOException registered for the recording's data source makes setting that source fail
        // when the call is answered.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));

        View pad = call.findViewById(R.id.glowPadView);
        SyncArea.drag(pad, pad.getWidth() - 1);
        host.advance(1000);

        assertTrue(call.isFinishing());
        // The call ends before its timer starts, so the time still reads 00:00.
        assertEquals("00:00", ((TextView) call.findViewById(R.id.timeText)).getText().toString());
    }
}
