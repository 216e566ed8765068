/*
 * Loads the SDK settings from the sdk_config.json asset into an AppConfig. As a side effect, it
 * also sets global flags on GlobalConfig and AppCore. The public static strings are not read from
 * the file; AppInitializer fills them from string resources. serverUrl is required, and its
 * absence or malformed JSON makes load throw JSONException. After a successful load, the options
 * map and the tracker and provider lists are never null.
 */
package core.sdk;

import android.content.Context;

import app.analytics.TrackerSpec;
import app.social.ProviderSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Static text filled by AppInitializer.init from string resources named with the "tivic_"
     * prefix. A field without a matching resource keeps its current value.
     */
    public static String splash_path_1;
    public static String splash_path_2;
    public static String splash_path_3;
    public static String splash_path_4;
    public static String splash_path_5;
    public static String main_activity;
    public static String splash_duration;
    public static String network_loading_login;
    public static String network_loading_pay;
    public static String update_check_title_net_error;
    public static String update_check_content_net_error;
    public static String update_check_title_failed;
    public static String update_check_content_failed;

    private Context context;
    private boolean enabled;
    private String serverUrl;
    private String cdnUrl;
    private String appId;
    private String baseUrl;
    private String token;
    private String appKey;
    private String userAgent;
    private String region;
    private int mode;
    private Locale locale;
    private Map<String, String> options;
    private List<TrackerSpec> trackers = new ArrayList<TrackerSpec>();
    private List<ProviderSpec> shareProviders = new ArrayList<ProviderSpec>();

    public static AppConfig load(Context context) throws IOException, JSONException {
        // Reads the whole asset into memory in 4 KB chunks, then decodes it as UTF-8.
        InputStream in = context.getAssets().open("sdk_config.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        JSONObject json = new JSONObject(out.toString("UTF-8"));

        AppConfig config = new AppConfig();
        config.context = context;
        // enabled defaults to true when the key is absent; the other optional fields take the
        // org.json defaults.
        config.enabled = json.optBoolean("enabled", true);
        config.serverUrl = json.getString("serverUrl");
        config.cdnUrl = json.optString("cdnUrl");
        config.appId = json.optString("appId");
        config.baseUrl = json.optString("baseUrl");
        config.token = json.optString("token");
        config.appKey = json.optString("appKey");
        config.userAgent = json.optString("userAgent");
        config.region = json.optString("region");
        config.mode = json.optInt("mode");
        // locale stays null when the key is absent or JSON null, so getLocale can return null.
        if (!json.isNull("locale")) {
            config.locale = Locale.forLanguageTag(json.getString("locale"));
        }
        config.options = toMap(json.optJSONObject("options"));

        JSONArray trackers = json.optJSONArray("trackers");
        for (int i = 0; trackers != null && i < trackers.length(); i++) {
            // Each tracker needs a "name" and each provider a "className". A missing one makes
            // getString throw, which aborts the whole load.
            JSONObject tracker = trackers.getJSONObject(i);
            config.trackers.add(new TrackerSpec(tracker.getString("name"), toMap(tracker.optJSONObject("params"))));
        }
        JSONArray providers = json.optJSONArray("shareProviders");
        for (int i = 0; providers != null && i < providers.length(); i++) {
            JSONObject provider = providers.getJSONObject(i);
            config.shareProviders.add(new ProviderSpec(provider.getString("className"), toMap(provider.optJSONObject("options"))));
        }

        // These globals are overwritten on every load, and any absent flag becomes false.
        GlobalConfig.testMode = json.optBoolean("testMode");
        GlobalConfig.logEnabled = json.optBoolean("logEnabled");
        GlobalConfig.cacheEnabled = json.optBoolean("cacheEnabled");
        AppCore.sandbox = json.optBoolean("sandbox");
        JSONArray permissions = json.optJSONArray("permissions");
        // Without a permissions array the result is an empty array, so the loop never reads the
        // null array.
        GlobalConfig.permissions = new String[permissions == null ? 0 : permissions.length()];
        for (int i = 0; i < GlobalConfig.permissions.length; i++) {
            GlobalConfig.permissions[i] = permissions.getString(i);
        }
        return config;
    }

    /**
     * A null object yields an empty map, which keeps options and every spec's params non-null.
     */
    private static Map<String, String> toMap(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        if (json == null) {
            return map;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getRegion() {
        return region;
    }

    public int getMode() {
        return mode;
    }

    public Locale getLocale() {
        return locale;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    /**
     * Returns null for keys the config file did not define.
     */
    public String getOption(String key) {
        return options.get(key);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<TrackerSpec> getTrackers() {
        return trackers;
    }

    public Iterable<ProviderSpec> getShareProviders() {
        return shareProviders;
    }
}
