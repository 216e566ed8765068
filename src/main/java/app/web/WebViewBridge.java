/*
 * Turns JSON messages from a WebView page into calls on a listener, and builds JSON messages that
 * are pushed back into the page as script. dispatchCallback parses the incoming text, reads an
 * event type and task id, and picks one Callback method by that type, using Payload.fromJson for
 * the structured case. sendStatus and sendEvent each build a root object that wraps a nested
 * payload, then hand it to runScript, which turns it into script text with toJsCall and queues it
 * on the view's thread. No state is shared between calls.
 */
package app.web;

import core.sdk.StringDecoder;
import core.sdk.AppLog;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

// 负责解析 WebView JS 回调为结构化数据，并向页面推送消息
public final class WebViewBridge {
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_DATA = "";
    public static final String DEFAULT_TYPE = "";
    public static final String TAG = "";
    public static final String DEFAULT_EVENT = "";
    public static final String DEFAULT_PARAM = "";

    // 将 JSON 对象包装为一段可在页面中执行的脚本
    private static String toJsCall(JSONObject payloadObject) {
        // A null result makes runScript stop without posting anything.
        if (payloadObject == null) {
            return null;
        }
        // quote turns the whole JSON text into one escaped string literal, so the page gets it as
        // a string argument; for example {"a":1} becomes "{\"a\":1}", with inner quotes escaped so
        // the script stays well formed.
        String jsonString = JSONObject.quote(payloadObject.toString());
        return StringDecoder.decode("")
                + jsonString
                + StringDecoder.decode("");
    }

    // 解析 WebView 中回传的状态与数据结构
    public static void dispatchCallback(String payloadJson, Callback listener) {
        if (listener == null) {
            return;
        }
        try {
            // Malformed text throws JSONException, which is caught below, so no listener method
            // runs.
            JSONObject root = new JSONObject(payloadJson);
            // A missing type gives an empty string, while a missing task id stays null, so every
            // listener method may receive a null task id.
            String eventType = root.optString(StringDecoder.decode(""), "");
            String taskId = root.optString(StringDecoder.decode(""), null);
            // Types are tested in this order and the first match wins; an unrecognized type
            // reaches no listener and is only logged.
            if (StringDecoder.decode("").equals(eventType)) {
                listener.onResult(taskId);
            } else if (StringDecoder.decode("").equals(eventType)) {
                // optJSONObject gives null when the key is missing or not an object, and fromJson
                // then returns null, so the listener can receive a null payload.
                Payload payload = Payload.fromJson(root.optJSONObject(StringDecoder.decode("")));
                listener.onResultWithPayload(taskId, payload);
            } else if (StringDecoder.decode("").equals(eventType)) {
                JSONObject stringPayload = root.optJSONObject(StringDecoder.decode(""));
                // The value is null if the nested object is missing or lacks the key.
                String value = stringPayload != null ? stringPayload.optString(StringDecoder.decode(""), null) : null;
                listener.onResultWithValue(taskId, value);
            } else if (StringDecoder.decode("").equals(eventType)) {
                listener.onFailure(taskId);
            } else if (StringDecoder.decode("").equals(eventType)) {
                JSONObject errorObj = root.optJSONObject(StringDecoder.decode(""));
                String reason = errorObj != null ? errorObj.optString(StringDecoder.decode(""), null) : null;
                listener.onFailureWithReason(taskId, reason);
            } else {
                AppLog.debug(TAG, StringDecoder.decode("") + eventType);
            }
        } catch (JSONException e) {
            AppLog.debug(TAG, StringDecoder.decode(""));
            AppLog.errorException(e);
        }
    }

    // 回传状态结果给页面
    public static void sendStatus(WebView webView, String taskId, boolean success, String message) {
        try {
            JSONObject payload = new JSONObject();
            // Success is sent as the integer 1 or 0, not as a JSON boolean.
            payload.put(StringDecoder.decode(""), success ? 1 : 0);
            payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // A message is only attached on success; a failure status never carries one.
            if (success && message != null) {
                payload.put(StringDecoder.decode(""), message);
            }

            JSONObject root = new JSONObject();
            root.put(StringDecoder.decode(""), StringDecoder.decode(""));
            root.put(StringDecoder.decode(""), payload);
            // With a null task id the key is left out entirely instead of being sent as null.
            if (taskId != null) {
                root.put(StringDecoder.decode(""), taskId);
            }

            AppLog.infoWithTag(TAG, StringDecoder.decode("") + root);
            // runScript only queues the script, so this method returns before the page sees the
            // message.
            runScript(webView, root);
        } catch (JSONException e) {
            AppLog.errorException(e);
        }
    }

    // 将事件推送到 WebView
    public static void sendEvent(WebView webView,
                                 String url,
                                 String userId,
                                 String deviceId,
                                 String token,
                                 String language) {
        try {
            JSONObject payload = new JSONObject();
            // JSONObject.put with a null value removes the key, so any null argument here is
            // simply absent from the payload.
            payload.put(StringDecoder.decode(""), url);
            payload.put(StringDecoder.decode(""), userId);
            payload.put(StringDecoder.decode(""), deviceId);
            if (token != null) {
                payload.put(StringDecoder.decode(""), token);
            }
            payload.put(StringDecoder.decode(""), language);

            JSONObject root = new JSONObject();
            root.put(StringDecoder.decode(""), StringDecoder.decode(""));
            root.put(StringDecoder.decode(""), payload);

            runScript(webView, root);
        } catch (JSONException e) {
            AppLog.errorException(e);
        }
    }

    // 在 WebView 所在线程执行脚本
    private static void runScript(WebView webView, JSONObject payload) {
        // Missing input is dropped silently, with no log.
        if (webView == null || payload == null) {
            return;
        }
        String js = toJsCall(payload);
        if (js == null) {
            return;
        }
        // post queues the call onto the view's UI thread, where evaluateJavascript has to run; the
        // null result callback means the script's return value is ignored.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /**
     * For each parsed message whose type is recognized, dispatchCallback calls exactly one of
     * these methods on the calling thread.
     */
    public interface Callback {
        void onResult(String taskId);

        void onResultWithValue(String taskId, String value);

        void onResultWithPayload(String taskId, Payload payload);

        void onFailure(String taskId);

        void onFailureWithReason(String taskId, String errorMessage);
    }

    /**
     * Every field stays null when its key is absent from the JSON.
     */
    public static final class Payload {
        public String id;
        public String url;
        public String title;
        public String message;
        public String type;
        public String data;
        public String code;
        public String extra;

        public static Payload fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            Payload payload = new Payload();
            // Reading with opt and String.valueOf lets a numeric id become text, such as 42
            // becoming "42", while the isNull check keeps a JSON null from turning into the text
            // "null".
            if (json.has(StringDecoder.decode("")) && !json.isNull(StringDecoder.decode(""))) {
                payload.id = String.valueOf(json.opt(StringDecoder.decode("")));
            }
            // optString converts a value that is not a string into text and returns null only when
            // the key is missing.
            payload.url = json.optString(StringDecoder.decode(""), null);
            payload.title = json.optString(StringDecoder.decode(""), null);
            payload.message = json.optString(StringDecoder.decode(""), null);
            payload.type = json.optString(StringDecoder.decode(""), null);
            payload.data = json.optString(StringDecoder.decode(""), null);
            payload.code = json.optString(StringDecoder.decode(""), null);
            payload.extra = json.optString(StringDecoder.decode(""), null);
            return payload;
        }
    }
}
