/*
 * Robolectric test that loads the class's teacher grid after a Fixture login and compares the
 * names shown. It then taps one teacher's photo and checks that the zoom screen shows that
 * teacher's picture.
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
public class Teacher_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** The class's teachers by name (the date of birth stays hidden). */
    @Test
    public void showsTheClassTeachersAndZoomsAPhotoTapped() {
        Host host = new Host();
        Fixture.login(host);
        Teacher_activity screen = host.launch(Teacher_activity.class, null);
        GridView grid = screen.findViewById(R.id.grid_img);
        host.waitFor("the teachers", () -> grid.getAdapter() != null, 30000);
        List<String> cells = Screens.rows(grid);
        // Comparing as sets ignores the order of the cells.
        assertEquals(new HashSet<>(Arrays.asList("Mrs. Kavita Rao", "Mr. Suresh Yadav", "Ms. Neha Tiwari",
                "Mrs. Pooja Das")), new HashSet<>(cells));

        // indexOf finds the right cell whatever order the grid uses. The click goes to the image
        // view inside the cell, not to the cell itself.
        Screens.row(grid, cells.indexOf("Ms. Neha Tiwari")).findViewById(R.id.grid_image).performClick();
        Zoom_activity zoom = (Zoom_activity) host.follow();
        String picture = Screens.zoomed(host, zoom);
        // The leading slash keeps a name such as 133.png from matching id 33.
        assertTrue(picture, picture.endsWith("/33.png"));
    }
}
