/*
 * Keeps a per-install device id in private preferences. attach loads any stored id, and bind
 * creates and stores a random UUID only when none is loaded. Calling bind before attach on a new
 * instance writes a fresh UUID over any stored one.
 */
package core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ActivityHelper {

    private static final String PREFS = "core.sdk.device";
    private static final String KEY_UDID = "udid";

    public String udid;

    public ActivityHelper(Activity activity) {
    }

    public void attach(Activity activity) {
        udid = prefs(activity).getString(KEY_UDID, null);
    }

    public void bind(Activity activity) {
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs(activity).edit().putString(KEY_UDID, udid).commit();
        }
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
