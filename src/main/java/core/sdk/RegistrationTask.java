/*
 * Registers an account by posting phone and password to the override URL's /account/register path
 * from the constructor. It then calls onSuccess with the account, the password passed in, the
 * nickname and the avatar, or onFailure with the code and message.
 */
package core.sdk;

import org.json.JSONObject;

public abstract class RegistrationTask extends BaseRequest {

    public RegistrationTask(String phone, final String password) {
        setUrl(RequestBuilder.getOverrideUrl() + "/account/register");
        addParam("phone", phone);
        addParam("password", password);
        loadingMessage = AppConfig.network_loading_login;
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    final JSONObject json = response.getJson();
                    // Missing fields arrive as empty strings, because optString defaults to an
                    // empty string.
                    RegistrationTask.this.onSuccess(json.optString("account"), password, json.optString("nickname"),
                            json.optString("avatar"));
                } else {
                    RegistrationTask.this.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onSuccess(String account, String password, String nickname, String avatar);

    protected abstract void onFailure(int code, String message);
}
