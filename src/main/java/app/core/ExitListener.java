/*
 * One-shot answer receiver: on an UpdateEvent it first unregisters itself, then calls onConfirm
 * for code 0 and onCancel for any other code.
 */
package app.core;

import core.sdk.AppCore;
import core.sdk.Subscribe;

public abstract class ExitListener {

    @Subscribe(UpdateEvent.class)
    private void onAnswer(UpdateEvent event) {
        AppCore.getInstance().getEventHandler().unregister(this);
        if (event.getCode() == 0) {
            onConfirm();
        } else {
            onCancel();
        }
    }

    protected abstract void onConfirm();

    protected abstract void onCancel();
}
