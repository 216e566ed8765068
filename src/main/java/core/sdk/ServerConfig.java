/*
 * Returns GlobalConfig's server URL, reading it again on each call.
 */
package core.sdk;

public class ServerConfig {

    public static String getHost() {
        return GlobalConfig.serverUrl;
    }
}
