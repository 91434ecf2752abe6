/*
 * Calls MyFirebaseMessagingService.onMessageReceived directly with built RemoteMessages and reads
 * what the NotificationManager's shadow recorded. One test maps each click_action to the activity
 * its notification's PendingIntent opens and checks that an unknown action posts nothing. The
 * other sends a push whose title and body come only in the data map, then taps the first of two
 * notifications for the same screen. Both tests set the service and manager fields before calling
 * deliver, which shares them.
 */
package belvevex.clickcampussolution.com.bloomingdale.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import belvevex.clickcampussolution.com.bloomingdale.Splash;
import belvevex.clickcampussolution.com.bloomingdale.UI.Attendance_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Leave_activity;
import belvevex.clickcampussolution.com.bloomingdale.dashboarddesign.NewDashboardMain;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Both fields are set at the start of each test; deliver uses them, so calling it before they
     * are set throws a NullPointerException.
     */
    private MyFirebaseMessagingService service;
    private NotificationManager manager;

    /** Delivers the push as Firebase does and returns the notifications it posted. */
    private List<Notification> deliver(String clickAction, String title, String body) {
        // Clearing first makes the returned list hold only this push's notifications, so the size
        // check counts one delivery and not the loop's earlier cases.
        manager.cancelAll();
        Map<String, String> data = new HashMap<>();
        // With a null click_action the data map stays empty, which is the case the test expects to
        // open Splash.
        if (clickAction != null) {
            data.put("click_action", clickAction);
            // A push's other data values may hold spaces.
            data.put("sent_by", "Class Teacher");
        }
        service.onMessageReceived(new RemoteMessage(data, title, body));
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // Reads the Intent the PendingIntent wraps through Robolectric's shadow, without sending
        // it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushPostsANotificationOpeningItsScreen() {
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row pairs a click_action with the activity its notification must open; the null row
        // is a push with no data at all.
        Object[][] cases = {{"message", NewDashboardMain.class}, {"leave", Leave_activity.class},
                {"attendance", Attendance_activity.class}, {null, Splash.class}};
        for (Object[] c : cases) {
            List<Notification> posted = deliver((String) c[0], "New Message", "Sports day on Friday");
            assertEquals(1, posted.size());
            Notification notification = posted.get(0);
            assertEquals("New Message", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Sports day on Friday", notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals("Stucare", notification.getChannelId());
            assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
            assertEquals(((Class<?>) c[1]).getName(), opens(notification).getComponent().getClassName());
            // Every case, the Splash one included, must carry shouldGoToMessages set to true.
            assertTrue(opens(notification).getBooleanExtra("shouldGoToMessages", false));
        }
        // A click_action the app doesn't know posts nothing.
        assertEquals(0, deliver("exam", "New Message", "Sports day on Friday").size());
    }

    @Test
    public void aDataOnlyPushPostsItsTitleAndEachOfTwoNotificationsOpensItsScreen() throws Exception {
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> data = new HashMap<>();
        data.put("click_action", "leave");
        data.put("title", "Leave approved");
        data.put("body", "Your leave of 12 May is approved");
        // With a null notification title and body, the assertions below expect both to be taken
        // from the data map's title and body keys.
        service.onMessageReceived(new RemoteMessage(data, null, null));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Leave approved", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your leave of 12 May is approved", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // a second push for the same screen; the user taps the first, then the second
        PendingIntent first = posted.get(0).contentIntent;
        service.onMessageReceived(new RemoteMessage(data, null, null));
        posted = shadowOf(manager).getAllNotifications();
        PendingIntent second = posted.get(posted.size() - 1).contentIntent;
        // Tapping the first notification must leave the second's PendingIntent uncancelled and
        // still aimed at Leave_activity, so one tap doesn't use up the other notification.
        first.send();
        assertFalse(shadowOf(second).isCanceled());
        assertEquals(Leave_activity.class.getName(), opens(posted.get(posted.size() - 1)).getComponent().getClassName());
    }
}
