package belvevex.clickcampussolution.com.bloomingdale.newUi;

import static belvevex.clickcampussolution.com.bloomingdale.SyncArea.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.SyncArea;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        SyncArea.drag(call.findViewById(R.id.glowPadView), 1);

        assertTrue(call.isFinishing());
    }
}
