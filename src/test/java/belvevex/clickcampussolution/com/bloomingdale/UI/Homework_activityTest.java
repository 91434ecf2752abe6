/*
 * Drives the homework screen under Robolectric. It checks the rows built for the logged-in
 * student, then taps rows and checks the intent that Screens.viewed reports for the opened
 * attachment. Rows can be put straight into the TBL_Homework table before launch. The third test
 * builds the screen with an ActivityController so it can destroy the screen while the screen's
 * delayed fallback is still pending. It then reads the notification count for "V", "A" to tell
 * whether a load ran after the screen closed.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Homework;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Homework_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void listsTheClassHomeworkAndOpensAnAttachment() {
        Host host = new Host();
        Fixture.login(host);
        Screens.phoneWithViewer(host, "application/pdf");
        Homework_activity screen = host.launch(Homework_activity.class, null);
        ListView list = screen.findViewById(R.id.list_homework);
        // A non-null adapter marks the list as loaded.
        host.waitFor("the homework list", () -> list.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(list);
        // Four rows are expected. The first row's date must equal today's date in dd-MMM-yyyy, so
        // the expected text is built when the test runs.
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Reading practice | Subjects : English | Read the chapter")
                && rows.get(0).endsWith("Send By : Mrs. Kavita Rao | Authority : Teacher | Date : "
                + new SimpleDateFormat("dd-MMM-yyyy").format(new Date()) + " | Time : 08:35:12"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Worksheet | Subjects : Maths"));

        // a folder inside the homework folder is looked through, not the homework folder again
        assertTrue(new File(new Utility().CreateHomeworkDirectory(host.app()), "old").mkdirs());
        // Row 1 is the worksheet, and the tap starts fetching its attachment, so the open is
        // awaited rather than asserted at once.
        Screens.row(list, 1).performClick();
        // A one-slot array lets the lambda hand back the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] viewed = new Intent[1];
        host.waitFor("the worksheet opened", () -> (viewed[0] = Screens.viewed(host)) != null, 60000);
        assertEquals("application/pdf", viewed[0].getType());
        assertNotNull(viewed[0].getData());
        // The stored file is named HOM followed by the homework id, here 902.
        assertTrue(viewed[0].getData().toString().endsWith("HOM902.pdf"));
    }

    /** A refresh left within its 30 seconds: the screen's fallback does not run on the closed screen. */
    @Test
    public void anAudioAttachmentIsFetchedAndOpensInAnAudioPlayer() {
        Host host = new Host();
        Fixture.login(host);
        Screens.phoneWithViewer(host, "audio/*");
        // An audio homework with id 933 is added before launch. Its address ends in .wav, yet the
        // file opened is expected as HOM933.mp4.
        new TBL_Homework(host.app()).inserthomework("933", "2025-04-02 08:00:00", "31", "Mrs. Kavita Rao", "Teacher", "audio", "V", "A",
                "English", "Poem", "Listen to the poem.", "http://school.example/files/voice/call_1101.wav");
        Homework_activity screen = host.launch(Homework_activity.class, null);
        ListView list = screen.findViewById(R.id.list_homework);
        host.waitFor("the homework list", () -> list.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(list);
        // The poem's position depends on how the stored rows sort, so its row is found by
        // searching for its title.
        int poem = 0;
        while (!rows.get(poem).startsWith("Poem")) {
            poem++;
        }
        Screens.row(list, poem).performClick();
        Intent[] viewed = new Intent[1];
        host.waitFor("the poem opened", () -> (viewed[0] = Screens.viewed(host)) != null, 60000);
        assertEquals("audio/*", viewed[0].getType());
        assertTrue(viewed[0].getData().toString().endsWith("HOM933.mp4"));
    }

    @Test
    public void aRefreshLeftEarlyDoesNotLoadOnTheClosedScreen() {
        Host host = new Host();
        Fixture.login(host);
        // An ActivityController is used instead of host.launch so that the test itself can pause,
        // stop and destroy the screen.
        ActivityController<Homework_activity> controller = Robolectric.buildActivity(Homework_activity.class,
                new Intent(host.app(), Homework_activity.class)).setup();
        ListView list = controller.get().findViewById(R.id.list_homework);
        host.waitFor("the homework list", () -> list.getAdapter() != null, 30000);
        // The add menu item requests the refresh service, and the loop below takes that request
        // off Robolectric's queue of started services.
        shadowOf(controller.get()).clickMenuItem(R.id.add);
        while (shadowOf(host.app()).getNextStartedService() != null) {
            // the refresh is not run: the fallback is what is looked at
        }
        // The screen is destroyed well before its 30-second wait runs out.
        controller.pause().stop().destroy();
        TBL_Homework homework = new TBL_Homework(host.app());
        // Homework 909 is added after the screen is gone, so it stays unseen and the count reads
        // "1".
        homework.inserthomework("909", "2025-04-02 08:00:00", "31", "Mrs. Kavita Rao", "Teacher", "text", "V", "A",
                "English", "Spelling list", "Learn the ten words.", "");
        assertEquals("1", homework.getnotification("V", "A"));
        // Moving the clock 30 seconds reaches the time the fallback would fire, and settle then
        // gives 3000 ms more for any work it posted.
        host.advance(30000);
        host.settle(3000);
        // the fallback's load would have marked the new homework seen
        assertEquals("1", homework.getnotification("V", "A"));
    }
}
