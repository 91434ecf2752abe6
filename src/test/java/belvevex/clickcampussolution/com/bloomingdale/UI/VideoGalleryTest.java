/*
 * Robolectric test of the video gallery. It checks the two playlist rows, taps the first one to
 * open the player screen with that playlist's videos, and taps a video to check the view intent's
 * address.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void playsAVideoOfAPlaylist() {
        Host host = new Host();
        Fixture.login(host);
        VideoGallery gallery = host.launch(VideoGallery.class, null);
        RecyclerView playlists = gallery.findViewById(R.id.recyclerView);
        host.waitFor("the playlists", () -> playlists.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(playlists);
        assertEquals(rows.toString(), 2, rows.size());
        assertEquals("Playlist | Annual Day | Performances from the annual day function | 3 Videos | "
                + LocalDate.now().minusDays(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), rows.get(0));

        Screens.row(playlists, 0).performClick();
        // follow returns the activity started by the tap, which must be the player.
        Activity player = host.follow();
        assertTrue(player instanceof VideoGalleryPlayer);
        RecyclerView videos = player.findViewById(R.id.recyclerView);
        host.waitFor("the videos", () -> videos.getAdapter() != null, 30000);
        List<String> shown = Screens.rows(videos);
        // Each video row shows its position, title and duration.
        assertEquals("[1 | Welcome dance | 4:05, 2 | Class V skit | 7:42, 3 | Prize distribution | 12:18]", shown.toString());
        // The player screen also shows the playlist's name and video count.
        assertTrue(Host.texts(player).containsAll(Arrays.asList("Annual Day", "3 Videos")));

        Screens.row(videos, 0).performClick();
        Intent play = Screens.viewed(host);
        // Tapping a video sends a view intent whose data is the video's web address.
        assertEquals("https://www.youtube.com/watch?v=qW3eRt5yU7i", play.getData().toString());
    }
}
