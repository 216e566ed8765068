/*
 * Base class for account observers: its private @Subscribe methods turn a LoginEvent or
 * LogoutEvent with code 0, and a StatusEvent with code 2, into onAccountLogin, onAccountClosed or
 * onAccountSwitch. Every other code is dropped without a call.
 */
package app.core;

import core.sdk.LoginEvent;
import core.sdk.LogoutEvent;
import core.sdk.Subscribe;

public abstract class AccountListener {

    @Subscribe(LoginEvent.class)
    private void onLoginResult(LoginEvent event) {
        if (event.getCode() == 0) {
            onAccountLogin();
        }
    }

    @Subscribe(LogoutEvent.class)
    private void onLogoutResult(LogoutEvent event) {
        if (event.getCode() == 0) {
            onAccountClosed();
        }
    }

    @Subscribe(StatusEvent.class)
    private void onStatus(StatusEvent event) {
        if (event.getCode() == 2) {
            onAccountSwitch();
        }
    }

    protected abstract void onAccountClosed();

    protected abstract void onAccountLogin();

    protected abstract void onAccountSwitch();
}
