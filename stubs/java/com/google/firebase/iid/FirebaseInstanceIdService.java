// Stand-in for Firebase's FirebaseInstanceIdService: the published one is started by Google's push
// servers on a token change; this one calls onTokenRefresh() each time the service is started.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the token is made or changed; read it with FirebaseInstanceId.getToken(). */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
