/*
 * Remembers the last activity passed to setActivity and the last one registered as foreground,
 * holding both through weak references so neither is kept from garbage collection. The getters
 * return null once an activity has been collected or unregistered. getResumedActivity prefers the
 * foreground activity while it is not finishing and otherwise falls back to the last set one.
 */
package core.sdk;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ActivityTracker {

    private WeakReference<Activity> current;
    private WeakReference<Activity> foreground;

    public void setActivity(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public void register(Activity activity) {
        foreground = new WeakReference<Activity>(activity);
    }

    public void unregister() {
        foreground = null;
    }

    public Context getContext() {
        return current == null ? null : current.get();
    }

    public Context getForegroundContext() {
        return foreground == null ? null : foreground.get();
    }

    public Activity getResumedActivity() {
        final Activity activity = foreground == null ? null : foreground.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return current == null ? null : current.get();
    }
}
