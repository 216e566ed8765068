/*
 * Callback that receives an HttpResponse carrying an integer code and a JSON body; subclasses
 * decide what each code means.
 */
package core.sdk;

import org.json.JSONObject;

public abstract class HttpTask {

    public abstract void onResponse(HttpResponse response);

    public static class HttpResponse {
        private final int code;
        private final JSONObject json;

        HttpResponse(int code, JSONObject json) {
            this.code = code;
            this.json = json;
        }

        public int getCode() {
            return code;
        }

        public JSONObject getJson() {
            return json;
        }

        public String getMessage() {
            // Uses the body's message field when present, and otherwise text that
            // RequestBuilder.codeOrMessage derives from the code.
            return json.optString("message", RequestBuilder.codeOrMessage(code, null));
        }
    }
}
