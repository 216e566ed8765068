/*
 * Escapes text for use inside a JSON string. JSONObject.quote adds escapes plus surrounding
 * quotes, and the substring drops those two quotes, so a"b becomes a\"b.
 */
package core.sdk;

import org.json.JSONObject;

public class TextEscaper {

    public static String escape(String text) {
        String quoted = JSONObject.quote(text);
        return quoted.substring(1, quoted.length() - 1);
    }
}
