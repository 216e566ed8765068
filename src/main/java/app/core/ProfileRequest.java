/*
 * Base request for the /ucenter/info endpoint. The constructor posts the token and account id and
 * hands send a handler. On code 0 the handler copies the url and pageUrl fields into a new Info
 * for onSuccess; otherwise it passes the code and message to onFailure.
 */
package app.core;

import core.sdk.HttpTask;
import core.sdk.RequestBuilder;

import org.json.JSONObject;

public abstract class ProfileRequest extends core.sdk.BaseRequest {

    public static class Info {
        public String url;
        public String pageUrl;
    }

    public ProfileRequest(String token, String accountId) {
        setUrl(RequestBuilder.getOverrideUrl() + "/ucenter/info");
        addParam("token", token);
        addParam("accountId", accountId);
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    final JSONObject json = response.getJson();
                    final Info info = new Info();
                    // Fields missing from the response become empty strings through optString.
                    info.url = json.optString("url");
                    info.pageUrl = json.optString("pageUrl");
                    ProfileRequest.this.onSuccess(info);
                } else {
                    ProfileRequest.this.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onSuccess(Info info);

    protected abstract void onFailure(int code, String message);
}
