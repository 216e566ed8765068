// Stand-in for the AppsFlyer SDK (only the members this SDK calls, at the package paths it imports).
package com.appsflyer.share;

/** Told when the AppsFlyer session has started. */
public interface SessionReadyListener {
    void onSessionReady();
}
