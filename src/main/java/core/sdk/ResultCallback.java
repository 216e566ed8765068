/*
 * Turns dispatched login and flow events into calls on overridable hooks. The event handler
 * invokes the two @Subscribe methods, each picks hooks by the event's code, and release()
 * unregisters this instance from AppCore's event handler. Only onSuccess must be implemented.
 */
package core.sdk;

import app.core.AppEvent;

public abstract class ResultCallback {

    @Subscribe(LoginEvent.class)
    private void onLoginResult(LoginEvent event) {
        // Codes 0 and 2 unregister before their hooks run; codes 1 and 3 leave the registration in
        // place, and code 3 calls no onFinish. Other codes are ignored.
        switch (event.getCode()) {
            case 0:
                release();
                onSuccess(event.getUserInfo());
                onFinish();
                break;
            case 1:
                onFailure();
                onFailure(event.getMessage());
                onFinish();
                break;
            case 2:
                release();
                onCancel();
                onFinish();
                break;
            case 3:
                onThirdPartyFailure(event.getMessage());
                break;
        }
    }

    @Subscribe(AppEvent.class)
    private void onFlowLeft(AppEvent event) {
        if (event.getCode() == 1) {
            release();
            onCancel();
            onFinish();
        }
    }

    private void release() {
        AppCore.getInstance().getEventHandler().unregister(this);
    }

    protected abstract void onSuccess(UserInfo userInfo);

    protected void onStart() {
    }

    protected void onFinish() {
    }

    protected void onFailure() {
    }

    protected void onFailure(String message) {
    }

    protected void onCancel() {
    }

    protected void onThirdPartyFailure(String message) {
    }
}
