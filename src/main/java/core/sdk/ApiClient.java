/*
 * Sends statistics and tracking requests. sendPresetWithParams, sendStats and report post to stats
 * paths under the override url; they add appId and udid to the caller's params and only log
 * failures. trackEvent posts to any url without those additions and either queues the request or
 * blocks on the reply.
 */
package core.sdk;

import java.util.Map;

public class ApiClient {

    public void sendPresetWithParams(int preset, Map<String, String> params) {
        final BaseRequest request = build("/stats/preset", params);
        request.addParam("preset", String.valueOf(preset));
        post(request);
    }

    public void sendStats(String name, String value, Map<String, String> params) {
        final BaseRequest request = build("/stats/event", params);
        request.addParam("name", name);
        request.addParam("value", value);
        post(request);
    }

    public void report(String name, String label, Map<String, String> params) {
        final BaseRequest request = build("/stats/report", params);
        request.addParam("name", name);
        request.addParam("label", label);
        post(request);
    }

    public void trackEvent(String url, Map<String, String> params, boolean async) {
        final BaseRequest request = new BaseRequest();
        request.setUrl(url);
        addAll(request, params);
        if (async) {
            post(request);
            return;
        }
        // On this synchronous path, exchange runs on the calling thread. Any non-zero code,
        // including -1 for transport failures, becomes an IllegalStateException.
        final HttpTask.HttpResponse response = request.exchange();
        if (response.getCode() != 0) {
            throw new IllegalStateException(RequestBuilder.codeOrMessage(response.getCode(), response.getMessage()));
        }
    }

    /**
     * Caller params go in first, so appId, udid and each key a caller adds afterwards replace any
     * same-named entries.
     */
    private BaseRequest build(String path, Map<String, String> params) {
        final BaseRequest request = new BaseRequest();
        request.setUrl(RequestBuilder.getOverrideUrl() + path);
        addAll(request, params);
        request.addParam("appId", AppCore.getInstance().getUserId());
        request.addParam("udid", AppCore.getInstance().getActivityHelper().udid);
        return request;
    }

    private static void addAll(BaseRequest request, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void post(BaseRequest request) {
        // Stores a callback that only warns on a non-zero code; the send() that follows hands the
        // request to the task runner.
        request.send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() != 0) {
                    AppLog.warn(RequestBuilder.codeOrMessage(response.getCode(), response.getMessage()));
                }
            }
        });
        request.send();
    }
}
