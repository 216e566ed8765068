/*
 * Base class for the fragments shown inside AuthActivity, giving them no-op onReset/onCancel
 * hooks, back and exit navigation, and input checks. Each validate helper asks Validator for a
 * message: a non-null message is shown through showError and the helper returns false, while null
 * means the input passed. Subclasses can therefore chain the checks and stop at the first false.
 */
package app.ui2;

import core.sdk.Validator;
import core.sdk.AppCore;
import app.core.AppEvent;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected void onReset() {
    }

    protected void onCancel() {
    }

    /**
     * Navigation depends on the host being an AuthActivity; when the fragment is detached, nothing
     * happens.
     */
    protected void goBack() {
        if (getActivity() != null) {
            ((AuthActivity) getActivity()).showPreviousScreen();
        }
    }

    /**
     * When cancelled, the AppEvent with code 1 is dispatched before logout, so listeners see it
     * while the session still exists. The host activity is then finished either way.
     */
    protected void exitFlow(boolean cancelled) {
        if (cancelled) {
            AppCore.getInstance().getEventHandler().dispatch(new AppEvent(1, null));
        }
        AppCore.getInstance().logout();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected boolean checkPasswordMatch(String password, String confirm) {
        final String message = Validator.checkPasswordConfirm(password, confirm);
        if (message != null) {
            showError(message);
            return false;
        } else {
            return true;
        }
    }

    protected boolean validatePhone(String phone) {
        final String message = Validator.checkPhone(phone);
        if (message != null) {
            showError(message);
            return false;
        } else {
            return true;
        }
    }

    protected boolean validatePassword(String password) {
        final String message = Validator.checkPassword(password);
        if (message != null) {
            showError(message);
            return false;
        } else {
            return true;
        }
    }

    protected boolean validateEmail(String email) {
        final String message = Validator.checkEmail(email);
        if (message != null) {
            showError(message);
            return false;
        } else {
            return true;
        }
    }

    protected boolean validateCode(String code) {
        final String message = Validator.checkCode(code);
        if (message != null) {
            showError(message);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Every validate helper reports through here, so an override changes how all of their failures
     * appear.
     */
    protected void showError(String message) {
        AppCore.getInstance().showToast(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
