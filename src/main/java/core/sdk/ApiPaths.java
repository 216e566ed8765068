/*
 * Holds two shared URL path constants for payment verification and requests.
 */
package core.sdk;

public class ApiPaths {

    public static final String payment = "/pay/verify/";
    public static final String requestPath = "/request/";
}
