/*
 * Sends an account-and-secret login request and routes the parsed reply to subclass hooks. The
 * constructor only builds the request and stores its callback; nothing goes out until send() or
 * execute() is called. A parsed success reaches onSuccess, with the account string passed in as
 * the name. Errors go to onFailure, which by default logs them through onError.
 */
package core.sdk;

import java.util.Map;

public abstract class AccountLoginTask extends BaseRequest {

    public AccountLoginTask(final String account, String secret) {
        setUrl(RequestBuilder.getOverrideUrl() + "/account/login");
        addParam("account", account);
        addParam("secret", secret);
        loadingMessage = AppConfig.network_loading_login;
        // This only stores the callback in BaseRequest; it does not send anything.
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                ResponseParser.parse(response, new ResponseParser.Callback() {
                    @Override
                    public void onSuccess(ResponseParser.Result r) {
                        AccountLoginTask.this.onSuccess(account, r.userId, r.sessionKey, r.groupName, r.adUnitId, r.email, r.extras);
                    }

                    @Override
                    public void onError(int code, String message) {
                        AccountLoginTask.this.onFailure(code, message);
                    }
                });
            }
        });
    }

    protected abstract void onSuccess(String name, String userId, String sessionKey, String groupName, String adUnitId,
            String email, Map<String, String> extras);

    protected void onFailure(int code, String message) {
        onError(code, message);
    }

    protected void onError(int code, String message) {
        AppLog.error(RequestBuilder.codeOrMessage(code, message));
    }
}
