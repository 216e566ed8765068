/*
 * Runs the registration screen. Submitting checks the phone, the password and the confirmation,
 * then runs RegistrationTask. On success it saves the credentials and chains an AccountLoginTask,
 * so the user is logged in straight after registering. Back and the r6wst4 text return to the
 * login page, while close ends the flow. Two separate flags drive the password and confirmation
 * visibility toggles.
 */
package app.ui2;

import core.sdk.AppCore;
import core.sdk.EditTextValidator;
import core.sdk.AccountLoginTask;
import core.sdk.RegistrationTask;
import core.sdk.StringDecoder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.tivic.res.AppResources;

import java.util.Map;

/**
 * 注册
 */
public class RegisterFragment extends BaseFragment {

    private boolean passwordVisible = false;
    private boolean confirmVisible = false;

    private EditTextValidator accountField;
    private EditTextValidator passwordField;
    private EditTextValidator confirmField;

    private Button submitButton;
    private ImageView backButton;
    private ImageView closeButton;

    private ImageView passwordToggle;
    private ImageView confirmToggle;

    /**
     * Clears all three fields and both visibility flags, then defers to the base reset.
     */
    @Override
    protected void onReset() {
        accountField.setText("");
        passwordField.setText("");
        confirmField.setText("");
        passwordVisible = false;
        confirmVisible = false;
        super.onReset();
    }

    /**
     * Returns to the login page instead of ending the flow, unlike the close button.
     */
    @Override
    protected void onCancel() {
        ((AuthActivity) getActivity()).showLoginPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The back and close buttons are used without null checks, so this layout must contain
        // both.
        View rootView = inflater.inflate(AppResources.layout.r3vnfc, null);
        this.backButton = rootView.findViewById(AppResources.id.r5ubt5); //返回
        this.closeButton = rootView.findViewById(AppResources.id.r3dpso); //关闭

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCancel();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitFlow(true);
            }
        });


        submitButton = rootView.findViewById(AppResources.id.r9ll9k);
        // The listener reads the three validators, which are assigned further down; they are set
        // before any click can happen.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String account = accountField.getText().trim().toString();
                String password = passwordField.getText().trim().toString();
                String confirm = confirmField.getText().trim().toString();

                // The checks run in order: phone, then password, then confirmation match. Only the
                // first failing field shows a warning. Example: a bad phone stops here even if the
                // password is empty.
                if (!validatePhone(account)) {
                    accountField.showWarningIcon();
                    return;
                }
                if (!validatePassword(password)) {
                    passwordField.showWarningIcon();
                    return;
                }
                if (!checkPasswordMatch(password, confirm)) {
                    confirmField.showWarningIcon();
                    return;
                }

                // 到这里说明校验全通过 → 开始注册
                new RegistrationTask(account, password) {
                    @Override
                    protected void onSuccess(String account, String pwd, String nick, String avatar) {
                        AppCore.getInstance().saveCredentials(account, pwd, account); // 注册成功保存

                        // Logs in with the account and password returned by the registration task,
                        // not with the field text.
                        new AccountLoginTask(account, pwd) {
                            @Override
                            protected void onSuccess(String name, String userId, String sessionKey, String groupName, String adUnitId, String email, Map<String, String> extras) {
                                AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                                // Records the login with an empty name, unlike the login screen,
                                // which passes the name it receives.
                                AppCore.getInstance().recordLogin("", userId, sessionKey, groupName, adUnitId, email, extras);
                                exitFlow(false); //关闭登录
                            }

                            @Override
                            protected void onFailure(int code, String msg) {
                                showError(msg);
                            }
                        }.execute();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        showError(msg);
                    }
                }.execute();
            }
        });

        // Uses the same view ids as the login layout's account and password fields.
        this.accountField = new EditTextValidator(
                rootView.findViewById(AppResources.id.r7q0o1),
                rootView.findViewById(AppResources.id.r7xqw6),
                rootView.findViewById(AppResources.id.r3aqq7));

        this.passwordField = new EditTextValidator(
                rootView.findViewById(AppResources.id.r8vjvh),
                rootView.findViewById(AppResources.id.rzf8s),
                rootView.findViewById(AppResources.id.r3spkl));

        this.confirmField = new EditTextValidator(
                rootView.findViewById(AppResources.id.r87pbh),
                rootView.findViewById(AppResources.id.r95vpw),
                rootView.findViewById(AppResources.id.r4gojh));

        this.passwordToggle = rootView.findViewById(AppResources.id.r3iohm);
        this.confirmToggle = rootView.findViewById(AppResources.id.r4jbq2);

        // Flips its flag and asks the validator to show or hide the text, keeping the icon in
        // step. The confirmation toggle below works the same way with its own flag.
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordField.showPassword();
                    passwordToggle.setImageResource(AppResources.drawable.ic_visibility);
                } else {
                    passwordField.hidePassword();
                    passwordToggle.setImageResource(AppResources.drawable.ic_visibility_off);
                }
            }
        });

        confirmToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmVisible = !confirmVisible;
                if (confirmVisible) {
                    confirmField.showPassword();
                    confirmToggle.setImageResource(AppResources.drawable.ic_visibility);
                } else {
                    confirmField.hidePassword();
                    confirmToggle.setImageResource(AppResources.drawable.ic_visibility_off);
                }
            }
        });

        ((TextView) rootView.findViewById(AppResources.id.r6wst4)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((AuthActivity) getActivity()).showLoginPage();
            }
        });

        return rootView;
    }

}
