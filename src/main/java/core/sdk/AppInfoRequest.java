/*
 * Sends one request with the user id, device id, the two constructor strings, the app's package
 * name and version, and the language, and reports the result through two abstract callbacks that a
 * subclass supplies. The constructor does all of it: it sets the URL, adds the parameters, sets
 * the loading message and calls send, so creating an instance is what starts the request. A reply
 * with code 6 passes one decoded string field to onSuccess; any other code, or that field being
 * absent, goes to onError.
 */
package core.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppInfoRequest extends BaseRequest {
    public AppInfoRequest(Activity activity, String key, String param2) {
        // The base comes from getOverrideUrl, while SessionRequest builds its URL from
        // getServerUrl.
        setUrl(RequestBuilder.getOverrideUrl() + BuildInfo.APP_INFO_PATH);
        String versionName = null;
        String packageName = null;
        try {
            // The package name is read first, so if the version lookup below throws
            // NameNotFoundException, packageName may already be set while versionName stays null
            // and is still added as a parameter.
            packageName = activity.getApplicationContext().getApplicationInfo().packageName;
            versionName = activity.getPackageManager().getPackageInfo(activity.getApplicationInfo().packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.exception(e);
        }
        addParam(StringDecoder.decode(""), AppCore.getInstance().getUserId());
        addParam(StringDecoder.decode(""), AppCore.getInstance().getDeviceId());
        addParam(StringDecoder.decode(""), key);
        addParam(StringDecoder.decode(""), param2);
        addParam(StringDecoder.decode(""), packageName);
        addParam(StringDecoder.decode(""), versionName);
        addParam(StringDecoder.decode(""), AppCore.getInstance().getLanguage());
        loadingMessage = AppConfig.network_loading_login;
        // The anonymous HttpTask receives the reply and reaches this object's abstract callbacks
        // through AppInfoRequest.this.
        send(new HttpTask() {
            @Override
            public void onResponse(HttpTask.HttpResponse response) {
                int code = response.getCode();
                JSONObject json = response.getJson();
                // Only code 6 counts as success; every other code takes the else branch.
                if (code == 6) {
                    try {
                        String data = json.getString(StringDecoder.decode(""));
                        AppInfoRequest.this.onSuccess(data);
                    } catch (JSONException e) {
                        AppLog.debug("", StringDecoder.decode(""));
                        AppLog.errorException(e);
                        // A JSONException here reports the success code 6 to onError, together
                        // with the exception's message.
                        AppInfoRequest.this.onError(code, e.getMessage());
                    }
                } else {
                    String errorMsg = null;
                    // The error message is read only when the reply has that key; otherwise
                    // errorMsg stays null and codeOrMessage receives null.
                    if (json.has(StringDecoder.decode(""))) {
                        try {
                            errorMsg = json.getString(StringDecoder.decode(""));
                            AppLog.error(errorMsg);
                        } catch (JSONException e2) {
                            AppLog.exception(e2);
                        }
                    }
                    AppInfoRequest.this.onError(code, RequestBuilder.codeOrMessage(code, errorMsg));
                    // onError runs before the ServerException is logged, and both use the same
                    // code and raw message.
                    AppLog.exception(new ServerException("", errorMsg, code));
                }
            }
        });
    }

    protected abstract void onError(int code, String message);

    protected abstract void onSuccess(String data);
}
