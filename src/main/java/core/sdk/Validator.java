/*
 * Checks input for account forms. Each check method returns an error message to show, or null when
 * the input passes. Blank input is tested first, then a pattern or length rule, and every pattern
 * must match the whole string.
 */
package core.sdk;

import java.util.regex.Pattern;

public class Validator {

    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{4,20}");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{6,15}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern CODE = Pattern.compile("[0-9]{4,8}");

    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * An Account is valid only when its token has non-blank text; any other object is valid when
     * it is not null.
     */
    public static boolean isValid(Object session) {
        if (session instanceof AccountManager.Account) {
            return hasText(((AccountManager.Account) session).getToken());
        }
        return session != null;
    }

    public static String checkUsername(String name) {
        if (!hasText(name)) {
            return "Please enter a user name.";
        }
        if (!USERNAME.matcher(name).matches()) {
            return "The user name must be 4 to 20 letters, digits or underscores.";
        }
        return null;
    }

    public static String checkPassword(String password) {
        if (!hasText(password)) {
            return "Please enter a password.";
        }
        // Length counts spaces, so once hasText has ruled out all-blank input, "  abcd" has length
        // 6 and passes.
        if (password.length() < 6 || password.length() > 20) {
            return "The password must be 6 to 20 characters long.";
        }
        return null;
    }

    public static String checkPasswordConfirm(String password, String confirm) {
        if (!hasText(confirm)) {
            return "Please enter the password again.";
        }
        // A null password does not throw here, because confirm is already known to be non-null;
        // the comparison simply fails.
        if (!confirm.equals(password)) {
            return "The two passwords do not match.";
        }
        return null;
    }

    public static String checkPhone(String phone) {
        if (!hasText(phone)) {
            return "Please enter a phone number.";
        }
        if (!PHONE.matcher(phone).matches()) {
            return "Please enter a valid phone number.";
        }
        return null;
    }

    public static String checkEmail(String email) {
        if (!hasText(email)) {
            return "Please enter an e-mail address.";
        }
        // Input that fails the e-mail pattern still passes if it is a valid phone number, so
        // "+123456789" is accepted.
        if (!EMAIL.matcher(email).matches() && checkPhone(email) != null) {
            return "Please enter a valid e-mail address.";
        }
        return null;
    }

    public static String checkCode(String code) {
        if (!hasText(code)) {
            return "Please enter the verification code.";
        }
        if (!CODE.matcher(code).matches()) {
            return "Please enter a valid verification code.";
        }
        return null;
    }
}
