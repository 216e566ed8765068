package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import app.AppUpdater;
import app.core.StatusEvent;
import app.service.FloatingButtonService;
import app.social.LoginLauncher;
import app.tivic.res.AppResources;
import app.ui2.AuthActivity;
import com.unity3d.player.MyCustomActivity;
import com.unity3d.player.UnityPlayer;
import core.sdk.AppCore;
import core.sdk.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 (unityLogin), 4 (unityLogout), 5 (account switch) and LoginLauncher. */
public class LoginTest extends SdkTestBase {

    /** The auto-login dialog (session_dialog) while it shows. */
    static Dialog sessionDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(AppResources.id.cancel_button) != null) return d;
        }
        return null;
    }

    private static UserInfo user() {
        return AppCore.getInstance().getAccountManager().getUserInfo();
    }

    /** Job 3 without a stored account: the guest login's ids reach the game. */
    @Test
    public void guestLoginSendsTheIssuedIds() throws Exception {
        loggedInGame();
        assertNotNull(server.lastRequest("/guest/login"));
        JSONObject login = new JSONObject(message("OnSdkLoginSuccess"));
        assertTrue(login.getString("account").matches("\\d{5,}"));
        assertTrue(login.getString("authCode").matches("[0-9a-f]{32}"));
        assertEquals(user().getUserId(), login.getString("account"));
        assertEquals(login.getString("account"), login.getString("openId"));
        assertEquals(user().getAdUnitId(), login.getString("authCode"));
    }

    /** Job 3 with the account stored by an earlier run: the auto-login dialog, then the same user again. */
    @Test
    public void storedAccountLogsInAgainAfterRestart() {
        loggedInGame();
        String first = message("OnSdkLoginSuccess");
        AppUpdater.destroy();
        UnityPlayer.messages.clear();
        server.clearRequests();
        startGame().unityLogin();
        await(() -> sessionDialog() != null);
        Dialog dialog = sessionDialog();
        assertEquals(first, awaitMessage("OnSdkLoginSuccess"));
        assertNotNull(server.lastRequest("/session/login"));
        assertNull(server.lastRequest("/guest/login"));
        assertFalse(dialog.isShowing());
    }

    /** Job 3: cancel on the auto-login dialog opens the login screens and logs nobody in. */
    @Test
    public void cancelOnTheDialogOpensTheLoginScreens() {
        MyCustomActivity game = loggedInGame();
        UnityPlayer.messages.clear();
        server.clearRequests();
        game.unityLogin();
        await(() -> sessionDialog() != null);
        Dialog dialog = sessionDialog();
        dialog.findViewById(AppResources.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
        settle();
        assertNull(server.lastRequest("/session/login"));
        assertNull(message("OnSdkLoginSuccess"));
    }

    /** Job 3: a failure from the back end reaches the game as OnSdkLoginFailure. */
    @Test
    public void backEndFailureReportsLoginFailure() throws Exception {
        MyCustomActivity game = startGame();
        server.failNext("/guest/login", 500);
        game.unityLogin();
        assertEquals("登錄失敗", new JSONObject(awaitMessage("OnSdkLoginFailure")).getString("msg"));
        assertNull(message("OnSdkLoginSuccess"));
        assertNull(user());
    }

    /** Job 4: logout reports OnSdkLogoutSuccess logged in (clearing the stored account) and logged out. */
    @Test
    public void logoutReportsSuccessEitherWay() {
        MyCustomActivity game = loggedInGame();
        game.unityLogout();
        awaitMessage("OnSdkLogoutSuccess");
        assertNull(user());
        assertNull(AppCore.getInstance().getAccountManager().getStoredUserInfo());
        UnityPlayer.messages.clear();
        game.unityLogout();
        awaitMessage("OnSdkLogoutSuccess");
    }

    /** Job 5: the floating button comes up on login, and a switch reaches the game as a logout. */
    @Test
    public void accountSwitchReportsLogout() {
        loggedInGame();
        boolean floating = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            floating |= FloatingButtonService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(floating);
        assertNull(message("OnSdkLogoutSuccess"));
        AppCore.getInstance().getEventHandler().dispatch(new StatusEvent(2));
        awaitMessage("OnSdkLogoutSuccess");
    }

    /** LoginLauncher: login runs the login flow, logout logs out, loginWithCallback opens the login screens. */
    @Test
    public void loginLauncherReachesTheLauncher() {
        MyCustomActivity game = startGame();
        LoginLauncher launcher = new LoginLauncher();
        launcher.login(game);
        await(() -> user() != null);
        launcher.logout();
        assertNull(user());
        launcher.loginWithCallback(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
    }
}
