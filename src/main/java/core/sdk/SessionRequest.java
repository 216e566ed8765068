/*
 * Posts a session request from its constructor with the version name, the request type and, for
 * type 10 with a known user, the user id and ad unit id. Success needs a reply code of 6 and a
 * nested JSON object, parsed from a decoded string field, whose integer result field is 0; that
 * object goes to onResponse. Every other outcome, including any exception while parsing, ends in
 * onError.
 */
package core.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SessionRequest extends BaseRequest {
    public SessionRequest(int requestType) {
        // Cleared before send, so the onReady override below skips the loading alert unless this
        // is set to true again.
        showLoading = false;
        setAction(StringDecoder.decode(""));
        setUrl(RequestBuilder.getServerUrl() + BuildInfo.SESSION_PATH);
        addParam(StringDecoder.decode(""), AppCore.getInstance().getVersionName());
        addParam(StringDecoder.decode(""), "" + requestType);
        if (requestType == 10) {
            AccountManager accountManager = AppCore.getInstance().getAccountManager();
            // Without user info, the two user parameters are left out and the request is still
            // sent.
            if (accountManager.getUserInfo() != null) {
                addParam(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getUserInfo().getUserId());
                addParam(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getUserInfo().getAdUnitId());
            }
        }
        send(new HttpTask() {
            @Override
            public void onResponse(HttpTask.HttpResponse response) {
                int code = response.getCode();
                try {
                    JSONObject json = response.getJson();
                    if (code == 6) {
                        String data = json.getString(StringDecoder.decode(""));
                        JSONObject obj = new JSONObject(data);
                        int resultCode = obj.getInt(StringDecoder.decode(""));
                        if (resultCode == 0) {
                            SessionRequest.this.onResponse(obj);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    AppLog.errorException(e);
                } catch (Exception e2) {
                    AppLog.errorException(e2);
                }
                // The code passed on is the reply's own code, but the message is always built from
                // -10, so callers see the same message for every kind of failure.
                SessionRequest.this.onError(code, RequestBuilder.codeOrMessage(-10, StringDecoder.decode("")));
            }
        });
    }

    protected abstract void onResponse(JSONObject result);

    protected abstract void onError(int errorId, String errorMsg);

    @Override
    protected void onReady() {
        // ready is set whether or not the alert is shown.
        ready = true;
        if (showLoading) {
            AppCore.getInstance().showAlert(loadingMessage);
        }
    }
}
