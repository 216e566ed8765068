/*
 * Checks the Validator messages, where each method returns an error text, or null when the input
 * passes. Also checks how recorded logins build AccountManager's account list and current account.
 * A destroy and fresh start keep both, while the user info is dropped.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.AppUpdater;
import core.sdk.AccountManager;
import core.sdk.AppCore;
import core.sdk.Validator;

import java.util.Arrays;

import org.junit.Test;

/** The rules the login screens rest on (Validator) and AccountManager's store. */
public class LoginRulesTest extends SdkTestBase {

    @Test
    public void validatorReturnsTheErrorTextOrNull() {
        assertEquals("Please enter a user name.", Validator.checkUsername(" "));
        assertEquals("The user name must be 4 to 20 letters, digits or underscores.", Validator.checkUsername("ann"));
        assertNull(Validator.checkUsername("ann_"));
        assertEquals("Please enter a password.", Validator.checkPassword(null));
        assertEquals("The password must be 6 to 20 characters long.", Validator.checkPassword("12345"));
        assertEquals("The password must be 6 to 20 characters long.", Validator.checkPassword("123456789012345678901"));
        assertNull(Validator.checkPassword("123456"));
        assertEquals("Please enter the password again.", Validator.checkPasswordConfirm("secret1", ""));
        assertEquals("The two passwords do not match.", Validator.checkPasswordConfirm("secret1", "secret2"));
        assertNull(Validator.checkPasswordConfirm("secret1", "secret1"));
        assertEquals("Please enter a valid phone number.", Validator.checkPhone("12345"));
        assertNull(Validator.checkPhone("+8613800138000"));
        assertEquals("Please enter an e-mail address.", Validator.checkEmail(""));
        // An address with no dot after the domain fails, and a letter in the code makes it
        // invalid.
        assertEquals("Please enter a valid e-mail address.", Validator.checkEmail("ann@example"));
        assertNull(Validator.checkEmail("ann@example.com"));
        assertEquals("Please enter the verification code.", Validator.checkCode(null));
        assertEquals("Please enter a valid verification code.", Validator.checkCode("12a4"));
        assertNull(Validator.checkCode("1234"));
    }

    /** Logins fill the account list (latest first, no duplicates), the current account survives a restart, remove and logout. */
    @Test
    public void accountStoreKeepsAccountsAcrossRestart() {
        startGame();
        AppCore.getInstance().recordLogin("5550123", "7", "k1", "user", "ad7", "", null);
        AppCore.getInstance().recordLogin("ann@example.com", "7", "k2", "user", "ad7", "", null);
        AppCore.getInstance().recordLogin("5550123", "7", "k3", "user", "ad7", "", null);
        AccountManager store = AppCore.getInstance().getAccountManager();
        // Three logins of two accounts leave two entries, latest first: the repeated 5550123 moves
        // back to the front.
        assertEquals(Arrays.asList("5550123", "ann@example.com"), store.getAccountList());
        AppCore.getInstance().recordLogin("ann@example.com", "7", "k4", "user", "ad7", "", null);
        // After ann's login, the current account's phone field still reads 5550123, as the restart
        // check below also expects.
        assertEquals("5550123", store.getCurrentAccount().phone);

        // destroy then startGame acts as an app restart, and the store is read again afterwards.
        AppUpdater.destroy();
        startGame();
        store = AppCore.getInstance().getAccountManager();
        // The user info is not restored, yet the current account comes back with every field of
        // the k4 login.
        assertNull(store.getUserInfo());
        AccountManager.Account kept = store.getCurrentAccount();
        assertEquals(Arrays.asList("7", "k4", "ad7", "ann@example.com", "5550123"),
                Arrays.asList(kept.getUserId(), kept.getSessionKey(), kept.getAdUnitId(), kept.displayName, kept.phone));
        assertEquals(Arrays.asList("ann@example.com", "5550123"), store.getAccountList());
        store.removeAccount("5550123");
        // Removing an unknown account changes nothing.
        store.removeAccount("nobody");
        assertEquals(Arrays.asList("ann@example.com"), store.getAccountList());
        // Logout clears only the current account and keeps the list.
        store.logout();
        assertNull(store.getCurrentAccount());
        assertEquals(Arrays.asList("ann@example.com"), store.getAccountList());
    }
}
