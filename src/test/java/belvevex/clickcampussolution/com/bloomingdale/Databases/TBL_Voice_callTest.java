/*
 * Checks TBL_Voice_call as a queue of calls: inserts, a re-sync by server id, and the highest
 * server id. getCallsNotReceivedYet hands back one pending call at a time, the lower server id
 * first here, until markReceived has been called on each and it returns null. markReceived and
 * getVoiceCall take the row id from the bean, while updateDownloaded takes the server id.
 */
package belvevex.clickcampussolution.com.bloomingdale.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_voicecall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TBL_Voice_callTest {
    private static final String WAV = "http://school.example/files/voice/";
    private static final String FACE = "http://school.example/files/teachers/7.png";

    @Test
    public void callsAreStoredOnceAndRungUntilReceived() {
        TBL_Voice_call table = new TBL_Voice_call(RuntimeEnvironment.getApplication());
        assertTrue(table.insertvoicecall("31", "Annual day", "31.wav", "2025-04-01", "10:00", WAV + "31.wav", "", false, FACE));
        assertTrue(table.insertvoicecall("32", "PTM", "32.wav", "2025-04-02", "11:00", WAV + "32.wav", "", false, FACE));
        // polled again: title, date and time follow the server, no second row
        assertFalse(table.insertvoicecall("31", "Annual day moved", "31.wav", "2025-04-03", "12:00", WAV + "31.wav", "", false, FACE));
        assertEquals(2, table.getvoice_calls().size());
        // Row 31 was updated, not added, so there are two rows and the maximum is 32.
        assertEquals(32, table.getMaxMessageID());

        beans_voicecall call = table.getCallsNotReceivedYet();
        assertEquals("31", call.getServer_id());
        assertEquals("Annual day moved", call.getTitle());
        assertEquals("12:00", call.getTime());
        // The sender picture passed last comes back with the call.
        assertEquals(FACE, call.getSenderImage());
        assertTrue(table.markReceived(call.getId()));
        beans_voicecall next = table.getCallsNotReceivedYet();
        assertEquals("32", next.getServer_id());

        // Marking a call downloaded does not mark it received; that is done by the separate
        // markReceived call that follows.
        assertTrue(table.updateDownloaded("32", true, "/voice/32.wav"));
        beans_voicecall downloaded = table.getVoiceCall(next.getId());
        assertTrue(downloaded.isDownloaded());
        assertEquals("/voice/32.wav", downloaded.getLocalpath());
        assertTrue(table.markReceived(next.getId()));
        assertTrue(table.getVoiceCall(next.getId()).isReceived());
        assertNull(table.getCallsNotReceivedYet());

        // a call with server id 9: the highest is still 32
        assertTrue(table.insertvoicecall("9", "Sports day", "9.wav", "2025-03-30", "09:00", WAV + "9.wav", "", false, FACE));
        // As a number 9 is below 32, so the maximum is unchanged.
        assertEquals(32, table.getMaxMessageID());
    }
}
