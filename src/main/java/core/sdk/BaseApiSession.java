/*
 * Builds a guest login request from the device id and the ActivityHelper's udid, with the login
 * loading message. The constructor only registers the callback. A parsed success goes to onResult,
 * where the parser's needsSync flag arrives as the newAccount argument; errors go to onError.
 */
package core.sdk;

import java.util.Map;

public abstract class BaseApiSession extends BaseRequest {

    public BaseApiSession() {
        setUrl(RequestBuilder.getOverrideUrl() + "/guest/login");
        addParam("deviceId", AppCore.getInstance().getDeviceId());
        // udid is copied as it stands at construction time, so it must already be set.
        addParam("udid", AppCore.getInstance().getActivityHelper().udid);
        loadingMessage = AppConfig.network_loading_login;
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                ResponseParser.parse(response, new ResponseParser.Callback() {
                    @Override
                    public void onSuccess(ResponseParser.Result r) {
                        BaseApiSession.this.onResult(r.userId, r.sessionKey, r.adUnitId, r.extras, r.needsSync);
                    }

                    @Override
                    public void onError(int code, String message) {
                        BaseApiSession.this.onError(code, message);
                    }
                });
            }
        });
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    protected abstract void onError(int code, String message);

    protected abstract void onResult(String userId, String sessionKey, String adUnitId, Map<String, String> extras,
            boolean newAccount);
}
