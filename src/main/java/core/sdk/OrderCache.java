/*
 * Maps order ids to product SKUs in a private SharedPreferences file reached through the app
 * core's context, so a SKU can be found later from the order id alone.
 */
package core.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderCache {
    private static final String PREFS_NAME = "order_cache";

    private static SharedPreferences prefs() {
        return AppCore.getInstance().getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String sku, String orderId) {
        // A null order id is ignored: save and remove do nothing, and getSku returns null. Writes
        // use apply, which commits in the background.
        if (orderId == null) {
            return;
        }
        prefs().edit().putString(orderId, sku).apply();
    }

    public static String getSku(String orderId) {
        if (orderId == null) {
            return null;
        }
        return prefs().getString(orderId, null);
    }

    public static void remove(String orderId) {
        if (orderId == null) {
            return;
        }
        prefs().edit().remove(orderId).apply();
    }
}
