/*
 * One page of an intro sequence, laid out according to the IntroPage it is given: plain text, text
 * with a button that opens item.url in another app, or a full WebView. For the web type, the
 * fragment registers itself as a JavaScript interface. Its two bridge methods, getInfo and
 * openSystemWebvew, act only while the page that last started loading has the same host as
 * item.url, and onPageStarted keeps pageUrl up to date for that check. The view tree is inflated
 * and bound once and then reused. onDestroyView removes it from its old parent so a later
 * onCreateView can return it again.
 */
package app.ui;

import core.sdk.StringDecoder;
import core.sdk.AppLog;
import core.sdk.AppCore;
import core.sdk.UserInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import res.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebInfoFragment extends Fragment {

    /**
     * The page shown by this fragment; onCreateView and the lifecycle log lines read it.
     */
    private IntroActivity.IntroPage item;

    private View rootView;

    private WebView webView;

    private TextView titleView;

    private TextView subtitleView;

    private Button actionButton;

    private volatile String pageUrl;

    public WebInfoFragment() {
    }

    public WebInfoFragment(IntroActivity.IntroPage item) {
        this.item = item;
        setRetainInstance(true); // kept with its page when the activity is recreated
    }

    /**
     * Chooses one of three layouts by comparing type with three decoded names. For any other type,
     * the views keep the visibility set in the layout and nothing is bound.
     */
    protected void bindItem(final IntroActivity.IntroPage item) {
        String type = item.type;
        if (type.equals(StringDecoder.decode(""))) {
            this.webView.setVisibility(View.GONE);
            this.actionButton.setVisibility(View.GONE);
            this.titleView.setText(item.title);
            this.subtitleView.setText(item.body);
            this.actionButton.setText(item.caption);

        } else if (type.equals(StringDecoder.decode(""))) {
            this.webView.setVisibility(View.GONE);
            this.titleView.setText(item.title);
            this.subtitleView.setText(item.body);
            this.actionButton.setText(item.caption);
            // The button stays visible, but it gets a click listener only when url is non-null;
            // otherwise tapping it does nothing.
            if (item.url != null) {
                this.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openExternalView(item.url);
                    }
                });
            }

        } else if (type.equals(StringDecoder.decode(""))) {
            // Web type: the text views and button are hidden and only the WebView is shown.
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            final String url = item.url;
            this.webView.setWebChromeClient(new WebChromeClient() {

            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    AppLog.warn(StringDecoder.decode(""));
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    pageUrl = url;
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    AppLog.warn(StringDecoder.decode("")+url);
                    // Urls with either decoded prefix stay in this WebView. Anything else goes to
                    // another app through an intent, and if that throws, the link is silently
                    // dropped. Returning true in both cases stops the WebView from loading the
                    // link itself.
                    if (url.startsWith(StringDecoder.decode(""))
                            || url.startsWith(StringDecoder.decode(""))) {
                        webView.loadUrl(url);
                    } else {
                        try {
                            Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception ex) {
                            // 忽略失败
                        }
                    }
                    return true;
                }
            });
            // Exposes the fragment to page script under a decoded name; script can call only the
            // methods annotated with @JavascriptInterface.
            webView.addJavascriptInterface(this, StringDecoder.decode(""));
            AppCore.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });

            // Downloads are not saved in place; the download url is passed to another app the same
            // way a button link is.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    AppLog.info(StringDecoder.decode("")+url);
                    openExternalView(url);
                }
            });
        }
    }

    private boolean isBridgeOrigin() {
        String allowed = this.item.url;
        String current = this.pageUrl;
        if (allowed == null || current == null) {
            return false;
        }
        String allowedHost = Uri.parse(allowed).getHost();
        String currentHost = Uri.parse(current).getHost();
        return allowedHost != null && allowedHost.equalsIgnoreCase(currentHost);
    }

    /**
     * Returns "{}" when the origin check fails. Otherwise it returns a JSON object with up to six
     * fields. If a lookup throws, the fields gathered before it are still returned, and the two
     * account fields are added only when a user is present.
     */
    @JavascriptInterface
    public String getInfo(){
        if (!isBridgeOrigin()) {
            return new JSONObject().toString();
        }
        AppLog.warn(StringDecoder.decode("")+android.os.Process.myPid()+StringDecoder.decode("")+android.os.Process.myTid()+StringDecoder.decode("")+android.os.Process.myUid());
        Map<String,Object> map = new HashMap<>();
        try{
            map.put(StringDecoder.decode(""), AppCore.getInstance().getUserId());
            map.put(StringDecoder.decode(""), AppCore.getInstance().getVersionName());
            map.put(StringDecoder.decode(""), AppCore.getInstance().getDeviceId());
            UserInfo userInfo = AppCore.getInstance().getAccountManager().getUserInfo();
            if (null!=userInfo){
                map.put(StringDecoder.decode(""),userInfo.getUserId());
                map.put(StringDecoder.decode(""),userInfo.getAdUnitId());
            }
            map.put(StringDecoder.decode(""), AppCore.getInstance().getActivityHelper().udid);
        }catch (Exception e){
            AppLog.errorException(e);
        }
        AppLog.warnWithTag(StringDecoder.decode(""),map.toString());
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.warn(StringDecoder.decode("")+this.item.pageId+" "+this.item.title);
        // rootView is built and bound only on the first call, so later calls return the same tree,
        // including the WebView's loaded page and history.
        if (this.rootView == null) {
            // Inflate the layout for this fragment
            this.rootView = inflater.inflate(R.layout.r8y3wa, container,
                    false);
            webView = this.rootView.findViewById(R.id.r5rdyi);
            this.applyWebViewSettings(this.webView);
            this.titleView = this.rootView.findViewById(R.id.r6ukgn);
            this.subtitleView = this.rootView.findViewById(R.id.r41250);
            this.actionButton = this.rootView.findViewById(R.id.r69bl6);
            this.bindItem(this.item);
        }

        return this.rootView;
    }

    /**
     * Script entry point for opening a url in another app; it does nothing when the current page
     * is on a different host.
     */
    @JavascriptInterface
    public void openSystemWebvew(String url){
        if (!isBridgeOrigin()) {
            return;
        }
        openExternalView(url);
    }

    /**
     * Builds an intent with a decoded action for the url. Failures such as no matching app are
     * logged and swallowed.
     */
    private void openExternalView(String url){
        try {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(StringDecoder.decode(""), uri));
        }catch (Exception ex){
            AppLog.exception(ex);
        }

    }

    @Override
    public void onDestroy() {
        AppLog.warn(StringDecoder.decode("")+this.item.pageId+" "+this.item.title);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLog.warn(StringDecoder.decode("")+this.item.pageId+" "+this.item.title);
        // Detaching the cached view lets the next onCreateView return it without the framework
        // refusing a child that already has a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        AppLog.warn(StringDecoder.decode("")+this.item.pageId+" "+this.item.title);
        super.onDetach();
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
