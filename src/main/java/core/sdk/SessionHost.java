/*
 * Runs sign-in and sign-out flows and reports their outcomes as events on AppCore's event handler.
 * AuthHelper requests a session and reuses the stored user when there is one. SocialHelper turns
 * Facebook login outcomes into error events. The launcher hooks report failure, log the current
 * user out, or open AuthActivity. Error paths dispatch LoginEvent code 3, which ResultCallback
 * routes to onThirdPartyFailure, while onFailed sends code 1.
 */
package core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.ConfigLoader;
import app.ui2.AuthActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Map;

public class SessionHost extends BaseLauncher {

    private final AuthHelper authHelper = new AuthHelper();
    private final SocialHelper socialHelper = new SocialHelper();
    private final ConfigLoader sessionConfig = new ConfigLoader();

    public static class AuthHelper {
        public void startAuth(Activity activity) {
            AppCore.getInstance().getActivityTracker().setActivity(activity);
            final UserInfo stored = AppCore.getInstance().getAccountManager().getStoredUserInfo();
            // With a stored user, the session is resumed from its user id and ad unit id, and the
            // result is recorded through recordLogin. Without one, a new session is requested and
            // recorded through recordSession. Both error paths dispatch LoginEvent code 3 with the
            // message they receive.
            if (stored != null) {
                new ApiSession(stored.getUserId(), stored.getAdUnitId()) {
                    @Override
                    protected void onError(int code, String message) {
                        AppCore.getInstance().getEventHandler().dispatch(new LoginEvent(3, null, message));
                    }

                    @Override
                    protected void onSessionCreated(String userId, String sessionKey, String groupName, String adUnitId,
                            String email, Map<String, String> values) {
                        AppCore.getInstance().recordLogin("", userId, sessionKey, groupName, adUnitId, email, values);
                    }
                }.execute();
            } else {
                new BaseApiSession() {
                    @Override
                    protected void onError(int code, String message) {
                        AppCore.getInstance().getEventHandler().dispatch(new LoginEvent(3, null, message));
                    }

                    @Override
                    protected void onResult(String userId, String sessionKey, String adUnitId, Map<String, String> values,
                            boolean needsSync) {
                        AppCore.getInstance().recordSession(userId, sessionKey, adUnitId, values);
                    }
                }.execute();
            }
        }
    }

    public static class SocialHelper {
        /**
         * Each SocialHelper owns its own CallbackManager, and login results reach the registered
         * callback through this manager.
         */
        private final CallbackManager callbackManager = CallbackManager.Factory.create();

        public void bindLoginManager(LoginManager loginManager) {
            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    AppLog.info("facebook login granted " + result.getRecentlyGrantedPermissions());
                    AppCore.getInstance().getEventHandler().dispatch(
                            new LoginEvent(3, null, "Facebook sign-in is not supported by the server."));
                }

                @Override
                public void onCancel() {
                    AppLog.info("facebook login cancelled");
                }

                @Override
                public void onError(FacebookException error) {
                    AppCore.getInstance().getEventHandler().dispatch(new LoginEvent(3, null, error.getMessage()));
                }
            });
        }
    }

    public AuthHelper getAuthHelper() {
        return authHelper;
    }

    public SocialHelper getSocialHelper() {
        return socialHelper;
    }

    public ConfigLoader getSessionConfig() {
        return sessionConfig;
    }

    @Override
    protected void onFailed() {
        // Code 1 routes to ResultCallback's two onFailure hooks and then onFinish.
        AppCore.getInstance().getEventHandler().dispatch(new LoginEvent(1, null));
    }

    @Override
    protected void onCompleted() {
        // The user is read before logout so the LogoutEvent can still carry it. With no signed-in
        // user, logout is skipped and code 1 is sent with no user.
        final AccountManager accounts = AppCore.getInstance().getAccountManager();
        final UserInfo user = accounts.getUserInfo();
        if (user != null) {
            accounts.logout();
            AppCore.getInstance().getEventHandler().dispatch(new LogoutEvent(0, user));
        } else {
            AppCore.getInstance().getEventHandler().dispatch(new LogoutEvent(1, null));
        }
    }

    @Override
    protected void onDismissed() {
        Context context = getActivity();
        final Intent intent = new Intent();
        // Without a current activity, the application context is used instead. Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        if (context == null) {
            context = AppCore.getInstance().getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, AuthActivity.class);
        context.startActivity(intent);
    }
}
