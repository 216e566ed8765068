// Stand-in for SafeDK's logging helper com.safedk.android.utils.Logger (only d(String), which this SDK calls).
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
