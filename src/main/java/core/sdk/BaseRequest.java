/*
 * Runs one HTTP POST through the app's task runner and hands the reply to a stored callback.
 * Callers set the url and params, store an HttpTask with send(HttpTask), then call send() or
 * execute() to queue the request. The Operation overrides show the optional loading alert in
 * begin, do the network exchange in perform, and in end dismiss the alert and post the callback
 * through AppCore. The reply carries the server's code, which callers treat as success when 0, or
 * -1 when the exchange itself failed.
 */
package core.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest extends Operation {

    protected String loadingMessage;
    protected boolean showLoading = true;
    protected boolean ready;
    protected boolean logResponse = true;

    private String requestUrl;
    /**
     * Used as the log tag for responses and set by setAction.
     */
    private String requestAction = "";
    /**
     * A later addParam with the same key replaces the earlier value.
     */
    private final Map<String, String> requestParams = new HashMap<String, String>();
    private HttpTask responseTask;
    private HttpTask.HttpResponse result;

    public void setUrl(String url) {
        requestUrl = url;
    }

    public void setAction(String action) {
        requestAction = action;
    }

    public void addParam(String key, String value) {
        requestParams.put(key, value);
    }

    /**
     * Only stores the callback; the request is not queued until send().
     */
    public void send(HttpTask task) {
        responseTask = task;
    }

    public void send() {
        AppCore.getInstance().getTaskRunner().runOperation(this);
    }

    public void execute() {
        send();
    }

    protected void onReady() {
        ready = true;
        // showLoading and loadingMessage are checked here and again in end, so a request with no
        // loading message neither shows nor dismisses the alert.
        if (showLoading && loadingMessage != null) {
            AppCore.getInstance().showAlert(loadingMessage);
        }
    }

    @Override
    protected void begin() {
        onReady();
    }

    @Override
    protected void perform() {
        result = exchange();
    }

    @Override
    protected void end() {
        if (showLoading && loadingMessage != null) {
            AppCore.getInstance().onDialogReady();
        }
        // The callback and result are captured into locals, so the posted Runnable delivers this
        // run's values.
        final HttpTask task = responseTask;
        final HttpTask.HttpResponse response = result;
        if (task != null) {
            AppCore.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    task.onResponse(response);
                }
            });
        }
    }

    /**
     * Package-private and blocking; ApiClient.trackEvent also calls it directly on the calling
     * thread. Failures come back as a code -1 response instead of an exception.
     */
    HttpTask.HttpResponse exchange() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            // Connect timeout is 5 s and read timeout is 10 s.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // The body is the signed text RequestBuilder builds from all params. When it is null,
            // the POST is sent with an empty body.
            final String body = RequestBuilder.buildSignedPayload(requestParams);
            final OutputStream out = connection.getOutputStream();
            if (body != null) {
                out.write(body.getBytes("UTF-8"));
            }
            out.close();
            final int status = connection.getResponseCode();
            // Any status other than 200 becomes code -1 with a message such as "HTTP 500", without
            // reading the body.
            if (status != HttpURLConnection.HTTP_OK) {
                return failure("HTTP " + status);
            }
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream text = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                text.write(buffer, 0, n);
            }
            in.close();
            final String answer = text.toString("UTF-8");
            if (logResponse) {
                AppLog.infoWithTag(requestAction, requestUrl + " " + answer);
            }
            final JSONObject json = new JSONObject(answer);
            // The reply must be a JSON object with an integer "code"; otherwise the catch below
            // turns it into a failure.
            return new HttpTask.HttpResponse(json.getInt("code"), json);
        } catch (Exception e) {
            AppLog.errorException(e);
            return failure(e.toString());
        } finally {
            // The connection is released on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds the code -1 response, with the text stored under "message".
     */
    private static HttpTask.HttpResponse failure(String message) {
        final JSONObject json = new JSONObject();
        try {
            json.put("", message);
            json.put("message", message);
        } catch (JSONException e) {
            AppLog.errorException(e);
        }
        return new HttpTask.HttpResponse(-1, json);
    }
}
