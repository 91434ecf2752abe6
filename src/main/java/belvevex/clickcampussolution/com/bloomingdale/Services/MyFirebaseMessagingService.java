/*
 * Turns incoming Firebase pushes into system notifications. A data message is routed by its
 * click_action field to the dashboard, leave or attendance screen. A message carrying only a
 * notification payload opens the splash screen. sendNotification builds the target intent and its
 * pending intent, then the notification on the "Stucare" channel, creating that channel on Oreo
 * and later before posting.
 */
package belvevex.clickcampussolution.com.bloomingdale.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.Splash;
import belvevex.clickcampussolution.com.bloomingdale.UI.Attendance_activity;
import belvevex.clickcampussolution.com.bloomingdale.UI.Leave_activity;
import belvevex.clickcampussolution.com.bloomingdale.dashboarddesign.NewDashboardMain;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage == null)
            return;

        if(remoteMessage.getData().size() > 0) {
            // The "click_action" data field decides which screen the notification opens.
            try {
                // getString throws when click_action is missing, and the catch below swallows it,
                // so such a data message shows no notification.
                JSONObject json = new JSONObject(remoteMessage.getData());
                String action = json.getString("click_action");
                // Any click_action other than these three matches no case, and no notification is
                // shown.
                switch(action) {
                    case "message":
                        sendNotification(remoteMessage, NewDashboardMain.class);
                        break;
                    case "leave":
                        sendNotification(remoteMessage, Leave_activity.class);
                        break;
                    case "attendance":
                        sendNotification(remoteMessage, Attendance_activity.class);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage,null);
        }

    }

    /**
     * The title and body are read from the notification payload, or from the data's "title" and
     * "body" when the push carries data only.
     */
    private void sendNotification(RemoteMessage remoteMessage, Class gotoActivityClass) {

        Intent intent;
        if(gotoActivityClass == null) //if gotoActivityClass is null, just open the splash screen
            intent = new Intent(this, Splash.class);
        else
            intent = new Intent(this, gotoActivityClass);
        // If the target activity is already in the task, the activities above it are closed and it
        // is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every intent carries shouldGoToMessages as true, whichever screen it opens.
        intent.putExtra("shouldGoToMessages", true);
        PendingIntent pendingIntent;
        // One reusable intent per screen, so each of its notifications still opens it after a tap.
        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // When a message has both payloads, the notification payload's title and body take
        // priority over the data fields.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Stucare")
                .setSmallIcon(R.drawable.campus)
                .setContentTitle(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("body"))
                .setAutoCancel(true)
                .setColor(Color.parseColor("#283593"))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes nothing, so repeating this on
            // every message is harmless.
            NotificationChannel channel = new NotificationChannel("Stucare",
                    "Stucare Apps",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The id is random from 1 to 1000, so notifications usually stack. Two pushes that draw
        // the same number replace one another.
        notificationManager.notify(new Random().nextInt(1000)+1 /* ID of notification */, notificationBuilder.build());
    }
}
