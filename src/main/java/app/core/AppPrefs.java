/*
 * Saves the accepted flag in a private preferences file through the application context; commit
 * writes synchronously, so the value is stored before setAccepted returns.
 */
package app.core;

import android.content.Context;

public class AppPrefs {

    private static final String PREFS = "app.core.prefs";
    private static final String KEY_ACCEPTED = "accepted";

    public static void setAccepted(Context context, boolean accepted) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ACCEPTED, accepted).commit();
    }
}
