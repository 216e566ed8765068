/*
 * Abstract three-outcome callback: success with a raw List, failure, or cancel.
 */
package app.core;

import java.util.List;

public abstract class DialogCallback {
    protected abstract void onSuccess(List result);

    protected abstract void onFailure();

    protected abstract void onCancel();
}
