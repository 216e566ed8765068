/*
 * Holds constant path fragments for login, app info, session and the API root.
 */
package core.sdk;

public class BuildInfo {

    public static final String LOGIN_PATH = "/login";
    public static final String APP_INFO_PATH = "/app/info";
    public static final String SESSION_PATH = "/session";
    public static final String apiPath = "/api/";
}
