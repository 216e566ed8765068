/*
 * Base request that posts a report to /report/submit. The constructor adds the package name, app
 * settings such as channel, language, version and app key, the user id, and the caller's type and
 * data. It hands send a handler that calls onSuccess on code 0, or onFailure with the code and
 * message.
 */
package app.core;

import android.app.Activity;

import core.sdk.AppCore;
import core.sdk.AppSettings;
import core.sdk.HttpTask;
import core.sdk.RequestBuilder;

public abstract class SubmitRequest extends core.sdk.BaseRequest {

    public SubmitRequest(Activity activity, AppSettings settings, String type, String data) {
        setUrl(RequestBuilder.getOverrideUrl() + "/report/submit");
        addParam("package", activity.getPackageName());
        addParam("channel", settings.getChannel());
        addParam("language", settings.getLanguage());
        addParam("versionCode", settings.getVersionCode());
        addParam("appKey", settings.getAppKey());
        addParam("userAgent", settings.getUserAgent());
        // With no user info the userId is sent as an empty string.
        addParam("userId", AppCore.getInstance().getAccountManager().getUserInfo() == null ? ""
                : AppCore.getInstance().getAccountManager().getUserInfo().getUserId());
        addParam("type", type);
        addParam("data", data);
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    SubmitRequest.this.onSuccess();
                } else {
                    SubmitRequest.this.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onSuccess();

    protected abstract void onFailure(int code, String message);
}
