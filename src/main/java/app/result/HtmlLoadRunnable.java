/*
 * Loads a string into the owning activity's WebView and resolves relative links against the
 * loader's baseUrl; as a WebView call it belongs on the UI thread.
 */
package app.result;

import core.sdk.StringDecoder;

final class HtmlLoadRunnable implements Runnable {
    final ContentLoader loader;
    final String html;

    HtmlLoadRunnable(ContentLoader loader, String html) {
        this.loader = loader;
        this.html = html;
    }

    @Override
    public void run() {
        loader.owner.webView.loadDataWithBaseURL(loader.baseUrl, html, StringDecoder.decode(""), StringDecoder.decode(""), null);
    }
}
