/*
 * Robolectric test of the school info screen's three tabs after a Fixture login. The first tab
 * shows the school's contact details, the second shows the About text, and the third shows a list
 * that the screen loads asynchronously from the server.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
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

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class School_infoTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Contact and About us from the school's details; Other Detail lists the class's shops. */
    @Test
    public void showsContactAboutAndOtherDetails() {
        Host host = new Host();
        Fixture.login(host);
        School_info screen = host.launch(School_info.class, null);
        // The text of the whole screen includes the tab titles, so containsAll checks them
        // together with the contact details. Printing the list helps read a failure.
        List<String> texts = Host.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Contact", "About us", "Other Detail",
                "Greenwood Public School", "0522-4012345", "office@school.example", "Sector 12 Gomti Nagar", "Lucknow")));

        TabLayout tabs = screen.findViewById(R.id.tabs_homework);
        tabs.getTabAt(1).select();
        // idle runs the main looper so the newly selected page's text is in the view tree before
        // it is read.
        host.idle();
        assertTrue(Host.texts(screen).contains("Greenwood Public School is a co-educational day school from nursery to class XII."));

        tabs.getTabAt(2).select();
        host.idle();
        ListView shops = screen.findViewById(R.id.listView);
        // The third tab's list is filled asynchronously, and a set adapter marks it as loaded.
        host.waitFor("the other details", () -> shops.getAdapter() != null, 30000);
        List<String> rows = Screens.rows(shops);
        assertEquals(rows.toString(), 2, rows.size());
        // Each row is one string holding that shop's fields, so contains checks the name and
        // description without fixing the row's layout.
        assertTrue(rows.get(0), rows.get(0).contains("Smart Uniforms") && rows.get(0).contains("Grey trousers or skirt, white shirt, maroon tie"));
        assertTrue(rows.get(1), rows.get(1).contains("Vidya Book Depot"));
    }
}
