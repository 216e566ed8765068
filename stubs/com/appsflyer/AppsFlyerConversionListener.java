// Stand-in for the AppsFlyer SDK (only the members this SDK calls, at the package paths it imports).
package com.appsflyer;

/**
 * The attribution-data listener AppsFlyerLib.init takes. This SDK passes null, and there is no
 * attribution server here, so it has no callbacks.
 */
public interface AppsFlyerConversionListener {
}
