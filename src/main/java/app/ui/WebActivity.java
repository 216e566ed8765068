/*
 * Full-screen in-app browser that loads a URL passed in the launch intent along with a mode
 * number. Mode 0 shows a back button and lets the back key step through the WebView history before
 * finishing. Other modes hide the button and consume the back key. Links load in the same WebView,
 * except those with one prefix, which are handed to other activities through an intent.
 */
package app.ui;

import core.sdk.StringDecoder;
import core.sdk.AppLog;
import core.sdk.AppCore;

import android.app.Activity;
import android.content.Context;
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

import res.R;

import com.safedk.android.utils.Logger;

public class WebActivity extends Activity {
    private WebView webView;
    /**
     * Parsed from a string extra; 0 enables the back button and back-key navigation.
     */
    int mode;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A missing or non-numeric mode makes parseInt throw, and the activity closes before any
        // layout is set.
        try {
            mode = Integer.parseInt(getIntent().getStringExtra(StringDecoder.decode("")));
            url = getIntent().getStringExtra(StringDecoder.decode(""));
        } catch (Exception ex) {
            AppLog.errorException(ex);
            finish();
            return;
        }
        setContentView(R.layout.activity_internal_web_view);

        webView = this.findViewById(R.id.internalWebView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            public static void startActivityChecked(Context context, Intent intent) {
                Logger.d("");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Matching URLs lose their first 14 characters; the rest is parsed as a URI
                    // and sent in an intent with an action from the decoded string. A failure such
                    // as no matching activity is only logged.
                    if (url.startsWith(StringDecoder.decode(""))) {
                        url = url.substring(14);
                        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                        startActivityChecked(WebActivity.this, intent);
                    } else {
                        // Returning true below stops the WebView from loading the URL itself, so
                        // other links are loaded explicitly here.
                        webView.loadUrl(url);
                    }
                } catch (Exception ex) {
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(ex);
                }
                return true;
            }
        });

        // Open web url
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

        if (mode == 0) {
            this.findViewById(R.id.btnWebBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebActivity.this.finish();
                }
            });
        } else {
            this.findViewById(R.id.btnWebBack).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 0, back goes to the previous page when there is one, otherwise it finishes. In
        // other modes the key is consumed and nothing happens.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mode == 0) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
