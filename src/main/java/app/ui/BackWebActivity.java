/*
 * Shows a full-screen web page whose address comes from an intent extra, with accept and decline
 * buttons under it. Accept stores a flag through AppPrefs, then both buttons call finish() and
 * report the choice to the static Callback if one has been set. Back never finishes this activity:
 * the back key, onBackPressed and the Android 13+ back dispatcher all only step back through
 * WebView history, so the buttons are the only code here that calls finish(). The dispatcher
 * callback is registered in onCreate, registered again on each onResume, and removed in onDestroy.
 * Link clicks are rewritten and reloaded in place, handed to another app through an intent, or
 * left to the WebView.
 */
package app.ui;

import core.sdk.StringDecoder;
import core.sdk.AppLog;
import core.sdk.AppCore;
import app.core.AppPrefs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;

import res.R;

public class BackWebActivity extends Activity {
    /**
     * Receives the user's choice: onConfirm runs after the accepted flag is saved and onCancel
     * after decline, both after finish() has been called.
     */
    public interface Callback {
        void onConfirm();
        void onCancel();
    }
    private String url;

    private WebView webView;

    /**
     * Static, so it is shared by every instance and outlives any one activity; if it is still null
     * when a button is tapped, the choice is reported to no one.
     */
    private static Callback callback;
    /**
     * The dispatcher callback currently registered, kept so it can be unregistered before a new
     * one is added and again in onDestroy; it stays null below Android 13.
     */
    private OnBackInvokedCallback backCallback;

    /**
     * Returns true only when there was history to go back to; every caller ignores the result, so
     * with no history a back press does nothing.
     */
    private boolean goBackIfPossible() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * The back dispatcher exists only from API 33 (TIRAMISU); older versions rely on onBackPressed
     * and onKeyDown. Removing the previous callback first keeps repeated onResume calls from
     * stacking duplicate registrations.
     */
    private void registerBackCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (null != backCallback) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
        }

        backCallback = new OnBackInvokedCallback() {
            @Override
            public void onBackInvoked() {
                goBackIfPossible();
            }
        };
        // PRIORITY_OVERLAY puts this callback ahead of the default handling, so the system back
        // gesture is consumed here and does not close the activity.
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, backCallback);
    }

    /**
     * Not calling super.onBackPressed() is what keeps back from finishing the activity on older
     * versions.
     */
    @Override
    public void onBackPressed() {
        goBackIfPossible();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // requestWindowFeature has to run before setContentView, or the framework throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // A missing extra does not throw; it leaves url null. Only an exception here finishes
            // the activity before any view is set.
            this.url = getIntent().getStringExtra(StringDecoder.decode(""));
        }catch (Exception e){
            AppLog.errorException(e);
            finish();
            return;
        }
        this.setContentView(R.layout.r9qppp);
        this.webView = this.findViewById(R.id.r4zknx);
        this.webView.setBackgroundColor(2);
        applyWebViewSettings(this.webView);
        this.webView.setWebChromeClient(new WebChromeClient() {

        });
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try{
                    // For the first decoded prefix, the match is replaced with a decoded
                    // substitute and the result is loaded in this same WebView.
                    if (url.startsWith(StringDecoder.decode(""))) {
                        url = url.replaceFirst(StringDecoder.decode(""), StringDecoder.decode(""));
                        view.loadUrl(url);
                        return true;
                    }
                    // For the second prefix, the rest of the url becomes the data Uri of an intent
                    // with a decoded action. If startActivity throws, for example because no app
                    // accepts it, the catch logs the error and false is returned, so the WebView
                    // loads the url itself.
                    if (url.startsWith(StringDecoder.decode(""))){
                        // Strip the 14-character prefix and hand the rest to an external app
                        String intentData =url.substring(14);
                        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(intentData));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(e);
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.setBackgroundColor(2);
                // Runs a decoded script after every finished page and does not ask for its result.
                view.evaluateJavascript(StringDecoder.decode("")
                        , null);
            }
        });
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
        Button acceptButton = this.findViewById(R.id.r4bw5f);
        Button declineButton = this.findViewById(R.id.r1f1d7);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before finish and before the callback, so code run from
                // onConfirm already sees it.
                AppPrefs.setAccepted(BackWebActivity.this, true);
                finish();

                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline stores nothing and only closes and notifies.
                finish();

                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        registerBackCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering again on every resume is safe because registerBackCallback first removes any
        // earlier callback.
        registerBackCallback();
    }

    @Override
    protected void onDestroy() {
        // Uses the same version check as registerBackCallback, and clearing the field stops a
        // stale callback from being unregistered twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && null != backCallback) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            backCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK is always consumed by returning true, whether or not history moved, so the
        // default key handling never finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackIfPossible();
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
