package app.core;

import core.sdk.AppCore;
import core.sdk.HttpTask;
import core.sdk.RequestBuilder;

import org.json.JSONObject;

public abstract class ApiRequest extends core.sdk.BaseRequest {

    public ApiRequest() {
        setUrl(RequestBuilder.getOverrideUrl() + "/update/check");
        addParam("appId", AppCore.getInstance().getUserId());
        addParam("channel", AppCore.getInstance().getChannel());
        addParam("version", AppCore.getInstance().getVersionName());
        addParam("language", AppCore.getInstance().getLanguage());
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    ApiRequest.this.onSuccess(response.getCode(), response.getJson());
                } else {
                    ApiRequest.this.onError(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onSuccess(int code, JSONObject json);

    protected abstract void onError(int code, String message);
}
