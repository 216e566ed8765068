/*
 * Runs the login screen: password login, one-tap login with the current account, a popup of saved
 * accounts, and authorized or Facebook login. onCreateView wires every click handler, then builds
 * savedAccounts from the AccountManager and calls refreshAccountDropdown, which hides the dropdown
 * or prefills the account field. The popup's AccountAdapter shares its list with savedAccounts and
 * rebuilds it after each delete. Every success path ends in exitFlow(false); close and cancel end
 * in exitFlow(true).
 */
package app.ui2;

import core.sdk.AccountManager;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.BaseApiSession;
import core.sdk.EditTextValidator;
import core.sdk.AccountLoginTask;
import core.sdk.PrefsHelper;
import core.sdk.ResultCallback;
import core.sdk.SessionHost;
import core.sdk.StringDecoder;
import core.sdk.UserInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.AppUpdater;
import app.tivic.res.AppResources;
import app.ui.UrlWebActivity;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment {

    /**
     * Inflated layout, kept so that click handlers, onReset and the popup can look up views after
     * onCreateView returns.
     */
    private View rootView;
    /**
     * Follows the eye icon and must match the password field's transformation; onReset sets both
     * back to the masked state together.
     */
    private boolean passwordVisible = false;

    /**
     * Assigned only in onCreateView, so onReset and submitLogin need the view to have been created
     * first.
     */
    private EditTextValidator accountField;
    private EditTextValidator passwordField;

    // 保存的账号列表（当前账号 + 历史账号）
    private ArrayList savedAccounts = new ArrayList();
    private ImageView dropdownArrow;        // 下拉箭头
    /**
     * Created on the first showAccountPopup call and reused after that. It is set to null when the
     * list empties or the fragment is destroyed, so the next open builds a new window.
     */
    private PopupWindow popup;
    private FrameLayout dropdownContainer;  // 就是绑定 onClick 的那个容器
    /**
     * Created and discarded together with popup; showAccountPopup relies on both being null or
     * both being set.
     */
    private AccountAdapter accountAdapter;

    /**
     * Clears both fields and forces the password back to masked with the closed-eye icon, so the
     * flag, transformation and icon stay in step for the next toggle.
     */
    @Override
    protected void onReset() {
        accountField.setText("");
        passwordField.setText("");
        passwordVisible = false;
        ((EditText) rootView.findViewById(AppResources.id.r8vjvh)).setTransformationMethod(PasswordTransformationMethod.getInstance());
        ImageView iv = rootView.findViewById(AppResources.id.r3iohm);
        if (iv != null) iv.setImageResource(AppResources.drawable.ic_visibility_off);
    }

    /**
     * Uses the display name if it is non-empty. Otherwise it uses the last four characters of a
     * phone longer than four, otherwise the whole phone or "". Example: no name and phone
     * "13800001234" gives "1234", formatted into the r14srm string. A null account gets the
     * separate r2xgup string.
     */
    private String accountLabel(AccountManager.Account account) {
        if (account == null)
            return getString(AppResources.string.r2xgup);
        String label;
        if (account.displayName != null && !account.displayName.isEmpty()) {
            label = account.displayName;
        } else if (account.phone != null && account.phone.length() > 4) {
            label = account.phone.substring(account.phone.length() - 4);
        } else {
            label = account.phone != null ? account.phone : "";
        }
        return getString(AppResources.string.r14srm, label);
    }

    /**
     * On the first call it inflates the popup, creates the adapter and sizes the window to the
     * anchor view's current width. Later calls only hand the adapter the new list and refresh it.
     * Either way the popup drops down under the same anchor.
     */
    private void showAccountPopup(ArrayList list) {
        if (popup == null) {
            View popupView = getActivity().getLayoutInflater().inflate(AppResources.layout.r6tuyd, null);
            accountAdapter = new AccountAdapter(list);
            ListView listView = popupView.findViewById(AppResources.id.r7snvi);
            listView.setAdapter(accountAdapter);
            int width = rootView.findViewById(AppResources.id.r64tkd).getWidth();
            // The fourth argument makes the window focusable, and together with outside-touchable
            // this lets a tap elsewhere dismiss it.
            popup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(null);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the arrow's background, which the dropdown click swapped when
                    // opening, so the arrow matches the closed state again.
                    rootView.findViewById(AppResources.id.r2d53y).setBackgroundResource(AppResources.drawable.r8o9vr);
                }
            });
        } else {
            accountAdapter.setItems(list);
            accountAdapter.notifyDataSetChanged();
        }
        popup.showAsDropDown(rootView.findViewById(AppResources.id.r64tkd));
    }

    /**
     * Returns a new list on every call: the current account first as a type 1 item, then each
     * history string as a type 0 item. Example: a current account plus history ["a","b"] gives
     * [account, "a", "b"]. With neither, the list is empty.
     */
    private ArrayList buildAccountList() {
        ArrayList items = new ArrayList();
        AccountManager mgr = AppCore.getInstance().getAccountManager();
        AccountManager.Account current = mgr.getCurrentAccount();
        if (current != null)
            items.add(AccountItem.fromAccount(current));
        ArrayList<String> history = mgr.getAccountList();
        if (history != null) {
            for (String phone : history)
                items.add(AccountItem.fromText(phone));
        }
        return items;
    }

    /**
     * Does nothing when the popup was never built or has been discarded.
     */
    private void dismissPopup() {
        if (popup != null)
            popup.dismiss();
    }

    /**
     * Checks the account with validateEmail and then the password. The first field that fails
     * shows its warning icon and the method returns before any task starts. On success the login
     * is recorded in AppCore before exitFlow runs.
     */
    private void submitLogin() {
        String account = accountField.getText().trim().toString();
        String password = passwordField.getText().trim().toString();
        if (!validateEmail(account)) {
            accountField.showWarningIcon();
            return;
        }
        if (!validatePassword(password)) {
            passwordField.showWarningIcon();
            return;
        }
        new AccountLoginTask(account, password) {
            @Override
            protected void onSuccess(String name, String userId, String sessionKey, String groupName, String adUnitId, String email, Map extras) {
                AppCore.getInstance().recordLogin(name, userId, sessionKey, groupName, adUnitId, email, extras);
                exitFlow(false);
            }

            @Override
            protected void onFailure(int code, String msg) {
                showError(msg);
            }
        }.execute();
    }

    /**
     * 提交登录请求
     */
    private void submitAccountLogin() {
        // Passes no field values. This path is used when the user picks the current-account row.
        // The result sets the session tag and is stored through recordSession rather than
        // recordLogin.
        new BaseApiSession() {
            @Override
            protected void onResult(String userId, String sessionKey, String adUnitId, Map<String, String> extras, boolean newAccount) {
                AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                AppCore.getInstance().recordSession(userId, sessionKey, adUnitId, extras);
                exitFlow(false); //完成登录
            }

            @Override
            protected void onError(int code, String msg) {
                showError(msg);
            }
        }.execute();
    }

    /**
     * Returns early if onCreateView has not yet assigned the container. An empty list hides the
     * dropdown. Otherwise the click handler rebuilds the list on every open, so the popup reflects
     * account changes made since the screen was built.
     */
    private void refreshAccountDropdown() {
        if (dropdownContainer == null)
            return;

        if (savedAccounts == null || savedAccounts.size() <= 0) {
            dropdownContainer.setVisibility(View.GONE);
        } else {
            dropdownContainer.setVisibility(View.VISIBLE);
            dropdownContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savedAccounts = buildAccountList();
                    dropdownArrow.setBackgroundResource(AppResources.drawable.r12k7z);
                    showAccountPopup(savedAccounts);
                }
            });

            // Prefills only when the first item is a history string. Because buildAccountList puts
            // the current account first, this happens only when there is no current account.
            // Example: no current account and history ["a"] fills "a".
            AccountItem item = (AccountItem) savedAccounts.get(0);
            if (item.type == 0 && item.text != null) {
                AppLog.infoWithTag("", item.text + " ");
                accountField.setText(item.text);
            }
        }
    }

    /**
     * The back button routes here, so back and close both end the flow with true.
     */
    @Override
    protected void onCancel() {
        exitFlow(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout params are not applied by a
        // container here.
        rootView = inflater.inflate(AppResources.layout.r307da, null);
        ImageView backButton = rootView.findViewById(AppResources.id.r5ubt5);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onCancel();
                }
            });
        }

        ImageView closeButton = rootView.findViewById(AppResources.id.r3dpso); //关闭
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    exitFlow(true);
                }
            });
        }

        View loginButton = rootView.findViewById(AppResources.id.r3yeyn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each login entry point sets the session tag before starting its request, so the
                // tag is in place before any success callback records the login.
                AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                submitLogin();
            }
        });

        // The login listener above reads accountField only when clicked, by which time this
        // assignment has run.
        this.accountField = new EditTextValidator(
                rootView.findViewById(AppResources.id.r7q0o1),
                rootView.findViewById(AppResources.id.r7xqw6),
                rootView.findViewById(AppResources.id.r3aqq7));

        this.passwordField = new EditTextValidator(
                rootView.findViewById(AppResources.id.r8vjvh),
                rootView.findViewById(AppResources.id.rzf8s),
                rootView.findViewById(AppResources.id.r3spkl));

        // Declared final so the click handler can change its image.
        final ImageView eyeIcon = rootView.findViewById(AppResources.id.r3iohm);
        if (eyeIcon != null) {
            eyeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips even if the password view is missing, so the icon and flag
                    // can only drift when that view is absent.
                    passwordVisible = !passwordVisible;
                    EditText etPassword = rootView.findViewById(AppResources.id.r8vjvh);
                    if (etPassword != null) {
                        if (passwordVisible) {
                            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            eyeIcon.setImageResource(AppResources.drawable.ic_visibility); // 显示密码用睁眼图标
                        } else {
                            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            eyeIcon.setImageResource(AppResources.drawable.ic_visibility_off); // 隐藏密码用闭眼图标
                        }
                        // 光标放最后
                        etPassword.setSelection(etPassword.getText().length());
                    }
                }
            });
        }

        //注册
        View registerEntry = rootView.findViewById(AppResources.id.r1hz7y);
        // The host activity must be an AuthActivity; the cast throws otherwise.
        if (registerEntry != null) {
            registerEntry.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((AuthActivity) getActivity()).openRegisterPage();
                }
            });
        }

        //忘记密码
        rootView.findViewById(AppResources.id.r55qav).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((AuthActivity) getActivity()).openForgotPage();
            }
        });

        //最新版本
        View latestVer = rootView.findViewById(AppResources.id.r1sb29);
        // A null or empty URL shows a toast. Otherwise the URL is passed as an extra to
        // UrlWebActivity.
        if (latestVer != null) {
            latestVer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String url = AppUpdater.getLatestVersion();
                    if (url == null || url.isEmpty()) {
                        Toast.makeText(getActivity(), getString(AppResources.string.r4wioi), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent webIntent = new Intent(getActivity(), UrlWebActivity.class);
                        webIntent.putExtra(StringDecoder.decode(""), url);
                        getActivity().startActivity(webIntent);
                    }
                }
            });
        }

        //升级文件
        View updateFile = rootView.findViewById(AppResources.id.r72pgu);
        // Same flow as the latest-version entry, but the URL comes from
        // AppUpdater.getUpdateMessage and a different toast string is used.
        if (updateFile != null) {
            updateFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String url = AppUpdater.getUpdateMessage();
                    if (url == null || url.isEmpty()) {
                        Toast.makeText(getActivity(), getString(AppResources.string.r7p0qj), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent webIntent = new Intent(getActivity(), UrlWebActivity.class);
                        webIntent.putExtra(StringDecoder.decode(""), url);
                        getActivity().startActivity(webIntent);
                    }
                }
            });
        }

        //授权登录
        View authLogin = rootView.findViewById(AppResources.id.r9m31e);
        // Registers the callback before starting auth so the result can reach it. Only onSuccess
        // acts; failure is ignored here. Any exception, including a failed cast, is logged and the
        // screen stays as it is.
        if (authLogin != null) {
            authLogin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                        AppCore.getInstance().getEventHandler().register(new ResultCallback() {
                            @Override
                            protected void onSuccess(UserInfo userInfo) {
                                exitFlow(false);
                            }

                            @Override
                            protected void onStart() {
                            }

                            @Override
                            protected void onFinish() {
                            }

                            @Override
                            protected void onFailure(String msg) {
                            }
                        });
                        // The ad helper must implement SessionHost; otherwise the
                        // ClassCastException is caught by the surrounding try.
                        SessionHost sessionHost = (SessionHost) AppUpdater.getInstance().getAdHelper();
                        sessionHost.getAuthHelper().startAuth(getActivity());
                    } catch (Exception ex) {
                        AppLog.debug("", StringDecoder.decode(""));
                        AppLog.errorException(ex);
                    }
                }
            });
        }

        //第三方FaceBook
        ImageView loginFacebook = rootView.findViewById(AppResources.id.r8l4yc);
        // Registers the same success-only callback, binds the Facebook LoginManager to the social
        // helper, then starts login with a single read permission. There is no try/catch here, so
        // exceptions propagate to the click dispatch.
        if (loginFacebook != null) {
            loginFacebook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppCore.getInstance().setSessionTag(StringDecoder.decode(""));
                    AppCore.getInstance().getEventHandler().register(new ResultCallback() {
                        @Override
                        protected void onSuccess(UserInfo userInfo) {
                            exitFlow(false);
                        }

                        @Override
                        protected void onStart() {
                        }

                        @Override
                        protected void onFinish() {
                        }

                        @Override
                        protected void onFailure(String msg) {
                        }
                    });

                    LoginManager loginManager = LoginManager.getInstance();
                    SessionHost sessionHost = (SessionHost) AppUpdater.getInstance().getAdHelper();
                    sessionHost.getSocialHelper().bindLoginManager(loginManager);
                    loginManager.logInWithReadPermissions(getActivity(), Arrays.asList(
                            StringDecoder.decode("")
                    ));
                }
            });
        }

        // Must be assigned before refreshAccountDropdown installs the click handler that changes
        // this arrow's background.
        dropdownArrow = rootView.findViewById(AppResources.id.r2d53y); //箭头

        // Order matters: the list and container must both be set before refreshAccountDropdown
        // reads them.
        savedAccounts = buildAccountList();
        dropdownContainer = rootView.findViewById(AppResources.id.r70241);
        refreshAccountDropdown();
        return rootView;
    }

    /**
     * Dropping the popup and adapter makes a recreated view build fresh ones instead of reusing
     * windows tied to the old view.
     */
    @Override
    public void onDestroy() {
        AppLog.warnWithTag("", StringDecoder.decode(""));
        accountAdapter = null;
        popup = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        AppLog.warnWithTag("", StringDecoder.decode(""));
        super.onDetach();
    }

    /**
     * A type 1 item holds an account and null text; a type 0 item holds a history string and no
     * account. All callers branch on type, not on which field is null.
     */
    private static final class AccountItem {
        final AccountManager.Account account;
        final String text;
        final int type;

        private AccountItem(int type, String text, AccountManager.Account account) {
            this.type = type;
            this.text = text;
            this.account = account;
        }

        static AccountItem fromText(String text) {
            return new AccountItem(0, text, null);
        }

        static AccountItem fromAccount(AccountManager.Account account) {
            return new AccountItem(1, null, account);
        }
    }

    /**
     * Inner class, so row handlers can reach the fragment's fields, login methods and popup.
     */
    private class AccountAdapter extends BaseAdapter {
        /**
         * The constructor and setItems store the given list by reference, so the adapter and
         * savedAccounts share one list until either is reassigned.
         */
        private ArrayList items = new ArrayList();

        class ViewHolder {
            ImageView iconView;
            TextView titleView;
        }

        public AccountAdapter(ArrayList<AccountItem> list) {
            items = list;
        }

        public void setItems(ArrayList<AccountItem> list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across list changes.
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when possible. Otherwise it inflates a row and
         * caches its two views in the tag. Click listeners are reattached on every bind so they
         * capture the current item and position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(AppResources.layout.r9z9lk, null);
                holder.titleView = view.findViewById(AppResources.id.r6ho5h);
                holder.iconView = view.findViewById(AppResources.id.r22lqx);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            final AccountItem item = (AccountItem) items.get(position);
            TextView tvAccount = holder.titleView;
            String text;
            if (item.type == 1) {
                // Type 1 rows are labeled through accountLabel; history rows show their raw text.
                text = accountLabel(item.account);
            } else {
                text = item.text;
            }
            tvAccount.setText(text);

            holder.titleView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The current-account row starts the session login after closing the popup. A
                    // history row fills the account field and loads the password stored under that
                    // text as the preference key; any exception leaves the password empty.
                    if (item.type == 1) {
                        dismissPopup();
                        submitAccountLogin();
                    } else {
                        accountField.setText(item.text);
                        try {
                            String pwd = PrefsHelper.getPref(getContext(), item.text);
                            passwordField.setText(pwd);
                        } catch (Exception ex) {
                            passwordField.setText("");
                        }
                        dismissPopup();
                    }
                }
            });

            holder.iconView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { //delete
                    // Deleting the current-account row logs out. Deleting a history row removes it
                    // from the manager and deletes its stored password, and a failure there is
                    // only logged.
                    if (item.type == 1) {
                        AppCore.getInstance().getAccountManager().logout();
                    } else {
                        AppCore.getInstance().getAccountManager().removeAccount(item.text);
                        try {
                            PrefsHelper.removePref(getContext(), item.text);
                        } catch (Exception ex) {
                            AppLog.error(StringDecoder.decode("") + ex.getMessage());
                        }
                    }

                    // After the local removal, the list is rebuilt from the manager and swapped
                    // into the adapter, so what is shown matches the stored accounts.
                    items.remove(position);
                    savedAccounts = buildAccountList();
                    accountAdapter.setItems(savedAccounts); //更新列表
                    accountAdapter.notifyDataSetChanged();

                    // Once nothing is left, the popup and adapter are discarded, and
                    // refreshAccountDropdown sees the empty savedAccounts and hides the dropdown.
                    if (items.isEmpty()) {
                        dismissPopup();
                        popup = null;
                        accountAdapter = null;
                        refreshAccountDropdown();
                    }
                }
            });
            return view;
        }
    }

}
