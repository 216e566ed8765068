/*
 * Marker interface with no members; Launcher, LaunchParams, UserInfo and AppInfoChecker extend or
 * implement it.
 */
package core.sdk;

public interface Component {}
