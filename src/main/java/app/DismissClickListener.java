/*
 * Handles the exit button of UpdateMessageDialog by finishing AppCore's current activity,
 * whichever button index is passed.
 */
package app;

import android.content.DialogInterface;

import core.sdk.AppCore;

class DismissClickListener implements DialogInterface.OnClickListener {
    final UpdateMessageDialog dialog;

    DismissClickListener(UpdateMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppCore.getInstance().finishActivity();
    }
}
