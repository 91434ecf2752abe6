package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import belvevex.clickcampussolution.com.bloomingdale.Fixture;
import belvevex.clickcampussolution.com.bloomingdale.Host;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.SyncArea;
import belvevex.clickcampussolution.com.bloomingdale.UI.Calendar_event;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeRecieverTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void anEventDueTodayRemindsAndTheReminderOpensTheMonthsEvents() throws Exception {
        Host host = new Host();
        Fixture.login(host);
        Context app = host.app();

        // the device's clock was set: Timechange_reciever has today's reminder scheduled
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // Idling runs the receiver's queued work so the alarm is registered before it is looked
        // up.
        host.idle();
        ShadowAlarmManager.ScheduledAlarm alarm = SyncArea.alarmFor(app, TimeReciever.class);
        assertNotNull(alarm);
        // The scheduled PendingIntent keeps the intent it will send, and its "id" string extra
        // must name event 71.
        assertEquals("71", shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));

        SyncArea.fire(app, alarm);
        host.idle();
        // The loop keeps the last notification titled "Click Campus : " and ignores all others; no
        // match leaves null and fails the next assert.
        Notification reminder = null;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("Click Campus : ".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                reminder = n;
            }
        }
        assertNotNull(reminder);
        assertEquals("Parent Teacher Meeting: Meet the class teacher between 9 am and 12 noon.",
                reminder.extras.getString(Notification.EXTRA_TEXT));

        // Sending the PendingIntent starts the reminder's screen, which `host.follow()` returns as
        // the started activity.
        reminder.contentIntent.send();
        Calendar_event screen = (Calendar_event) host.follow();
        Calendar today = Calendar.getInstance();
        // `Calendar.MONTH` is zero-based, so one is added before naming it: April is 3, becomes 4,
        // then its name.
        String month = Utility.date_set_name(today.get(Calendar.MONTH) + 1);
        // The screen fills its list asynchronously, so this waits up to 30 s for a row such as "5
        // April : Parent Teacher Meeting" for today's day and month.
        host.waitFor("the month's events", () -> Host.texts(screen).contains(
                today.get(Calendar.DAY_OF_MONTH) + " " + month + " : Parent Teacher Meeting"), 30000);
        String year = String.valueOf(today.get(Calendar.YEAR));
        assertTrue(Host.texts(screen).contains(month + " " + year));
        // the list holds each event of the month the sync stored
        ListView events = screen.findViewById(R.id.list_events);
        List<String> stored = SyncArea.column(app, "select id from tbl_event where month=? and year=?", month, year);
        // At least two stored events ensures the count comparison checks more than a single row.
        assertTrue(stored.size() >= 2);
        assertEquals(stored.size(), events.getAdapter().getCount());
    }
}
