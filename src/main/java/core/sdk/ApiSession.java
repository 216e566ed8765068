/*
 * Builds a session login request for a user id and an ad unit id, which can be cancelled before
 * its reply is handled. The constructor only registers the callback; sending is up to the caller.
 * When the reply arrives and the session has not been cancelled, onFinish runs first, then the
 * parsed result goes to onSessionCreated or onError.
 */
package core.sdk;

import java.util.Map;

public abstract class ApiSession extends BaseRequest {

    /**
     * Volatile, so a cancel() made on another thread is seen by the response callback.
     */
    private volatile boolean cancelled;

    public ApiSession(String userId, String adUnitId) {
        setUrl(RequestBuilder.getOverrideUrl() + "/session/login");
        addParam("userId", userId);
        addParam("adUnitId", adUnitId);
        loadingMessage = AppConfig.network_loading_login;
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                // A cancelled session gets neither onFinish nor any result callback.
                if (isCancelled()) {
                    return;
                }
                onFinish();
                ResponseParser.parse(response, new ResponseParser.Callback() {
                    @Override
                    public void onSuccess(ResponseParser.Result r) {
                        ApiSession.this.onSessionCreated(r.userId, r.sessionKey, r.groupName, r.adUnitId, r.email, r.extras);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ApiSession.this.onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Set this before the request runs, because BaseRequest reads showLoading when showing and
     * when dismissing the loading alert.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void onFinish() {
    }

    protected abstract void onError(int code, String message);

    protected abstract void onSessionCreated(String userId, String sessionKey, String groupName, String adUnitId,
            String email, Map<String, String> extras);
}
