/*
 * Immutable serializable value object for channel, language, version code, app key and user agent
 * strings. The constructor stores them as given without null checks, and the getters return them
 * unchanged.
 */
package core.sdk;

import java.io.Serializable;

public class AppSettings implements Serializable {

    private final String channel;
    private final String language;
    private final String versionCode;
    private final String appKey;
    private final String userAgent;

    public AppSettings(String channel, String language, String versionCode, String appKey, String userAgent) {
        this.channel = channel;
        this.language = language;
        this.versionCode = versionCode;
        this.appKey = appKey;
        this.userAgent = userAgent;
    }

    public String getChannel() {
        return channel;
    }

    public String getLanguage() {
        return language;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
