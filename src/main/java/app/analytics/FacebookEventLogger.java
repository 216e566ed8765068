/*
 * Forwards app events from an event bus to the Facebook App Events logger: each event name gets
 * its own Bundle of parameters, and each logged bundle is also echoed to EventLogger. The
 * constructor registers key pairs through the inherited put and keeps the Facebook SDK's debug
 * logging in step with AppLog's enabled flag. It then creates the AppEventsLogger that every later
 * logging call uses. onEvent deserializes an optional ResultInfo from the message and branches on
 * the event name, handing some events to the inherited verifyCodes and verifyPrices. The
 * overridden onCodeVerified and onPriceVerified log their own small bundles, named by formatCount
 * and formatThreshold.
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

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookEventLogger extends PurchaseVerifier
{
    /**
     * Set once, at the end of the constructor; onEvent, logProductEvent and both verification
     * callbacks call it, so those calls depend on construction having completed.
     */
    private AppEventsLogger logger = null;

    public FacebookEventLogger(Map<String, String> params)
    {
        // The incoming params go to the superclass first and are then written to EventLogger, so
        // the log shows the configuration this instance was built with.
        super(params);

        EventLogger.logParams(StringDecoder.decode(""), params);

        // These pairs are registered with the inherited put during construction, so they are in
        // place before onEvent or either callback can run.
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));

        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));
        put(StringDecoder.decode(""), StringDecoder.decode(""));

        // Applies AppLog's current state at once; the listener registered next covers later
        // changes, so the SDK flag follows AppLog for as long as this listener stays registered.
        setDebugLogging(AppLog.isEnabled());

        AppLog.addListener(new AppLog.LogListener()
        {
            @Override
            public void onEnabledChanged(boolean enabled)
            {
                setDebugLogging(enabled);
            }
        });

        if (logger == null)
        {
            // Built from the application context held by AppCore, so the logger's lifetime is not
            // tied to any one screen.
            logger = AppEventsLogger.newLogger(AppCore.getInstance().getContext());
        }
    }

    /**
     * Static because it only changes global FacebookSdk settings: enabling turns on SDK debug mode
     * and adds APP_EVENTS logging, disabling turns debug off and removes it.
     */
    private static void setDebugLogging(boolean enabled)
    {
        FacebookSdk.setIsDebugEnabled(enabled);

        if (enabled)
        {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        else
        {
            FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    /**
     * Shared body for four product events: it fills b with account IDs, the ResultInfo product,
     * transaction and time fields, app and session IDs, plus the caller's status code, then logs
     * one event and echoes the bundle. A null m logs nothing.
     */
    private void logProductEvent(Bundle b, ResultInfo m, int status)
    {
        if (m == null)
        {
            return;
        }

        b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
        b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
        // Price is stored as text by string concatenation, so a price of 4.99 is written as "4.99"
        // rather than as a number.
        b.putString(lookup(StringDecoder.decode("")), "" + m.getPrice());
        b.putString(lookup(StringDecoder.decode("")), m.getProductId());
        b.putString(lookup(StringDecoder.decode("")), m.getProductName());
        b.putString(lookup(StringDecoder.decode("")), m.getCurrency());
        b.putInt(lookup(StringDecoder.decode("")), m.getQuantity());
        // A fixed 1 is written for this key on every product event, whatever m holds.
        b.putInt(lookup(StringDecoder.decode("")), 1);
        b.putString(lookup(StringDecoder.decode("")), m.getMessage());
        b.putString(lookup(StringDecoder.decode("")), m.getDetail());
        b.putString(lookup(StringDecoder.decode("")), AppUpdater.getInstance().getAppId());
        b.putString(lookup(StringDecoder.decode("")), AppUpdater.getInstance().getSessionId());
        b.putString(lookup(StringDecoder.decode("")), m.getTransactionId());
        b.putString(lookup(StringDecoder.decode("")), m.getOrderId());
        b.putString(lookup(StringDecoder.decode("")), m.getPurchaseToken());
        b.putString(lookup(StringDecoder.decode("")), m.getSignature());
        b.putInt(lookup(StringDecoder.decode("")), m.getStartTime());
        b.putString(lookup(StringDecoder.decode("")), m.getFormattedStartTime());
        b.putInt(lookup(StringDecoder.decode("")), m.getEndTime());
        b.putString(lookup(StringDecoder.decode("")), m.getFormattedEndTime());
        // The status argument is the only field that differs between the four callers, which pass
        // 2, 3, 4 or 5.
        b.putInt(lookup(StringDecoder.decode("")), status);

        logger.logEvent(StringDecoder.decode(""), b);
        EventLogger.logBundle(StringDecoder.decode(""), StringDecoder.decode(""), b);
    }

    @Override
    public void onEvent(EventBus.Payload msg)
    {
        // Every incoming message is echoed before dispatch, including names that match no branch
        // below.
        EventLogger.logEvent(StringDecoder.decode(""), msg);

        // Any exception from parsing, deserializing or logging is caught at the end of this
        // method, so one bad message cannot escape to the event bus.
        try
        {
            String levelStage;
            String adPlacement;

            Bundle b = new Bundle();

            ResultInfo m = null;

            // m stays null when the message carries no serialized result; each branch that reads m
            // returns early in that case.
            if (msg.getParam(StringDecoder.decode("")) != null)
            {
                m = (ResultInfo) Serializer.deserialize(AppCore.getInstance().getAppContext(), msg.getParam(StringDecoder.decode("")));
            }

            String eventName = msg.getName();

            if (eventName.equals(StringDecoder.decode("")))
            {
                // A missing parameter is replaced by a default decoded value, so the bundle always
                // gets a non-null stage string.
                levelStage = msg.getParam(StringDecoder.decode("")) == null ? StringDecoder.decode("") : msg.getParam(StringDecoder.decode(""));

                // Unlike most keys in this class, these two are decoded directly rather than
                // passed through lookup.
                b.putString(StringDecoder.decode(""), msg.getParam(StringDecoder.decode("")));
                b.putString(StringDecoder.decode(""), levelStage);
                b.putString(lookup(StringDecoder.decode("")), StringDecoder.decode(""));

                // The Facebook user ID is set before logEvent so this and later events are tied to
                // that user.
                AppEventsLogger.setUserID(msg.getParam(StringDecoder.decode("")));
                logger.logEvent(StringDecoder.decode(""), b);
                EventLogger.logBundle(StringDecoder.decode(""), StringDecoder.decode(""), b);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                levelStage = msg.getParam(StringDecoder.decode("")) == null ? StringDecoder.decode("") : msg.getParam(StringDecoder.decode(""));

                AppEventsLogger.setUserID(msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), levelStage);

                logger.logEvent(StringDecoder.decode(""), b);
                EventLogger.logBundle(StringDecoder.decode(""), StringDecoder.decode(""), b);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                AppEventsLogger.setUserID(msg.getParam(StringDecoder.decode("")));

                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));

                logger.logEvent(StringDecoder.decode(""), b);
                EventLogger.logBundle(StringDecoder.decode(""), StringDecoder.decode(""), b);

                // After the event is logged, the message is handed to the inherited verifyCodes;
                // onCodeVerified below takes the same Payload type.
                verifyCodes(msg);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                // This event is built entirely from the ResultInfo, so without one there is
                // nothing to log.
                if (m == null)
                {
                    return;
                }

                b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
                b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
                b.putString(lookup(StringDecoder.decode("")), "" + m.getPrice());
                b.putString(lookup(StringDecoder.decode("")), m.getProductId());
                b.putString(lookup(StringDecoder.decode("")), m.getProductName());
                b.putString(lookup(StringDecoder.decode("")), m.getCurrency());
                b.putInt(lookup(StringDecoder.decode("")), m.getQuantity());
                b.putInt(lookup(StringDecoder.decode("")), 1);
                b.putString(lookup(StringDecoder.decode("")), m.getMessage());
                b.putString(lookup(StringDecoder.decode("")), m.getDetail());
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getInstance().getAppId());
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getInstance().getSessionId());
                b.putString(lookup(StringDecoder.decode("")), m.getTransactionId());
                b.putString(lookup(StringDecoder.decode("")), m.getOrderId());
                b.putString(lookup(StringDecoder.decode("")), m.getPurchaseToken());
                b.putString(lookup(StringDecoder.decode("")), m.getSignature());
                b.putInt(lookup(StringDecoder.decode("")), m.getStartTime());
                b.putString(lookup(StringDecoder.decode("")), m.getFormattedStartTime());
                b.putInt(lookup(StringDecoder.decode("")), m.getEndTime());
                b.putString(lookup(StringDecoder.decode("")), m.getFormattedEndTime());

                // This overload also passes the price as the event's numeric value, so it can be
                // summed on Facebook's side.
                logger.logEvent(StringDecoder.decode(""), m.getPrice(), b);
                EventLogger.logBundle(StringDecoder.decode(""), StringDecoder.decode(""), b);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                if (m == null)
                {
                    return;
                }

                b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
                b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
                b.putString(lookup(StringDecoder.decode("")), "" + m.getPrice());
                b.putString(lookup(StringDecoder.decode("")), m.getProductId());
                b.putString(lookup(StringDecoder.decode("")), m.getProductName());
                b.putString(lookup(StringDecoder.decode("")), m.getCurrency());
                b.putInt(lookup(StringDecoder.decode("")), m.getQuantity());
                b.putString(lookup(StringDecoder.decode("")), m.getMessage());
                b.putString(lookup(StringDecoder.decode("")), m.getDetail());
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getAppId());
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getCurrentSessionId());
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getCurrentSessionId());
                b.putString(lookup(StringDecoder.decode("")), m.getTransactionId());
                b.putString(lookup(StringDecoder.decode("")), m.getOrderId());
                b.putString(lookup(StringDecoder.decode("")), m.getPurchaseToken());
                b.putString(lookup(StringDecoder.decode("")), m.getSignature());
                b.putInt(lookup(StringDecoder.decode("")), m.getStartTime());
                b.putString(lookup(StringDecoder.decode("")), m.getFormattedStartTime());
                b.putInt(lookup(StringDecoder.decode("")), m.getEndTime());
                b.putString(lookup(StringDecoder.decode("")), m.getFormattedEndTime());

                // logPurchase needs a BigDecimal amount and a Currency; Currency.getInstance
                // throws on an unrecognised code, and the catch below then logs it, skipping
                // verifyPrices and the extra events.
                logger.logPurchase(new BigDecimal(m.getPrice()), Currency.getInstance(m.getCurrency()), b);
                EventLogger.logBundle(StringDecoder.decode(""), StringDecoder.decode(""), b);

                // Price verification runs only after the purchase itself has been logged.
                verifyPrices(m);

                // The extra event fires only for a zero score with a positive price: score 0 and
                // price 1.99 log it, while score 0 and price 0 do not.
                if (m.getScore() == 0 && m.getPrice() > 0)
                {
                    b.remove(lookup(StringDecoder.decode("")));
                    logger.logEvent(StringDecoder.decode(""), b);
                }

                // b is the same bundle throughout, so a key removed in the block above is still
                // absent here.
                b.remove(lookup(StringDecoder.decode("")));
                logger.logEvent(StringDecoder.decode(""), b);
                // The event name is suffixed with the price in hundredths, truncated by the int
                // cast: 2.5 gives 250 and 0.999 gives 99.
                logger.logEvent(StringDecoder.decode("") + (int) (m.getPrice() * 100), b);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                // A null m makes logProductEvent return, so these four branches silently log
                // nothing without a result.
                logProductEvent(b, m, 2);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                logProductEvent(b, m, 3);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                logProductEvent(b, m, 4);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                logProductEvent(b, m, 5);
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                // This branch builds its bundle only from account data, AppUpdater and message
                // parameters, so it runs even when m is null.
                b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
                b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getAppId());
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getCurrentSessionId());
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));

                final String[] AD_PLACEMENTS =
                        {
                                "",
                                "",
                                "",
                                "",
                                ""
                        };

                // getParam is dereferenced directly here; a missing parameter throws
                // NullPointerException, which the outer catch logs, skipping both checks below.
                if (msg.getParam(StringDecoder.decode("")).equals(StringDecoder.decode("")))
                {
                    // one event per matching placement, named after the placement
                    for (int i = 0; i < AD_PLACEMENTS.length; i++)
                    {
                        adPlacement = AD_PLACEMENTS[i];

                        // Every placement equal to the parameter produces one event named by the
                        // decoded prefix plus that placement string.
                        if (msg.getParam(StringDecoder.decode("")).equals(adPlacement))
                        {
                            logger.logEvent(StringDecoder.decode("") + adPlacement, b);
                        }
                    }
                }

                // Checked separately from the placement loop, so one message can produce both a
                // placement event and this one.
                if (msg.getParam(StringDecoder.decode("")).equals(StringDecoder.decode("")))
                {
                    logger.logEvent(StringDecoder.decode(""), b);
                }
            }
            else if (eventName.equals(StringDecoder.decode("")))
            {
                // Although the bundle below is filled only from message parameters and account
                // data, the event is still skipped when no ResultInfo was sent.
                if (m == null)
                {
                    return;
                }

                b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getUserId());
                b.putString(lookup(StringDecoder.decode("")), AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                // A fixed 1 is written for this key; a second fixed 1 is written further down
                // under another key.
                b.putInt(lookup(StringDecoder.decode("")), 1);
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getAppId());
                b.putString(lookup(StringDecoder.decode("")), AppUpdater.getCurrentSessionId());
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putString(lookup(StringDecoder.decode("")), msg.getParam(StringDecoder.decode("")));
                b.putInt(lookup(StringDecoder.decode("")), 1);

                logger.logEvent(StringDecoder.decode(""), b);
                EventLogger.logBundle(StringDecoder.decode(""), StringDecoder.decode(""), b);
            }
        }
        catch (Exception e)
        {
            // Failures are reported with the exception attached; the partly built bundle is
            // discarded and nothing more is logged for this message.
            EventLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * The event name comes from formatCount(code), and the same name labels the EventLogger echo;
     * the bundle holds just the user and device IDs.
     */
    @Override
    void onCodeVerified(int code, EventBus.Payload msg)
    {
        Bundle b = new Bundle();

        b.putString(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getConfig().getUserId());
        b.putString(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getConfig().getDeviceId());

        logger.logEvent(formatCount(code), b);
        EventLogger.logBundle(StringDecoder.decode(""), formatCount(code), b);
    }

    /**
     * The event name is built by formatThreshold from the threshold, and the bundle carries only
     * the user ID.
     */
    @Override
    void onPriceVerified(double threshold, ResultInfo purchaseInfo)
    {
        Bundle b = new Bundle();

        b.putString(StringDecoder.decode(""), AppCore.getInstance().getAccountManager().getConfig().getUserId());

        logger.logEvent(formatThreshold(threshold), b);
        EventLogger.logBundle(StringDecoder.decode(""), formatThreshold(threshold), b);
    }
}
