/*
 * Remembers, for each label, the referrer text held in the referrer receiver's preferences when
 * the label was first recorded. The singleton uses the application context and a private
 * SharedPreferences file, and getReferrer reads back the stored value.
 */
package core.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import app.receiver.ReferrerReceiver;

public class ReferralStore {
    private static final String PREFS_NAME = "referral_store";

    private static ReferralStore instance;

    private final Context context;

    private ReferralStore(Context context) {
        this.context = context;
    }

    public static synchronized ReferralStore getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ReferralStore(app != null ? app : context);
        }
        return instance;
    }

    public void record(String label) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The first successful record for a label wins, and later calls for it do nothing; a null
        // label is ignored.
        if (label == null || prefs.contains(label)) {
            return;
        }
        String referrer = context.getSharedPreferences(ReferrerReceiver.REFERRER_PREFS, Context.MODE_PRIVATE)
                .getString(ReferrerReceiver.REFERRER_KEY, null);
        // Putting a null referrer removes the key instead of storing it, so the label stays
        // unrecorded and a later call can store a referrer once one exists.
        prefs.edit().putString(label, referrer).apply();
    }

    public String getReferrer(String label) {
        if (label == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(label, null);
    }
}
