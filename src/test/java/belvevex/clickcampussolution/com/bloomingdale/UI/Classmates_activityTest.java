/*
 * Opens the classmates grid, checks its three cells of name and date, and taps one pupil's photo
 * to reach Zoom_activity.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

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
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Classmates_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void showsTheClassAndZoomsAPhotoTapped() {
        Host host = new Host();
        Fixture.login(host);
        Classmates_activity screen = host.launch(Classmates_activity.class, null);
        GridView grid = screen.findViewById(R.id.grid_img);
        host.waitFor("the classmates", () -> grid.getAdapter() != null, 30000);
        List<String> cells = Screens.rows(grid);
        // Compared as sets, so the grid's order does not matter, only which cells appear.
        assertEquals(new HashSet<>(Arrays.asList("Riya Kapoor | 2015-02-17", "Ishaan Gupta | 2015-07-08",
                "Meera Nair | 2014-12-29")), new HashSet<>(cells));

        int ishaan = cells.indexOf("Ishaan Gupta | 2015-07-08");
        // The click goes to the image inside the cell, not to the cell itself.
        Screens.row(grid, ishaan).findViewById(R.id.grid_image).performClick();
        Zoom_activity zoom = (Zoom_activity) host.follow();
        String picture = Screens.zoomed(host, zoom);
        // Only the file name at the end of the address is checked; on failure the message shows
        // the whole address.
        assertTrue(picture, picture.endsWith("/2002.png"));
    }
}
