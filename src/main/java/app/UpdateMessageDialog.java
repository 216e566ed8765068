/*
 * A runnable posted by AppUpdater.showUpdateFailure that builds and shows the failure dialog on
 * AppCore's current context when it runs. It keeps the updater and callback so that the retry
 * button can start a new check, while the exit button finishes the activity instead.
 */
package app;

import android.app.AlertDialog;

import core.sdk.AppCore;
import app.tivic.res.AppResources;

class UpdateMessageDialog implements Runnable {
    final AppUpdater updater;
    final String title;
    final String message;
    final AppUpdater.UpdateCallback callback;

    UpdateMessageDialog(AppUpdater updater, String title, String message, AppUpdater.UpdateCallback callback) {
        this.updater = updater;
        this.title = title;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        // No cancel listener is set, so dismissing with back neither retries nor exits.
        new AlertDialog.Builder(AppCore.getInstance().getCurrentContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(AppResources.string.update_retry,
                        new RetryClickListener(this))
                .setNegativeButton(AppResources.string.update_exit,
                        new DismissClickListener(this))
                .create().show();
    }
}
