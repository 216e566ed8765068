/*
 * Login request that, once a token arrives, posts an HtmlLoadRunnable to the core so the string
 * delivered to onTokenReceived is shown in the owner's WebView against baseUrl.
 */
package app.result;

import android.app.Activity;

import core.sdk.AppCore;
import core.sdk.AppSettings;
import core.sdk.LoginRequest;

final class ContentLoader extends LoginRequest {
    final ResultWebActivity owner;
    final String baseUrl;

    ContentLoader(ResultWebActivity owner, Activity activity, AppSettings settings, String event, String baseUrl) {
        super(activity, settings, event);
        this.owner = owner;
        this.baseUrl = baseUrl;
    }

    @Override
    protected void onTokenReceived(String event) {
        AppCore.getInstance().post(new HtmlLoadRunnable(this, event));
    }

    @Override
    protected void onFailure(int code, String message) {
    }

}
