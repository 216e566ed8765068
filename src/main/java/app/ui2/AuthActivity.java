/*
 * Hosts the sign-in screens in the window's content view. A login fragment sits at the root, and
 * the register and code-entry fragments are pushed on the back stack, so back navigation unwinds
 * toward login.
 */
package app.ui2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.BaseActivity;
import core.sdk.AccountManager;
import core.sdk.AppCore;
import core.sdk.StringDecoder;

public class AuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means a fresh start, so the login fragment is added only on first
        // creation; on recreation the fragment manager restores what was shown.
        if (bundle == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, new LoginFragment()).commit();
        }
    }

    private void open(Fragment fragment) {
        fragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public void showLoginPage() {
        // Popping inclusively from a null name clears every back stack entry, which leaves the
        // root login fragment showing.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void openRegisterPage() {
        open(new RegisterFragment());
    }

    public void openForgotPage() {
        final AccountManager.Account account = AppCore.getInstance().getAccountManager().getCurrentAccount();
        final Bundle arguments = new Bundle();
        // Passes the stored account's phone under the key that StringDecoder.decode returns, or an
        // empty value when no account is stored.
        arguments.putString(StringDecoder.decode(""), account == null ? "" : account.phone);
        final CodeEntryFragment fragment = new CodeEntryFragment();
        fragment.setArguments(arguments);
        open(fragment);
    }

    public void showPreviousScreen() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment in the content view is a BaseFragment, it decides what back does;
        // otherwise the default handling applies.
        final Fragment current = fragmentManager.findFragmentById(android.R.id.content);
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).onCancel();
        } else {
            super.onBackPressed();
        }
    }
}
