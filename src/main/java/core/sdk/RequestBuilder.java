/*
 * Static helpers for the SDK's HTTP requests: picking a base URL from the sandbox flag and the CDN
 * setting, turning a failure into a message, and packing a parameter map into a signed, encrypted,
 * Base64 body.
 */
package core.sdk;

import android.util.Base64;

import bb.JD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder
{
    public static String parseResult(String text)
    {
        return null;
    }

    public static String codeOrMessage(int code, String reason)
    {
        // A non-empty reason wins; otherwise the code is returned as text, so (404, null) and
        // (404, "") both give "404".
        return reason != null && !reason.isEmpty() ? reason : (code + "");
    }

    public static String getServerUrl()
    {
        return StringDecoder.decode("") + GlobalConfig.serverUrl;
    }

    public static String getDefaultUrl()
    {
        return AppCore.sandbox ? StringDecoder.decode("") + GlobalConfig.serverUrl : StringDecoder.decode("") + GlobalConfig.serverUrl;
    }

    /**
     * A non-empty CDN URL takes precedence over sandbox mode; otherwise sandbox mode picks its own
     * prefix, and the live prefix is the default.
     */
    public static String getOverrideUrl()
    {
        if (GlobalConfig.cdnUrl != null && !GlobalConfig.cdnUrl.isEmpty())
            return StringDecoder.decode("") + GlobalConfig.serverUrl;
        else if (AppCore.sandbox)
            return StringDecoder.decode("") + GlobalConfig.serverUrl;
        return StringDecoder.decode("") + GlobalConfig.serverUrl;
    }

    /**
     * The map becomes JSON and is URL-encoded as UTF-8. That text is signed together with the app
     * key and wrapped with its signature in a second JSON object. The wrapper is encrypted by
     * JD.nativeAES and Base64-encoded. Returns null if UTF-8 encoding fails.
     */
    public static String buildSignedPayload(Map<String, String> payload)
    {
        // The entry is added to the caller's own map, so the caller still sees it after the call
        // returns.
        if (GlobalConfig.logEnabled || AppCore.sandbox) {
            payload.put(StringDecoder.decode(""), "");
        }

        String string = null;

        try {
            JSONObject jsonData = new JSONObject(payload);
            AppLog.info(StringDecoder.decode("") + jsonData.toString());

            String payloadEncoded = URLEncoder.encode(jsonData.toString(), "UTF-8");
            String payloadSignature = JD.sign(payloadEncoded + AppCore.getInstance().getAppKey());
            JSONObject obj = new JSONObject();

            try {
                obj.put(StringDecoder.decode(""), payloadSignature);
                obj.put(StringDecoder.decode(""), payloadEncoded);
            } catch (JSONException e) {
                AppLog.debug("", StringDecoder.decode(""));
                AppLog.errorException(e);
            }

            byte postData[] = JD.nativeAES(obj.toString());
            // Base64.DEFAULT inserts line breaks into long output.
            string = new String(Base64.encode(postData, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.errorException(e);
        }

        return string;
    }
}
