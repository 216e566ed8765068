/*
 * Reports the status of one purchase as soon as the object is constructed. The constructor sets
 * the payment URL, then adds the purchase ID, the state, any extra parameters and the user and
 * device identifiers, and finally sends the request. A response code of 0 calls onSuccess. Any
 * other code calls onFailure with the server message or, when there is none, the code as text;
 * subclasses supply both callbacks.
 */
package core.sdk;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentRequest extends BaseRequest {
    /**
     * Values sent as the state parameter, in decimal text such as "2".
     */
    public static final int STATE_PENDING = 1;

    public static final int STATE_FAILED = 2;

    public static final int STATE_DONE = 3;

    public PaymentRequest(final String purchaseId, final int state) {
        // Same as the three-argument form with no extra parameters.
        this(purchaseId, state, null);
    }

    public PaymentRequest(final String purchaseId, final int state,
                          final Map<String, String> extraParams) {
        // Build URL
        setUrl(RequestBuilder.getOverrideUrl() + ApiPaths.payment +
            GlobalConfig.urlSuffix);

        // Set fixed parameters
        addParam(StringDecoder.decode(""), purchaseId);
        addParam(StringDecoder.decode(""), state + "");

        // Set request params
        if(extraParams != null) {
            // Extra parameters go in after the fixed ones and before the user fields, in the map's
            // own iteration order.
            Set<Map.Entry<String,String>> entries = extraParams.entrySet();

            for(Map.Entry<String,String> entry : entries) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        // Response logging is turned off for this request.
        logResponse = false;
        final UserInfo userInfo = AppCore.getInstance().getAccountManager().getUserInfo();
        // With no signed-in user, the user ID and the ad unit ID are sent as empty strings rather
        // than left out.
        addParam(StringDecoder.decode(""), (userInfo == null ? "" : userInfo.getUserId()));
        addParam(StringDecoder.decode(""), AppCore.getInstance().getUserId());
        addParam(StringDecoder.decode(""), AppCore.getInstance().getDeviceId());
        addParam(StringDecoder.decode(""), AppCore.getInstance().getActivityHelper().udid);
        addParam(StringDecoder.decode(""), (userInfo == null ? "" : userInfo.getAdUnitId()));

        loadingMessage = AppConfig.network_loading_pay;

        // The request is sent from this constructor, before any subclass constructor body runs.
        send(new HttpTask() {
            @Override
            public void onResponse(HttpTask.HttpResponse response) {
                int code = response.getCode();
                JSONObject json = response.getJson();
                if(code == 0) {
                    onSuccess();
                } else {
                    // If the body has no message field, or reading it fails, message stays null
                    // and codeOrMessage falls back to the code, so code 5 gives "5".
                    String message = null;

                    if(json.has(StringDecoder.decode(""))) {
                        try {
                            message = json.getString(StringDecoder.decode(""));
                            AppLog.error(message);
                        } catch(JSONException e) {
                            AppLog.exception(e);
                        }
                    }

                    onFailure(code, RequestBuilder.codeOrMessage(code, message));

                    // Each non-zero response is also logged as a ServerException that carries the
                    // message and the code.
                    AppLog.exception(new ServerException("", message, code));
                }
            }
        });
    }

    protected abstract void onSuccess();

    protected abstract void onFailure(int statusCode, String message);
}
