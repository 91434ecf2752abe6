/*
 * Checks the photo screen. After the list loads it holds two photos, and tapping the second
 * photo's image opens Zoom_activity, whose shown address Screens.zoomed reads back.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Screens;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Myphotos_activityTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void showsTheStudentsPhotosAndZoomsTheOneTapped() {
        Host host = new Host();
        Fixture.login(host);
        Myphotos_activity screen = host.launch(Myphotos_activity.class, null);
        ListView list = screen.findViewById(R.id.list);
        host.waitFor("the photos", () -> list.getAdapter() != null, 30000);
        // Two photos come back for the logged-in student.
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is the second photo, so the zoom must show the address ending in 1001_2.png.
        Screens.row(list, 1).findViewById(R.id.img_view).performClick();
        Zoom_activity zoom = (Zoom_activity) host.follow();
        assertEquals("http://school.example/files/myphotos/1001_2.png", Screens.zoomed(host, zoom));
    }
}
