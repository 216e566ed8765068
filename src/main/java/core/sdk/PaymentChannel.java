/*
 * Base for payment backends that route each order's outcome to the listener registered for that
 * order id. Every outcome method removes the listener before notifying it, so a listener hears at
 * most one outcome for its id. Subclasses supply state handling and request-failure reporting.
 */
package core.sdk;

import android.app.Activity;

import app.core.PayResult;

import java.util.HashMap;
import java.util.Map;

public abstract class PaymentChannel {

    /**
     * Read and changed only inside blocks synchronized on the map itself. A second addListener for
     * the same order id replaces the first listener.
     */
    private final Map<String, RequestListener> listeners = new HashMap<>();

    public Activity getActivity() {
        // Returns the activity that the app core's activity tracker reports as resumed.
        return AppCore.getInstance().getActivityTracker().getResumedActivity();
    }

    public void addListener(String orderId, RequestListener listener) {
        synchronized (listeners) {
            listeners.put(orderId, listener);
        }
    }

    private RequestListener takeListener(String orderId) {
        synchronized (listeners) {
            return listeners.remove(orderId);
        }
    }

    public void onPaySuccess(String orderId, String message) {
        RequestListener listener = takeListener(orderId);
        // An unknown or already-settled order id has no listener, so nothing is notified.
        if (listener != null) {
            listener.onSuccess(new PayResult(orderId));
        }
    }

    public void onPayFailed(String orderId, String message) {
        RequestListener listener = takeListener(orderId);
        if (listener != null) {
            listener.onFailure();
        }
    }

    public void onPayCancelled(String orderId, String message) {
        RequestListener listener = takeListener(orderId);
        if (listener != null) {
            listener.onUserCancel();
        }
    }

    public void onTokenUnavailable(String orderId) {
        RequestListener listener = takeListener(orderId);
        if (listener != null) {
            listener.onTokenUnavailable();
        }
    }

    public void onServerFailed(String orderId, int code) {
        RequestListener listener = takeListener(orderId);
        if (listener == null) {
            return;
        }
        // The sign of the code picks the callback. For example, -1 calls onServerError, while 0 or
        // 500 calls onServerErrorCause.
        if (code < 0) {
            listener.onServerError();
        } else {
            listener.onServerErrorCause();
        }
    }

    protected abstract void onStateChanged(Payment.Request request);

    public abstract void onRequestFailed(int code, String orderId, String message);
}
