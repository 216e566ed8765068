/*
 * Fetches one item by id from /intro/item for the current user id. The constructor only builds the
 * request and registers its callback. Once the request is sent, code 0 delivers the reply JSON to
 * onSuccess, and any other code goes to onError.
 */
package core.sdk;

import org.json.JSONObject;

public abstract class ApiRequest extends BaseRequest {

    public ApiRequest(int id) {
        setUrl(RequestBuilder.getOverrideUrl() + "/intro/item");
        addParam("id", String.valueOf(id));
        addParam("userId", AppCore.getInstance().getUserId());
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    ApiRequest.this.onSuccess(response.getJson());
                } else {
                    ApiRequest.this.onError(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onError(int code, String message);

    protected abstract void onSuccess(JSONObject json);
}
