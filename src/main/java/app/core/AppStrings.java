/*
 * Holds two strings that StringDecoder decodes once, when the class is first initialized.
 */
package app.core;

import core.sdk.StringDecoder;

public class AppStrings {
    public static String token_app_url_not_authorize = StringDecoder.decode("");
    public static String token_app_not_installed_tips = StringDecoder.decode("");
}
