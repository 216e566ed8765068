/*
 * Reaches the login screens the way the game does: it calls unityLogin on a logged-in game,
 * cancels the auto-login dialog, and starts AuthActivity from the intent that cancel queued. Tests
 * fill the form fields by resource id and click buttons. They check the fragment on screen,
 * toasts, stub server requests and the OnSdkLoginSuccess message sent to the game. Covered paths
 * are rejected login input, registering a phone, logging in an account made through the bind
 * request, and the code-entry page's countdown, resend, verification and back navigation.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.tivic.res.AppResources;
import app.ui2.AuthActivity;
import app.ui2.CodeEntryFragment;
import app.ui2.LoginFragment;
import app.ui2.RegisterFragment;
import com.unity3d.player.MyCustomActivity;
import com.unity3d.player.UnityPlayer;
import core.sdk.AppCore;
import core.sdk.BindAccountRequest;
import core.sdk.PrefsHelper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the login screens, reached as the game reaches them (cancel on the auto-login dialog). */
public class LoginScreensTest extends SdkTestBase {

    /** unityLogin for a logged-in game → cancel on the auto-login dialog → AuthActivity. */
    private AuthActivity openLoginScreens(MyCustomActivity game) {
        // Old messages and requests are cleared so awaits and lastRequest only see what this visit
        // causes.
        UnityPlayer.messages.clear();
        server.clearRequests();
        game.unityLogin();
        await(() -> LoginTest.sessionDialog() != null);
        Dialog dialog = LoginTest.sessionDialog();
        dialog.findViewById(AppResources.id.cancel_button).performClick();
        // The cancel only queues an intent; Robolectric builds the AuthActivity from it and runs
        // it to the resumed state.
        return Robolectric.buildActivity(AuthActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static void type(AuthActivity auth, int id, String text) {
        ((EditText) auth.findViewById(id)).setText(text);
    }

    private static Object screen(AuthActivity auth) {
        // Idling the main looper commits pending fragment transactions, so the fragment in the
        // content container is the current screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return auth.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** LoginFragment first; a wrong e-mail or a blank password shows the error and its warning icon, and sends nothing. */
    @Test
    public void loginFormRejectsBadInputWithoutARequest() {
        AuthActivity auth = openLoginScreens(loggedInGame());
        assertTrue(screen(auth) instanceof LoginFragment);
        // First attempt: an address without a domain dot, for which the e-mail error toast and the
        // r3aqq7 view are expected.
        type(auth, AppResources.id.r7q0o1, "ann@example");
        type(auth, AppResources.id.r8vjvh, "secret1");
        auth.findViewById(AppResources.id.r3yeyn).performClick();
        settle();
        assertEquals("Please enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, auth.findViewById(AppResources.id.r3aqq7).getVisibility());
        type(auth, AppResources.id.r7q0o1, "ann@example.com");
        // Second attempt: a correct address and a whitespace-only password, which counts as empty.
        // r3spkl shows and r3aqq7 hides again.
        type(auth, AppResources.id.r8vjvh, "  ");
        auth.findViewById(AppResources.id.r3yeyn).performClick();
        settle();
        assertEquals("Please enter a password.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, auth.findViewById(AppResources.id.r3spkl).getVisibility());
        assertEquals(View.GONE, auth.findViewById(AppResources.id.r3aqq7).getVisibility());
        // Neither attempt reaches the stub's login endpoint, and the screen stays open.
        assertNull(server.lastRequest("/account/login"));
        assertFalse(auth.isFinishing());
    }

    /** RegisterFragment registers the phone, keeps its credentials and logs in: the game hears it. */
    @Test
    public void registerLogsInAndReachesTheGame() throws Exception {
        AuthActivity auth = openLoginScreens(loggedInGame());
        auth.findViewById(AppResources.id.r1hz7y).performClick();
        assertTrue(screen(auth) instanceof RegisterFragment);
        type(auth, AppResources.id.r7q0o1, "5550123");
        type(auth, AppResources.id.r8vjvh, "secret1");
        type(auth, AppResources.id.r87pbh, "secret1");
        auth.findViewById(AppResources.id.r9ll9k).performClick();
        // Registration and the login that follows both hit the stub, and the game's message
        // carries the user id as its account.
        JSONObject login = new JSONObject(awaitMessage("OnSdkLoginSuccess"));
        assertEquals("5550123", server.lastRequest("/account/register").params.getString("phone"));
        assertEquals("5550123", server.lastRequest("/account/login").params.getString("account"));
        assertEquals(AppCore.getInstance().getAccountManager().getUserInfo().getUserId(), login.getString("account"));
        assertTrue(auth.isFinishing());
        assertEquals("5550123", AppCore.getInstance().getAccountManager().getAccountList().get(0));
        // The password is kept in preferences under the phone number.
        assertEquals("secret1", PrefsHelper.getPref(auth, "5550123"));
    }

    /** LoginFragment logs a right account (made through the back end's bind) in, and the game gets its ids. */
    @Test
    public void loginFormLogsInARightAccount() throws Exception {
        AuthActivity auth = openLoginScreens(loggedInGame());
        // Creates ann's account on the stub directly. Both callbacks are empty because only the
        // bind request's arrival is awaited.
        new BindAccountRequest("en", null, "ann@example.com", "secret1") {
            protected void onError(int code, String message) {
            }

            protected void onRegistered(String redirectUrl) {
            }
        }.execute();
        await(() -> server.lastRequest("/account/bind") != null);
        type(auth, AppResources.id.r7q0o1, "ann@example.com");
        type(auth, AppResources.id.r8vjvh, "secret1");
        auth.findViewById(AppResources.id.r3yeyn).performClick();
        JSONObject login = new JSONObject(awaitMessage("OnSdkLoginSuccess"));
        assertEquals("ann@example.com", server.lastRequest("/account/login").params.getString("account"));
        assertEquals(AppCore.getInstance().getAccountManager().getUserInfo().getUserId(), login.getString("account"));
        // The game's authCode is the account's ad unit id.
        assertEquals(AppCore.getInstance().getAccountManager().getUserInfo().getAdUnitId(), login.getString("authCode"));
        assertTrue(auth.isFinishing());
    }

    /** A registered phone logs in on the login page; its forgot link opens CodeEntryFragment: resend after the countdown, the sent code verifies and logs in. */
    @Test
    public void codeEntryResendsVerifiesAndLogsIn() throws Exception {
        MyCustomActivity game = loggedInGame();
        AuthActivity auth = openLoginScreens(game);
        auth.findViewById(AppResources.id.r1hz7y).performClick();
        // Only idles the looper, so the register fragment is in place before its fields are
        // filled.
        screen(auth);
        type(auth, AppResources.id.r7q0o1, "5550124");
        type(auth, AppResources.id.r8vjvh, "secret1");
        type(auth, AppResources.id.r87pbh, "secret1");
        auth.findViewById(AppResources.id.r9ll9k).performClick();
        awaitMessage("OnSdkLoginSuccess");

        auth = openLoginScreens(game);
        type(auth, AppResources.id.r7q0o1, "5550124");
        type(auth, AppResources.id.r8vjvh, "secret1");
        auth.findViewById(AppResources.id.r3yeyn).performClick();
        awaitMessage("OnSdkLoginSuccess");
        assertEquals("5550124", server.lastRequest("/account/login").params.getString("account"));

        auth = openLoginScreens(game);
        auth.findViewById(AppResources.id.r55qav).performClick();
        assertTrue(screen(auth) instanceof CodeEntryFragment);
        TextView resend = auth.findViewById(AppResources.id.r935dr);
        // Resend starts disabled and is enabled again after 61 seconds of main-looper time.
        assertFalse(resend.isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // getSmsCode turns non-null once the stub has issued a code for that phone, and that code
        // is later typed to verify.
        await(() -> server.getSmsCode("5550124") != null);
        settle();
        assertFalse(resend.isEnabled());
        // After a resend it is disabled again and shows the seconds left, a number from 0 to 59.
        assertTrue(resend.getText().toString().matches("[1-5]?[0-9]"));
        type(auth, AppResources.id.r2fwu5, "secret2");
        type(auth, AppResources.id.re6fx, "12");
        auth.findViewById(AppResources.id.r3odvg).performClick();
        assertTrue(screen(auth) instanceof CodeEntryFragment); // a mistyped code keeps the page, with its error
        type(auth, AppResources.id.re6fx, server.getSmsCode("5550124"));
        auth.findViewById(AppResources.id.r3odvg).performClick();
        awaitMessage("OnSdkLoginSuccess");
        // The login after verification uses the new password, secret2.
        assertEquals("secret2", server.lastRequest("/account/login").params.getString("secret"));
        assertTrue(auth.isFinishing());

        // Back to the login page while the verification runs: its login still reaches the game.
        auth = openLoginScreens(game);
        auth.findViewById(AppResources.id.r55qav).performClick();
        screen(auth);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        auth.findViewById(AppResources.id.r935dr).performClick();
        await(() -> server.getSmsCode("5550124") != null);
        type(auth, AppResources.id.r2fwu5, "secret3");
        type(auth, AppResources.id.re6fx, server.getSmsCode("5550124"));
        auth.findViewById(AppResources.id.r3odvg).performClick();
        // Pressed right after the verify click, before the request returns. The awaited message
        // and the LoginFragment check follow.
        auth.onBackPressed();
        awaitMessage("OnSdkLoginSuccess");
        assertTrue(screen(auth) instanceof LoginFragment);
    }
}
