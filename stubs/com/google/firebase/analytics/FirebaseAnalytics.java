// Stand-in for Firebase Analytics (only the members this SDK calls).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Firebase Analytics with no Firebase project here: every event is recorded in {@link #loggedEvents}. */
public final class FirebaseAnalytics {

    /** One logged event: name, a copy of its parameters, and the user id then set. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;
        public final String userId;

        LoggedEvent(String name, Bundle params, String userId) {
            this.name = name;
            this.params = params == null ? null : new Bundle(params);
            this.userId = userId;
        }
    }

    /** Every event logged, in order (test hook). */
    public static final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();

    private static FirebaseAnalytics instance;

    private volatile String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new LoggedEvent(name, params, userId));
    }

    public void setUserId(String id) {
        userId = id;
    }

    /** The user id now set (test hook). */
    public String getUserId() {
        return userId;
    }
}
