/*
 * Shows the exit confirmation AlertDialog and maps its outcome to a NoticeListener: the positive
 * button calls onConfirm, while the negative button and cancelling, such as pressing Back, both
 * call onDecline.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.tivic.res.AppResources;

public class NoticeDialog {

    public interface NoticeListener {
        public void onConfirm();

        public void onDecline();
    }

    /**
     * Static, so it guards across every NoticeDialog instance; non-null means an exit dialog is on
     * screen.
     */
    private static AlertDialog showing;

    public void show(Activity activity, final NoticeListener listener) {
        // A second show while one is visible returns without ever calling its listener, so that
        // caller gets no answer.
        if (showing != null) {
            return;
        }
        showing = new AlertDialog.Builder(activity)
                .setTitle(AppResources.string.exit_title)
                .setMessage(AppResources.string.exit_message)
                .setPositiveButton(AppResources.string.exit_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(AppResources.string.exit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDecline();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onDecline();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing here runs after any button press or cancel, since both dismiss
                        // the dialog, which lets the next show open a new one.
                        showing = null;
                    }
                })
                .create();
        showing.show();
    }
}
