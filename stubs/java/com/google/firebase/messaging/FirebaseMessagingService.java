// Stand-in for Firebase's FirebaseMessagingService: the published one receives pushes from Google's
// servers, which can't be reached here; a push is delivered by calling onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each push the app receives. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
