// Stand-in for the AppsFlyer SDK (only the members this SDK calls, at the package paths it imports).
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.share.SessionReadyListener;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AppsFlyer entry point, with no AppsFlyer server behind it: events are recorded in
 * {@link #loggedEvents}; start() succeeds once init() was given a dev key. Listeners are
 * called on the main looper.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    /** Error code start() reports when init() was given no dev key. */
    public static final int NO_DEV_KEY = 41;

    /** One logged in-app event: its name and a copy of its values as given. */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(values));
        }
    }

    /** Every event logged, in order (test hook). */
    public static final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SessionReadyListener> sessionReadyListeners = new CopyOnWriteArrayList<>();
    private volatile String customerUserId;
    private volatile boolean debugLog;
    private volatile String devKey;
    private volatile boolean started;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(new LoggedEvent(eventName, eventValues));
        if (debugLog) {
            Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        }
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void registerSessionReadyListener(SessionReadyListener listener) {
        if (listener != null) {
            sessionReadyListeners.add(listener);
        }
    }

    /** Starts the session: needs a dev key from init(); then tells the session-ready listeners. */
    public void start(final AppsFlyerRequestListener listener) {
        if (devKey == null || devKey.trim().isEmpty()) {
            Log.w(TAG, "start: no dev key; call init first");
            if (listener != null) {
                mainHandler.post(() -> listener.onError(NO_DEV_KEY, "No dev key"));
            }
            return;
        }
        started = true;
        mainHandler.post(() -> {
            for (SessionReadyListener ready : sessionReadyListeners) {
                ready.onSessionReady();
            }
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    // ---- test hooks: what the SDK was given ----

    public String getDevKey() {
        return devKey;
    }

    public boolean isStarted() {
        return started;
    }
}
