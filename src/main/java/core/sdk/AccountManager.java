/*
 * Keeps the signed-in account in memory and a JSON copy of it in private shared preferences,
 * together with a most-recent-first list of account names. It also forwards analytics events to
 * ApiClient. login sets both the in-memory account and the stored copy, and logout clears both.
 * getCurrentAccount reads the stored copy each time, so after a restart it can return an account
 * while getAccount is still null. Config and LoginTime are inner views that read the live account
 * on each call.
 */
package core.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import app.web.WebViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    private static final String PREFS = "core.sdk.accounts";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_HISTORY = "history";

    /**
     * This is the in-memory session. Only login sets it and logout clears it, so on a new instance
     * it stays null until login runs.
     */
    private Account account;
    /**
     * Wall-clock milliseconds of the last login; logout resets it to 0.
     */
    private long loginTime;
    /**
     * When set, it is added as the "user" field to every trackEvent call.
     */
    private String user;
    private String redirectUrl;

    /**
     * Account data that login builds and that toJson and fromJson round-trip through preferences.
     * getToken and getSecurityCrc both return the session key, and getAccountId returns the user
     * id.
     */
    public static class Account implements UserInfo {
        public String displayName;
        public String phone;
        private String userId;
        private String sessionKey;
        private String groupName;
        private String adUnitId;
        private String appName;
        private String locale;
        private Map<String, String> options;

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getSessionKey() {
            return sessionKey;
        }

        @Override
        public String getGroupName() {
            return groupName;
        }

        @Override
        public Map<String, String> getOptions() {
            return options;
        }

        @Override
        public String getLocale() {
            return locale;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getAppName() {
            return appName;
        }

        public String getToken() {
            return sessionKey;
        }

        public String getAccountId() {
            return userId;
        }

        public String getSecurityCrc() {
            return sessionKey;
        }

        /**
         * options must be non-null here; each Account made by login or fromJson gets a non-null
         * map.
         */
        JSONObject toJson() throws JSONException {
            final JSONObject json = new JSONObject();
            json.put("displayName", displayName);
            json.put("phone", phone);
            // JSONObject.put with a null value drops the key, so null fields are left out of the
            // JSON and fromJson's null defaults bring them back as null.
            json.put("userId", userId);
            json.put("sessionKey", sessionKey);
            json.put("groupName", groupName);
            json.put("adUnitId", adUnitId);
            json.put("appName", appName);
            json.put("locale", locale);
            json.put("options", new JSONObject(options));
            return json;
        }

        static Account fromJson(JSONObject json) {
            final Account account = new Account();
            // displayName and phone fall back to empty text, while the other fields fall back to
            // null.
            account.displayName = json.optString("displayName", "");
            account.phone = json.optString("phone", "");
            account.userId = json.optString("userId", null);
            account.sessionKey = json.optString("sessionKey", null);
            account.groupName = json.optString("groupName", null);
            account.adUnitId = json.optString("adUnitId", null);
            account.appName = json.optString("appName", null);
            account.locale = json.optString("locale", null);
            account.options = new HashMap<String, String>();
            // Values are read with optString, so each stored option comes back as a string.
            final JSONObject options = json.optJSONObject("options");
            if (options != null) {
                final Iterator<String> keys = options.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    account.options.put(key, options.optString(key));
                }
            }
            return account;
        }
    }

    /**
     * Each getter reads the account field at call time, so one Config instance follows later
     * logins and logouts.
     */
    public class Config {
        public String getUserId() {
            return account == null ? "" : account.getUserId();
        }

        /**
         * Returns empty text while AppCore has no ActivityHelper.
         */
        public String getDeviceId() {
            final ActivityHelper helper = AppCore.getInstance().getActivityHelper();
            return helper == null ? "" : helper.udid;
        }

        public String getUserName() {
            return account == null ? "" : account.displayName;
        }
    }

    public class LoginTime {
        public String getTimestamp() {
            // Converts milliseconds to whole seconds by integer division; a loginTime of 5999
            // gives "5".
            return account == null ? "" : String.valueOf(loginTime / 1000);
        }

        public String getLabel() {
            return account == null ? "" : account.getUserId();
        }
    }

    private SharedPreferences prefs() {
        return AppCore.getInstance().getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds the new account from the server reply and stores it both in memory and in
     * preferences. email fills appName, and it also becomes the displayName when name has no text.
     * When the user id matches the stored account, that account fills in displayName and phone
     * wherever the new values lack text.
     */
    UserInfo login(String name, String userId, String sessionKey, String groupName, String adUnitId, String email,
            Map<String, String> options) {
        final Account stored = getCurrentAccount();
        final Account login = new Account();
        login.userId = userId;
        login.sessionKey = sessionKey;
        login.groupName = groupName;
        login.adUnitId = adUnitId;
        login.appName = email;
        login.locale = AppCore.getInstance().getLanguage();
        login.options = options == null ? new HashMap<String, String>() : new HashMap<String, String>(options);
        // Example: a blank name with email "x@y" gives the displayName "x@y"; if both are blank,
        // the displayName is empty.
        login.displayName = Validator.hasText(name) ? name : (Validator.hasText(email) ? email : "");
        // name is kept as the phone only when Validator.checkPhone returns null for it.
        login.phone = Validator.checkPhone(name) == null ? name : "";
        // Only a non-null user id equal to the stored one carries the old values over, and only
        // into fields that are still without text.
        if (stored != null && userId != null && userId.equals(stored.userId)) {
            if (!Validator.hasText(login.displayName)) {
                login.displayName = stored.displayName;
            }
            if (!Validator.hasText(login.phone)) {
                login.phone = stored.phone;
            }
        }
        account = login;
        loginTime = System.currentTimeMillis();
        try {
            // commit writes synchronously. If building the JSON fails, the error is only logged:
            // the in-memory account is still set, but the stored copy keeps its old value.
            prefs().edit().putString(KEY_CURRENT, login.toJson().toString()).commit();
        } catch (JSONException e) {
            AppLog.errorException(e);
        }
        // Only names with text enter the history.
        if (Validator.hasText(name)) {
            addAccount(name);
        }
        return login;
    }

    /**
     * getUserInfo, getAccount and getSession all return the same in-memory account.
     */
    public UserInfo getUserInfo() {
        return account;
    }

    public Account getAccount() {
        return account;
    }

    public Account getSession() {
        return account;
    }

    /**
     * Returns null when not signed in; otherwise it returns the account's own options map.
     */
    public Object getAccountOptions() {
        return account == null ? null : account.getOptions();
    }

    public Config getConfig() {
        return new Config();
    }

    public LoginTime getLoginTime() {
        return new LoginTime();
    }

    public UserInfo getStoredUserInfo() {
        return getCurrentAccount();
    }

    /**
     * Parses the stored JSON on every call, so each call returns a new Account. It returns null
     * when nothing is stored or the JSON fails to parse.
     */
    public Account getCurrentAccount() {
        final String json = prefs().getString(KEY_CURRENT, null);
        if (json == null) {
            return null;
        }
        try {
            return Account.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            AppLog.errorException(e);
            return null;
        }
    }

    public ArrayList<String> getAccountList() {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            // A missing history reads as an empty array. If an entry fails to read, the names read
            // before it are still returned.
            final JSONArray array = new JSONArray(prefs().getString(KEY_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            AppLog.errorException(e);
        }
        return list;
    }

    private void saveAccountList(ArrayList<String> list) {
        prefs().edit().putString(KEY_HISTORY, new JSONArray(list).toString()).commit();
    }

    /**
     * Moves the name to the front without duplicates: ["a","b","c"] plus "b" gives ["b","a","c"],
     * and a new "d" gives ["d","a","b","c"].
     */
    void addAccount(String name) {
        final ArrayList<String> list = getAccountList();
        list.remove(name);
        list.add(0, name);
        saveAccountList(list);
    }

    public void removeAccount(String name) {
        final ArrayList<String> list = getAccountList();
        // Preferences are rewritten only when the name was present.
        if (list.remove(name)) {
            saveAccountList(list);
        }
    }

    /**
     * Clears the in-memory and stored account but keeps the name history.
     */
    public void logout() {
        account = null;
        loginTime = 0;
        prefs().edit().remove(KEY_CURRENT).commit();
    }

    /**
     * Blocked whenever AppCore has no ActivityHelper or its udid has no text, for example before
     * attach or bind has set it.
     */
    public boolean isBlocked() {
        final ActivityHelper helper = AppCore.getInstance().getActivityHelper();
        return helper == null || !Validator.hasText(helper.udid);
    }

    public void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    /**
     * Posts a payload to its own url, adding the session's userId and token when signed in.
     * ApiClient.trackEvent gets async false, so this call blocks on the exchange and throws
     * IllegalStateException when the reply's code is non-zero.
     */
    public void send(WebViewBridge.Payload payload) {
        // Payloads without a url are dropped with a warning.
        if (!Validator.hasText(payload.url)) {
            AppLog.warn("payload without url: " + payload.id);
            return;
        }
        final Map<String, String> fields = new HashMap<String, String>();
        fields.put("id", payload.id);
        fields.put("title", payload.title);
        fields.put("message", payload.message);
        fields.put("type", payload.type);
        fields.put("data", payload.data);
        fields.put("code", payload.code);
        fields.put("extra", payload.extra);
        if (account != null) {
            fields.put("userId", account.getUserId());
            fields.put("token", account.getToken());
        }
        AppCore.getInstance().getApiClient().trackEvent(payload.url, fields, false);
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * The caller's params are copied, so their map is left unchanged. eventValue, label and user
     * are written after the copy and override same-named keys from params. When value lacks text,
     * fallback is used instead; trackAction and trackLabeled pass null as the fallback.
     */
    public void trackEvent(String category, String action, String value, String fallback, String label,
            Map<String, String> params) {
        final Map<String, String> fields = params == null ? new HashMap<String, String>()
                : new HashMap<String, String>(params);
        fields.put("eventValue", Validator.hasText(value) ? value : fallback); // "value" is the action (ApiClient.sendStats)
        if (label != null) {
            fields.put("label", label);
        }
        if (user != null) {
            fields.put("user", user);
        }
        AppCore.getInstance().getApiClient().sendStats(category, action, fields);
    }

    public void trackAction(String category, String action, String value) {
        trackEvent(category, action, value, null, null, null);
    }

    public void trackLabeled(String category, String action, String value, String label) {
        trackEvent(category, action, value, null, label, null);
    }
}
