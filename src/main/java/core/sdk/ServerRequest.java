/*
 * Base for server requests. The constructor builds the URL, adds the package name, version name,
 * version code and the two caller strings as parameters, and sends at once. A zero response code
 * passes the extracted data string to onResponse. Any other code, or a failure while reading the
 * data, reaches onFailure with the status.
 */
package core.sdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerRequest extends BaseRequest {

	public ServerRequest(String resource, String path) {
		setUrl(ServerConfig.getHost() + ApiPaths.requestPath
				+ GlobalConfig.urlSuffix);
		String packageName = AppCore.getInstance().getChannel();
		// If the lookup fails, the exception is logged and pi stays null, so reading
		// pi.versionName below throws NullPointerException.
		PackageInfo pi = null;
		try {
			pi = AppCore.getInstance().getAppContext().getPackageManager().getPackageInfo(packageName, 0);

		} catch (PackageManager.NameNotFoundException e) {
			AppLog.errorException(e);
		}

		addParam(StringDecoder.decode(""), packageName);
		addParam(StringDecoder.decode(""), pi.versionName);
		addParam(StringDecoder.decode(""), "" + pi.versionCode);
		addParam(StringDecoder.decode(""), resource);
		addParam(StringDecoder.decode(""), path);

		send(new HttpTask() {
			@Override
			public void onResponse(HttpResponse response) {
				final int status = response.getCode();
				final JSONObject json = response.getJson();
				if (response.getCode() == 0) {
					// The try also covers the subclass's onResponse, so an exception thrown there
					// is reported through onFailure with the same status.
					try {
						final String data = json.getString(StringDecoder.decode(""));
						ServerRequest.this.onResponse(data);
					} catch (Exception e) {
						onFailure(status, e.getMessage());
					}
				} else {
					if (json.has(StringDecoder.decode(""))) {
						try {
							AppLog.error(json.getString(StringDecoder.decode("")));
						} catch (JSONException e) {
							AppLog.exception(e);
						}

					}
					onFailure(status, json.optString(StringDecoder.decode("")));
				}
			}
		});

	}

	protected abstract void onFailure(int code, String error);

	protected abstract void onResponse(String data);

}
