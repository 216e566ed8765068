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

    protected void goBack() {
        if (getActivity() != null) {
            ((AuthActivity) getActivity()).showPreviousScreen();
        }
    }

    protected void exitFlow(boolean notifyServer) {
        if (notifyServer) {
            AppCore.getInstance().getEventHandler().dispatch(new AppEvent(1, null));
        }
        AppCore.getInstance().logout();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected boolean validatePair(String phone, String number) {
        final String message = Validator.checkPair(phone, number);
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

    protected boolean validateNumber(String number) {
        final String message = Validator.checkNumber(number);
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

    protected void showError(String message) {
        AppCore.getInstance().showToast(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
