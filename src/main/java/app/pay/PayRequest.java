/*
 * Fetches the pay page for PayActivity and hands the outcome back through AppCore.post: HTML goes
 * to LoadHtmlRunnable for the WebView, and a failure goes to ShowErrorRunnable.
 */
package app.pay;

import core.sdk.StringDecoder;
import core.sdk.AppLog;
import core.sdk.AppCore;
import core.sdk.AdRequester;
import app.core.PayPageRequest;

import android.webkit.WebView;

class PayRequest extends PayPageRequest {
    final PayActivity activity;
    final WebView webView;
    /**
     * PayActivity passes the request URL here too, so relative links on the page resolve against
     * it.
     */
    final String baseUrl;

    PayRequest(PayActivity activity, String url, AdRequester.RequestParams params, WebView webView, String baseUrl) {
        super(url, params);
        this.activity = activity;
        this.webView = webView;
        this.baseUrl = baseUrl;
    }

    @Override
    protected void onFailure(int statusCode, String message) {
        AppLog.debug("", StringDecoder.decode("") + statusCode + StringDecoder.decode("") + message);
        AppCore.getInstance().post(new ShowErrorRunnable(this, message));
    }

    @Override
    protected void onSuccess(String html) {
        AppCore.getInstance().post(new LoadHtmlRunnable(this, html));
    }
}
