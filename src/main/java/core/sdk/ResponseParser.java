/*
 * Turns a server reply into a Result holding user id, session key, ad unit and related fields. A
 * non-zero code goes straight to onError. Otherwise fields are read from the JSON body, extras are
 * copied into a map, and onSuccess receives the filled Result.
 */
package core.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    public static class Result {
        public String userId;
        public String sessionKey;
        public String groupName;
        public String adUnitId;
        public String email;
        public Map<String, String> extras;
        public boolean needsSync;
    }

    public interface Callback {
        void onSuccess(Result result);

        void onError(int code, String message);
    }

    public static void parse(HttpTask.HttpResponse response, Callback callback) {
        if (response.getCode() != 0) {
            callback.onError(response.getCode(), response.getMessage());
            return;
        }
        final JSONObject json = response.getJson();
        final Result result = new Result();
        try {
            // userId, sessionKey and adUnitId are required: getString throws when any of them is
            // missing, and that ends in code -2. groupName and email default to empty strings, and
            // needsSync defaults to false.
            result.userId = json.getString("userId");
            result.sessionKey = json.getString("sessionKey");
            result.groupName = json.optString("groupName");
            result.adUnitId = json.getString("adUnitId");
            result.email = json.optString("email");
            result.needsSync = json.optBoolean("needsSync");
            // extras is never null after a successful parse, and it stays empty when the reply has
            // no extras object.
            result.extras = new HashMap<String, String>();
            final JSONObject extras = json.optJSONObject("extras");
            if (extras != null) {
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    final String key = keys.next();
                    result.extras.put(key, extras.getString(key));
                }
            }
        } catch (JSONException e) {
            AppLog.errorException(e);
            // A malformed reply is reported with code -2 and the JSON error text, and onSuccess is
            // skipped.
            callback.onError(-2, e.getMessage());
            return;
        }
        callback.onSuccess(result);
    }
}
