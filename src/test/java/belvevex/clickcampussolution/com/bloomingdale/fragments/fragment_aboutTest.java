/*
 * Checks that repeated visits to the school information screen leave no Picasso dispatcher threads
 * behind. It counts live threads named Picasso-Dispatcher before the visits, during each of three
 * visits, and after all of them, running each visit's teardown by hand.
 */
package belvevex.clickcampussolution.com.bloomingdale.fragments;

import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.UI.School_info;

import com.squareup.picasso.Picasso;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fragment_aboutTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** Each visit to the school's page loads its picture; the visit's loader ends with the page. */
    @Test
    public void aVisitsPictureLoaderEndsWithThePage() {
        Host host = new Host();
        Fixture.login(host);
        // Picasso.with creates the shared instance first, so its own dispatcher is part of the
        // baseline and only the visits' loaders count above it.
        Picasso.with(host.app());
        int before = loaders();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (int i = 0; i < 3; i++) {
            School_info screen = host.launch(School_info.class, null);
            host.idle();
            assertTrue(Host.texts(screen).contains("Greenwood Public School is a co-educational day school from nursery to class XII."));
            assertTrue(loaders() > before);
            screen.finish();
            // finish only marks the screen, so pause, stop and destroy are called through
            // Instrumentation to run the page's teardown.
            instrumentation.callActivityOnPause(screen);
            instrumentation.callActivityOnStop(screen);
            instrumentation.callActivityOnDestroy(screen);
        }
        // Dispatcher threads end on their own schedule, so the count is awaited back down to the
        // baseline rather than checked at once.
        host.waitFor("the visits' loaders to end", () -> loaders() == before, 10000);
    }

    /** Picasso's loaders, each with its own dispatcher thread. */
    private static int loaders() {
        int count = 0;
        // Thread.getAllStackTraces covers the JVM's live threads, and isAlive drops any that end
        // during the loop.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.isAlive() && thread.getName().equals("Picasso-Dispatcher") ? 1 : 0;
        }
        return count;
    }
}
