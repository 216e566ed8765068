/*
 * Forwards app events to Firebase Analytics and mirrors most of them to the local EventLogger. The
 * constructor registers decoded key/value pairs through the inherited put and obtains the
 * FirebaseAnalytics instance that the handlers use. onEvent is the main entry point: it optionally
 * deserializes a ResultInfo from the payload, picks a branch by event name, fills one Bundle with
 * user, app and purchase fields, and logs one or more events. Some branches then pass control to
 * the inherited verifyCodes or verifyPrices. The overridden onPriceVerified and onCodeVerified log
 * small events of their own, and logPurchase builds the purchase-status events shared by four
 * branches.
 */
package app.analytics;

import app.AppUpdater;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.EventBus;
import core.sdk.ResultInfo;
import core.sdk.Serializer;
import core.sdk.StringDecoder;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class FirebaseEventLogger extends PurchaseVerifier {
    /**
     * Set once in the constructor and read without a null check by every logging method, so no
     * handler may run before construction finishes.
     */
    private FirebaseAnalytics analytics;

    /**
     * The config map is handed to the superclass first and is also recorded through EventLogger
     * before any pair is registered.
     */
    public FirebaseEventLogger(final Map<String, String> config) {
        super(config);

        EventLogger.logParams("", config);

        // Twenty-six decoded key/value pairs are registered through the inherited put. The decoded
        // names passed to lookup elsewhere in this class go through whatever that inherited lookup
        // returns.
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));

        // The instance comes from the application context held by AppCore, so AppCore must already
        // be initialised when this logger is built.
        if(analytics == null) {
            analytics = FirebaseAnalytics.getInstance(AppCore.getInstance().getContext());
        }
    }

    @Override
    void onPriceVerified(final double threshold, final ResultInfo purchaseInfo) {
        final Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getConfig().getUserId());
        analytics.logEvent(formatAmount(threshold), bundle);
        EventLogger.logBundle("", formatThreshold(threshold), bundle);
    }

    @Override
    void onCodeVerified(final int digit, final EventBus.Payload payload) {
        final Bundle bundle = new Bundle();
        bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
        bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserName());
        analytics.logEvent(formatIndex(digit), bundle);
        EventLogger.logBundle("", formatIndex(digit), bundle);
    }

    /**
     * Shared builder for the four purchase-status events in onEvent, which pass status values 2
     * through 5. A null result returns silently and logs nothing.
     */
    private void logPurchase(final Bundle bundle, final ResultInfo result, final int status) {
        if(result == null) return;
        bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
        bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserName());
        // The amount is stored as a string through concatenation, so a value of 2.5F is sent as
        // "2.5" rather than as a numeric parameter.
        bundle.putString(lookup(StringDecoder.decode("")), "" + result.getAmount());
        bundle.putString(lookup(StringDecoder.decode("")), result.getProductId());
        bundle.putString(lookup(StringDecoder.decode("")), result.getProductName());
        bundle.putString(lookup(StringDecoder.decode("")), result.getCurrency());
        bundle.putInt(lookup(StringDecoder.decode("")), result.getQuantity());
        // A fixed int 1 is sent with every purchase event, whatever the result holds.
        bundle.putInt(lookup(StringDecoder.decode("")), 1);
        bundle.putString(lookup(StringDecoder.decode("")), result.getMessage());
        bundle.putString(lookup(StringDecoder.decode("")), result.getDetail());
        final String appIdKey = lookup(StringDecoder.decode(""));
        // The getInstance result is discarded; the call stays in front of each static AppUpdater
        // getter.
        AppUpdater.getInstance();
        bundle.putString(appIdKey, AppUpdater.getAppId());
        final String sessionIdKey = lookup(StringDecoder.decode(""));
        AppUpdater.getInstance();
        bundle.putString(sessionIdKey, AppUpdater.getSessionId());
        bundle.putString(lookup(StringDecoder.decode("")), result.getOrderId());
        bundle.putString(lookup(StringDecoder.decode("")), result.getPurchaseToken());
        bundle.putString(lookup(StringDecoder.decode("")), result.getStore());
        bundle.putString(lookup(StringDecoder.decode("")), result.getCountry());
        bundle.putInt(lookup(StringDecoder.decode("")), result.getStartTime());
        bundle.putString(lookup(StringDecoder.decode("")), result.getType());
        bundle.putInt(lookup(StringDecoder.decode("")), result.getEndTime());
        bundle.putString(lookup(StringDecoder.decode("")), result.getFormattedEndTime());
        // Status is the only field that distinguishes the four events built here; every other
        // field comes from the account, AppUpdater or the result.
        bundle.putInt(lookup(StringDecoder.decode("")), status);
        analytics.logEvent(StringDecoder.decode(""), bundle);
        EventLogger.logBundle("", StringDecoder.decode(""), bundle);
    }

    @Override
    public void onEvent(final EventBus.Payload payload) {
        EventLogger.logEvent("", payload);
        try {
            final Bundle bundle = new Bundle();

            ResultInfo result = null;

            // The result is deserialized only when its parameter is present; otherwise result
            // stays null, and each branch that needs it checks for that itself.
            if(payload.getParam(StringDecoder.decode("")) != null) {
                result = (ResultInfo)Serializer.deserialize(AppCore.getInstance().getAppContext(), payload.getParam(StringDecoder.decode("")));
            }

            final String eventName = payload.getName();
            // The two names in this test share the second logging step below, and only the first
            // name also runs the inner block.
            if(eventName.equals(StringDecoder.decode("")) || eventName.equals(StringDecoder.decode(""))) {
                // the first of these two events logs its own entry before the shared one
                if(eventName.equals(StringDecoder.decode(""))) {
                    // A missing parameter is replaced by a decoded default, so the bundle never
                    // receives null for this key.
                    final String first = payload.getParam(StringDecoder.decode("")) == null ? StringDecoder.decode("")
                            : payload.getParam(StringDecoder.decode(""));
                    bundle.putString(StringDecoder.decode(""), payload.getParam(StringDecoder.decode("")));
                    bundle.putString(StringDecoder.decode(""), first);
                    // setUserId is called before logEvent so the event logged next carries this
                    // user id.
                    analytics.setUserId(payload.getParam(StringDecoder.decode("")));
                    analytics.logEvent(StringDecoder.decode(""), bundle);
                    EventLogger.logBundle("", StringDecoder.decode(""), bundle);
                }
                // Entries put by the inner block are not cleared, so for the first event name the
                // shared event goes out with those keys as well, unless the same keys are
                // overwritten here.
                final String shared;
                if(payload.getParam(StringDecoder.decode("")) == null) {
                    shared = StringDecoder.decode("");
                } else {
                    shared = payload.getParam(StringDecoder.decode(""));
                }
                bundle.putString(StringDecoder.decode(""), payload.getParam(StringDecoder.decode("")));
                // The same fallback-protected value is stored under two separate keys.
                bundle.putString(StringDecoder.decode(""), shared);
                bundle.putString(StringDecoder.decode(""), shared);
                analytics.setUserId(payload.getParam(StringDecoder.decode("")));
                analytics.logEvent(StringDecoder.decode(""), bundle);
                EventLogger.logBundle("", StringDecoder.decode(""), bundle);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                // Same null fallback as above: a decoded default stands in when the parameter is
                // absent.
                final String value = payload.getParam(StringDecoder.decode("")) == null ? StringDecoder.decode("")
                        : payload.getParam(StringDecoder.decode(""));
                analytics.setUserId(payload.getParam(StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payload.getParam(StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), value);
                analytics.logEvent(StringDecoder.decode(""), bundle);
                EventLogger.logBundle("", StringDecoder.decode(""), bundle);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                analytics.setUserId(payload.getParam(StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payload.getParam(StringDecoder.decode("")));
                bundle.putString(StringDecoder.decode(""), payload.getParam(StringDecoder.decode("")));
                analytics.logEvent(StringDecoder.decode(""), bundle);
                EventLogger.logBundle("", StringDecoder.decode(""), bundle);
                // verifyCodes runs only after the event has been logged, so that log entry exists
                // even if verification throws afterwards.
                verifyCodes(payload);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                // A missing result makes this branch return without logging anything. The fields
                // below match logPurchase except that no status is added.
                if(result == null) {
                    return;
                }
                bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
                bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserName());
                bundle.putString(lookup(StringDecoder.decode("")), "" + result.getAmount());
                bundle.putString(lookup(StringDecoder.decode("")), result.getProductId());
                bundle.putString(lookup(StringDecoder.decode("")), result.getProductName());
                bundle.putString(lookup(StringDecoder.decode("")), result.getCurrency());
                bundle.putInt(lookup(StringDecoder.decode("")), result.getQuantity());
                bundle.putInt(lookup(StringDecoder.decode("")), 1);
                bundle.putString(lookup(StringDecoder.decode("")), result.getMessage());
                bundle.putString(lookup(StringDecoder.decode("")), result.getDetail());
                final String appIdKey = lookup(StringDecoder.decode(""));
                AppUpdater.getInstance();
                bundle.putString(appIdKey, AppUpdater.getAppId());
                final String sessionIdKey = lookup(StringDecoder.decode(""));
                AppUpdater.getInstance();
                bundle.putString(sessionIdKey, AppUpdater.getSessionId());
                bundle.putString(lookup(StringDecoder.decode("")), result.getOrderId());
                bundle.putString(lookup(StringDecoder.decode("")), result.getPurchaseToken());
                bundle.putString(lookup(StringDecoder.decode("")), result.getStore());
                bundle.putString(lookup(StringDecoder.decode("")), result.getCountry());
                bundle.putInt(lookup(StringDecoder.decode("")), result.getStartTime());
                bundle.putString(lookup(StringDecoder.decode("")), result.getType());
                bundle.putInt(lookup(StringDecoder.decode("")), result.getEndTime());
                bundle.putString(lookup(StringDecoder.decode("")), result.getFormattedEndTime());
                analytics.logEvent(StringDecoder.decode(""), bundle);
                EventLogger.logBundle("", StringDecoder.decode(""), bundle);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                // Unlike the silent returns in the other result-based branches, a missing result
                // here writes an error through AppLog before returning.
                if(result == null) {
                    AppLog.error(StringDecoder.decode(""));
                    return;
                }
                // Most keys in this branch are decoded names used directly, without going through
                // lookup, and the session id comes from getCurrentSessionId rather than
                // getSessionId.
                bundle.putString(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getConfig().getUserId());
                bundle.putString(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getConfig().getUserName());
                bundle.putString(StringDecoder.decode(""), "" + result.getAmount());
                bundle.putString(StringDecoder.decode(""), result.getProductId());
                bundle.putString(StringDecoder.decode(""), result.getProductName());
                bundle.putString(StringDecoder.decode(""), result.getCurrency());
                bundle.putInt(StringDecoder.decode(""), result.getQuantity());
                bundle.putString(lookup(StringDecoder.decode("")), result.getMessage());
                bundle.putString(StringDecoder.decode(""), result.getDetail());
                bundle.putString(lookup(StringDecoder.decode("")), AppUpdater.getAppId());
                bundle.putString(lookup(StringDecoder.decode("")), AppUpdater.getCurrentSessionId());
                bundle.putString(lookup(StringDecoder.decode("")), result.getOrderId());
                bundle.putString(lookup(StringDecoder.decode("")), result.getPurchaseToken());
                bundle.putString(lookup(StringDecoder.decode("")), result.getStore());
                bundle.putString(lookup(StringDecoder.decode("")), result.getCountry());
                bundle.putInt(lookup(StringDecoder.decode("")), result.getStartTime());
                bundle.putString(lookup(StringDecoder.decode("")), result.getType());
                bundle.putInt(lookup(StringDecoder.decode("")), result.getEndTime());
                bundle.putString(lookup(StringDecoder.decode("")), result.getFormattedEndTime());
                analytics.logEvent(StringDecoder.decode(""), bundle);
                EventLogger.logBundle("", StringDecoder.decode(""), bundle);
                // verifyPrices receives the result only after the main event has been logged.
                verifyPrices(result);
                // The extra event goes out only when the score is exactly 0.0 and the amount is
                // positive. Its removal of a key stays in effect for every later event in this
                // branch.
                if(result.getScore() == 0.0 && result.getAmount() > 0.0F) {
                    bundle.remove(StringDecoder.decode(""));
                    analytics.logEvent(StringDecoder.decode(""), bundle);
                }
                // A further key is removed, so the last two events carry a smaller bundle than the
                // main event.
                bundle.remove(StringDecoder.decode(""));
                analytics.logEvent(StringDecoder.decode(""), bundle);
                // The amount is scaled by 100 and truncated toward zero into the event name, so an
                // amount of 2.5F appends 250 and 0.0F appends 0.
                analytics.logEvent(StringDecoder.decode("") + (int)(result.getAmount() * 100.0F), bundle);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                // This event name is deliberately ignored: nothing is logged and no verification
                // runs.
                return;
            } else if(eventName.equals(StringDecoder.decode(""))) {
                // The result must be present, yet the values below are read from payload
                // parameters and not from the result object.
                if(result == null) {
                    return;
                }
                bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
                bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserName());
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                // Fixed int 1 values are sent here and again further down, whatever the payload
                // holds.
                bundle.putInt(lookup(StringDecoder.decode("")), 1);
                bundle.putString(lookup(StringDecoder.decode("")), AppUpdater.getAppId());
                bundle.putString(lookup(StringDecoder.decode("")), AppUpdater.getCurrentSessionId());
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putInt(lookup(StringDecoder.decode("")), 1);
                analytics.logEvent(StringDecoder.decode(""), bundle);
                EventLogger.logBundle("", StringDecoder.decode(""), bundle);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                // These four names differ only in the status passed to logPurchase: 2, 3, 4 and 5
                // in this order.
                logPurchase(bundle, result, 2);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                logPurchase(bundle, result, 3);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                logPurchase(bundle, result, 4);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                logPurchase(bundle, result, 5);
            } else if(eventName.equals(StringDecoder.decode(""))) {
                // This branch does not need the deserialized result; everything comes from the
                // account, AppUpdater and payload parameters.
                bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
                bundle.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserName());
                bundle.putString(lookup(StringDecoder.decode("")), AppUpdater.getAppId());
                bundle.putString(lookup(StringDecoder.decode("")), AppUpdater.getCurrentSessionId());
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                bundle.putString(lookup(StringDecoder.decode("")), payload.getParam(StringDecoder.decode("")));
                final String[] types = {"", "", "", "", ""};
                // If the gating parameter is missing, equals throws and the exception goes to the
                // catch, after the bundle has been filled but before any event is logged.
                if(payload.getParam(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                    // Each array entry equal to the parameter logs its own event, named by the
                    // decoded prefix with that entry appended.
                    for(int i = 0; i < types.length; i++) {
                        final String type = types[i];
                        if(payload.getParam(StringDecoder.decode("")).equals(type)) {
                            analytics.logEvent(StringDecoder.decode("") + type, bundle);
                        }
                    }
                }
                // These two checks are independent of each other and of the loop above, so one
                // payload can log several events from the same bundle.
                if(payload.getParam(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                    analytics.logEvent(StringDecoder.decode(""), bundle);
                }
                if(payload.getParam(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                    analytics.logEvent(StringDecoder.decode(""), bundle);
                }
            } else {
                // Unknown events are forwarded as they are: every parameter becomes a string
                // entry, and the payload's own name is the Firebase event name. Nothing is
                // mirrored to EventLogger on this path.
                for(final Map.Entry<String, String> entry : payload.getParams().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                analytics.logEvent(payload.getName(), bundle);
            }
        } catch(Exception e) {
            // Events logged before the failure stay logged. The exception is recorded and not
            // rethrown, so the caller never sees it.
            EventLogger.logError("", StringDecoder.decode(""), e);
        }
    }
}
