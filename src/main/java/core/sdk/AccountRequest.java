/*
 * Builds an account request, sends it, and turns the JSON reply into a call to onSuccess or
 * onError for the subclass. The target URL is the override base plus the API path plus the
 * configured suffix. The constructor does all the work: it adds the parameters in a fixed order,
 * sets the loading message and calls send with the reply handler. Status 0 is the only success
 * code. A reply that lacks a required field falls back to onError with code -122.
 */
package core.sdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccountRequest extends BaseRequest {

  protected abstract void onSuccess(String userId, String userHash, String refreshToken, String firstName, String lastName, Map<String, String> result, boolean newAccount);

  protected abstract void onError(String error);

  /**
   * The url argument is sent as a request parameter and is not the request target.
   * registrationValues may be null, and then no JSON parameter is added.
   */
  public AccountRequest(String url, String deviceId, Map<String, String> registrationValues) {
    String overrideUrl = RequestBuilder.getOverrideUrl();
    String part = BuildInfo.apiPath;
    String url_string = overrideUrl + part + GlobalConfig.urlSuffix;
    setUrl(url_string);
    addParam(StringDecoder.decode(""), url);
    addParam(StringDecoder.decode(""), AppCore.getInstance().getUserId());
    addParam(StringDecoder.decode(""), AppCore.getInstance().getLanguage());
    addParam(StringDecoder.decode(""), deviceId);

    if (registrationValues != null) {
      JSONObject json = new JSONObject(registrationValues);
      addParam(StringDecoder.decode(""), json.toString());
    }
    addParam(StringDecoder.decode(""), AppCore.getInstance().getDeviceId());
    addParam(StringDecoder.decode(""), AppCore.getInstance().getActivityHelper().udid);
    loadingMessage = AppConfig.network_loading_login;

    send(new HttpTask() {
      @Override
      public void onResponse(HttpResponse response) {
        int statusCode = response.getCode();
        JSONObject json = response.getJson();

        String errorMessage = null;

        if(statusCode == 0) {
          try {
            String userIdResult = json.getString(StringDecoder.decode(""));
            String token = json.getString(StringDecoder.decode(""));
            String refreshToken = json.getString(StringDecoder.decode(""));
            int accountType = json.getInt(StringDecoder.decode(""));
            String firstName = null;
            String lastName = null;
            JSONObject data = json.optJSONObject(StringDecoder.decode(""));
            // Only an account type of exactly 2 marks the account as new; any other number gives
            // false.
            boolean newAccount = accountType == 2;

            if (data != null) {
              // optString with a null fallback leaves a name null when its field is absent. Since
              // the data object itself is optional, the log line below can then print "null null".
              firstName = data.optString(StringDecoder.decode(""), null);
              lastName = data.optString(StringDecoder.decode(""), null);
            }
            AppLog.errorWithTag(StringDecoder.decode(""), firstName + " " + lastName);
            Map<String, String> registerParams = new HashMap<>();
            // Each value is built by string concatenation, so a field missing from the reply
            // becomes the text "null" rather than a null map entry.
            registerParams.put(StringDecoder.decode(""), "" + json.opt(StringDecoder.decode("")));
            registerParams.put(StringDecoder.decode(""), "" + json.opt(StringDecoder.decode("")));
            registerParams.put(StringDecoder.decode(""), "" + json.opt(StringDecoder.decode("")));
            // The token read above goes into the parameter named userHash.
            onSuccess(userIdResult, token, refreshToken, firstName, lastName, registerParams, newAccount);
          }
          catch (JSONException e) {
            // Reached when any getString or getInt above finds its field missing or of the wrong
            // type.
            onError(RequestBuilder.codeOrMessage(-122, StringDecoder.decode("")));
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.errorException(e);
          }
        }
        else {

          if(json.has(StringDecoder.decode(""))) {
            try {
              errorMessage = json.getString(StringDecoder.decode(""));
              AppLog.error(errorMessage);
            }
            catch (JSONException e) {
              AppLog.exception(e);
            }
          }

          // errorMessage stays null if the reply has no message field or reading it fails. onError
          // runs before the server error is logged.
          onError(RequestBuilder.codeOrMessage(statusCode, errorMessage));
          AppLog.exception(new ServerException("", errorMessage, response.getCode()));
        }
      }
    });
  }
}
