/*
 * Robolectric tests for the vehicle tracking map. With the fixture's second student, who has two
 * vehicles, the map gets one marker per vehicle at the tracked position, with a speed snippet, the
 * vehicle number as title and a camera zoom of 15. A map type chosen from the menu before the map
 * is handed over must still apply once the map is ready.
 */
package belvevex.clickcampussolution.com.bloomingdale.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Track_vehicalTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Student 1002 rides two vehicles: the map shows the school first, then a marker titled with each one's number. */
    @Test
    public void marksEachVehicleWhereTheTrackingServerSaysItIs() {
        Host host = new Host();
        Fixture.login(host, Fixture.TWO_STUDENTS, 0);
        // Confirms that this student has a second vehicle, so two markers are expected.
        assertEquals("UP32EF9012", new AppSession(host.app()).getStu_vehical2());
        ActivityController<Track_vehical> controller = Robolectric.buildActivity(Track_vehical.class,
                new Intent(host.app(), Track_vehical.class)).setup();
        // A one-element array lets the lambda store the map from inside the callback.
        GoogleMap[] map = new GoogleMap[1];
        controller.get().mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        try {
            // The test waits up to 60 seconds for both markers. The finally block destroys the
            // activity even if the wait times out.
            host.waitFor("the vehicles", () -> map[0] != null && map[0].getMarkers().size() == 2, 60000);
        } finally {
            controller.pause().stop().destroy();
        }
        // The markers are read from the map object after the activity has been destroyed.
        List<String> snippets = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Marker marker : map[0].getMarkers()) {
            snippets.add(marker.getSnippet());
            titles.add(marker.getTitle());
            // Both markers must lie within 0.05 degrees of the same point.
            assertEquals(26.86, marker.getPosition().latitude, 0.05);
            assertEquals(80.97, marker.getPosition().longitude, 0.05);
        }
        // Only the first snippet is checked for its location label. Both are checked for their
        // speed.
        assertTrue(snippets.toString(), snippets.get(0).startsWith("Location. : ") && snippets.get(0).endsWith("Vehicle Speed : 27  KM/H"));
        assertTrue(snippets.toString(), snippets.get(1).endsWith("Vehicle Speed : 35  KM/H"));
        // The order is asserted, so the first vehicle's marker must come first in getMarkers.
        assertEquals("[UP32CD5678, UP32EF9012]", titles.toString());
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);
    }

    /** A map type picked while the map is still loading is the one the map shows. */
    @Test
    public void aMapTypePickedBeforeTheMapLoadsIsKept() {
        Host host = new Host();
        Fixture.login(host);
        ActivityController<Track_vehical> controller = Robolectric.buildActivity(Track_vehical.class,
                new Intent(host.app(), Track_vehical.class));
        // the map is handed over on the main looper, which has not run yet
        controller.create().start().postCreate(null).resume();
        try {
            // The menu choice is made before visible(), while the map has not yet been handed
            // over, so the screen must keep the choice until the map arrives.
            controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.satellite));
            controller.visible();
            GoogleMap[] map = new GoogleMap[1];
            controller.get().mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
            host.waitFor("the map", () -> map[0] != null, 30000);
            // The map delivered afterwards must carry the satellite type chosen earlier.
            assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
