/*
 * Checks the permissions listed in GlobalConfig, asks the activity for those still denied, and
 * reports the result through the static callback. checkAccess fills pendingPermissions and then
 * either requests them or reports success at once. onRequestPermissionsResult folds the grant
 * codes from the activity's result into one answer. The callback and the pending list are static
 * and shared by every caller.
 */
package core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class Permissions {

  public static PermissionCallback callback;
  protected static ArrayList pendingPermissions = new ArrayList();

  /**
   * An empty grantResults array leaves granted true and counts as success. requestCode and
   * permissions are not read.
   */
  public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Context context) {
    // Granted only if every requested permission was granted.
    boolean granted = true;
    for(int i = 0; i < grantResults.length; i++) {
      granted = granted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
    }

    if(callback != null) {
      if(granted) callback.onGranted();
      else callback.onDenied();
    }
  }

  public static void checkAccess(Context context) {

    int dangerous = checkDangerousPermissions(context);
    // checkDangerousPermissions returns 2 when at least one permission is denied and 1 otherwise.
    // So the request path is taken only when something is pending.
    if(dangerous == 2 || dangerous == 0) {
      requestDangerousPermissions(1000, context);
    }
    else {
      if(callback != null) callback.onGranted();
    }
  }

  private static int checkDangerousPermissions(Context context) {
    // The list is cleared first so that entries from an earlier check do not carry over.
    pendingPermissions.clear();

    for (String permission : GlobalConfig.permissions) {
      AppLog.warn(permission);

      if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
        pendingPermissions.add(permission);
      }
    }

    if (pendingPermissions != null && pendingPermissions.size() > 0) {
      return 2;
    }
    else {
      return 1;
    }
  }

  /**
   * context must be an Activity for the cast. checkAccess passes request code 1000.
   */
  private static void requestDangerousPermissions(int permissionRequestCode, Context context) {

    ((Activity)context).requestPermissions((String[])pendingPermissions.toArray(new String[pendingPermissions.size()]), permissionRequestCode);
  }

  private static void requestExtraPermissions(Context context) {

    try {
      if (context instanceof Activity) {
        // Opens the settings screen with request code 1001, only when the context is an Activity
        // and drawing over other apps is not yet allowed. Failures are logged.
        if (!Settings.canDrawOverlays(context)) {
          Intent intent = new Intent(StringDecoder.decode(""),
              Uri.parse(StringDecoder.decode("") + context.getApplicationInfo().packageName));
          startActivityForResult((Activity)context, intent, 1001);
        }
      }
    }
    catch (Exception e) {
      AppLog.debug("", StringDecoder.decode(""));
      AppLog.errorException(e);
    }
  }
  
  public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("");
        if (intent != null) {activity.startActivityForResult(intent, requestCode);} 
    }
}
