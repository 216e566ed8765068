/*
 * Contract for showing a dialog on an activity for an ad id and scene, with the outcome reported
 * through a callback.
 */
package core.sdk;

import android.app.Activity;

import app.core.DialogCallback;

public interface DialogHandler {
    void show(Activity activity, String adId, String adScene, DialogCallback callback);
}
