/*
 * Shows a full-screen WebView for a signed-in account's profile page and relays page messages to
 * native account and ad calls. onCreate sets up the view and calls fetchPageInfo, which needs a
 * session, runs a ProfileRequest on a new thread, and through AppCore.post stores the returned url
 * and loads pageUrl. When the first flagged load finishes, injectScripts passes session and device
 * details into the page. Page messages arrive through ucenter, are parsed by
 * WebViewBridge.dispatchCallback on the UI thread, and come back as the Callback methods here.
 */
package app.web;

import app.AppUpdater;
import core.sdk.AppCore;
import core.sdk.AppLog;
import app.core.ConfigLoader;
import app.core.ProfileRequest;
import core.sdk.SessionHost;
import app.core.StatusEvent;
import core.sdk.StringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.tivic.res.AppResources;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class ProfileWebActivity extends Activity implements WebViewBridge.Callback {

    /**
     * Last URL passed to loadUrl; reload() loads it again.
     */
    private String pendingUrl;
    private WebView webView;
    /**
     * Value from the profile response; when set, each load carries it in an extra header and
     * injectScripts passes it to the page.
     */
    private String url;
    /**
     * loaded and loadPending make injection happen once: loadUrl sets loadPending, onPageFinished
     * injects only while loaded is false, and only reload() sets loaded back to false.
     */
    private boolean loaded;
    private boolean loadPending;
    private Dialog progressDialog;

    private void closeScreen() {
        this.finish();
    }

    /**
     * Handles a missing or hidden dialog and always clears the field, so the next show builds a
     * new one.
     */
    private void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Returns the builder unbuilt for onKeyDown to create and show; confirm closes the screen,
     * cancel only dismisses the dialog.
     */
    public AlertDialog.Builder createExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppResources.string.exit_message);
        builder.setTitle(AppResources.string.exit_title);
        builder.setPositiveButton(AppResources.string.exit_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeScreen();
            }
        });

        builder.setNegativeButton(AppResources.string.exit_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder;
    }

    /**
     * Each load records the URL, marks a load pending and shows the loading dialog, which
     * onPageFinished dismisses.
     */
    private void loadUrl(String url) {
        pendingUrl = url;
        loadPending = true;
        showLoadingDialog();
        // With no url from the profile response the load is plain; otherwise it adds one header
        // whose value is a decoded prefix followed by url.
        if (this.url == null || this.url.isEmpty()) {
            webView.loadUrl(url);
        } else {
            final Map<String, String> headers = new HashMap<String, String>();
            headers.put(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Holds the request id while the session config loads; cleared on both outcomes.
     */
    private String pendingData;

    @Override
    public void onResult(final String id) {
        if (AppCore.getInstance().getAccountManager().getSession() == null) {
            WebViewBridge.sendStatus(webView, id, false, null);
        } else {
            pendingData = id;
            ConfigLoader loader = ((SessionHost) AppUpdater.getInstance().getAdHelper()).getSessionConfig();
            loader.setListener(new ConfigLoader.LoadListener() {
                @Override
                public void onSuccess(final String loginResult) {
                    pendingData = null;
                    // Posts to the UI thread before touching the WebView, whichever thread the
                    // listener is called on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebViewBridge.sendStatus(webView, id, true, loginResult);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String reason) {
                    AppLog.errorWithTag("", StringDecoder.decode("") + reason);
                    pendingData = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebViewBridge.sendStatus(webView, id, false, null);
                        }
                    });
                }
            });
            loader.load(this);
        }

    }

    @Override
    public void onFailureWithReason(String id, String reason) {
        AppLog.infoWithTag("", StringDecoder.decode("") + reason);
        this.finish();
    }

    @Override
    public void onResultWithValue(String id, String item) {
        AppLog.infoWithTag("", StringDecoder.decode("") + item);
        AppUpdater.loadAd(null);
        AppCore.getInstance().getEventHandler().dispatch(new StatusEvent(2));
        this.finish();
    }

    @Override
    public void onFailure(String id) {
        AppUpdater.loadAd(null);
        AppCore.getInstance().getEventHandler().dispatch(new StatusEvent(2));
        this.finish();
    }

    @Override
    public void onResultWithPayload(String id, WebViewBridge.Payload payload) {
        AppLog.infoWithTag("", StringDecoder.decode("") + id);
        AppCore.getInstance().getAccountManager().send(payload);
    }

    /**
     * Does nothing until a URL has been loaded; resetting loaded lets the finished reload inject
     * scripts again.
     */
    final void reload() {
        if (pendingUrl != null && !pendingUrl.isEmpty()) {
            loaded = false;
            loadUrl(pendingUrl);
        }
    }

    /**
     * Second script interface that forwards to the activity's own ucenter, so both interface names
     * lead to the same dispatch.
     */
    private class JsBridge {
        @JavascriptInterface
        public void ucenter(final String item) {
            ProfileWebActivity.this.ucenter(item);
        }
    }

    /**
     * A missing session closes the screen before any request; both request outcomes are handed to
     * AppCore.post before they touch the dialog or WebView.
     */
    private void fetchPageInfo() {
        if (AppCore.getInstance().getAccountManager().getSession() == null) {
            AppLog.errorWithTag("", StringDecoder.decode(""));
            finish();
            return;
        }
        showLoadingDialog();
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                new ProfileRequest(AppCore.getInstance().getAccountManager().getSession().getToken(),
                        AppCore.getInstance().getAccountManager().getSession().getAccountId()) {

                    @Override
                    protected void onSuccess(final ProfileRequest.Info info) {
                        AppCore.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // url is set before loadUrl so the load carries the header and the
                                // url check in onPageFinished passes.
                                ProfileWebActivity.this.url = info.url;
                                loadUrl(info.pageUrl);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        AppLog.errorWithTag("", StringDecoder.decode("") + message);
                        AppCore.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                finish();
                            }
                        });
                    }

                }.execute();
            }
        });
        t.start();
    }

    private void injectScripts() {
        // Token stays null when signed out; the other values come from the core.
        String token = null;
        if (AppCore.getInstance().getAccountManager().getSession() != null) {
            token = AppCore.getInstance().getAccountManager().getSession().getToken();
        }
        WebViewBridge.sendEvent(webView, url, AppCore.getInstance().getUserId(), AppCore.getInstance().getDeviceId(), token, AppCore.getInstance().getLanguage());
    }

    private void showLoadingDialog() {
        // A finishing activity gets no dialog, and a dialog already showing is reused rather than
        // stacked.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new Dialog(this, AppResources.style.loading_dialog);
        progressDialog.setContentView(AppResources.layout.dialog_loading);

        TextView messageTextView = progressDialog.findViewById(AppResources.id.loading_message);
        if (messageTextView != null) {
            messageTextView.setText(AppResources.string.loading_text);
        }

        // Not cancelable, so it stays until a finished page, a request failure or onDestroy
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUpdater.notifyActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.layout.activity_profile_web);

        webView = findViewById(AppResources.id.profile_web_view);
        findViewById(AppResources.id.profile_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName(StringDecoder.decode(""));
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Logs the launch, ignores a null intent, then starts the activity.
            public void startActivityLogged(Context context, Intent intent) {
                Logger.d("");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Scripts are injected only for the first finished page after loadUrl and only
                // once url is known; the dialog is dismissed for every finished page.
                if (loadPending && !loaded && ProfileWebActivity.this.url != null) {
                    loaded = true;
                    loadPending = false;
                    injectScripts();
                }
                dismissLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with either decoded prefix load here through loadUrl, getting the header
                // and dialog; all others go to an external intent, and returning true stops the
                // WebView from loading anything by itself.
                if (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) {
                    loadUrl(url);
                } else {
                    try {
                        final Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                        startActivityLogged(ProfileWebActivity.this, intent);
                    } catch (Exception e) {
                        AppLog.debug("", StringDecoder.decode(""));
                        AppLog.errorException(e);
                    }
                }
                return true;
            }
        });

        webView.addJavascriptInterface(this, StringDecoder.decode(""));
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(""));
        // Runs after both script interfaces are added, so the page can reach them once it loads.
        fetchPageInfo();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to a destroyed activity.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back walks WebView history first; with none left it asks for confirmation instead of
            // closing.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                createExitDialog().create().show();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void ucenter(final String item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewBridge.dispatchCallback(item, ProfileWebActivity.this);
            }
        });
    }

}
