/*
 * Keeps one result callback and one logout handler registered on the app core's event handler at a
 * time. It also keeps plain references to a prompt listener and an activity listener.
 */
package core.sdk;

public class Callbacks {

    private ResultCallback resultCallback;
    private LogoutHandler logoutHandler;
    private PromptListener promptListener;
    private ActivityListener activityListener;

    public void setResultCallback(ResultCallback callback) {
        final EventHandler handler = AppCore.getInstance().getEventHandler();
        // The previous callback is unregistered before the new one is registered, so only the
        // latest receives events. onStart then fires on the new callback.
        if (resultCallback != null) {
            handler.unregister(resultCallback);
        }
        resultCallback = callback;
        handler.register(callback);
        callback.onStart();
    }

    public void setLogoutHandler(LogoutHandler handler) {
        final EventHandler eventHandler = AppCore.getInstance().getEventHandler();
        if (logoutHandler != null) {
            eventHandler.unregister(logoutHandler);
        }
        logoutHandler = handler;
        eventHandler.register(handler);
    }

    public void setPromptListener(PromptListener listener) {
        promptListener = listener;
    }

    public void setActivityListener(ActivityListener listener) {
        activityListener = listener;
    }
}
