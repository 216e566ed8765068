// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Logs app events; with no Facebook server here, each event is recorded in {@link #loggedEvents}. */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    /** The event name logPurchase logs under, with the currency code in parameter "fb_currency". */
    public static final String PURCHASE_EVENT = "fb_mobile_purchase";
    public static final String CURRENCY_PARAMETER = "fb_currency";

    /** One logged event: name, value to sum (null if none), a copy of its parameters, and the user id then set. */
    public static final class LoggedEvent {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;
        public final String userId;

        LoggedEvent(String name, Double valueToSum, Bundle parameters, String userId) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters == null ? null : new Bundle(parameters);
            this.userId = userId;
        }
    }

    /** Every event logged by any logger, in order (test hook). */
    public static final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();

    private static volatile String userId;

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        return new AppEventsLogger();
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(new LoggedEvent(eventName, null, parameters, userId));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(new LoggedEvent(eventName, valueToSum, parameters, userId));
    }

    /** Logs PURCHASE_EVENT summing the amount, with the currency code added to the parameters. */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        if (purchaseAmount == null || currency == null) {
            Log.w(TAG, "logPurchase needs an amount and a currency; not logged");
            return;
        }
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString(CURRENCY_PARAMETER, currency.getCurrencyCode());
        loggedEvents.add(new LoggedEvent(PURCHASE_EVENT, purchaseAmount.doubleValue(), params, userId));
    }
}
