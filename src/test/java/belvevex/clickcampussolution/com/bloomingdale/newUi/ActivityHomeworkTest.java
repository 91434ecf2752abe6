/*
 * Tests the homework list and detail screens. The first test loads a logged-in student's list,
 * taps yesterday in the date strip, checks that the list scrolls to that day's header, and opens
 * an item's PDF through a viewer registered by Screens.phoneWithViewer. The second launches the
 * detail screen directly with intents built by detail and opens an audio attachment. It then
 * serves a cut-off chunked reply from a local socket and checks that the failed download leaves no
 * file in the homework folder. Saved attachments are named HOM plus the homework id.
 */
package belvevex.clickcampussolution.com.bloomingdale.newUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.Utilities.Utility;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.bean_homework;
import belvevex.clickcampussolution.com.bloomingdale.model.ModelHomework;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeworkTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** The list holds a header per day (today, yesterday, the day before) and that day's homework. */
    @Test
    public void datesScrollTheListAndTheDetailOpensItsAttachment() {
        Host host = new Host();
        Fixture.login(host);
        Screens.phoneWithViewer(host, "application/pdf");
        ActivityHomework screen = host.launch(ActivityHomework.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        host.advance(1000);
        host.waitFor("the homework list", () -> list.getAdapter() != null, 30000);
        // The seven rows are: today's header, two items (row 2 is the Maths worksheet),
        // yesterday's header at 3, its item at 4, then the third day's header and item.
        List<String> rows = Screens.rows(list);
        assertEquals(rows.toString(), 7, rows.size());
        assertEquals("12:20 | Worksheet | Maths", rows.get(2));
        assertEquals("09:05 | Project work | Science", rows.get(4));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        RecyclerView strip = screen.findViewById(R.id.calendarVieww);
        // A strip cell's texts are month, day and weekday, in that order. Only laid-out children
        // are searched, so yesterday's cell must be in view.
        List<String> cell = Arrays.asList(DateFormat.format("MMM", yesterday).toString(),
                DateFormat.format("dd", yesterday).toString(), DateFormat.format("EEE", yesterday).toString());
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (Host.texts(strip.getChildAt(i)).equals(cell)) {
                strip.getChildAt(i).performClick();
            }
        }
        host.advance(3000);
        // Yesterday's header is row 3, after today's header and two items, and the click brings it
        // to the top of the list.
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(new SimpleDateFormat("EEEE | dd MMMM yyyy").format(yesterday.getTime()), rows.get(3));

        Screens.row(list, 2).performClick();
        Activity detail = host.follow();
        assertTrue(detail instanceof ActivityHomeworkDetail);
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.contains("Maths") && texts.contains("12:20")
                && texts.contains("Solve the attached worksheet in your notebook."));
        detail.findViewById(R.id.txtAttachment).performClick();
        Intent[] viewed = new Intent[1];
        // Polls Screens.viewed until it returns an intent, then checks the type and the saved
        // name, HOM plus id 902.
        host.waitFor("the worksheet opened", () -> (viewed[0] = Screens.viewed(host)) != null, 60000);
        assertEquals("application/pdf", viewed[0].getType());
        assertTrue(viewed[0].getData().toString().endsWith("HOM902.pdf"));
    }

    /**
     * An audio attachment is fetched and opened in an audio player, beside a subfolder of the
     * homework folder; a download cut short leaves no file behind to be opened later.
     */
    @Test
    public void theDetailOpensAnAudioAttachmentAndKeepsNoCutDownload() throws Exception {
        Host host = new Host();
        Screens.phoneWithViewer(host, "audio/*");
        Screens.phoneWithViewer(host, "video/*");
        // The folder path comes from the app's own Utility, so it is the same folder the later
        // existence check looks in.
        File folder = new File(new Utility().CreateHomeworkDirectory(host.app()));
        new File(folder, "old").mkdirs();

        ActivityHomeworkDetail detail = host.launch(ActivityHomeworkDetail.class,
                detail(host, "931", "audio", "http://school.example/files/voice/call_1101.wav"));
        detail.findViewById(R.id.txtAttachment).performClick();
        Intent[] viewed = new Intent[1];
        host.waitFor("the recording opened", () -> (viewed[0] = Screens.viewed(host)) != null, 60000);
        assertEquals("audio/*", viewed[0].getType());
        assertTrue(viewed[0].getData().toString().endsWith("HOM931.mp4"));

        // the network drops after the first part of the file
        try (ServerSocket server = new ServerSocket(0)) {
            Thread dropping = new Thread(() -> {
                try {
                    // The loop gives every request the same cut reply.
                    while (true) {
                        try (Socket client = server.accept()) {
                            // the request's headers come in one read
                            client.getInputStream().read(new byte[8192]);
                            OutputStream out = client.getOutputStream();
                            // The chunk header asks for 0x4000 = 16384 bytes, but only 8192 are
                            // sent before the connection closes, so the body ends early.
                            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/pdf\r\n"
                                    + "Transfer-Encoding: chunked\r\n\r\n4000\r\n").getBytes(StandardCharsets.ISO_8859_1));
                            out.write(new byte[8192]);
                            out.flush();
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            dropping.start();
            ActivityHomeworkDetail cut = host.launch(ActivityHomeworkDetail.class,
                    detail(host, "932", "pdf", "http://127.0.0.1:" + server.getLocalPort() + "/hw_932.pdf"));
            cut.findViewById(R.id.txtAttachment).performClick();
            // The progress dialog closing marks the end of the download, whether it succeeded or
            // failed.
            host.waitFor("the download to end", () -> !ShadowDialog.getLatestDialog().isShowing(), 60000);
        }
        assertFalse(new File(folder, "HOM932.pdf").exists());
    }

    private static Intent detail(Host host, String id, String type, String url) {
        // Both the homework's date and the section key passed to ModelHomework are today's date in
        // yyyy-MM-dd, and the id is used for its first two fields.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        bean_homework homework = new bean_homework(id, id, today + " 10:15:00", "31", "Mrs. Kavita Rao", "Teacher",
                type, "V", "A", "English", "Listening", "Listen to the recording.", url, "", false);
        return new Intent(host.app(), ActivityHomeworkDetail.class).putExtra("color", R.color.colorPrimary)
                .putExtra("data", new ModelHomework(homework, ModelHomework.TYPE_ITEM, today));
    }
}
