package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import belvevex.clickcampussolution.com.bloomingdale.R;

/**
 * Posts the app's notifications for new data (messages, homework, photos, …) and for calendar
 * events. A tap opens the screen the caller's intent names.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "school_updates";

    private Context mContext;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * The same title and message replace the earlier notification, so that for example repeated
     * "New Message" syncs show one entry, while different kinds stack. The timeStamp is shown
     * as the sub text. imageUrl is not shown: every caller passes null.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // The intent is started from outside any activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id is also the request code, so each notification keeps its own extras.
        int notificationId = (title + "\n" + message).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since Android Oreo a notification needs a channel; creating an existing one does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.campus)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSubText(timeStamp)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, builder.build());
    }
}
