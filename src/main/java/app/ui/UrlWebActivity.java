/*
 * A small full-screen browser for a url taken from an intent extra, with one button that steps
 * back through history or closes the screen when there is none, and a second button that always
 * closes it. The back key behaves like the first button. Every link click is intercepted: a url
 * starting with one decoded prefix has that prefix rewritten, a url with another prefix is handed
 * to an external app, and any other url is loaded in the same WebView. The starting url gets the
 * same prefix rewrite before its first load.
 */
package app.ui;

import core.sdk.StringDecoder;
import core.sdk.AppLog;
import core.sdk.AppCore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import res.R;

public class UrlWebActivity extends Activity {

    /**
     * Package-private and read later by the posted Runnable; it is null when the intent has no
     * such extra.
     */
    String url;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            this.url = getIntent().getStringExtra(StringDecoder.decode(""));
            // The null check keeps startsWith from throwing. replaceFirst treats the decoded
            // pattern as a regular expression and replaces only its first match.
            if ((this.url!=null)
                    &&(this.url.startsWith(StringDecoder.decode("")))){
                this.url = this.url.replaceFirst(StringDecoder.decode("")
                        ,StringDecoder.decode(""));
            }
        }catch (Exception e){
            AppLog.errorException(e);
            finish();
            return;
        }
        this.setContentView(R.layout.r6s7ii);
        this.webView = this.findViewById(R.id.r6m4qc);
        applyWebViewSettings(this.webView);
        this.webView.setWebChromeClient(new WebChromeClient() {

        });
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try{
                    AppLog.error(StringDecoder.decode("")+url);
                    // The rewritten url is checked against the external prefix next, so a url that
                    // only matches that prefix after the rewrite is still handed to another app.
                    if (url.startsWith(StringDecoder.decode(""))){
                        url = url.replaceFirst(StringDecoder.decode(""),StringDecoder.decode(""));
                    }
                    if (url.startsWith(StringDecoder.decode(""))){
                        // Strip the 14-character prefix and hand the rest to an external app
                        String intentData =url.substring(14);
                        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(intentData));
                        startActivity(intent);
                    }else{
                        webView.loadUrl(url);
                    }
                }catch (Exception e){
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(e);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load rather than proceeding.
                handler.cancel();
            }
        });
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
        // Acts as an in-page back button: it goes back in history while there is some, and
        // otherwise closes the activity.
        this.findViewById(R.id.r1mxkj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!= webView
                        && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Closes the activity no matter what the history holds.
        this.findViewById(R.id.r230cz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Same rule as the first button, and the key is consumed in both branches.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != this.webView
                    && this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode,event);


    }

    // Applies the common WebView settings
    private void applyWebViewSettings(@NonNull WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        webView.getSettings().setBlockNetworkImage(false);
    }

}
