/*
 * Base request for the /pay/order endpoint. The constructor sets the URL and adds orderId, the app
 * id and any extra parameters. It hands send a handler that passes the JSON body of a code 0
 * response to onSuccess, and any other code with its message to onFailure.
 */
package app.core;

import core.sdk.AppCore;
import core.sdk.HttpTask;
import core.sdk.RequestBuilder;

import java.util.Map;

import org.json.JSONObject;

public abstract class JsonRequest extends core.sdk.BaseRequest {

    public JsonRequest(String orderId, Map<String, String> extraParams) {
        setUrl(RequestBuilder.getOverrideUrl() + "/pay/order");
        addParam("orderId", orderId);
        addParam("appId", AppCore.getInstance().getUserId());
        // A null extraParams map is allowed and simply adds nothing.
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    JsonRequest.this.onSuccess(response.getJson());
                } else {
                    JsonRequest.this.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onFailure(int code, String message);

    protected abstract void onSuccess(JSONObject json);
}
