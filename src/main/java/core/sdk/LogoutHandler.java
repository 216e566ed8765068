package core.sdk;

public abstract class LogoutHandler implements LogoutListener {
    @Subscribe(ResponseEvent.class)
    private void onUserLogout0(ResponseEvent e) {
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
