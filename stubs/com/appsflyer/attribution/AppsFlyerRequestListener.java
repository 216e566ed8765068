// Stand-in for the AppsFlyer SDK (only the members this SDK calls, at the package paths it imports).
package com.appsflyer.attribution;

/** The outcome of AppsFlyerLib.start. */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
