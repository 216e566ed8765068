/*
 * Holds one static loading-message string, which is null until assigned.
 */
package core.sdk;

public class DefaultStrings {

    public static String network_loading_loading;
}
