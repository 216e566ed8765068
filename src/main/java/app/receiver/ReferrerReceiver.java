/*
 * Handles a broadcast whose action matches a decoded string. It URL-decodes a string extra,
 * reports it as a one-entry map through the core API client, and saves it to SharedPreferences
 * when reporting throws. It then passes the same intent to a second receiver class loaded by
 * reflection. Each stage has its own try block, so a failed report does not stop the forwarding.
 */
package app.receiver;

import core.sdk.AppLog;
import core.sdk.AppCore;
import core.sdk.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerReceiver extends BroadcastReceiver {
	public static final int REFERRER_VERSION = 0;
	
	public static final String REFERRER_PREFS = "";
	public static final String REFERRER_KEY = "";

	@Override
	public void onReceive(Context context, Intent intent) {

		AppLog.infoWithTag("", StringDecoder.decode("") + intent.getAction());

		// A null action would throw here, since equals is called on it.
		if(intent.getAction().equals(StringDecoder.decode(""))) {

			String referrerString = intent.getStringExtra(StringDecoder.decode(""));
			try {
				// For example "a%3Db" becomes "a=b"; a null extra makes decode throw, the catch
				// logs it and referrerString stays null.
				referrerString = URLDecoder.decode(referrerString);
			} catch (Exception ex) {
				AppLog.errorException(ex);
			}

			// The application context, when present, is used both for the fallback preferences and
			// for the reflective call.
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}

			AppLog.infoWithTag("", (referrerString != null && referrerString.length() != 0) ? 
				(StringDecoder.decode("") + referrerString)
				: (StringDecoder.decode("")));
			try {
				Map<String, String> params = new HashMap<String, String>();
				
				params.put(StringDecoder.decode(""), referrerString);
				AppCore.getInstance().getApiClient().trackEvent(StringDecoder.decode(""), params, false);

			}
			catch (Exception ex) {

				AppLog.debug("", StringDecoder.decode(""));
				AppLog.errorException(ex);

				// 上报失败时先保存到本地
				SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
				// commit writes synchronously, so the value is on disk before forwarding starts;
				// its boolean result is ignored.
				SharedPreferences.Editor edit = prefs.edit();

				edit.putString(StringDecoder.decode(""), referrerString);
				edit.commit();
			}

			try {
				// newInstance needs an accessible no-argument constructor, and getDeclaredMethod
				// finds only methods declared on that class itself, not inherited ones.
				Class<?> aClass = Class.forName(StringDecoder.decode(""));
				Object referrerInstance = aClass.newInstance();

				Method onReceiveMethod = aClass.getDeclaredMethod(StringDecoder.decode(""), Context.class, Intent.class);
				onReceiveMethod.invoke(referrerInstance, context, intent);
				
			} catch (Exception ex) {

				AppLog.debug("", StringDecoder.decode(""));
				AppLog.errorException(ex);
			}

		}
	}
}
