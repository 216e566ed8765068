/*
 * Process-wide mutable settings held in static fields; ConversionTracker builds its ping URLs from
 * serverUrl. permissions starts as an empty array rather than null.
 */
package core.sdk;

public class GlobalConfig {

    public static String serverUrl;
    public static String cdnUrl;
    public static String urlSuffix;
    public static boolean testMode;
    public static boolean logEnabled;
    public static boolean cacheEnabled;
    public static String[] permissions = new String[0];
}
