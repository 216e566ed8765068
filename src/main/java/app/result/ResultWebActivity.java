/*
 * Shows a full-screen WebView whose page comes from a ContentLoader request, and lets the page's
 * script call back into the activity. loadContent starts the request with the current tab as its
 * event string, and the returned string is rendered against baseUrl. Page script sets the tab
 * through resultTab and starts a banner flow (result) or a rewarded flow (resultData). Each
 * success sends a SubmitRequest and, when that succeeds, calls loadContent again. The AppSettings
 * read from the launching intent is used by every request, and only links on baseUrl's host stay
 * in the view.
 */
package app.result;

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
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.AppUpdater;
import app.core.ActivityResultEvent;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.AppSettings;
import app.core.BannerCallback;
import core.sdk.RequestBuilder;
import core.sdk.ShareActionHandler;
import app.core.ShareData;
import core.sdk.StringDecoder;
import app.core.SubmitRequest;

import app.tivic.res.AppResources;

import com.safedk.android.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultWebActivity extends Activity {
    /**
     * Computed once when the activity object is constructed, before onCreate; its host decides
     * which links stay inside the WebView.
     */
    private final String baseUrl = RequestBuilder.getOverrideUrl() + StringDecoder.decode("");
    /**
     * Read from the launching intent in onCreate and passed to every ContentLoader and
     * SubmitRequest.
     */
    private AppSettings request;

    WebView webView;

    /**
     * Event string sent with each content request; it starts empty and the page replaces it
     * through resultTab, so a refresh after a tab change asks for that tab.
     */
    private String tab = "";
    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any failure while dispatching is caught and logged, so super.onActivityResult still
        // runs.
        try {
            AppCore.getInstance().getEventHandler().dispatch(new ActivityResultEvent(requestCode, resultCode, data));
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exceptions thrown while building or starting the loader are only logged, and the current
     * page stays shown.
     */
    protected void loadContent(Activity activity, AppSettings request, String tab, String baseUrl) {
        try {
            new ContentLoader(this, activity, request, tab, baseUrl).execute();
        } catch (Exception e) {
            AppLog.exception(e);
        }
    }

    @JavascriptInterface
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features are set before setContentView, which requestWindowFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        try {
            // A value that is not an AppSettings fails the cast and the activity finishes before
            // webView is assigned, which is why onKeyDown checks webView for null.
            this.request = (AppSettings) intent.getSerializableExtra(StringDecoder.decode(""));
        } catch (Exception e) {
            AppLog.errorException(e);
            finish();
            return;
        }
        setContentView(AppResources.layout.activity_result_web);

        webView = findViewById(AppResources.id.result_web_view);
        webView.setBackgroundColor(2);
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
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Three routes: a URL with the decoded prefix becomes an intent built from the
                    // rest of the URL; a URL on baseUrl's host loads here; anything else, such as
                    // a page on another host, goes to an external ACTION_VIEW activity.
                    if (url.startsWith(StringDecoder.decode(""))) {
                        // Keeps everything after the first 14 characters as the intent's data URI.
                        final String intentData = url.substring(14);
                        final Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(intentData));
                        startActivityLogged(ResultWebActivity.this, intent);
                    } else if (Uri.parse(url).getHost() != null
                            && Uri.parse(url).getHost().equals(Uri.parse(baseUrl).getHost())) {
                        webView.loadUrl(url);
                    } else {
                        startActivityLogged(ResultWebActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (Exception e) {
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(e);
                }
                // Returning true in every case, even after an exception, stops the WebView from
                // loading the URL by itself; the same-host branch loads it explicitly.
                return true;
            }

        });

        webView.addJavascriptInterface(this, StringDecoder.decode(""));
        WebView.setWebContentsDebuggingEnabled(true);

        // The first load uses the initial empty tab; the refresh button repeats this call with
        // whatever tab the page has set since.
        loadContent(this, request, getTab(), baseUrl);
        findViewById(AppResources.id.result_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(AppResources.id.result_refresh_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent(ResultWebActivity.this, request, getTab(), baseUrl);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back steps through WebView history first and closes the screen only when no history
            // is left.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Returning true consumes the key so the default back handling does not also run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @JavascriptInterface
    public void result(String adId, final String adScene) {
        AppLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + adScene + StringDecoder.decode("") + adId);
        AppUpdater.showBanner(this, adId, adScene, new BannerCallback() {

            @Override
            protected void onSuccess(List result) {
                JSONObject j;
                try {
                    JSONArray correct = new JSONArray();
                    // Copies the list elements in order into one JSON array, so a result of [a, b]
                    // is sent as an object whose single key maps to [a, b].
                    for (int i = 0; i < result.size(); i++) {
                        correct.put(result.get(i));
                    }
                    j = new JSONObject();
                    j.put(StringDecoder.decode(""), correct);
                } catch (JSONException e) {
                    AppLog.exception(e);
                    return;
                }
                new SubmitRequest(ResultWebActivity.this, request, "", j.toString()) {

                    @Override
                    protected void onSuccess() {
                        // Reloads with the current tab so the page shows the state after
                        // submission.
                        loadContent(ResultWebActivity.this, request, getTab(), baseUrl);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                    }

                }.execute();
            }

            @Override
            protected void onFailure() {
            }

            @Override
            protected void onCancel() {
            }

        });
    }

    @JavascriptInterface
    public void resultTab(final String value) {
        // Only stores the tab; nothing reloads until loadContent is next called, by the refresh
        // button or after a submission.
        AppLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + value);
        setTab(value);
    }

    @JavascriptInterface
    public void resultData(final String data) {
        AppLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + data);
        // A null value from the page is ignored and no rewarded flow starts.
        if (data == null) {
            return;
        }
        // Moves to the UI thread, because this method runs on a WebView background thread and the
        // rewarded flow is shown on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page's string becomes the share title and is also the value submitted after
                // a successful share.
                final ShareData.ShareContent content = new ShareData.ShareContent();
                content.setTitle(data);
                AppUpdater.showRewarded(ResultWebActivity.this, StringDecoder.decode(""), content, new ShareActionHandler() {
                    @Override
                    protected void onShareSucceeded(String extra) {
                        final JSONObject json = new JSONObject();
                        try {
                            json.put(StringDecoder.decode(""), data);
                        } catch (JSONException e) {
                            return;
                        }
                        new SubmitRequest(ResultWebActivity.this, request, "", json.toString()) {

                            @Override
                            protected void onSuccess() {
                                loadContent(ResultWebActivity.this, request, getTab(), baseUrl);
                            }

                            @Override
                            protected void onFailure(int code, String message) {
                            }

                        }.execute();
                    }

                    @Override
                    protected void onShareCancelled() {
                    }

                    @Override
                    protected void onShareFailed() {
                    }

                    @Override
                    protected void onShareRetry() {
                    }

                    @Override
                    protected void onShareStarted() {
                    }

                });
            }
        });
    }

}
