/*
 * Turns a LogoutEvent into one of two abstract callbacks, chosen by the event's code.
 */
package core.sdk;

public abstract class LogoutHandler implements LogoutListener {
    @Subscribe(LogoutEvent.class)
    private void onLogoutResult(LogoutEvent e) {
        // Any code other than 0 or 1 matches neither case, and no callback runs.
        switch (e.getCode()) {
            case 0:
                onLogoutSuccess(e.getUserInfo());
                break;
            case 1:
                onLogoutFailure();
                break;
        }
    }

    protected abstract void onLogoutSuccess(UserInfo userInfo);

    protected abstract void onLogoutFailure();
}
