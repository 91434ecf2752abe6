// Stand-in for Firebase's FirebaseInstanceId: the published library gets its token from Google's push
// servers, which can't be reached here; this one makes a random token once and keeps it on the device.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The device's token: made on the first call and kept in the app's preferences, the same one
     * on every later call. The app is the process's Application (no FirebaseApp is set up).
     */
    public synchronized String getToken() {
        SharedPreferences preferences = ActivityThread.currentApplication()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
