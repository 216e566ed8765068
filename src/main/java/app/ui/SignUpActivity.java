/*
 * Collects a login, password and confirmation, validates them, and binds them to the current
 * account through a BindAccountRequest. Each input is wrapped in an EditTextValidator that can
 * show a warning icon. A toggle switches both password fields between hidden and visible text.
 * Validator checks return null on success or a message that showError displays as a toast. Back,
 * the top-bar icon and a successful registration all leave through closeScreen.
 */
package app.ui;

import core.sdk.CheckableImageToggle;
import core.sdk.EditTextValidator;
import core.sdk.StringDecoder;
import core.sdk.AppCore;
import core.sdk.BindAccountRequest;
import core.sdk.Validator;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;

import res.R;

public class SignUpActivity extends Activity {
    private EditTextValidator loginField;
    private EditTextValidator passwordField;
    private EditTextValidator confirmField;

    private void closeScreen() {
        finish();
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    protected void showError(String inErrorMessage) {
        AppCore.getInstance().showToast(inErrorMessage);
    }

    /**
     * Returns true when Validator reports no message; otherwise it shows the message and returns
     * false. validateUsername and validatePassword follow the same pattern with their own checks.
     */
    protected boolean checkPasswordMatch(String p1, String p2) {
        String message = Validator.checkPasswordConfirm(p1, p2);
        if (message != null) {
            showError(message);
            return false;
        }
        else {
            return true;
        }
    }

    protected boolean validateUsername(String username) {
        String message = Validator.checkUsername(username);
        if (message != null) {
            showError(message);
            return false;
        }
        return true;
    }

    protected boolean validatePassword(String password) {
        String message = Validator.checkPassword(password);
        if (message != null) {
            showError(message);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

        findViewById(R.id.rightIconBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });

        loginField = new EditTextValidator(findViewById(R.id.userName), findViewById(R.id.userIcon), findViewById(R.id.userIconWarn));
        passwordField = new EditTextValidator(findViewById(R.id.password), findViewById(R.id.passwordIcon), findViewById(R.id.passwordIconWarn));
        confirmField = new EditTextValidator(findViewById(R.id.passwordAgain), findViewById(R.id.passwordAgainIcon), findViewById(R.id.passwordAgainIconWarn));

        CheckableImageToggle passwordToggleButton = new CheckableImageToggle(findViewById(R.id.togglePasswordPanel), findViewById(R.id.togglePasswordButton));
        passwordToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int inputType;
                // Both password fields always get the same input type, so they are hidden or shown
                // together. TYPE_CLASS_TEXT is combined with either password variation.
                if ( isChecked ) {
                    inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT;
                }
                else {
                    inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
                }
                passwordField.setInputType(inputType);
                confirmField.setInputType(inputType);
            }
        });

        findViewById(R.id.btnSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing whitespace is trimmed before validation and before the
                // values are sent.
                String login = loginField.getText().trim().toString();
                String password = passwordField.getText().trim().toString();
                String confirm = confirmField.getText().trim().toString();

                // Checks run in order and stop at the first failure, so each tap shows only one
                // toast and one warning icon. For example, a bad username hides any password
                // problem until it is corrected.
                if (!validateUsername(login)) {
                    loginField.showWarning();
                }
                else if (!validatePassword(password)) {
                    passwordField.showWarning();
                }
                else if (!checkPasswordMatch(password, confirm)) {
                    confirmField.showWarning();
                }
                else {
                    // Binding needs the existing account's locale and security value; with no
                    // account, no request is sent and a missing-info message is shown instead.
                    if ( AppCore.getInstance().getAccountManager().getAccount() != null) {
                        String locale = AppCore.getInstance().getAccountManager().getAccount().getLocale();
                        String securityCrc = AppCore.getInstance().getAccountManager().getAccount().getSecurityCrc();

                        // The anonymous subclass supplies the callbacks, and onError shows the
                        // server's message as a toast.
                        new BindAccountRequest(locale, securityCrc, login, password) {
                            @Override
                            protected void onError(int inCode, String inMessage) {
                                showError(inMessage);
                            }

                            @Override
                            protected void onRegistered(String inRedirectUrl) {
                                // The event and the redirect URL are handed to the core before the
                                // screen closes.
                                AppCore.getInstance().postEvent(StringDecoder.decode(""));
                                AppCore.getInstance().getAccountManager().setRedirectUrl(inRedirectUrl);

                                closeScreen();
                            }
                        }.execute();
                    } else {
                        showError(getString(R.string.user_info_missing));
                    }
                }
            }
        });
    }
}
