/*
 * Builds a login request from the activity's package data, the stored login time, the app settings
 * and the user id. It sends the request and routes the JSON reply to the two abstract callbacks.
 * The constructor adds the parameters in a fixed order, sets the loading message and calls send
 * with the reply handler.
 */
package core.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request. Status 6 hands the returned token to {@link #onTokenReceived};
 * any other status is reported through {@link #onFailure}.
 */
public abstract class LoginRequest extends BaseRequest {

  protected abstract void onTokenReceived(String token);

  protected abstract void onFailure(int code, String message);

  public LoginRequest(Activity activity, AppSettings settings, String userId) {

    String packageName = null;
    String versionName = null;

    // If the package lookup fails, packageName is already set but versionName stays null. Both are
    // still sent as parameters.
    try {
      packageName = activity.getApplicationContext().getApplicationInfo().packageName;
      versionName = activity.getPackageManager().getPackageInfo(activity.getApplicationInfo().packageName, 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e) {
      AppLog.exception(e);
    }

    String url_string = RequestBuilder.getOverrideUrl() + StringDecoder.decode("");
    setUrl(url_string);

    addParam(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getLoginTime().getTimestamp());
    addParam(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getLoginTime().getLabel());
    addParam(StringDecoder.decode(""), settings.getChannel());
    addParam(StringDecoder.decode(""), settings.getLanguage());
    addParam(StringDecoder.decode(""), settings.getVersionCode());
    addParam(StringDecoder.decode(""), settings.getAppKey());
    addParam(StringDecoder.decode(""), settings.getUserAgent());
    addParam(StringDecoder.decode(""), "");
    addParam(StringDecoder.decode(""), packageName);
    addParam(StringDecoder.decode(""), versionName);

    // An empty user id is sent under a different key than a known one.
    String userKey;
    String userValue;
    // userId must not be null, since equals is called on it directly.
    if (userId.equals("")) {
      userKey = StringDecoder.decode("");
      userValue = "";
    }
    else {
      userKey = StringDecoder.decode("");
      userValue = "" + userId;
    }
    addParam(userKey, userValue);

    loadingMessage = AppConfig.network_loading_login;

    send(new HttpTask() {
      @Override
      public void onResponse(HttpResponse response) {

        int statusCode = response.getCode();
        JSONObject json = response.getJson();

        if(statusCode == 6) {

          try {
            String token = json.getString(StringDecoder.decode(""));
            // onTokenReceived sits inside the try, so an exception it throws is only logged here
            // and no failure callback follows. The same happens when the token field is missing.
            onTokenReceived(token);
          }
          catch(Exception e) {

            AppLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLog.errorException(e);
          }
        }
        else {

          String errorMessage = null;

          // errorMessage stays null when the field is absent or cannot be read as a string.
          if(json.has(StringDecoder.decode(""))) {
            try {
              errorMessage = json.getString(StringDecoder.decode(""));
              AppLog.error(errorMessage);
            }
            catch (JSONException e) {
              AppLog.exception(e);
            }
          }

          // The raw status code is passed next to the text from codeOrMessage. onFailure runs
          // before the server error is logged.
          onFailure(statusCode, RequestBuilder.codeOrMessage(statusCode, errorMessage));
          AppLog.exception(new ServerException(StringDecoder.decode(""), errorMessage, statusCode));
        }
      }
    });
  }
}
