/*
 * Static logging helpers that, only when AppLog.isEnabled() returns true, turn errors, Bundles,
 * Maps, event payloads, string lists and metric values into single text lines written through
 * AppLog. Maps and Bundles are converted to JSONObject by mapToJson or bundleToJson, both of which
 * pass each entry through putValue. buildMessage then joins a prefix, a label and the JSON text
 * into one line. No state is kept between calls, so the methods can be called in any order.
 */
package app.analytics;

import core.sdk.AppLog;
import core.sdk.EventBus;
import core.sdk.ResultInfo;
import core.sdk.StringDecoder;

import android.os.Bundle;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点
 */
public final class EventLogger {
	
	/**
	 * 错误日志
	 */
	public static void logError(
			String errorCode, String errorMsg, Exception ex
	) {
		// Every public method returns early like this when logging is off, so no strings or JSON
		// are built in that case.
		if (!AppLog.isEnabled()) {
			return;
		}

		// The code and message are joined with the exception's text, or with a decoded string
		// instead when ex is null.
		StringBuilder logsb = new StringBuilder("");
		logsb.append(errorCode)
			 .append("")
			 .append(errorMsg)			
			 .append(StringDecoder.decode(""))
			 .append((ex != null) ? ex.toString() : StringDecoder.decode(""));			

		AppLog.debug("", logsb.toString());
		// The stack trace is written as a separate entry, and only when there is an exception.
		if (ex != null) {
			AppLog.errorException(ex);
		}
	}
	
	/**
	 * 数据日志
	 */
	public static void logBundle(String message, String key, Bundle value) {
		if (!AppLog.isEnabled()) {
			return;
		}

		// The key is prefixed with a decoded string to form the label; a null Bundle becomes an
		// empty JSON object, which buildMessage then leaves out.
		AppLog.infoWithTag("", buildMessage(message, StringDecoder.decode("") + key, bundleToJson(value)));
	}
	
	/**
	 * 数据日志
	 * @param key	键值
	 * @param value	数据
	 */
	public static void logMap(String message, String key, Map<String, ?> value) {
		if (!AppLog.isEnabled()) {
			return;
		}

		AppLog.infoWithTag("", buildMessage(message, StringDecoder.decode("") + key, mapToJson(value))); 
	}
	
	/**
	 * 事件日志
	 */
	public static void logEvent(String message, EventBus.Payload param) {
		if (!AppLog.isEnabled()) {
			return;
		}

		// param must be non-null, since its type, name and params are read without a check; the
		// label combines type and name.
		AppLog.infoWithTag("", 
			buildMessage(
				message, 
				StringDecoder.decode("") + param.getType() + StringDecoder.decode("") + param.getName(), 
				mapToJson(param.getParams())
			)
		);
	}
	
	/**
	 * 参数日志
	 * @param message	描述
	 * @param value	 	参数数据
	 */
	public static void logParams(String message, Map<String, ?> value) {
		if (!AppLog.isEnabled()) {
			return;
		}

		AppLog.infoWithTag("", buildMessage(message, StringDecoder.decode(""), mapToJson(value)));
	}
	
	public static void logText(String message, String key, String value) {
		if (!AppLog.isEnabled()) {
			return;
		}

		// Unlike the other methods, this writes the value as plain text with no JSON conversion; a
		// null value appears as "null" through string concatenation.
		AppLog.infoWithTag("", message + "" + key + StringDecoder.decode("") + value);
	}
	
	/**
	 * 指标日志
	 */
	public static void logMetrics(double threshold, ResultInfo resultInfo, boolean valid) {
		if (!AppLog.isEnabled()) {
			return;
		}

		// JSONObject.put with a double throws JSONException for NaN or infinite values, for
		// example a NaN threshold; the catch then logs the same line with no data.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(StringDecoder.decode(""), threshold);
			jsonObject.put(StringDecoder.decode(""), resultInfo.getScore());
			jsonObject.put(StringDecoder.decode(""), resultInfo.getResult());
			jsonObject.put(StringDecoder.decode(""), valid);
			
			AppLog.infoWithTag("", buildMessage("", StringDecoder.decode(""), jsonObject));
		} catch (JSONException ex) {
			AppLog.infoWithTag("", buildMessage("", StringDecoder.decode(""), null));
		}
	}

	public static void logCounts(int days, int interval, int code, int time, boolean valid) {
		if (!AppLog.isEnabled()) {
			return;
        }

		// Any JSONException is handled as in logMetrics: the line is logged without the data
		// object.
		try {
			JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), days);
            jsonObject.put(StringDecoder.decode(""), interval);
            jsonObject.put(StringDecoder.decode(""), code);
            jsonObject.put(StringDecoder.decode(""), time);
            jsonObject.put(StringDecoder.decode(""), valid);

			AppLog.infoWithTag("", buildMessage("", StringDecoder.decode(""), jsonObject));
        } catch (JSONException ex) {
		    AppLog.infoWithTag("", buildMessage("", StringDecoder.decode(""), null));
        }
    }
	
	/**
	 * 列表日志
	 */
	public static void logList(List<String> resultData) {
		if (!AppLog.isEnabled()) {
			return;
		}

		// A null list throws inside the loop, and the broad catch turns that into a line without
		// the list.
		try {
			JSONArray array = new JSONArray();
			for (String data : resultData) {
				array.put(data);
			}

			// The array text goes into the label, not the data slot, so an empty list is still
			// printed, as "[]".
			AppLog.infoWithTag("", buildMessage("", StringDecoder.decode("") + array.toString(), null));
		} catch (Exception ex) {
			AppLog.infoWithTag("", buildMessage("", StringDecoder.decode(""), null));
		}
    }
	
	/**
	 * Builds the prefix, a separator and the label, then adds a decoded separator and the JSON
	 * text only when data has at least one key, so a null object and an empty object give the same
	 * line.
	 */
	private static String buildMessage(String platform, String event, JSONObject data) {
		StringBuilder sb = new StringBuilder("");
		sb.append(platform)
		  .append("")
		  .append(event);

		if (data != null && data.length() > 0) {
			sb.append(StringDecoder.decode(""))
			  .append(data.toString());
		}

		return sb.toString();
	}
	
	/**
	 * Null maps give an empty object. The for-update clause calls putValue after the body reads
	 * each entry, so every entry is stored once; keys are cast to String, so a non-String key
	 * throws ClassCastException.
	 */
	private static JSONObject mapToJson(Map map)
    {
        JSONObject json = new JSONObject();
        
        if(map == null)
            return json;
        
        String key;
        Object value;
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); putValue(json, key, value))
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            key = (String)entry.getKey();
            value = entry.getValue();
        }

        return json;
    }

    /**
     * Same loop shape as mapToJson, reading each Bundle key and its value with bundle.get.
     */
    private static JSONObject bundleToJson(Bundle bundle)
    {
        JSONObject jsonObject = new JSONObject();
        
        if(bundle == null) {
            return jsonObject;
		}
        
        String key;
        Object value;
        for(Iterator iterator = bundle.keySet().iterator(); iterator.hasNext(); putValue(jsonObject, key, value)) {
            key = (String)iterator.next();
            value = bundle.get(key);
        }

        return jsonObject;
    }

    /**
     * Booleans, Integers, Longs, Doubles and Floats stay JSON primitives; null becomes
     * JSONObject.NULL so the key still appears; anything else, such as a List of 1 and 2, is
     * stored as its String.valueOf text "[1, 2]". A JSONException, for example from Double.NaN, is
     * swallowed and that entry is left out.
     */
    private static void putValue(JSONObject jsonobject, String key, Object obj)
    {
        try
        {
            if(obj == null)
            {
                obj = JSONObject.NULL;
            } else
            if(!(obj instanceof Boolean) && !(obj instanceof Integer) && !(obj instanceof Long) && !(obj instanceof Double) && !(obj instanceof Float))
            {
                obj = String.valueOf(obj);
            }
            jsonobject.put(key, obj);
        }
        catch(JSONException jsonexception) { }
    }
}
