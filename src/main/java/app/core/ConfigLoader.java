/*
 * Fetches the account status from the /ucenter/status endpoint. load reads the current session and
 * posts the package name, token and account id, and the response handler gives the status string
 * of a code 0 response to onSuccess and any other code with its message to onFailure. With no
 * session, token and accountId go out as empty strings.
 */
package app.core;

import android.app.Activity;

import core.sdk.AccountManager;
import core.sdk.AppCore;
import core.sdk.BaseRequest;
import core.sdk.HttpTask;
import core.sdk.RequestBuilder;

public class ConfigLoader {

    public interface LoadListener {
        void onSuccess(String status);

        void onFailure(int code, String message);
    }

    private LoadListener listener;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        // The listener is captured when load runs, so a later setListener does not redirect a
        // request already made; a null listener means the response is ignored.
        final LoadListener target = listener;
        final AccountManager.Account session = AppCore.getInstance().getAccountManager().getSession();
        final BaseRequest request = new BaseRequest();
        request.setUrl(RequestBuilder.getOverrideUrl() + "/ucenter/status");
        request.addParam("package", activity.getPackageName());
        request.addParam("token", session == null ? "" : session.getToken());
        request.addParam("accountId", session == null ? "" : session.getAccountId());
        request.send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (target == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    target.onSuccess(response.getJson().optString("status"));
                } else {
                    target.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
        request.send();
    }
}
