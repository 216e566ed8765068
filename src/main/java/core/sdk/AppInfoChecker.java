/*
 * Checks that the running application's own package metadata can be read through PackageManager; a
 * failure is logged with a tag and the exception and is never thrown back to the caller.
 */
package core.sdk;

import android.app.Application;
import android.content.pm.PackageManager;

public class AppInfoChecker implements Component {
    public static final int FLAG_NONE = 0;

    public static final int FLAG_FULL = 3;

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_VALUE = "";

    public static void verifyPackageInfo(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            // The returned ApplicationInfo is discarded; only whether this lookup throws matters.
            packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            AppLog.errorWithTag("", StringDecoder.decode(""));

            AppLog.exceptionWithTag("", e);
        }
    }
}
