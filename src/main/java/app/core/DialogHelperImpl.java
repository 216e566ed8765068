/*
 * Registers an account listener with the app event handler and starts FloatingButtonService once a
 * user is known. This happens at once if user info already exists when showDialog runs, and
 * otherwise on the next LoginEvent with code 0 caught by this object's own subscriber.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.service.FloatingButtonService;
import core.sdk.AppCore;
import core.sdk.EventHandler;
import core.sdk.LoginEvent;
import core.sdk.Subscribe;

public class DialogHelperImpl implements DialogHelper {

    private final Context context;
    private AccountListener listener;

    public DialogHelperImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void showDialog(Activity activity, AccountListener accountListener) {
        final EventHandler handler = AppCore.getInstance().getEventHandler();
        // Unregistering the previous account listener first keeps only the latest one receiving
        // events through this helper.
        if (listener != null) {
            handler.unregister(listener);
        }
        listener = accountListener;
        handler.register(accountListener);
        handler.register(this);
        if (AppCore.getInstance().getAccountManager().getUserInfo() != null) {
            startFloatingButton();
        }
    }

    @Subscribe(LoginEvent.class)
    private void onLoginResult(LoginEvent event) {
        if (event.getCode() == 0) {
            startFloatingButton();
        }
    }

    private void startFloatingButton() {
        context.startService(new Intent(context, FloatingButtonService.class));
    }
}
