/*
 * Forwards application events from the event bus to AppsFlyer, turning each named event into an
 * attribute map and one or more AppsFlyer events, and echoing most maps to EventLogger. The
 * constructor readies the SDK: it registers nine key pairs through the inherited put, ties
 * AppsFlyer debug logging to AppLog, then calls init and start. onEvent deserializes an optional
 * ResultInfo payload once, then dispatches on the event name; several branches share logPurchase
 * or hand the payload to the inherited verifyCodes and verifyPrices. onPriceVerified and
 * onCodeVerified override PurchaseVerifier hooks and send events whose names come from
 * formatThreshold and formatCount.
 */
package app.analytics;

import app.AppUpdater;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.EventBus;
import core.sdk.ResultInfo;
import core.sdk.Serializer;
import core.sdk.StringDecoder;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.SessionReadyListener;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker extends PurchaseVerifier {

  /**
   * Fills the caller's map in place with account ids, purchase fields and app version data,
   * appends the status, then sends one AppsFlyer event and logs the same map locally. A null
   * purchaseInfo returns at once, so nothing is added, sent or logged.
   */
  private void logPurchase(Map<String, Object> eventValues, ResultInfo purchaseInfo, int status) {
    if (purchaseInfo == null) return;

    // User and device ids come from the current account config, not from the purchase payload.
    eventValues.put(
        lookup(StringDecoder.decode("")),
        AppCore.getInstance().getAccountManager().getConfig().getUserId()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        AppCore.getInstance().getAccountManager().getConfig().getDeviceId()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getPrice()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getCurrency()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getOrderId()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getProductId()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getProductName()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        Boolean.TRUE
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getMessage()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getDetail()
    );
    String versionNameKey = lookup(StringDecoder.decode(""));
    // The instance call's result is discarded; the value itself comes from a static getter.
    AppUpdater.getInstance();
    eventValues.put(
        versionNameKey,
        AppUpdater.getVersionName()
    );
    String buildTagKey = lookup(StringDecoder.decode(""));
    AppUpdater.getInstance();
    eventValues.put(
        buildTagKey,
        AppUpdater.getBuildTag()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getQuantity()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getTaxAmount()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getProductType()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getSource()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getStartTime()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getFormattedStartTime()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getEndTime()
    );
    eventValues.put(
        lookup(StringDecoder.decode("")),
        purchaseInfo.getFormattedEndTime()
    );

    // Status goes in last and is the only field that differs between callers; for example, the
    // branch at 362 passes 3.
    eventValues.put(
        lookup(StringDecoder.decode("")),
        status
    );

    AppsFlyerLib.getInstance().logEvent(
        AppCore.getInstance().getAppContext(),
        StringDecoder.decode(""),
        eventValues
    );

    // The local echo runs after the send, so it shows exactly the map that was sent.
    EventLogger.logMap("", StringDecoder.decode(""), eventValues);
  }

  /**
   * Logs the raw payload first, then compares the name against decoded names in order, and the
   * first match wins. Branches that set loggedName fall through to the shared log at 428; the rest
   * return early. A null name, a missing parameter or a bad cast throws, and the catch at 429 logs
   * it, so no exception leaves this method.
   */
  @Override
  public void onEvent(EventBus.Payload eventData) {
    EventLogger.logEvent("", eventData);

    try {
      // A fresh map per event keeps fields from one event out of the next.
      final Map<String, Object> eventValues = new HashMap<>();

      // purchaseInfo stays null when the parameter is absent; the branches that need it return
      // silently in that case.
      ResultInfo purchaseInfo = null;
      if (eventData.getParam(StringDecoder.decode("")) != null) {
        // If the deserialized object is not a ResultInfo, the cast throws ClassCastException and
        // the catch logs it before any branch runs.
        purchaseInfo = (ResultInfo) Serializer.deserialize(
            AppCore.getInstance().getAppContext(),
            eventData.getParam(StringDecoder.decode("")));
      }

      String eventName = eventData.getName();
      String loggedName;

      if (eventName.equals(StringDecoder.decode(""))) {
        // When the parameter is missing, score falls back to a decoded default instead of null.
        String score = eventData.getParam(StringDecoder.decode("")) == null ?
            StringDecoder.decode("") : eventData.getParam(StringDecoder.decode(""));

        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            score);
        eventValues.put(lookup(StringDecoder.decode("")),
            StringDecoder.decode(""));

        AppsFlyerLib.getInstance().logEvent(
            AppCore.getInstance().getAppContext(),
            StringDecoder.decode(""),
            eventValues);

        loggedName = StringDecoder.decode("");
      } else if (eventName.equals(StringDecoder.decode(""))) {
        String score = eventData.getParam(StringDecoder.decode("")) == null ?
            StringDecoder.decode("") : eventData.getParam(StringDecoder.decode(""));

        // Setting the customer user id before logEvent means this event already carries that id.
        AppsFlyerLib.getInstance().setCustomerUserId(
            eventData.getParam(StringDecoder.decode("")));

        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            score);

        AppsFlyerLib.getInstance().logEvent(
            AppCore.getInstance().getAppContext(),
            StringDecoder.decode(""),
            eventValues);

        // Verification runs only after the AppsFlyer event has been sent.
        verifyCodes(eventData);

        loggedName = StringDecoder.decode("");
      } else if (eventName.equals(StringDecoder.decode(""))) {
        AppsFlyerLib.getInstance().setCustomerUserId(
                eventData.getParam(StringDecoder.decode("")));

        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));

        AppsFlyerLib.getInstance().logEvent(
                AppCore.getInstance().getAppContext(),
                StringDecoder.decode(""),
                eventValues);

        // This branch writes its own local log and then returns, so it skips the shared log at
        // 428.
        EventLogger.logMap("", StringDecoder.decode(""), eventValues);

        verifyCodes(eventData);

        return;
      } else if (eventName.equals(StringDecoder.decode(""))) {
        if (purchaseInfo == null) return;

        eventValues.put(lookup(StringDecoder.decode("")),
            AppCore.getInstance().getAccountManager().getConfig().getUserId());
        eventValues.put(lookup(StringDecoder.decode("")),
            AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getPrice());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getCurrency());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getOrderId());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getProductId());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getProductName());
        eventValues.put(lookup(StringDecoder.decode("")),
            Boolean.TRUE);
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getMessage());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getDetail());
        // This branch records the version code, whereas logPurchase records the build tag in the
        // matching position.
        eventValues.put(lookup(StringDecoder.decode("")),
            AppUpdater.getVersionName());
        eventValues.put(lookup(StringDecoder.decode("")),
            AppUpdater.getVersionCode());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getQuantity());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getTaxAmount());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getProductType());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getSource());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getStartTime());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getFormattedStartTime());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getEndTime());
        eventValues.put(lookup(StringDecoder.decode("")),
            purchaseInfo.getFormattedEndTime());

        AppsFlyerLib.getInstance().logEvent(
            AppCore.getInstance().getAppContext(),
            StringDecoder.decode(""),
            eventValues);

        loggedName = StringDecoder.decode("");
      } else if (eventName.equals(StringDecoder.decode(""))) {
        // One map serves several sends here and is changed between them, so the order of the
        // removals and sends below matters.
        if (purchaseInfo == null) return;

        // These first three keys are used exactly as decoded, without lookup.
        eventValues.put(StringDecoder.decode(""),
            AppCore.getInstance().getAccountManager().getConfig().getUserId());
        eventValues.put(StringDecoder.decode(""),
            AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
        eventValues.put(StringDecoder.decode(""),
                purchaseInfo.getPrice());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getCurrency());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getOrderId());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getProductId());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getProductName());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getMessage());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getDetail());
        eventValues.put(lookup(StringDecoder.decode("")),
                AppUpdater.getVersionName());
        eventValues.put(lookup(StringDecoder.decode("")),
                AppUpdater.getVersionCode());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getQuantity());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getTaxAmount());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getProductType());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getSource());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getStartTime());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getFormattedStartTime());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getEndTime());
        eventValues.put(lookup(StringDecoder.decode("")),
                purchaseInfo.getFormattedEndTime());

        AppsFlyerLib.getInstance().logEvent(
            AppCore.getInstance().getAppContext(),
            StringDecoder.decode(""),
            eventValues);

        EventLogger.logMap("", StringDecoder.decode(""),
            eventValues);

        // Price verification runs after the first send and echo but before the follow-up events.
        verifyPrices(purchaseInfo);

        // The comparison is exact, so only a score of exactly 0.0 sends the extra event. The entry
        // removed there stays gone for the sends below.
        if (purchaseInfo.getScore() == 0.0) {
          eventValues.remove(lookup(StringDecoder.decode("")));

          AppsFlyerLib.getInstance().logEvent(
              AppCore.getInstance().getAppContext(),
              StringDecoder.decode(""),
              eventValues);
        }

        eventValues.remove(lookup(StringDecoder.decode("")));

        AppsFlyerLib.getInstance().logEvent(
            AppCore.getInstance().getAppContext(),
            StringDecoder.decode(""),
            eventValues);

        // The suffix is price times 100, truncated by the int cast: a price of 2.5 gives 250, and
        // 1.999 gives 199.
        AppsFlyerLib.getInstance().logEvent(
            AppCore.getInstance().getAppContext(),
            StringDecoder.decode("") + (int)(purchaseInfo.getPrice() * 100.0F),
            eventValues);

        return;
      } else if (eventName.equals(StringDecoder.decode(""))) {
        // This event name is matched only so that it is ignored: nothing is sent or logged.
        return;
      } else if (eventName.equals(StringDecoder.decode(""))) {
        // This branch needs a non-null payload but takes its values from event parameters. It
        // sends nothing to AppsFlyer; only the shared log at 428 records the map.
        if (purchaseInfo == null) return;

        eventValues.put(lookup(StringDecoder.decode("")),
            AppCore.getInstance().getAccountManager().getConfig().getUserId());
        eventValues.put(lookup(StringDecoder.decode("")),
            AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            Boolean.TRUE);
        eventValues.put(lookup(StringDecoder.decode("")),
            AppUpdater.getVersionName());
        eventValues.put(lookup(StringDecoder.decode("")),
            AppUpdater.getVersionCode());
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
            1);

        loggedName = StringDecoder.decode("");
      } else if (eventName.equals(StringDecoder.decode(""))) {
        // The four branches here differ only in the status passed. Each returns because
        // logPurchase already sends the event and logs the map.
        logPurchase(eventValues, purchaseInfo, 2);

        return;
      } else if (eventName.equals(StringDecoder.decode(""))) {
        logPurchase(eventValues, purchaseInfo, 3);

        return;
      } else if (eventName.equals(StringDecoder.decode(""))) {
        logPurchase(eventValues, purchaseInfo, 4);

        return;
      } else if (eventName.equals(StringDecoder.decode(""))) {
        logPurchase(eventValues, purchaseInfo, 5);

        return;
      } else if (eventName.equals(StringDecoder.decode(""))) {
        // The map is built before the checks below, so every send in this branch carries the same
        // attributes.
        eventValues.put(lookup(StringDecoder.decode("")),
            AppCore.getInstance().getAccountManager().getConfig().getUserId());
        eventValues.put(lookup(StringDecoder.decode("")),
            AppCore.getInstance().getAccountManager().getConfig().getDeviceId());
        eventValues.put(lookup(StringDecoder.decode("")),
            AppUpdater.getVersionName());
        eventValues.put(lookup(StringDecoder.decode("")),
            AppUpdater.getVersionCode());

        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));
        eventValues.put(lookup(StringDecoder.decode("")),
                eventData.getParam(StringDecoder.decode("")));

        String [] sources = { "", "", "", "", "" };

        // If the parameter is missing, equals is called on null and throws; the catch logs it and
        // nothing is sent.
        if (eventData.getParam(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
          // The loop sends one event for each array element equal to the parameter, naming it with
          // that element as the suffix.
          for (String src : sources)
            if (eventData.getParam(StringDecoder.decode("")).equals(src))
              AppsFlyerLib.getInstance().logEvent(
                      AppCore.getInstance().getAppContext(),
                      StringDecoder.decode("") + src,
                      eventValues);
        }

        // This check is independent of the one at 400, so one event can produce sends from both
        // blocks.
        if (eventData.getParam(StringDecoder.decode("")).equals(StringDecoder.decode("")))
          AppsFlyerLib.getInstance().logEvent(
                  AppCore.getInstance().getAppContext(),
                  StringDecoder.decode(""),
                  eventValues);

        return;
      } else {
        // Default path: every raw parameter is copied unchanged, without lookup, and sent under
        // the event's own name. No local log is written.
        for (Map.Entry<String, String> param : eventData.getParams().entrySet())
          eventValues.put(param.getKey(), param.getValue());

        AppsFlyerLib.getInstance().logEvent(
            AppCore.getInstance().getAppContext(),
            eventData.getName(),
            eventValues);

        return;
      }

      // Only the branches that assign loggedName reach this line.
      EventLogger.logMap("", loggedName, eventValues);
    } catch (Exception e) {
      EventLogger.logError("", StringDecoder.decode(""), e);
    }
  }

  /**
   * Sends a map holding only the user id, under an event name built by formatThreshold from the
   * threshold, and logs the same name and map locally.
   */
  @Override
  void onPriceVerified(double threshold, ResultInfo purchaseInfo) {
    Map<String, Object> eventValues = new HashMap<>();
    eventValues.put(StringDecoder.decode(""),
        AppCore.getInstance().getAccountManager().getConfig().getUserId());

    AppsFlyerLib.getInstance().logEvent(
        AppCore.getInstance().getAppContext(),
        formatThreshold(threshold),
        eventValues);

    EventLogger.logMap("", formatThreshold(threshold), eventValues);
  }

  /**
   * Uses the same score fallback as onEvent, puts two keys without lookup, and sends the event
   * under the name formatCount builds from count.
   */
  @Override
  void onCodeVerified(int count, EventBus.Payload eventData) {
    String score = eventData.getParam(StringDecoder.decode("")) == null ?
        StringDecoder.decode("") : eventData.getParam(StringDecoder.decode(""));

    Map<String, Object> eventValues = new HashMap<>();

    eventValues.put(StringDecoder.decode(""),
        eventData.getParam(StringDecoder.decode("")));

    eventValues.put(StringDecoder.decode(""),
        score);

    AppsFlyerLib.getInstance().logEvent(
        AppCore.getInstance().getAppContext(),
        formatCount(count),
        eventValues);

    EventLogger.logMap("", formatCount(count), eventValues);
  }

  /**
   * Order here: super(config), log the config, register the key pairs, wire debug logging,
   * register the session listener, then init and start. Each step needs AppCore to already supply
   * an app context.
   */
  public AppsFlyerTracker(Map<String, String> config) {
    super(config);
    EventLogger.logParams("", config);

    put(StringDecoder.decode(""), StringDecoder.decode(""));
    put(StringDecoder.decode(""), StringDecoder.decode(""));
    put(StringDecoder.decode(""), StringDecoder.decode(""));
    put(StringDecoder.decode(""), StringDecoder.decode(""));
    put(StringDecoder.decode(""), StringDecoder.decode(""));
    put(StringDecoder.decode(""), StringDecoder.decode(""));
    put(StringDecoder.decode(""), StringDecoder.decode(""));
    put(StringDecoder.decode(""), StringDecoder.decode(""));
    put(StringDecoder.decode(""), StringDecoder.decode(""));

    // AppLog keeps this listener; it is never removed here, so the tracker keeps following AppLog
    // for as long as AppLog holds it.
    AppLog.LogListener logListener = new AppLog.LogListener() {
      @Override
      public void onEnabledChanged(boolean isEnabled) {
        AppsFlyerLib.getInstance().setDebugLog(isEnabled);
      }
    };

    AppLog.addListener(logListener);

    // Applies AppLog's current state right away, so debug logging is correct before any change
    // callback arrives.
    AppsFlyerLib.getInstance().setDebugLog(AppLog.isEnabled());

    AppsFlyerLib.getInstance().registerSessionReadyListener(new SessionReadyListener() {
      @Override
      public void onSessionReady() {
        EventLogger.logText("", StringDecoder.decode(""), StringDecoder.decode(""));
      }
    });

    // The dev key is read from config, and Map.get returns null if the key is absent. The second
    // argument passes no conversion listener.
    AppsFlyerLib.getInstance().init(
        config.get(StringDecoder.decode("")), null, AppCore.getInstance().getAppContext());

    // Start results are only logged. Neither outcome changes tracker state, so event sends do not
    // wait for success.
    AppsFlyerLib.getInstance().start(new AppsFlyerRequestListener() {
      @Override
      public void onError(int errorCode, String errorMessage) {
        // The error code and message are joined with decoded separators into a single log text.
        EventLogger.logText("", StringDecoder.decode(""),
            StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMessage);
      }

      @Override
      public void onSuccess() {
        EventLogger.logText("", StringDecoder.decode(""),
            StringDecoder.decode(""));
      }
    });
  }
}
