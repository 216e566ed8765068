// Stand-in for Firebase Cloud Messaging (only the members this SDK calls).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A message from FCM: its sender, its data pairs, and an optional notification. */
public final class RemoteMessage {

    /** The notification part of a message. */
    public static final class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Makes a message (for tests: nothing delivers messages here).
     *
     * @param from the sender, e.g. "/topics/news" or a sender id
     * @param data the data pairs; null for none
     * @param notificationBody the notification's body; null for a data-only message
     */
    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
