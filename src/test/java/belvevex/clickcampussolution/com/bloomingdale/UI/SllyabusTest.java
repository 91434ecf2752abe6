/*
 * Robolectric tests for the syllabus screen, whose rows read as title, then status. Tapping a row
 * downloads its PDF into the syllabus directory, and a later launch rebuilds the rows from stored
 * data and opens a downloaded file through a view intent. A file the server lacks leaves the row
 * marked as failed and the stored local path empty.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Sllyabus;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SllyabusTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /**
     * Starting from an empty syllabus directory, the first screen downloads the English PDF. A
     * second launch shows it as downloaded and hands it to the PDF viewer.
     */
    @Test
    public void downloadsAPdfThatOpensTheNextTime() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        Screens.phoneWithViewer(host, "application/pdf");
        // The first sync saved each PDF in the external cache, which Android may empty at any time.
        for (File saved : new File(new Utility().CreateSyllabusDirectory(host.app())).listFiles()) {
            // Each delete must succeed, so that every row starts as not yet downloaded.
            assertTrue(saved.delete());
        }
        Sllyabus screen = host.launch(Sllyabus.class, null);
        ListView list = screen.findViewById(R.id.list_sllyabus);
        host.waitFor("the syllabus list", () -> list.getAdapter() != null, 30000);
        // The two synced rows appear in this order, English first.
        assertEquals(Arrays.asList("English syllabus 2025-26 | Click to download", "Maths syllabus 2025-26 | Click to download"),
                Screens.rows(list));

        View english = Screens.row(list, 0);
        english.performClick();
        TextView status = english.findViewById(R.id.txtStatus);
        // The row's status changes to "Click to open" once the download completes, and the test
        // waits up to 60 seconds for it.
        host.waitFor("the download", () -> status.getText().toString().equals("Click to open"), 60000);
        // The file is saved under its server id 1501 with a .pdf extension.
        File pdf = new File(new Utility().CreateSyllabusDirectory(host.app()), "1501.pdf");
        // Reading the bytes as ISO-8859-1 maps each byte to one character, so the PDF signature
        // can be compared as text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // A fresh launch must learn from stored data that the file was already saved.
        Sllyabus again = host.launch(Sllyabus.class, null);
        ListView shown = again.findViewById(R.id.list_sllyabus);
        host.waitFor("the syllabus list", () -> shown.getAdapter() != null, 30000);
        assertEquals(Arrays.asList("English syllabus 2025-26 | Click to open", "Maths syllabus 2025-26 | Click to download"),
                Screens.rows(shown));
        Screens.row(shown, 0).performClick();
        // viewed returns the view intent that the tap sent.
        Intent viewed = Screens.viewed(host);
        assertEquals("application/pdf", viewed.getType());
        assertTrue(viewed.getData().toString().endsWith("1501.pdf"));
    }

    /** A syllabus the school no longer has (404): the row says the download failed and stores no path. */
    @Test
    public void aMissingFileIsShownAsFailedAndNotStored() {
        Host host = new Host();
        Fixture.login(host);
        TBL_Sllyabus table = new TBL_Sllyabus(host.app());
        table.insertSllyabus("1001", "1509", "http://school.example/files/syllabus/1509.pdf", "", "Science syllabus 2025-26");
        Sllyabus screen = host.launch(Sllyabus.class, null);
        ListView list = screen.findViewById(R.id.list_sllyabus);
        host.waitFor("the syllabus list", () -> list.getAdapter() != null, 30000);
        // Index 2, because the two synced rows come first.
        assertEquals("Science syllabus 2025-26 | Click to download", Screens.rows(list).get(2));

        View science = Screens.row(list, 2);
        science.performClick();
        TextView status = science.findViewById(R.id.txtStatus);
        // Waits until the status leaves its "Starting" text, whatever the outcome is.
        host.waitFor("the download", () -> !status.getText().toString().startsWith("Starting"), 60000);
        assertEquals("Download failed", status.getText().toString());
        // The local path is still empty, so the failed download stored nothing.
        assertEquals("", table.getSllyabus("1001").get(2).getLocal_path());
    }
}
