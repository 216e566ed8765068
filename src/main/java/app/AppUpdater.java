/*
 * Bootstraps the SDK, runs a server update check, and reports the outcome through one
 * UpdateCallback kept in a static atomic reference. startSdkWithCallback loads the config, fills
 * GlobalConfig and initializes AppCore. It then calls init, which either loads a subclass by
 * reflection from a config option or uses this class, and starts the check on a new thread. The
 * response fills the static update fields and then opens an update page, shows a notice page or
 * dialog, or reports SUCCESS. Errors report NET_ERROR or FAILED and post a retry dialog, while the
 * remaining static methods forward lifecycle and result callbacks to AppCore's event handler or
 * delegate to helpers on the static instance.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import core.sdk.AdRequester;
import app.core.AdClosedEvent;
import app.core.ExitListener;
import app.core.ActivityEvent;
import app.core.ActivityResultEvent;
import app.core.UpdateCheckRequest;
import core.sdk.AppConfig;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.AppSettings;
import app.core.BannerHelper;
import app.core.BannerHelperImpl;
import core.sdk.Component;
import core.sdk.ConfigHolder;
import app.core.DialogCallback;
import core.sdk.DialogHandler;
import app.core.DialogHelper;
import app.core.DialogHelperImpl;
import app.core.AccountListener;
import core.sdk.AppPauseEvent;
import core.sdk.AppBackgroundEvent;
import core.sdk.ErrorListener;
import core.sdk.GlobalConfig;
import app.core.HashUtil;
import core.sdk.IntentWrapper;
import core.sdk.Launcher;
import app.core.LogEvent;
import core.sdk.LogoutHandler;
import core.sdk.EventBus;
import app.core.NativeAdRequester;
import core.sdk.RequestListener;
import app.core.NetworkUtil;
import core.sdk.AppForegroundEvent;
import core.sdk.AdShownEvent;
import app.core.NoticeDialog;
import app.core.PermissionResult;
import core.sdk.ResultCallback;
import app.core.ResumeEvent;
import app.core.RewardHelperImpl;
import core.sdk.SessionHost;
import core.sdk.ShareActionHandler;
import core.sdk.StringDecoder;
import app.core.UpdateEvent;
import core.sdk.Validator;

import app.pay.PayActivity;
import app.result.ResultWebActivity;
import app.tivic.res.AppResources;
import app.ui.BackWebActivity;
import app.ui.WebActivity;
import app.web.ProfileWebActivity;

import com.safedk.android.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class AppUpdater implements Component {
    /**
     * Set by reportStatus whenever SUCCESS is reported, even when the callback is then skipped
     * because AppCore is paused.
     */
    protected static boolean updateChecked;
    /**
     * These three start empty and are overwritten from the update response; a non-empty updateUrl
     * sends the check to BackWebActivity instead of finishing it directly.
     */
    protected static String latestVersion = "";
    protected static String updateUrl = "";
    protected static String updateMessage = "";
    /**
     * Assigned by init and cleared by destroy; static delegating methods reach the helpers through
     * it inside try blocks, so a call made while it is null is logged rather than thrown.
     */
    protected static AppUpdater instance;
    /**
     * Shared by every path. startSdkWithCallback, init and startUpdateCheck overwrite it, and
     * reportStatus reads it, so a status always goes to the most recently stored callback.
     */
    private static final AtomicReference<UpdateCallback> callbackRef =
            new AtomicReference<UpdateCallback>();
    public static boolean enabled;
    /**
     * When true, the check never opens the update page, and after showing a notice it returns
     * without reporting SUCCESS.
     */
    public static boolean stopped = false;

    /**
     * Filled by initComponents from the constructor. rewardHelper backs showBanner, and
     * bannerHelper backs showRewarded.
     */
    protected Launcher adHelper;
    protected BannerHelper bannerHelper;
    protected DialogHandler rewardHelper;
    protected AdRequester nativeHelper;
    protected DialogHelper dialogHelper;
    protected UpdateCallback callback;

    /**
     * init finds subclasses through getConstructor, which only sees public constructors, so a
     * loaded subclass must declare a public one with exactly these parameter types.
     */
    protected AppUpdater(AppConfig config, UpdateCallback callback) {
        this.callback = callback;
        initComponents();
    }

    /**
     * A null event is ignored, and an exception thrown by dispatch is logged, not propagated; the
     * activity argument is not read.
     */
    public static void postActivityEvent(Activity activity, ActivityEvent event) {
        if (event != null) {
            try {
                AppCore.getInstance().getEventHandler().dispatch(event);
            } catch (Exception e) {
                AppLog.error(StringDecoder.decode(""));
                AppLog.exception(e);
            }
        }
    }

    /**
     * With a callback stored, FAILED and NET_ERROR always reach it. SUCCESS first sets
     * updateChecked and is then dropped while AppCore reports paused. With no callback stored,
     * nothing happens at all, and updateChecked is left unchanged too.
     */
    protected static void reportStatus(int status) {
        UpdateCallback cb = AppUpdater.getCallback();
        if (cb != null) {
            if (status == UpdateCallback.SUCCESS) {
                updateChecked = true;
                if (AppCore.getInstance().isPaused()) {
                    return;
                }
            }
            cb.onUpdateStatus(status);
        }
    }

    /**
     * Destroys AppCore before restarting, so the new start builds a fresh core while reusing
     * whatever callback is currently stored.
     */
    public static void startSdk(final Context context) {
        AppLog.warn(StringDecoder.decode(""));
        AppCore.destroy();
        startSdkWithCallback(context, getCallback());
    }

    public static void init(AppConfig config, UpdateCallback cb)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
            SecurityException {
        // Stored first so that reportStatus can still reach the caller if class loading below
        // fails.
        AppUpdater.callbackRef.set(cb);
        String className = config.getOption(StringDecoder.decode(""));
        // A missing or blank option selects the base class, as does one that equals a decoded
        // marker ignoring case.
        if (className != null && !className.trim().equals("")
                && !className.equalsIgnoreCase(StringDecoder.decode(""))) {
            try {
                // The SDK is marked ready before loading and reset to false in the catch, so a
                // failed load leaves it not ready.
                AppCore.getInstance().setSdkReady(true);
                // The class name is the option wrapped in a decoded prefix and suffix. Any failure
                // in lookup, cast or construction lands in the catch below.
                Class<? extends AppUpdater> clz =
                        (Class<? extends AppUpdater>) Class.forName(StringDecoder.decode("") + className
                                + StringDecoder.decode(""));
                instance = clz.getConstructor(AppConfig.class, UpdateCallback.class).newInstance(config, cb);
            } catch (Exception e) {
                AppLog.debug("", StringDecoder.decode("") + className);
                AppLog.errorException(e);
                AppCore.getInstance().setSdkReady(false);
                reportStatus(UpdateCallback.FAILED);
                return;
            }
        } else {
            instance = new AppUpdater(config, cb);
        }
        // Reached from both branches once instance is set; the check itself runs on a separate
        // thread.
        instance.startUpdateCheck(cb);
    }

    public Launcher getAdHelper() {
        return adHelper;
    }

    /**
     * Returns AppCore's wrapper, not the bannerHelper field.
     */
    public BannerHelper getSettings() {
        return AppCore.getInstance().getWrapper();
    }

    public DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    public EventBus getAnalytics() {
        return AppCore.getInstance().getEventBus();
    }

    public ErrorListener getErrorListener() {
        return AppCore.getInstance().getErrorListener();
    }

    /**
     * Returns AppCore's dialog handler, not the rewardHelper field set in initComponents.
     */
    public DialogHandler getRewardHelper() {
        return AppCore.getInstance().getDialogHandler();
    }

    public AdRequester getNativeHelper() {
        return nativeHelper;
    }

    public static void initApplication(Context context) {
        AppLog.warn(StringDecoder.decode(""));
        // The context must be an Application instance, or the cast throws ClassCastException.
        AppCore.setApplication((Application)context);
    }

    /**
     * Also called by RetryClickListener to repeat a check. The thread reads the stored callback
     * when it runs, so a callback stored after this call but before the thread starts is the one
     * passed on.
     */
    protected void startUpdateCheck(UpdateCallback cb) {
        AppUpdater.callbackRef.set(cb);
        new Thread() {
            public void run() {
                AppUpdater.this.requestUpdateInfo(AppUpdater.getCallback());
            }
        }.start();
    }

    protected void openUpdateActivity(final UpdateCallback callback) {
        // The whole launch is posted through AppCore rather than run on the caller's thread.
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Registered before the launch so that the page's buttons are wired. Cancel
                // finishes the activity, and only confirm reports SUCCESS, so on this path SUCCESS
                // waits for the user.
                BackWebActivity.setCallback(new BackWebActivity.Callback() {
                    @Override
                    public void onCancel() {
                        AppCore.getInstance().finishActivity();
                    }

                    @Override
                    public void onConfirm() {
                        AppUpdater.reportStatus(UpdateCallback.SUCCESS);
                    }
                });
                // Prefers the resumed activity and falls back to the application context; with
                // neither available, FAILED is reported.
                Activity curActivity = AppCore.getInstance().getActivityTracker().getResumedActivity();
                Context context = curActivity;
                if (context == null) {
                    context = AppCore.getInstance().getAppContext();
                }
                if (context == null) {
                    AppLog.errorWithTag("", StringDecoder.decode(""));
                    AppUpdater.reportStatus(UpdateCallback.FAILED);
                    return;
                }
                Intent intent = new Intent(context, BackWebActivity.class);
                intent.putExtra(StringDecoder.decode(""), AppUpdater.updateUrl);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context, so the flag is added only in the fallback case.
                if (curActivity == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                launchFromContext(context, intent);
            }
        });
    }

    /**
     * Launches only when account options exist or the session validates; otherwise it does
     * nothing, and any exception is logged.
     */
    public static void openMainActivity(Activity activity) {
        try {
            if (AppCore.getInstance().getAccountManager().getAccountOptions() != null
                    || Validator.isValid(AppCore.getInstance().getAccountManager().getSession())
            ) {
                Intent intent = new Intent(activity, ProfileWebActivity.class);
                launchActivity(activity, intent);
            }
        } catch (Exception e) {
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.errorException(e);
        }
    }

    /**
     * Confirm goes to notifyConfirmed, which stops AppCore and dispatches UpdateEvent(0); decline
     * dispatches UpdateEvent(1).
     */
    protected void showNoticeDialog(Activity activity) {
        NoticeDialog dialog = new NoticeDialog();
        dialog.show(activity, new NoticeDialog.NoticeListener() {
            @Override
            public void onConfirm() {
                AppUpdater.this.notifyConfirmed();
            }

            @Override
            public void onDecline() {
                AppUpdater.this.notifyDeclined();
            }
        });
    }

    /**
     * The listener is registered before the dialog is shown so that it already receives the
     * UpdateEvent its buttons dispatch.
     */
    public static void handleEvent(Activity activity, ExitListener listener) {
        try {
            if (listener != null) {
                AppCore.getInstance().getEventHandler().register(listener);
            }
            instance.showNoticeDialog(activity);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    /**
     * 向服务器查询更新信息
     */
    private void requestUpdateInfo(final UpdateCallback callback) {
        AppLog.infoWithTag("", StringDecoder.decode(""));
        // Each branch of the response must end with reportStatus or return deliberately, because
        // the callback is told nothing otherwise.
        UpdateCheckRequest request = new UpdateCheckRequest() {
            protected void onSuccess(int code, JSONObject obj) {
                try {
                    // Logging is enabled only when the response carries a flag equal to 1; a null
                    // response disables it.
                    AppLog.setEnabled(obj == null ? false
                            : obj.optInt(StringDecoder.decode(""), 0) == 1);
                    AppLog.info(StringDecoder.decode("") + code);
                    try {
                        // This inner try keeps a failure while reading these fields from aborting
                        // the rest of the handling; it only logs.
                        AppUpdater.updateUrl = obj.optString(
                                StringDecoder.decode(""), "");
                        AppUpdater.latestVersion = obj.optString(
                                StringDecoder.decode(""), "");
                        AppUpdater.updateMessage = obj.optString(
                                StringDecoder.decode(""), "");
                    } catch (Exception e) {
                        AppLog.error(e.getMessage());
                    }
                    // The update page takes precedence. When not stopped, with a non-empty URL and
                    // the device online, the page opens and the method returns, leaving SUCCESS to
                    // the page's confirm button.
                    if (!AppUpdater.stopped) {
                        Context context = AppCore.getInstance().getCurrentContext();
                        String url = AppUpdater.updateUrl;
                        if (url != null && !url.isEmpty() && !NetworkUtil.isOffline(context)) {
                            AppUpdater.this.openUpdateActivity(callback);
                            return;
                        }
                    }
                    // The notice object is optional. getInt and getString throw JSONException on a
                    // missing key, which reports FAILED through the outer catch.
                    if (obj != null && obj.has(StringDecoder.decode(""))) {
                        JSONObject notice = obj.getJSONObject(StringDecoder.decode(""));
                        int type = notice.getInt(StringDecoder.decode(""));
                        String url = notice.getString(StringDecoder.decode(""));
                        String content = notice.getString(StringDecoder.decode(""));
                        // Type 1 opens WebActivity with the notice URL and content. If a further
                        // flag equals 1, or the updater is stopped, the method returns without
                        // reporting.
                        if (type == 1) {
                            Intent intent = new Intent(AppCore.getInstance().getCurrentContext(), WebActivity.class);
                            intent.putExtra(StringDecoder.decode(""), url);
                            intent.putExtra(StringDecoder.decode(""), content);
                            launchFromContext(AppCore.getInstance().getCurrentContext(), intent);
                            if (notice.getInt(StringDecoder.decode("")) == 1 || AppUpdater.stopped) {
                                return;
                            }
                        } else {
                            // Any other type shows the update dialog. A forced update, or a
                            // stopped updater, ends without SUCCESS, so the caller waits on the
                            // dialog.
                            boolean forceUpdate = notice.getInt(StringDecoder.decode("")) == 1;
                            AppUpdater.this.showUpdateDialog(forceUpdate, notice.getString(StringDecoder.decode("")),
                                    notice.getString(StringDecoder.decode("")));
                            if (forceUpdate || AppUpdater.stopped) {
                                return;
                            }
                        }
                    }
                    // Reached when there is no update page, no notice, or a notice that does not
                    // block.
                    AppUpdater.reportStatus(UpdateCallback.SUCCESS);
                } catch (Exception e) {
                    AppUpdater.reportStatus(UpdateCallback.FAILED);
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(e);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                AppLog.info(StringDecoder.decode("") + code);
                AppUpdater.reportStatus(UpdateCallback.NET_ERROR);
                AppUpdater.this.showUpdateFailure(code, msg, callback);
            }
        };
        request.execute();
    }

    public static void startSdkWithCallback(Context context, UpdateCallback callback) {
        // The order matters. AppCore.init must run before AppUpdater.init, because the
        // constructor's initComponents reads AppCore's current context.
        AppUpdater.callbackRef.set(callback);
        try {
            AppConfig config = AppConfig.load(context);
            GlobalConfig.serverUrl = config.getServerUrl();
            GlobalConfig.cdnUrl = config.getCdnUrl();
            // The suffix is the first six characters of HashUtil.md5 of the user agent,
            // lowercased; if anything throws here, FAILED is reported by the catch.
            GlobalConfig.urlSuffix = HashUtil.md5(config.getUserAgent()).toLowerCase().substring(0, 6);
            AppCore.init(config);
            AppUpdater.init(config, callback);
            AppCore.getInstance().setLevel(15);
        } catch (Exception e) {
            AppLog.exception(e);
            AppLog.errorWithTag("", StringDecoder.decode(""));
            AppUpdater.reportStatus(UpdateCallback.FAILED);
        }
    }

    /**
     * Same as trackEvent: dispatches through AppCore's event handler and then logs.
     */
    public void logAction(LogEvent action) {
        AppCore.getInstance().getEventHandler().dispatch(action);
        AppLog.warnWithTag("", StringDecoder.decode(""));
    }

    /**
     * Any exception from building or starting the intent is logged rather than thrown.
     */
    public static void openReportActivity(Activity activity,
                                          AppSettings report) {
        try {
            Intent intent = new Intent(activity, ResultWebActivity.class);
            intent.putExtra(StringDecoder.decode(""), report);
            launchActivity(activity, intent);
        } catch (Exception e) {
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.errorException(e);
        }
    }

    /**
     * Each notify method wraps its arguments in an event object and dispatches it through
     * AppCore's event handler, logging any exception; notifyStart only logs.
     */
    public static void notifyConfigChanged(Configuration config) {
        AppLog.warn(StringDecoder.decode(""));
        try {
            AppCore.getInstance().getEventHandler().dispatch(new ConfigHolder(config));
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void notifyIntent(Intent intent) {
        AppLog.warn(StringDecoder.decode(""));
        try {
            AppCore.getInstance().getEventHandler().dispatch(new IntentWrapper(intent));
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void notifyActivityResult(int requestCode, int responseCode, Intent data) {
        AppLog.warn(StringDecoder.decode(""));
        try {
            AppCore.getInstance().getEventHandler().dispatch(new ActivityResultEvent(requestCode, responseCode, data));
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void notifyStart(Context context) {
        AppLog.warn(StringDecoder.decode(""));
    }

    public static void notifyPermissionsResult(int requestCode, String[] permission, int[] result) {
        AppLog.warn(StringDecoder.decode(""));
        try {
            AppCore.getInstance().getEventHandler().dispatch(new PermissionResult(requestCode, permission, result));
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    /**
     * Uses the same account gate as openMainActivity and passes both the params and the URL to
     * PayActivity.
     */
    public static void openDetailActivity(Activity activity, String url, AdRequester.RequestParams params) {
        try {
            if (AppCore.getInstance().getAccountManager().getAccountOptions() != null
                    || Validator.isValid(AppCore.getInstance().getAccountManager().getSession())) {
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra(StringDecoder.decode(""), params);
                intent.putExtra(StringDecoder.decode(""), url);
                launchActivity(activity, intent);
            }
        } catch (Exception e) {
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.errorException(e);
        }
    }

    /**
     * Both methods hand the runnable to AppCore's scheduler; postDelayed forwards the timeout
     * unchanged.
     */
    public static void postToMain(Runnable action) {
        AppCore.getInstance().post(action);
    }

    public static void postDelayed(Runnable action, long timeout) {
        AppCore.getInstance().postDelayed(action, timeout);
    }

    /**
     * Each show and load method below delegates to one helper on instance, and a failure,
     * including a null instance, is logged.
     */
    public static void showDialog(Activity activity, AccountListener listener) {
        try {
            instance.dialogHelper.showDialog(activity, listener);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public void trackEvent(LogEvent event) {
        AppCore.getInstance().getEventHandler().dispatch(event);
        AppLog.warnWithTag("", StringDecoder.decode(""));
    }

    /**
     * After this call instance is null. Static delegating calls then fall into their catch blocks,
     * and getInstance logs an error, until init runs again.
     */
    public static void destroy() {
        AppCore.destroy();
        if (instance != null) {
            instance = null;
        }
        AppLog.warnWithTag("", StringDecoder.decode(""));
    }

    public static void showBanner(Activity activity, String adId, String adScene,
                                  DialogCallback callback) {
        try {
            instance.rewardHelper.show(activity, adId, adScene, callback);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void showInterstitial(Activity activity, ResultCallback callback) {
        try {
            instance.adHelper.launchWithListener(activity, callback);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void loadAd(LogoutHandler listener) {
        try {
            instance.adHelper.launchWithCallback(listener);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void showNative(Activity activity, AdRequester.RequestParams params, RequestListener callback) {
        try {
            instance.nativeHelper.request(activity, params, callback);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void showRewarded(Activity activity, String bannerId, BannerHelper.BannerParams bannerParams, ShareActionHandler listener) {
        try {
            instance.bannerHelper.show(activity, bannerId, bannerParams, listener);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    /**
     * ext is turned into one JSON string and sent under a single decoded key, next to name and
     * value.
     */
    public void sendStats(String name, String value, Map<String, String> ext) {
        JSONObject data = new JSONObject(ext);
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), data.toString());
        AppCore.getInstance().getApiClient().sendStats(name, value, params);
    }

    protected void showUpdateFailure(int code, String msg,
                                      UpdateCallback callback) {
        final String title;
        final String content;
        // Only a code equal to NET_ERROR, which is -1, selects the network texts; for example, a
        // response code of 500 gets the generic failure texts.
        if (code == UpdateCallback.NET_ERROR) {
            title = AppConfig.update_check_title_net_error;
            content = AppConfig.update_check_content_net_error;
        } else {
            title = AppConfig.update_check_title_failed;
            content = AppConfig.update_check_content_failed;
        }
        // The posted dialog offers retry, which restarts the check, and exit, which finishes the
        // activity.
        AppCore.getInstance().post(new UpdateMessageDialog(this, title, content, callback));
    }

    /**
     * 显示更新信息
     */
    protected void showUpdateDialog(final boolean isForceUpdate,
                                     final String updateUrl,
                                     final String updateMessage) {
        // The TextView is built on the calling thread, and only the dialog is posted.
        // Html.fromHtml renders the message, and LinkMovementMethod makes its links clickable.
        final TextView messageTV = new TextView(AppCore.getInstance().getCurrentContext());
        messageTV.setPadding(50, 20, 50, 20);
        messageTV.setText(Html.fromHtml(updateMessage));
        messageTV.setMovementMethod(LinkMovementMethod.getInstance());
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AppCore.getInstance().getCurrentContext())
                        .setTitle(AppResources.string.update_notice_title)
                        .setView(messageTV)
                        .setPositiveButton(AppResources.string.update_notice_open,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Context context = AppCore.getInstance().getCurrentContext();
                                        Intent intent = new Intent();
                                        // The positive button opens updateUrl with the decoded
                                        // action. For a forced update it also finishes the
                                        // activity, so the app cannot continue without the update.
                                        intent.setAction(StringDecoder.decode(""));
                                        intent.setData(Uri.parse(updateUrl));
                                        launchFromContext(context, intent);
                                        if (isForceUpdate) {
                                            AppCore.getInstance().finishActivity();
                                        }
                                    }
                                })
                        .setNegativeButton(AppResources.string.update_notice_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // For a forced update, declining finishes the activity as
                                        // well; an optional update just closes the dialog.
                                        if (isForceUpdate) {
                                            AppCore.getInstance().finishActivity();
                                        }
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Back-press cancel follows the same rule as the negative button,
                                // so a forced update cannot be dismissed while the activity stays
                                // open.
                                if (isForceUpdate) {
                                    AppCore.getInstance().finishActivity();
                                }
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Every entry of params is copied into the payload before dispatch; a null map throws inside
     * the try, and the exception is only logged.
     */
    public static void recordEvent(String type, HashMap<String, String> params) {
        try {
            EventBus.Payload payload = new EventBus.Payload(type);
            Iterator<Map.Entry<String, String>> itr = params.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, String> entry = itr.next();
                payload.put(entry.getKey(), entry.getValue());
            }
            AppCore.getInstance().getEventBus().dispatchEvent(payload);
        } catch (Exception e) {
            AppLog.exception(e);
        }
    }

    /**
     * Delegates to adHelper and only logs on failure, including when instance is null.
     */
    public static void launch(Launcher.LaunchParams params) {
        try {
            instance.adHelper.launch(params);
        } catch (Exception e) {
            AppLog.exception(e);
        }
    }

    public static String getLatestVersion() {
        return latestVersion;
    }

    /**
     * equals is called on the decoded constant, so a null session tag yields false rather than
     * throwing.
     */
    public static boolean isSameApp() {
        return StringDecoder.decode("").equals(AppCore.getInstance().getSessionTag());
    }

    public static void onAppPause() {
        AppLog.warn(StringDecoder.decode(""));
        try {
            AppCore.getInstance().getEventHandler().dispatch(new AppPauseEvent());
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    /**
     * Dispatches the background event before setting stage 3; an exception in dispatch skips the
     * stage change.
     */
    public static void onAppBackground() {
        AppLog.warn(StringDecoder.decode(""));
        try {
            if (AppCore.getInstance().isDebugMode()) {
                AppCore.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            AppCore.getInstance().getEventHandler().dispatch(new AppBackgroundEvent());
            AppCore.getInstance().setStage(3);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void onAppForeground() {
        AppLog.warn(StringDecoder.decode(""));
        try {
            AppCore.getInstance().getEventHandler().dispatch(new AppForegroundEvent());
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void onAdShown() {
        AppLog.warn(StringDecoder.decode(""));
        try {
            AppCore.getInstance().getEventHandler().dispatch(new AdShownEvent());
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static void onAdClosed() {
        AppLog.warn(StringDecoder.decode(""));
        try {
            AppCore.getInstance().getEventHandler().dispatch(new AdClosedEvent());
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    /**
     * The single read point for the shared callback used by reportStatus and startSdk.
     */
    private static UpdateCallback getCallback() {
        return AppUpdater.callbackRef.get();
    }

    public static String getUpdateUrl() {
        return updateUrl;
    }

    public static String getUpdateMessage() {
        return updateMessage;
    }

    /**
     * Returns AppCore's user id, or null if reading it throws.
     */
    public static String getAppId() {
        String appId = null;
        try {
            appId = AppCore.getInstance().getUserId();
            AppLog.warnWithTag("", StringDecoder.decode("") + appId);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
        return appId;
    }

    /**
     * Returns AppCore's device id, or null on failure. The log line sits outside the try, so even
     * a null result is logged.
     */
    public static String getSessionId() {
        String sessionId = null;
        try {
            sessionId = AppCore.getInstance().getDeviceId();
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
        AppLog.warnWithTag("", StringDecoder.decode("") + sessionId);
        return sessionId;
    }

    public static String getCurrentSessionId() {
        return getSessionId();
    }

    /**
     * Mirrors onAppBackground: it dispatches ResumeEvent and then sets stage 2, skipping the stage
     * change if dispatch throws.
     */
    public static void onActivityResume() {
        AppLog.warn(StringDecoder.decode(""));
        try {
            if (AppCore.getInstance().isDebugMode()) {
                AppCore.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            AppCore.getInstance().getEventHandler().dispatch(new ResumeEvent());
            AppCore.getInstance().setStage(2);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
    }

    public static String getUdid() {
        return AppCore.getInstance().getActivityHelper().udid;
    }

    /**
     * Logs an error when called before init or after destroy, but still returns the null.
     */
    public static AppUpdater getInstance() {
        if (instance == null) {
            AppLog.errorWithTag("", StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * 记录日志后启动Activity，Intent为空时不启动。
     */
    public static void launchActivity(Activity activity, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * 记录日志后启动Activity，Intent为空时不启动。
     */
    private static void launchFromContext(Context context, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * The argument 1 marks a decline and 0 a confirm; both events reach listeners registered
     * through handleEvent.
     */
    protected void notifyDeclined() {
        AppCore.getInstance().getEventHandler().dispatch(new UpdateEvent(1));
    }

    protected void notifyConfirmed() {
        // Running is cleared before dispatch so that handlers already see AppCore stopped.
        AppCore.getInstance().setRunning(false);
        AppCore.getInstance().getEventHandler().dispatch(new UpdateEvent(0));
    }

    /**
     * Called from the constructor, so subclasses can override it. It needs AppCore initialized,
     * since two helpers take its current context.
     */
    protected void initComponents() {
        adHelper = new SessionHost();
        nativeHelper = new NativeAdRequester(AppCore.getInstance().getCurrentContext());
        dialogHelper = new DialogHelperImpl(AppCore.getInstance().getCurrentContext());
        bannerHelper = new BannerHelperImpl();
        rewardHelper = new RewardHelperImpl();
    }

    public static String getVersionName() {
        return AppCore.getInstance().getVersionName();
    }

    public static int getVersionCode() {
        return AppCore.getInstance().getVersionCode();
    }

    public static String getBuildTag() {
        return AppCore.getInstance().getSessionTag();
    }

    /**
     * Returns AppCore's channel value, or null if reading it throws.
     */
    public static String getAdvertisingId() {
        String channel = null;
        try {
            channel = AppCore.getInstance().getChannel();
            AppLog.warnWithTag("", StringDecoder.decode("") + channel);
        } catch (Exception e) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(e);
        }
        return channel;
    }

    /**
     * reportStatus delivers SUCCESS, NET_ERROR or FAILED. showUpdateFailure compares the raw
     * response code against NET_ERROR.
     */
    public interface UpdateCallback extends Component {
        int SUCCESS = 0;
        int NET_ERROR = -1;
        int FAILED = -2;
        int ERROR_OTHER = -3;

        public void onUpdateStatus(int status);
    }
}
