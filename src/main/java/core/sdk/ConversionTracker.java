/*
 * Reports conversion events to the conversion endpoint under the configured server URL and
 * remembers which transaction ids were reported. A ConversionEvent is filled with chained setters,
 * and build stamps the time. buildPingUrl turns an event into a query-string URL, getPayload turns
 * it into a JSON body, and sendPing makes the HTTP call. Transaction ids that were reported are
 * kept as true flags in a private SharedPreferences file, and shouldReport and sendPing both read
 * that file to skip repeats.
 */
package core.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ConversionTracker {
    private static final String PING_PATH = "conversion";
    private static final String PREFS_NAME = "conversion_tracker";

    /**
     * Process-wide singleton, created lazily by getInstance under the class lock.
     */
    private static ConversionTracker instance;

    private final Context context;

    private ConversionTracker(Context context) {
        this.context = context;
    }

    /**
     * The application context is preferred, so the singleton does not keep an activity alive. The
     * first caller's context is used, and later arguments are ignored.
     */
    public static synchronized ConversionTracker getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ConversionTracker(app != null ? app : context);
        }
        return instance;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Returns null when no server URL is set. Otherwise package is always added, and each non-null
     * event field becomes one more query parameter.
     */
    public static String buildPingUrl(Context context, ConversionEvent event) {
        String base = GlobalConfig.serverUrl;
        if (base == null || base.length() == 0) {
            return null;
        }
        // A slash is added only when the base lacks one. For example, a base of x/api and a base
        // of x/api/ both become x/api/conversion.
        Uri.Builder builder = Uri.parse(base.endsWith("/") ? base + PING_PATH : base + "/" + PING_PATH).buildUpon();
        builder.appendQueryParameter("package", context.getPackageName());
        if (event.conversionLabel != null) {
            builder.appendQueryParameter("label", event.conversionLabel);
        }
        if (event.conversionType != null) {
            builder.appendQueryParameter("type", event.conversionType.name());
        }
        if (event.transactionId != null) {
            builder.appendQueryParameter("transaction_id", event.transactionId);
        }
        if (event.currency != null) {
            builder.appendQueryParameter("currency", event.currency);
        }
        if (event.referrer != null) {
            builder.appendQueryParameter("referrer", event.referrer);
        }
        // A zero timestamp means build was never called, so the parameter is left out.
        if (event.timestamp != 0) {
            builder.appendQueryParameter("timestamp", String.valueOf(event.timestamp));
        }
        if (event.extraParams != null) {
            // extraParams is a raw Map, so keys and values pass through String.valueOf, and a null
            // value is sent as the text null.
            for (Object entry : event.extraParams.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                builder.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }

    /**
     * Returns true only for an event with a non-empty transaction id that has not yet been marked
     * as sent. Events without an id always get false here.
     */
    public static boolean shouldReport(Context context, ConversionEvent event, boolean applyClickThrough) {
        if (event.transactionId == null || event.transactionId.length() == 0) {
            return false;
        }
        return !prefs(context).getBoolean(event.transactionId, false);
    }

    /**
     * JSONObject.put with a null value removes the key, so null fields are simply absent from the
     * body. If anything fails, the error is logged and the fields put so far are returned.
     */
    public static String getPayload(ConversionEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("label", event.conversionLabel);
            json.put("type", event.conversionType == null ? null : event.conversionType.name());
            json.put("transaction_id", event.transactionId);
            json.put("currency", event.currency);
            if (event.extraParams != null) {
                json.put("extra", new JSONObject(event.extraParams));
            }
        } catch (Exception e) {
            AppLog.errorException(e);
        }
        return json.toString();
    }

    public static String getReferrer(ConversionEvent event) {
        return event.referrer;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void sendPing(String url, ConversionEvent event, boolean isEnabled, boolean isSecure, boolean force) {
        // When the transaction id is already marked as sent, the call is skipped unless force is
        // set. Events with no id are never skipped.
        if (!force && event.transactionId != null && prefs(context).getBoolean(event.transactionId, false)) {
            return;
        }
        PingEvent ping = new PingEvent(url, event, isEnabled, isSecure);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ping.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (ping.referrer != null) {
                connection.setRequestProperty("Referer", ping.referrer);
            }
            // A non-null payload makes the request a POST with a UTF-8 JSON body. Otherwise a
            // plain GET is sent.
            if (ping.payload != null) {
                byte[] body = ping.payload.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            // getResponseCode performs the exchange, and only a 2xx status marks the transaction
            // id as sent. For example, 204 marks the id, while 404 or 500 only logs the code, so
            // the event stays eligible for a later ping.
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                ping.timestamp = now();
                if (event.transactionId != null) {
                    prefs(context).edit().putBoolean(event.transactionId, true).apply();
                }
            } else {
                AppLog.warnWithTag("", String.valueOf(code));
            }
        } catch (Exception e) {
            AppLog.errorException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public enum ConversionType {
        IAP_CONVERSION
    }

    /**
     * Mutable builder whose setters return the same object. build only stamps the current time and
     * returns that same instance.
     */
    public static class ConversionEvent {
        private String transactionId;
        private ConversionType conversionType;
        private String currency;
        private String conversionLabel;
        private Map extraParams;
        private String referrer;
        private long timestamp;

        public ConversionEvent setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public ConversionEvent setConversionType(ConversionType conversionType) {
            this.conversionType = conversionType;
            return this;
        }

        public ConversionEvent setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public ConversionEvent setConversionLabel(String conversionLabel) {
            this.conversionLabel = conversionLabel;
            return this;
        }

        public ConversionEvent build() {
            this.timestamp = now();
            return this;
        }

        public ConversionEvent setExtraParams(Map extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public ConversionEvent setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }
    }
}
