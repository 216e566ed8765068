/*
 * Implements the shared flows behind Launcher: each launch method stores the activity or callback
 * in AppCore, then either runs the session flow, completes at once or dismisses at once through
 * the three abstract hooks a subclass supplies. startFlow resumes a stored user by showing a
 * non-cancelable dialog and running an ApiSession after a one-second delay on a background thread.
 * With no stored user and an account that is not blocked, it creates a new session through
 * BaseApiSession instead. launch builds a field map from LaunchParams and AppCore state, sends it
 * to the tracking endpoint and dispatches the values on the event bus.
 */
package core.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.tivic.res.AppResources;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseLauncher implements Launcher {

    /**
     * When false, startFlow skips all session work and goes straight to onDismissed.
     */
    protected boolean showDialog = true;
    /**
     * Soft reference, so the held activity can still be collected; getActivity falls back to
     * AppCore's current context when it is null or cleared.
     */
    protected SoftReference activityRef;

    @Override
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    public UserInfo getUserInfo() {
        return AppCore.getInstance().getAccountManager().getUserInfo();
    }

    /**
     * Returns the activity last passed to a launch method while it is still reachable; otherwise
     * it casts AppCore's current context, which throws ClassCastException if that context is not
     * an Activity.
     */
    protected Activity getActivity() {
        Activity currentActivity = (activityRef == null || activityRef.get() == null) ? (Activity) AppCore.getInstance().getCurrentContext() : (Activity) activityRef.get();
        return currentActivity;
    }

    /**
     * The work is posted through AppCore.post rather than run inline. Outcomes reach the subclass
     * through onFailed, through onDismissed on cancel, or through the session callbacks that
     * record the session in AppCore.
     */
    protected void startFlow() {
        if (!showDialog) {
            onDismissed();
            return;
        }
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final UserInfo userInfo = AppCore.getInstance().getAccountManager().getStoredUserInfo();

                // A stored user means an earlier session exists, so the flow resumes it with the
                // stored user ID and ad unit ID instead of creating a new account session.
                if (userInfo != null) {
                    final Dialog dialog = new Dialog(AppCore.getInstance().getCurrentContext(), AppResources.style.session_dialog);

                    final ApiSession apiSession = new ApiSession(userInfo.getUserId(), userInfo.getAdUnitId()) {
                        @Override
                        protected void onError(int code, String message) {
                            onFailed();
                        }

                        @Override
                        protected void onFinish() {
                            // The dialog closes once the session ends, whether it succeeded or
                            // failed; the isShowing check avoids a second dismiss when the cancel
                            // button already closed it.
                            super.onFinish();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }



                        @Override
                        protected void onSessionCreated(String userId, String sessionKey, String groupName, String adUnitId, String email, Map<String, String> extras) {
                            AppCore.getInstance().recordLogin("", userId, sessionKey, groupName, adUnitId, email, extras);
                            // The session tag is chosen by whether this extras entry is empty.
                            if (!extras.get(StringDecoder.decode("")).equals("")){
                                AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                            } else {
                                AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                            }
                        }


                    };
                    // The dialog itself shows progress, so the session's own loading display is
                    // turned off.
                    apiSession.setShowLoading(false);
                    dialog.setContentView(AppResources.layout.session_dialog);
                    // Cancel marks the session cancelled, closes the dialog and reports dismissal
                    // to the subclass; it does not report failure.
                    dialog.findViewById(AppResources.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            apiSession.cancel();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            onDismissed();
                        }
                    });
                    // Back press and outside touches cannot close the dialog, so the cancel button
                    // is the only way to leave it early.
                    dialog.setCancelable(false);
                    dialog.show();

                    // Waits one second off the posting thread before executing, which gives the
                    // user time to press cancel; if cancel was pressed during the wait, the
                    // session never runs. An interrupt only ends the wait early.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ignored) {

                            }
                            if (!apiSession.isCancelled()) {
                                apiSession.execute();
                            }
                        }
                    }.start();
                } else {
                    // With no stored user, a blocked account fails at once without any network
                    // request.
                    if (AppCore.getInstance().getAccountManager().isBlocked()) {
                        onFailed();
                        return;
                    }
                    final BaseApiSession apiSession = new BaseApiSession() {
                        @Override
                        protected void onError(int code, String message) {
                            onFailed();
                        }

                        @Override
                        protected void onResult(String userId, String sessionKey, String adUnitId, Map<String, String> extras, boolean newAccount) {
                            // A new session is recorded through recordSession, while the resume
                            // path records through recordLogin with group name and email.
                            AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                            AppCore.getInstance().recordSession(userId, sessionKey, adUnitId, extras);
                        }
                    };
                    apiSession.setShowLoading(false);
                    apiSession.execute();
                }
            }
        });
    }

    /**
     * The result callback is replaced only when a non-null one is passed, so an earlier
     * registration survives a null argument; the session flow starts afterwards.
     */
    @Override
    public void launchWithListener(Activity currentActivity, ResultCallback listener) {
        activityRef = new SoftReference(currentActivity);
        AppCore.getInstance().getActivityTracker().setActivity(currentActivity);
        if (listener != null) {
            AppCore.getInstance().getCallbacks().setResultCallback(listener);
        }
        startFlow();
    }

    /**
     * Registers the logout handler if one is given and completes at once through onCompleted, with
     * no network request.
     */
    @Override
    public void launchWithCallback(LogoutHandler completedCallback) {
        if (completedCallback != null) {
            AppCore.getInstance().getCallbacks().setLogoutHandler(completedCallback);
        }
        onCompleted();
    }

    /**
     * Stores the activity and the prompt listener, then reports dismissal at once without showing
     * anything.
     */
    @Override
    public void launchWithPrompt(Activity currentActivity, PromptListener listener) {
        activityRef = new SoftReference(currentActivity);
        if (listener != null) {
            AppCore.getInstance().getCallbacks().setPromptListener(listener);
        }
        onDismissed();
    }

    /**
     * Only records the activity and the listener; unlike the other launch methods it calls no hook
     * and starts no flow.
     */
    @Override
    public void launchInActivity(Activity currentActivity, ActivityListener listener) {
        activityRef = new SoftReference(currentActivity);
        AppCore.getInstance().getActivityTracker().setActivity(currentActivity);
        if (listener != null) {
            AppCore.getInstance().getCallbacks().setActivityListener(listener);
        }
    }

    /**
     * Requires a current user; without one it logs a warning and sends nothing. Each field slot
     * takes one LaunchParams value or a fallback: the title slot, for example, takes getTitle when
     * it is non-null and getClickId otherwise.
     */
    @Override
    public void launch(LaunchParams params) {
        final UserInfo userInfo = AppCore.getInstance().getAccountManager().getUserInfo();
        if (userInfo == null) {
            AppLog.warnWithTag("", StringDecoder.decode(""));
            return;
        }

        // The endpoint is the override base URL plus a path plus the global URL suffix.
        String actionUrl = RequestBuilder.getOverrideUrl() + StringDecoder.decode("") + GlobalConfig.urlSuffix;

        Map<String, String> fields = new HashMap<>();
        fields.put(StringDecoder.decode(""), AppCore.getInstance().getUserId());
        fields.put(StringDecoder.decode(""), AppCore.getInstance().getLanguage());
        fields.put(StringDecoder.decode(""), AppCore.getInstance().getDeviceId());
        fields.put(StringDecoder.decode(""), AppCore.getInstance().getActivityHelper().udid);
        fields.put(StringDecoder.decode(""), userInfo.getUserId());
        fields.put(StringDecoder.decode(""), userInfo.getAdUnitId());

        if (params.getTitle() != null) {
            fields.put(StringDecoder.decode(""), params.getTitle());
        } else {
            fields.put(StringDecoder.decode(""), params.getClickId());
        }

        if (params.getDescription() != null) {
          fields.put(StringDecoder.decode(""), params.getDescription());
        } else {
            fields.put(StringDecoder.decode(""), params.getBundleId());
        }

        if (params.getOrderId() != null) {
            fields.put(StringDecoder.decode(""), String.valueOf(params.getOrderId()));
        } else {
            fields.put(StringDecoder.decode(""), String.valueOf(params.getCampaignId()));
        }

        if (params.getCurrency() != null) {
            fields.put(StringDecoder.decode(""), String.valueOf(params.getCurrency()));
        } else {
            fields.put(StringDecoder.decode(""), String.valueOf(params.getSign()));
        }

        if (params.getAmount() != null) {
            fields.put(StringDecoder.decode(""), String.valueOf(params.getAmount()));
        } else {
            // Concatenating with an empty string turns the int into text, so a retry count of 2 is
            // sent as "2".
            fields.put(StringDecoder.decode(""), "" + params.getRetryCount());
        }

        if (params.getProductName() != null) {
            fields.put(StringDecoder.decode(""), String.valueOf(params.getProductName()));
        } else {
            fields.put(StringDecoder.decode(""), "" + params.getProductName());
        }

        if (params.getPaymentMethod() != null) {
            fields.put(StringDecoder.decode(""), params.getPaymentMethod());
        } else {
            fields.put(StringDecoder.decode(""), params.getSourceUrl());
        }

        fields.put(StringDecoder.decode(""), params.getToken());

        AppCore.getInstance().getApiClient().trackEvent(actionUrl, fields, false);

        // The event bus payload carries the raw LaunchParams values, nulls included, rather than
        // the fallbacks used in the tracked fields.
        AppCore.getInstance().getEventBus().dispatchEvent(new EventBus.Payload(StringDecoder.decode(""))
                .put(StringDecoder.decode(""), params.getToken())
                .put(StringDecoder.decode(""), params.getOrderId())
                .put(StringDecoder.decode(""), params.getCurrency())
                .put(StringDecoder.decode(""), params.getTitle())
                .put(StringDecoder.decode(""), params.getDescription())
                .put(StringDecoder.decode(""), params.getPaymentMethod())
                .put(StringDecoder.decode(""), params.getAmount())
                .put(StringDecoder.decode(""), params.getProductName())
        );
    }

    /**
     * Called when a session reports an error or when the account is blocked.
     */
    protected abstract void onFailed();

    /**
     * Called by launchWithCallback after the logout handler is registered.
     */
    protected abstract void onCompleted();

    /**
     * Called when dialogs are turned off, when the user presses cancel, and by launchWithPrompt.
     */
    protected abstract void onDismissed();
}
