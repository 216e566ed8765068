/*
 * Screen where the user enters an SMS code and a new password for the phone number passed in the
 * arguments. onCreateView reads that number. If it is valid, the view starts a 60-second resend
 * countdown and wires the resend and submit buttons; otherwise it shows a toast and returns to the
 * login page. submitCode checks the input locally and runs VerifyTask, whose success chains
 * AccountLoginTask, whose own success records the login and leaves the flow. The timer and
 * resendView are shared state, cleared by resetTimer on reset, cancel, view destruction and before
 * each restart.
 */
package app.ui2;

import core.sdk.EditTextValidator;
import core.sdk.StringDecoder;
import core.sdk.AccountLoginTask;
import core.sdk.AppLog;
import core.sdk.AppCore;
import app.core.VerifyTask;
import core.sdk.SendSmsTask;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.tivic.res.AppResources;

import java.util.Map;

public class CodeEntryFragment extends BaseFragment {

    private EditTextValidator passwordField;
    private EditText codeField;
    /**
     * Starts empty, so the validation in onCreateView still gets a non-null string when no
     * arguments were supplied.
     */
    private String phoneNumber = "";
    private TextView resendView;
    private ResendTimer timer;
    /**
     * Loaded in onAttach, because getString needs the fragment to be attached to a context.
     */
    private String invalidCodeMessage;

    // Shows the remaining seconds on the resend button and re-enables it when done.
    private class ResendTimer extends CountDownTimer {
        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (resendView != null) {
                resendView.setEnabled(true);
                resendView.setText(AppResources.string.r9w7s9);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, e.g. 59,400 ms remaining displays "59". The
            // button stays disabled on every tick.
            if (resendView != null) {
                resendView.setEnabled(false);
                resendView.setText((millisUntilFinished / 1000) + "");
            }
        }
    }

    /**
     * Cancelling and nulling the timer stops its callbacks, then the button is restored to its
     * enabled resend state. This is also safe to call when no timer is running.
     */
    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (resendView != null) {
            resendView.setEnabled(true);
            resendView.setText(AppResources.string.r9w7s9);
        }
    }

    @Override
    protected void onReset() {
        resetTimer();
        if (passwordField != null) passwordField.setText("");
        if (codeField != null) codeField.setText("");
        super.onReset();
    }

    /**
     * Both callbacks hand their UI work to AppCore.post rather than running it inline. On success,
     * the login is recorded and exitFlow(false) finishes the activity without dispatching the
     * cancel event.
     */
    private void loginWithPassword(String phone, String password) {
        new AccountLoginTask(phone, password) {
            @Override
            protected void onError(int code, String details) {
                AppLog.debugMessage(details);
                AppCore.getInstance().post(() -> {
                    showError(details);
                });
            }

            @Override
            protected void onSuccess(String name, String userId, String sessionKey, String groupName, String adUnitId, String email, Map<String, String> extras) {
                AppCore.getInstance().post(() -> {
                    AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                    AppCore.getInstance().recordLogin("", userId, sessionKey, groupName, adUnitId, email, extras);
                    exitFlow(false);
                });
            }
        }.execute();
    }

    /**
     * The countdown is stopped before switching to the login page, so it cannot keep updating this
     * screen's button.
     */
    @Override
    protected void onCancel() {
        resetTimer();
        ((AuthActivity) getActivity()).showLoginPage();
    }

    /**
     * Checks run in order (phone, password, code) and stop at the first failure. Each failure
     * shows Validator's message via showError plus the toast or warning icon added here.
     */
    private void submitCode() {
        String password = passwordField.getText().trim();
        String sms = codeField.getText().toString().trim();
        if (!validatePhone(phoneNumber)) {
            AppCore.getInstance().showToast(getString(AppResources.string.r1p652));
            return;
        }
        if (!validatePassword(password)) {
            passwordField.showWarningIcon();
            return;
        }
        if (!validateCode(sms)) {
            AppCore.getInstance().showToast(invalidCodeMessage);
            return;
        }

        // onSuccess calls loginWithPassword directly; that task posts its own results, so this
        // method posts nothing itself.
        new VerifyTask(phoneNumber, sms, password) {
            @Override
            protected void onError(int code, String details) {
                AppLog.debugMessage(details);
                AppCore.getInstance().post(() -> {
                    AppCore.getInstance().showToast(details);
                });
            }

            @Override
            protected void onSuccess() {
                loginWithPassword(phoneNumber, password);
            }
        }.execute();
    }

    /**
     * The countdown restarts only after the send returns a result. On error, the button keeps its
     * current state and only the error message is shown.
     */
    private void resendCode() {
        new SendSmsTask(phoneNumber) {
            @Override
            protected void onError(int code, String details) {
                AppLog.debugMessage(details);
                AppCore.getInstance().post(() -> {
                    showError(details);
                });
            }

            @Override
            protected void onResult(String requestId) {
                AppLog.warnWithTag("", StringDecoder.decode(""));
                AppCore.getInstance().post(() -> startTimer());
            }
        }.execute();
    }

    /**
     * resetTimer runs first so that at most one ResendTimer is active: 60,000 ms in total, ticking
     * every 1,000 ms.
     */
    private void startTimer() {
        resetTimer();
        timer = new ResendTimer(60000, 1000);
        timer.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so that later ticks do not write to the TextView of a destroyed
        // view.
        resetTimer();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check loads the message only once, even if the fragment is attached again.
        if (invalidCodeMessage == null) {
            invalidCodeMessage = getString(AppResources.string.r6zkcf);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(StringDecoder.decode(""), "");
        }

        final View root = inflater.inflate(AppResources.layout.rlzfp, null);

        ImageView back = root.findViewById(AppResources.id.r5ubt5);
        ImageView close = root.findViewById(AppResources.id.r3dpso);
        back.setOnClickListener(v -> onCancel());
        close.setOnClickListener(v -> exitFlow(true));

        resendView = root.findViewById(AppResources.id.r935dr);

        passwordField = new EditTextValidator(root.findViewById(AppResources.id.r2fwu5), root.findViewById(AppResources.id.rzf8s), root.findViewById(AppResources.id.r3spkl));
        codeField = root.findViewById(AppResources.id.re6fx);

        // The emptiness test runs first. If validatePhone fails, it has already shown its own
        // message before the toast below.
        if (!TextUtils.isEmpty(phoneNumber) && super.validatePhone(phoneNumber)) {
            startTimer();
            resendView.setOnClickListener(v -> resendCode());
            root.findViewById(AppResources.id.r3odvg).setOnClickListener(v -> submitCode());
        } else {
            AppCore.getInstance().showToast(getString(AppResources.string.r1p652));
            // The instanceof check lets this branch skip navigation when the host is not an
            // AuthActivity.
            if (getActivity() instanceof AuthActivity) {
                ((AuthActivity) getActivity()).showLoginPage();
            }
        }
        return root;
    }
}
