/*
 * Stores string key-value pairs in a private SharedPreferences file opened through the application
 * context.
 */
package core.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static final String PREFS = "core.sdk.credentials";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putPref(Context context, String key, String value) {
        // commit writes synchronously and blocks the caller until the write finishes, unlike
        // apply.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getPref(Context context, String key) {
        // A missing key returns null.
        return prefs(context).getString(key, null);
    }

    public static void removePref(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
