/*
 * Sends a login request with a fixed value 3, the username, the password and optional extra
 * parameters, all from the constructor, and hands the parsed reply to two abstract callbacks.
 * ResponseParser decides between success and error. On success the subclass is told first; then,
 * when the result asks for sync, an event carrying the email and ad unit id is dispatched on the
 * app's event bus.
 */
package core.sdk;

import java.util.Map;

import org.json.JSONObject;

public abstract class LoginTask extends BaseRequest {
    public LoginTask(String username, String pwd, Map<String, String> extraParams) {
        setUrl(RequestBuilder.getOverrideUrl() + BuildInfo.LOGIN_PATH);
        addParam(StringDecoder.decode(""), String.valueOf(3));
        addParam(StringDecoder.decode(""), username);
        addParam(StringDecoder.decode(""), pwd);
        // Extra parameters are sent as one JSON-encoded string; when the map is null, that
        // parameter is left out entirely.
        if (extraParams != null) {
            JSONObject jo = new JSONObject(extraParams);
            addParam(StringDecoder.decode(""), jo.toString());
        }
        this.loadingMessage = AppConfig.network_loading_login;
        send(new HttpTask() {
            @Override
            public void onResponse(HttpTask.HttpResponse response) {
                ResponseParser.parse(response, new ResponseParser.Callback() {
                    @Override
                    public void onSuccess(ResponseParser.Result r) {
                        LoginTask.this.onSuccess(r.userId, r.sessionKey, r.groupName, r.adUnitId, r.email, r.extras, r.needsSync);
                        if (r.needsSync) {
                            AppCore.getInstance().getEventBus().dispatchEvent(
                                new EventBus.Payload(StringDecoder.decode("")).put(StringDecoder.decode(""), r.email).put(StringDecoder.decode(""), r.adUnitId)
                            );
                        }
                    }
                    @Override
                    public void onError(int code, String message) {
                        // The failure callback gets only a message from codeOrMessage, not the
                        // code; the code is kept in the logged ServerException.
                        LoginTask.this.onFailure(RequestBuilder.codeOrMessage(code, message));
                        AppLog.exception(new ServerException("", message, code));
                    }
                });
            }
        });
    }

    protected abstract void onSuccess(String userId, String sessionKey, String groupName, String adUnitId, String email, Map<String, String> extras, boolean needsSync);

    protected abstract void onFailure(String message);
}
