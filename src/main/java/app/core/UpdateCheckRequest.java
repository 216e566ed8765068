/*
 * Base request for /update/check. The constructor adds app id, channel, version name and language
 * from AppCore and hands send a handler. The handler routes code 0 to onSuccess with the JSON
 * body, and any other code to onError with the message.
 */
package app.core;

import core.sdk.AppCore;
import core.sdk.HttpTask;
import core.sdk.RequestBuilder;

import org.json.JSONObject;

public abstract class UpdateCheckRequest extends core.sdk.BaseRequest {

    public UpdateCheckRequest() {
        setUrl(RequestBuilder.getOverrideUrl() + "/update/check");
        addParam("appId", AppCore.getInstance().getUserId());
        addParam("channel", AppCore.getInstance().getChannel());
        addParam("version", AppCore.getInstance().getVersionName());
        addParam("language", AppCore.getInstance().getLanguage());
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    // The code passed to onSuccess is always 0 on this path.
                    UpdateCheckRequest.this.onSuccess(response.getCode(), response.getJson());
                } else {
                    UpdateCheckRequest.this.onError(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onSuccess(int code, JSONObject json);

    protected abstract void onError(int code, String message);
}
