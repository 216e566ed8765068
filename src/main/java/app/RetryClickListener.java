/*
 * Handles the retry button of UpdateMessageDialog by restarting the update check on the dialog's
 * updater with the callback it carried.
 */
package app;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final UpdateMessageDialog dialog;

    RetryClickListener(UpdateMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateMessageDialog messageDialog = this.dialog;
        // startUpdateCheck also stores this callback as the shared one, so the repeated check
        // reports to it.
        messageDialog.updater.startUpdateCheck(messageDialog.callback);
    }
}
