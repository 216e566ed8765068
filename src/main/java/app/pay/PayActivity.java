/*
 * Hosts a full-screen WebView pay page and carries a payment through to a result. onCreate builds
 * the page URL from the launch intent, fetches it with PayRequest and routes each link: some
 * reload in the WebView, and intent links go to handlePayIntent. handlePayIntent launches an app
 * whose signer digest matches for a result; failing that, it offers a local, bundled or downloaded
 * APK and opens the installer once the file digest matches. Outcomes arrive through
 * onActivityResult or the JavaScript payResult callback, which dispatch a Notice or call
 * reportPayment to store a ResultInfo. handlePayIntent and tryLaunchPackage set downloadUrl,
 * launchUrl and payIntent, which the verify, download and retry steps read later.
 */
package app.pay;

import core.sdk.StringDecoder;
import core.sdk.ResultInfo;
import core.sdk.Notice;
import core.sdk.ResourceStore;
import core.sdk.AppLog;
import core.sdk.AppCore;
import core.sdk.AdRequester;
import core.sdk.EventBus;
import app.core.Digests;
import core.sdk.RequestBuilder;
import app.core.PackageSigners;
import app.core.JsonRequest;
import app.core.AppStrings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.tivic.res.AppResources;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {
    /**
     * Intent URL given to handlePayIntent. isFileVerified reads the expected file digest from its
     * query, and the retry dialog replays it.
     */
    private String launchUrl;
    private final int payType = 3;
    /**
     * Order parameters from the launch intent. They go to PayRequest and to every reportPayment
     * call for app id, channel and times.
     */
    private AdRequester.RequestParams payOrder = null;
    /**
     * Set in onCreate by the version-code rule and copied as an extra into pay intents opened from
     * the page.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * APK source URL taken from the intent URL's query by tryLaunchPackage. getApkPath,
     * copyApkFromAssets and startDownload cut the local file name from it.
     */
    private String downloadUrl;
    protected BroadcastReceiver downloadReceiver;
    private String queryPackage;
    protected DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue, also saved to shared preferences in startDownload.
     */
    protected long downloadId;
    /**
     * Kept so the retry-install dialog can pass the same intent back to handlePayIntent.
     */
    private Intent payIntent;

    @Override
    @JavascriptInterface
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //根据配置选择横屏或竖屏：0-横屏、其他-竖屏
        int mOrientation = AppCore.getInstance().getVersionCode() == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Stored so shouldOverrideUrlLoading can copy it into pay intents.
        orientation = mOrientation;
        this.setRequestedOrientation(mOrientation);
        this.setContentView(AppResources.layout.r8gmti);

        final Intent intent = this.getIntent();
        // Null if the extra is absent; this object is sent with the page request and reused by
        // reportPayment.
        payOrder = (AdRequester.RequestParams) intent.getSerializableExtra(StringDecoder.decode(""));
        String requestType = "";
        // The override base from RequestBuilder joined with a string extra of the launch intent;
        // this one URL is both fetched and used as the WebView base URL.
        String url = RequestBuilder.getOverrideUrl() + requestType + intent.getStringExtra(StringDecoder.decode(""));
        final WebView webView = findViewById(AppResources.id.r1sikv);
        Button closeBtn = findViewById(AppResources.id.rgy5c);

        // 点击事件响应
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing asks for confirmation first; only the dialog's positive button finishes
                // the activity.
                final AlertDialog.Builder builder = buildExitConfirmDialog();
                builder.create().show();
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to call closeDialog and payResult through the
        // interface added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(""));
        webSettings.setBlockNetworkImage(false);
        webView.setWebChromeClient(new WebChromeClient());


        webView.setWebViewClient(new WebViewClient() {
            // Local copy of the static helper: a null intent is skipped instead of started.
            public void safeStartActivity(Context context, Intent intent) {
                Logger.d("");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A TLS certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

            // Every navigation is decided here. URLs with either of two prefixes reload in this
            // WebView, and any other URL is launched as an intent.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.infoWithTag("", StringDecoder.decode("") + url);
                if (!url.startsWith(StringDecoder.decode("")) && !url.startsWith(StringDecoder.decode(""))) {
                    String errTag = "";
                    String errMessage = "";
                    try {
                        // One prefix marks an intent URI. Any other URL opens through a new Intent
                        // built from a decoded action and the URL.
                        if (url.startsWith(StringDecoder.decode(""))) {
                            AppLog.infoWithTag("", StringDecoder.decode(""));
                            // URI_INTENT_SCHEME parsing throws URISyntaxException on a malformed
                            // URI, and the catch below then closes the activity.
                            final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // A null scheme makes startsWith throw, and the generic catch turns
                            // that into exitActivity.
                            if (intent.getScheme().startsWith(StringDecoder.decode(""))) {
                                AppLog.infoWithTag("", StringDecoder.decode(""));
                                intent.putExtra(StringDecoder.decode(""), orientation);
                                intent.addCategory(StringDecoder.decode(""));
                                handlePayIntent(intent, url);
                            } else {
                                safeStartActivity(PayActivity.this, new Intent(StringDecoder.decode(""), Uri.parse(url)));
                            }
                        } else {
                            safeStartActivity(PayActivity.this, new Intent(StringDecoder.decode(""), Uri.parse(url)));
                        }

                    } catch (URISyntaxException e) {
                        // A bad intent URI or any failure while launching ends the pay screen
                        // through exitActivity rather than leaving the page open.
                        errTag = "";
                        errMessage = StringDecoder.decode(errTag);
                        AppLog.debug("", errMessage);
                        AppLog.debug("", e.toString());
                        exitActivity();
                    } catch (Exception e) {
                        errMessage = StringDecoder.decode(errTag);
                        AppLog.debug("", errMessage);
                        AppLog.debug("", e.toString());
                        exitActivity();
                    }
                } else {
                    AppLog.infoWithTag("", StringDecoder.decode(""));
                    webView.loadUrl(url);
                }

                // True in every branch, errors included, so the WebView never loads the URL on its
                // own.
                return true;
            }
        });

        // Exposes this activity to page scripts; only its public methods marked
        // @JavascriptInterface, here closeDialog and payResult, are callable from JavaScript.
        webView.addJavascriptInterface(this, StringDecoder.decode(""));
        // The fetch result is posted back, either to load the HTML or to show an error and finish.
        PayRequest request = new PayRequest(this, url, payOrder, webView, url);
        request.execute();
        //注册下载广播
        registerDownloadReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is unregistered here, once per registration.
        AppCore.getInstance().onDialogReady();
        //注销下载广播
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the same confirmation as the close button and consumes the key; other keys
        // get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            final AlertDialog.Builder builder = buildExitConfirmDialog();
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void registerDownloadReceiver() {

        // The action is read from an intent extra, not from getAction.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra(StringDecoder.decode(""));
                AppLog.debug("", StringDecoder.decode("") + action);
                // On the expected value, the APK is installed only if the file on disk matches the
                // digest from launchUrl; otherwise nothing happens.
                if (action.equals(StringDecoder.decode(""))) {
                    AppLog.debug("", StringDecoder.decode("") + action);
                    //安装
                    if (!isFileVerified()) {
                        return;
                    }
                    openInstaller();
                }
            }
        };

        //注册下载广播
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        registerReceiver(downloadReceiver, filter);
    }

    private boolean isFileDownloaded() {
        // Checks only that a file exists at getApkPath, not its size or content; isFileVerified
        // covers content.
        File file = new File(getApkPath());
        if (file.exists()) {
            return true;
        }
        return false;
    }

    private boolean isFileVerified() {
        // Hashes the file at getApkPath and compares the hash with a query parameter of launchUrl,
        // which handlePayIntent must already have set. A missing parameter gives null, which never
        // equals, so the file counts as unverified.
        String md5 = Digests.fileDigest(getApkPath());
        Uri uri = Uri.parse(this.launchUrl);
        String sign = uri.getQueryParameter(StringDecoder.decode(""));
        if (md5.equals(sign)) {
            return true;
        }
        return false;
    }

    private boolean tryLaunchPackage(Intent intent, Uri uri) {
        // Lists the activities that can take the intent and records downloadUrl and queryPackage
        // for the fallback path before any match is tried. Then it launches the first candidate
        // whose signer digest equals the expected query value.
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, 0);
        this.downloadUrl = uri.getQueryParameter(StringDecoder.decode(""));
        this.queryPackage = uri.getQueryParameter(StringDecoder.decode(""));
        AppLog.infoWithTag("", StringDecoder.decode("") + this.downloadUrl);
        AppLog.infoWithTag("", StringDecoder.decode("") + uri.getQueryParameter(StringDecoder.decode("")) + StringDecoder.decode("") + uri.getQueryParameter(StringDecoder.decode("")));
        AppLog.infoWithTag("", StringDecoder.decode("") + infos.size());
        if (infos.size() > 0) {
            for (ResolveInfo info : infos) {
                // Digest of the candidate package's signing certificates. An app that answers the
                // intent but has another signer is skipped.
                String sign = Digests.signatureDigest(PackageSigners.getSignatures(this, info.activityInfo.packageName));
                AppLog.infoWithTag("", StringDecoder.decode("") + info.activityInfo.packageName);
                AppLog.infoWithTag("", StringDecoder.decode("") + sign);
                if (sign.equals(uri.getQueryParameter(StringDecoder.decode("")))) {
                    // onActivityResult checks for request code 16800 to read the payment outcome.
                    safeStartActivityForResult(this, intent, 16800);
                    return true;
                }
            }
        }
        // False when there are no candidates or no signer match; handlePayIntent then falls back
        // to an APK file.
        return false;
    }

    private String getApkPath() {
        // External storage root, plus a fixed subpath, plus a name cut from downloadUrl. This
        // throws while downloadUrl is still null, so tryLaunchPackage must run first.
        return Environment.getExternalStorageDirectory() + StringDecoder.decode("") + this.downloadUrl.substring(this.downloadUrl.lastIndexOf("") + 1);
    }

    /**
     * Used by tryLaunchPackage; a null intent is skipped instead of started.
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Used by openInstaller, with the same null guard.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Finishes through a task posted to AppCore rather than inline. If posting throws, the error
     * is only logged and the activity stays open.
     */
    protected void exitActivity() {
        try {
            AppCore.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    AppLog.debug("", StringDecoder.decode(""));
                    finish();
                }
            });
        } catch (Exception e) {
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.debug("", e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.infoWithTag("", StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode);
        // Only the app launched in tryLaunchPackage uses 16800; other request codes are ignored.
        if (requestCode == 16800) {
            String errTag;
            String errMessage;
            try {
                AppLog.infoWithTag("", StringDecoder.decode(""));
                // The pay code defaults to -1 when absent, so a missing extra counts as failure. A
                // null data intent throws here and lands in the catch, which still finishes.
                int payCode = data.getIntExtra(StringDecoder.decode(""), -1);
                final String payChannel = data.getStringExtra(StringDecoder.decode(""));
                final String orderId = data.getStringExtra(StringDecoder.decode(""));
                final String payMessage = data.getStringExtra(StringDecoder.decode(""));
                AppLog.infoWithTag("", StringDecoder.decode("") + payCode + StringDecoder.decode("") + payChannel + StringDecoder.decode("") + orderId + StringDecoder.decode("") + payMessage);
                // Success needs both RESULT_OK and pay code 0, so RESULT_OK with code 2 takes the
                // failure path. Both paths dispatch a Notice, and only success also reports the
                // order.
                if (resultCode == RESULT_OK && payCode == 0) {
                    saveResult(payCode, orderId, payMessage);
                    reportPayment(orderId, this.payOrder);
                } else {
                    AppLog.infoWithTag("", StringDecoder.decode(""));
                    saveResult(payCode, orderId, payMessage);
                }
                this.finish();
            } catch (Exception e) {
                errTag = "";
                errMessage = StringDecoder.decode(errTag);
                AppLog.debug(errTag, errMessage);
                AppLog.debug(errTag, e.toString());
                this.finish();
            }
        }
    }

    protected void saveResult(final int code, String orderId, final String message) {
        // Code, order id and message go out together to AppCore's event handler.
        Notice notice = new Notice(code, orderId, message);
        AppCore.getInstance().getEventHandler().dispatch(notice);
    }

    //对应js的调用，须在UI主线程中执行
    @JavascriptInterface
    public void closeDialog() {
        // JavaScript bridge calls do not arrive on the main thread, so the work is moved onto it;
        // exitActivity then posts the actual finish.
        runOnUiThread(new Runnable() {
            public void run() {
                AppLog.infoWithTag("", StringDecoder.decode(""));
                PayActivity.this.exitActivity();
            }
        });
    }

    @JavascriptInterface
    public void payResult(final String json) {
        // Runs on the UI thread because it ends by showing a dialog. A missing or wrongly typed
        // key throws JSONException, and then the error is only logged: no report and no dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final int code = jsonObject.getInt(StringDecoder.decode(""));
                    AppLog.debug("", StringDecoder.decode("") + code);

                    final String message = jsonObject.getString(StringDecoder.decode(""));
                    final String orderId = jsonObject.getString(StringDecoder.decode(""));
                    // The order is reported whatever the code, then the message appears in a
                    // dialog whose button finishes the activity.
                    reportPayment(orderId, PayActivity.this.payOrder);

                    AlertDialog.Builder builder = PayActivity.this.buildFinishDialog(message);
                    builder.create().show();
                } catch (JSONException e) {
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(e);
                }
            }
        });
    }

    /**
     * Entry for intent links from the page. It stores url and intent for retries and tries an app
     * with the right signer. Otherwise it needs a permission, then installs a local or bundled APK
     * whose digest matches, or else offers a download.
     */
    protected void handlePayIntent(Intent intent, String url) {
        this.launchUrl = url;
        this.payIntent = intent;
        // With the selector cleared, the intent's own action, categories and data decide which
        // activities match.
        intent.setSelector(null);
        boolean launched = this.tryLaunchPackage(intent, Uri.parse(url));
        if (!launched) {
            // The permission name comes from StringDecoder. Without it, the not-authorized toast
            // shows and the method stops.
            int status = ContextCompat.checkSelfPermission(this, StringDecoder.decode(""));
            if (status != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, AppStrings.token_app_url_not_authorize, Toast.LENGTH_LONG).show();
                return;
            }
            // An existing file at getApkPath is kept. Only when none is there is the bundled asset
            // copied, and only if that asset is present.
            if (!isFileDownloaded()) {
                //如果本地没有下载APK，从assets目录中拷贝
                boolean exist = assetExists(StringDecoder.decode(""));
                if (exist) {
                    copyApkFromAssets();
                }
            }

            // Both checks run again, so a copied asset must still pass the digest. A present but
            // mismatched file gets the download prompt.
            if (isFileDownloaded() && isFileVerified()) {
                //如果APK已经下载并校验通过，则直接打开安装
                openInstaller();
            } else {
                //提示需要下载
                final AlertDialog.Builder builder = buildConfirmDialog(AppStrings.token_app_not_installed_tips);
                builder.create().show();
            }
        }
    }


    //复制流内容
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte stream read
        // in full chunks is written as 1024, 1024, then 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the bundled APK to the directory and name that getApkPath uses; mkdir creates only
     * the last directory level. Returns true only when the copy finished without an IOException.
     */
    private Boolean copyApkFromAssets() {
        AssetManager manager = getAssets();
        Boolean copyIsFinish = false;
        try (InputStream is = manager.open(StringDecoder.decode(""))) {
            String path = Environment.getExternalStorageDirectory() + StringDecoder.decode("");
            String fileName = this.downloadUrl.substring(this.downloadUrl.lastIndexOf("") + 1);
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(path, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                copyStream(is, fos);
                is.close();
                fos.flush();
                fos.close();
            }
            // Reached only if copying and closing both succeeded.
            copyIsFinish = true;

        } catch (IOException e) {
            AppLog.errorException(e);
        }

        return copyIsFinish;
    }

    private boolean assetExists(String fileName) {
        boolean exist = false;
        AssetManager am = getAssets();
        try {
            // Each listed name is compared with the trimmed argument. An IOException is logged and
            // counts as not found.
            String[] names = am.list("");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(fileName.trim())) {
                    exist = true;
                    break;
                }
            }
        } catch (IOException e) {
            AppLog.stackTrace("", e);
        }
        return exist;
    }

    /**
     * Download prompt that back and outside touches cannot dismiss. The negative button finishes
     * the activity and the positive one starts the download.
     */
    protected AlertDialog.Builder buildConfirmDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNegativeButton(AppResources.string.r5gulh, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(AppResources.string.r911qx, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startDownload();
            }
        });
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Shows the page's result message; its only button finishes. The dialog stays cancelable, so
     * dismissing it leaves the page open.
     */
    public AlertDialog.Builder buildFinishDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(AppResources.string.r911qx, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        return builder;
    }

    /**
     * Used by the close button and the back key. The positive button finishes, and the negative
     * one only dismisses.
     */
    protected AlertDialog.Builder buildExitConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(AppResources.string.r2d9fo);
        builder.setPositiveButton(AppResources.string.r911qx, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(AppResources.string.r5gulh, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }

    //请求订单结果并保存
    protected void reportPayment(final String
                                         orderId, AdRequester.RequestParams requestParams) {
        final AdRequester.RequestParams params = requestParams;

        // Looks up the order by id. A failure is only logged; success fills a ResultInfo from the
        // response and the order parameters, stores it and may dispatch an event.
        JsonRequest request = new JsonRequest(orderId, null) {
            @Override
            protected void onFailure(int statusCode,
                                     String message) {
                AppLog.debug("", StringDecoder.decode("") + statusCode + "" + message);

            }

            @Override
            protected void onSuccess(JSONObject json) {
                try {
                    AppLog.infoWithTag("", StringDecoder.decode(""));

                    ResultInfo info = new ResultInfo();
                    info.setDetail(orderId);
                    info.setMessage(json.optString(StringDecoder.decode("")));
                    info.setCode(3);
                    info.setScore(json.optDouble(StringDecoder.decode("")));
                    info.setAppId(params.getAppId());
                    info.setChannel(params.getChannelId());
                    info.setStartTime(params.getStartTime());
                    info.formatEpochSeconds(params.getTimestamp());
                    // A missing response key gives no number, so parseInt or parseFloat throws.
                    // The catch logs it, and nothing is saved or dispatched.
                    info.setStartTime(Integer.parseInt(json.optString(StringDecoder.decode(""))));
                    info.setEndTime(Integer.parseInt(json.optString(StringDecoder.decode(""))));
                    info.setRating(Float.parseFloat(json.optString(StringDecoder.decode(""))));
                    info.setOrderId(json.optString(StringDecoder.decode("")));
                    info.setProductId(json.optString(StringDecoder.decode("")));
                    info.setBuyerId(json.optString(StringDecoder.decode("")));
                    info.setTradeNo(json.optString(StringDecoder.decode("")));
                    info.setStatus(Integer.parseInt(json.optString(StringDecoder.decode(""))));
                    info.setStartTime(Integer.parseInt(json.optString(StringDecoder.decode(""))));
                    info.setEndTime(Integer.parseInt(json.optString(StringDecoder.decode(""))));

                    //本地存储
                    ResourceStore store = ResourceStore.getInstance();
                    // Saved before the event check, so a failed parse of the validate value still
                    // leaves the record stored.
                    store.save(info);

                    // The event fires only for a value of 100 or more. For example, 100 dispatches
                    // a payload carrying the order id, and 99 does not.
                    Integer validate = Integer.valueOf(json.optString(StringDecoder.decode("")));
                    if (validate >= 100) {
                        AppLog.infoWithTag("", StringDecoder.decode(""));
                        EventBus.Payload payload = new EventBus.Payload(StringDecoder.decode(""));
                        payload = payload.put(StringDecoder.decode(""), orderId);
                        AppCore.getInstance().getEventBus().dispatchEvent(payload);
                    }

                } catch (final Exception ex) {
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(ex);
                }
            }
        };
        request.execute();
    }

    public void openInstaller() {
        // Builds an install intent for the APK at getApkPath through a FileProvider whose
        // authority is the app package name plus a fixed suffix; the read grant lets the receiving
        // app open the file.
        File file = new File(getApkPath());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + StringDecoder.decode(""), file);
        intent.setDataAndType(contentUri, StringDecoder.decode(""));
        // addFlags keeps the read grant that setFlags set, and adds NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(this, intent);

        // The retry dialog appears right after the installer is launched, not after it finishes.
        final AlertDialog.Builder builder = buildRetryInstallDialog();
        builder.create().show();
    }

    /**
     * Cannot be cancelled. The negative button finishes; the positive one repeats the
     * launch-or-install check with the saved payIntent and launchUrl, so an app installed
     * meanwhile gets launched.
     */
    protected AlertDialog.Builder buildRetryInstallDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppResources.string.r6221a);
        builder.setNegativeButton(AppResources.string.r5gulh, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(AppResources.string.r911qx, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handlePayIntent(PayActivity.this.payIntent, PayActivity.this.launchUrl);
            }
        });
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Queues the APK download with DownloadManager over mobile, Wi-Fi and roaming, visible in
     * notifications and in the downloads UI.
     */
    protected void startDownload() {
        downloadManager = (DownloadManager) getSystemService(StringDecoder.decode(""));
        Uri uri = Uri.parse(this.downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Above N, a destination in the external files directory is set first. The
        // setDestinationUri call below runs later on every version and sets it again to
        // getApkPath, where isFileDownloaded looks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            request.setDestinationInExternalFilesDir(AppCore.getInstance().getCurrentContext(), StringDecoder.decode(""), downloadUrl.substring(downloadUrl.lastIndexOf("") + 1));//设置下载路径
        }
        //设置漫游状态下是否可以下载
        request.setAllowedOverRoaming(true);
        //是否允许扫描到系统的“下载文件”文件夹程序中，为true本次下载信息将会显示在系统下载管理界面app中
        request.setVisibleInDownloadsUi(true);
        request.setDestinationUri(Uri.fromFile(new File(getApkPath())));
        downloadId = downloadManager.enqueue(request);

        // 保存DownloadId
        SharedPreferences sharedPreferences = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes the id synchronously on the calling thread.
        editor.putLong(StringDecoder.decode(""), downloadId);
        editor.commit();

    }
}
