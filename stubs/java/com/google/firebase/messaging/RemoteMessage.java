// Stand-in for Firebase's RemoteMessage: the published one is built from a push of Google's servers;
// this one is built from a data map and an optional notification title and body.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /** A push with the given data; with a title or a body it also carries a notification. */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = Collections.unmodifiableMap(
                data == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(data));
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the push has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
