/*
 * Posted by PayRequest once the pay page arrives, this loads that HTML into the request's WebView
 * against the request's base URL.
 */
package app.pay;

import core.sdk.StringDecoder;

class LoadHtmlRunnable implements Runnable {
    final PayRequest request;
    final String html;

    LoadHtmlRunnable(PayRequest request, String html) {
        this.request = request;
        this.html = html;
    }

    @Override
    public void run() {
        // The two StringDecoder values fill the MIME type and encoding parameters, and the history
        // URL is null.
        this.request.webView.loadDataWithBaseURL(request.baseUrl, html, StringDecoder.decode(""), StringDecoder.decode(""), null);
    }
}
