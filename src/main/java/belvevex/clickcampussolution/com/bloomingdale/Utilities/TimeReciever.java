/*
 * Broadcast receiver that, for a logged-in session, shows a notification for an event alarm and
 * then reschedules tasks. An intent carrying an "id" extra produces a notification whose text
 * joins its "event" and "desc" extras and whose tap opens Calendar_event with the event as
 * "message". Each logged-in broadcast then calls Utility.scheduleTask. The received context is
 * kept in a static field, which ShowNotification reads.
 */
package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import belvevex.clickcampussolution.com.bloomingdale.Configuration.AppSession;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.UI.Calendar_event;
import belvevex.clickcampussolution.com.bloomingdale.UI.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeReciever extends BroadcastReceiver {
    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_ID = "notification-id";
    public static Context context;

    @Override
    public void onReceive(Context context1, Intent intent) {
        context = context1;
        AppSession mAppSession = new AppSession(context);
        if (!mAppSession.islogin()) {
            return;
        }

        // Only intents with an "id" extra produce a notification; a missing "event" or "desc"
        // extra shows as the text null.
        if (intent.hasExtra("id")) {
            NotificationUtils mNotificationUtils = new NotificationUtils(context1);
            Intent pushNotification = new Intent(context, Calendar_event.class);
            pushNotification.putExtra("message", intent.getExtras().getString("event"));
            // Day-month-year with 24-hour time, in the device's default locale and time zone.
            String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date().getTime());
            mNotificationUtils.showNotificationMessage("Click Campus : ", intent.getExtras().getString("event") + ": " + intent.getExtras().getString("desc"), currentDateandTime, pushNotification, null);
        }
        // Runs for every logged-in broadcast, whether or not a notification was shown; a
        // ParseException is only printed.
        try {
            Utility.scheduleTask(context);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a fixed notification titled with the app name that opens MainActivity. Id 0 makes each
     * post replace the previous one, and FLAG_UPDATE_CURRENT refreshes an existing PendingIntent.
     * It relies on the static context set in onReceive.
     */
    private void ShowNotification(String poem, String title, String author) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.campus)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText("");

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
