/*
 * Binds an account by posting locale, security value, login and password to the override URL's
 * /account/bind path as soon as an instance is constructed. The reply goes to one of two abstract
 * callbacks that a subclass supplies.
 */
package core.sdk;

public abstract class BindAccountRequest extends BaseRequest {

    public BindAccountRequest(String locale, String securityCrc, String login, String password) {
        setUrl(RequestBuilder.getOverrideUrl() + "/account/bind");
        addParam("locale", locale);
        addParam("securityCrc", securityCrc);
        addParam("login", login);
        addParam("password", password);
        loadingMessage = AppConfig.network_loading_login;
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                // A zero code is success and passes the reply's redirectUrl on. Any other code
                // goes to onError with the reply's message or a code-based fallback.
                if (response.getCode() == 0) {
                    BindAccountRequest.this.onRegistered(response.getJson().optString("redirectUrl"));
                } else {
                    BindAccountRequest.this.onError(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onError(int code, String message);

    protected abstract void onRegistered(String redirectUrl);
}
