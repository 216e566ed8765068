/*
 * Drives SignUpActivity under Robolectric for a logged-in game. The fill helper types a user name
 * and both passwords, then clicks sign-up. The single test checks three things in order: the toast
 * and warning icon for each bad field, the password-visibility toggle, and that a good form sends
 * an /account/bind request and closes the activity. No bind request may reach the server before
 * the good fill, which shows that the bad forms are rejected before any request is made.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.ui.SignUpActivity;
import core.sdk.AppCore;
import res.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 15: SignUpActivity for a logged-in user. */
public class SignUpTest extends SdkTestBase {

    /**
     * All three fields are typed before the click, so each call replaces the previous attempt's
     * values.
     */
    private static void fill(SignUpActivity a, String name, String password, String confirm) {
        ((EditText) a.findViewById(R.id.userName)).setText(name);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        ((EditText) a.findViewById(R.id.passwordAgain)).setText(confirm);
        a.findViewById(R.id.btnSignup).performClick();
        // settle() lets the click's work run before the caller asserts on toasts and icons.
        settle();
    }

    /** Each bad field shows its error and warning icon without a request; the toggle shows both passwords; a good form binds and closes. */
    @Test
    public void signUpValidatesTogglesAndRegisters() throws Exception {
        loggedInGame();
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // "ab" has two characters, fewer than the four the toast asks for, so the name check
        // fails.
        fill(a, "ab", "secret1", "secret1");
        assertEquals("The user name must be 4 to 20 letters, digits or underscores.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.userIconWarn).getVisibility());
        // A good name hides the name warning, and the five-digit password is rejected with its own
        // icon.
        fill(a, "ann_1", "12345", "12345");
        assertEquals(View.GONE, a.findViewById(R.id.userIconWarn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.passwordIconWarn).getVisibility());
        fill(a, "ann_1", "secret1", "secret2");
        assertEquals("The two passwords do not match.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.passwordAgainIconWarn).getVisibility());
        // None of the three rejected forms may have sent a bind request.
        assertNull(server.lastRequest("/account/bind"));

        View toggle = a.findViewById(R.id.togglePasswordPanel);
        // The first click sets both fields to the hidden password input type, and the second click
        // sets the visible one.
        toggle.performClick();
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, ((EditText) a.findViewById(R.id.password)).getInputType());
        assertEquals(hidden, ((EditText) a.findViewById(R.id.passwordAgain)).getInputType());
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) a.findViewById(R.id.password)).getInputType());

        assertFalse(a.isFinishing());
        fill(a, "ann_1", "secret1", "secret1");
        // Finishing does not happen at once after the click, so the test polls isFinishing.
        await(a::isFinishing);
        JSONObject bind = server.lastRequest("/account/bind").params;
        assertEquals("ann_1", bind.getString("login"));
        assertEquals("secret1", bind.getString("password"));
        // Besides the typed credentials, the bind must carry the logged-in account's securityCrc.
        assertEquals(AppCore.getInstance().getAccountManager().getAccount().getSecurityCrc(), bind.getString("securityCrc"));
    }
}
