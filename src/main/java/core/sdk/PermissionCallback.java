/*
 * Receives the outcome of a permission request as either granted or denied.
 */
package core.sdk;

public interface PermissionCallback {

  void onGranted();
  void onDenied();

}
