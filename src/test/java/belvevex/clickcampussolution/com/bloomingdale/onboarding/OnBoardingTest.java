/*
 * A Robolectric test of the intro screens that follow the splash. It starts the local test server
 * once for the class, launches Splash, advances the host 2100 ms and waits up to 60000 ms for the
 * next activity, which it casts to OnBoarding. It then clicks next through the pager's three
 * pages, checking the page index and which footer button shows at each step. Pressing finish must
 * end the intro and open Login_activity. The token kept in AppSession must be the "FCM" extra of
 * that activity's intent, and "Device" must be the fixed device id.
 */
package belvevex.clickcampussolution.com.bloomingdale.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Splash;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.UI.Login_activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    @BeforeClass
    public static void server() {
        // Runs once, before any test method of the class.
        StandInServer.ensureStarted();
    }

    @Test
    public void nextPagesThroughAndFinishOpensLoginWithTheIds() {
        Host host = new Host();
        host.launch(Splash.class, null);
        host.advance(2100);
        Activity[] next = new Activity[1];
        // A lambda can only assign to a slot of an effectively final array, so next[0] carries the
        // activity that follow() returns. The wait ends when that value is non-null, or fails
        // after 60000 ms.
        host.waitFor("the intro", () -> (next[0] = host.follow()) != null, 60000);
        OnBoarding intro = (OnBoarding) next[0];

        ViewPager pager = intro.findViewById(R.id.pager);
        View nextButton = intro.findViewById(R.id.footer_control_button_next);
        View finishButton = intro.findViewById(R.id.footer_control_button_finish);
        // On the first page only next shows and the finish button is gone.
        assertEquals(View.GONE, finishButton.getVisibility());
        nextButton.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, nextButton.getVisibility());
        nextButton.performClick();
        host.idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(Host.texts(intro).contains("Fees and Results"));
        // Index 2 is the last page, so next hides and finish takes its place.
        assertEquals(View.GONE, nextButton.getVisibility());
        assertEquals(View.VISIBLE, finishButton.getVisibility());

        finishButton.performClick();
        assertTrue(intro.isFinishing());
        Login_activity login = (Login_activity) host.follow();
        AppSession session = new AppSession(host.app());
        // The token must be non-empty, so the check below can't pass by comparing two empty
        // strings.
        assertFalse(session.getFcmId().isEmpty());
        assertEquals(session.getFcmId(), login.getIntent().getStringExtra("FCM"));
        assertEquals("358240051111110", login.getIntent().getStringExtra("Device"));
    }
}
