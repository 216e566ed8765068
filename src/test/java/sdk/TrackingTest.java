/*
 * Exercises the analytics layer: the TrackerDispatcher bus that AppCore.postEvent feeds, the
 * AppsFlyer, Firebase and Facebook trackers built from an options map, and the price rule that
 * fires threshold events. Tests put trackers on the bus by reaching into the dispatcher's private
 * trackers list with reflection. Purchases are ResultInfo objects whose private amount, price and
 * currency fields are set reflectively, then serialized to Base64. The static loggedEvents lists
 * are cleared before each test, so each count covers only that test, and logging is switched off
 * afterwards.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Base64;

import app.analytics.AppsFlyerTracker;
import app.analytics.FacebookEventLogger;
import app.analytics.FirebaseEventLogger;
import app.analytics.CommandHandler;
import app.analytics.TrackerDispatcher;
import app.analytics.TrackerSpec;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.EventBus;
import core.sdk.ResultInfo;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 27 and 28 (registry): the event bus, the trackers built with their options, the price rule. */
public class TrackingTest extends SdkTestBase {
    /**
     * One entry under the blank key; the AppsFlyer test shows its value becomes the dev key.
     */
    private static final Map<String, String> OPTIONS = Collections.singletonMap("", "dev-key");

    @Before
    public void clearStandIns() {
        // These lists are static, so events left over from earlier tests would shift the indexes
        // and sizes asserted below.
        AppsFlyerLib.loggedEvents.clear();
        FirebaseAnalytics.loggedEvents.clear();
        AppEventsLogger.loggedEvents.clear();
    }

    @After
    public void quiet() {
        // Some tests switch AppLog on to read ShadowLog; turning it off keeps later tests quiet.
        AppLog.setEnabled(false);
    }

    @Test
    public void unityInitConfiguresTheBusAndRegistryLoggingTheHiddenNames() {
        AppLog.setEnabled(true);
        // With logging on, game start logs exceptions naming AppsFlyer and FacebookPlatform, and
        // the provider registry is left empty.
        startGame();
        String logs = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        assertTrue(logs.contains("RuntimeException: AppsFlyer"));
        assertTrue(logs.contains("RuntimeException: FacebookPlatform"));
        assertTrue(AppCore.getInstance().getProviderRegistry().getProviderNames().isEmpty());

        TrackerDispatcher bus = (TrackerDispatcher) AppCore.getInstance().getEventBus();
        // addTracker rejects an unknown tracker type by throwing with the type name as the
        // message.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> bus.addTracker(new TrackerSpec("Custom", OPTIONS)));
        assertEquals("Custom", e.getMessage());
        // The bus holds no working trackers, so a posted event reaches neither AppsFlyer nor
        // Firebase.
        AppCore.getInstance().postEvent("level_up");
        assertTrue(AppsFlyerLib.loggedEvents.isEmpty() && FirebaseAnalytics.loggedEvents.isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void busHandsEachPayloadToEveryTrackerItHolds() throws Exception {
        startGame();
        // Reflection adds tracker instances straight to the private list, bypassing addTracker.
        Field held = TrackerDispatcher.class.getDeclaredField("trackers");
        held.setAccessible(true);
        List<Object> trackers = (List<Object>) held.get(AppCore.getInstance().getEventBus());
        trackers.add(new AppsFlyerTracker(OPTIONS));
        trackers.add(new FirebaseEventLogger(OPTIONS));
        // Only the AppsFlyer and Firebase outputs are checked; the CommandHandler just sits in the
        // list alongside them.
        trackers.add(new CommandHandler(OPTIONS));

        AppCore.getInstance().postEvent("level_up");
        assertEquals("level_up", AppsFlyerLib.loggedEvents.get(0).name);
        assertEquals("level_up", FirebaseAnalytics.loggedEvents.get(0).name);
    }

    @Test
    public void trackersLogTheirPayloads() throws Exception {
        startGame();
        AppsFlyerTracker appsFlyer = new AppsFlyerTracker(OPTIONS);
        FirebaseEventLogger firebase = new FirebaseEventLogger(OPTIONS);
        FacebookEventLogger facebook = new FacebookEventLogger(OPTIONS);
        // The AppsFlyer SDK reports itself started only after a delay, so the test waits before
        // reading the dev key.
        await(AppsFlyerLib.getInstance()::isStarted);
        assertEquals("dev-key", AppsFlyerLib.getInstance().getDevKey());

        // The event names and keys are hidden (blank): a payload named "" takes the first (login) branch, and its
        // blank-key value must be a serialized ResultInfo; the user id each SDK is given is that value.
        String purchase = serialize(purchase(0, 4.99));
        EventBus.Payload login = new EventBus.Payload("").put("", purchase);
        for (app.analytics.EventListener tracker : new app.analytics.EventListener[] { appsFlyer, firebase, facebook }) {
            tracker.onEvent(login);
            tracker.onEvent(new EventBus.Payload("").put("", "not-serialized"));
            tracker.onEvent(new EventBus.Payload("af_purchase").put("", purchase).put("revenue", "4.99"));
        }
        // Counted per tracker: AppsFlyer logs the login and the purchase, Firebase also logs the
        // non-serialized payload, and Facebook logs only the login.
        assertEquals(2, AppsFlyerLib.loggedEvents.size());
        assertEquals("", AppsFlyerLib.loggedEvents.get(0).name);
        assertEquals("4.99", AppsFlyerLib.loggedEvents.get(1).values.get("revenue"));
        assertEquals(3, FirebaseAnalytics.loggedEvents.size());
        assertEquals(purchase, FirebaseAnalytics.loggedEvents.get(0).userId);
        assertEquals("4.99", FirebaseAnalytics.loggedEvents.get(2).params.getString("revenue"));
        assertEquals(1, AppEventsLogger.loggedEvents.size()); // Facebook has no branch for other names
        assertEquals(purchase, AppEventsLogger.loggedEvents.get(0).userId);
    }

    @Test
    public void priceRuleFiresForEachThresholdThePurchaseCrosses() throws Exception {
        loggedInGame();
        String userId = AppCore.getInstance().getAccountManager().getConfig().getUserId();
        assertFalse(userId.isEmpty());
        // A previous total of 40 plus 70 now reaches 110.
        ResultInfo crossing = purchase(40, 70);
        ResultInfo first = purchase(0, 0.99);
        // The checks run in anonymous subclasses' initializer blocks, so they execute inside a
        // tracker subclass as soon as it is built.
        new AppsFlyerTracker(OPTIONS) {
            {
                AppsFlyerLib.loggedEvents.clear();
                verifyPrices(crossing); // 40 -> 110: crosses 49.5 and 99.99
                verifyCodes(new EventBus.Payload("").put("", "1")); // no day windows: fires nothing
            }
        };
        new FacebookEventLogger(OPTIONS) {
            {
                verifyPrices(first); // a first purchase reaching 0.99
                verifyPrices(purchase(0.99, 1)); // 0.99 was reached before: fires nothing
            }
        };
        // The 40-to-110 purchase gives two AppsFlyer events named 50 and 100, and verifyCodes adds
        // none.
        assertEquals(2, AppsFlyerLib.loggedEvents.size());
        assertEquals("50", AppsFlyerLib.loggedEvents.get(0).name);
        assertEquals("100", AppsFlyerLib.loggedEvents.get(1).name);
        assertEquals(userId, AppsFlyerLib.loggedEvents.get(1).values.get(""));
        // Facebook logs once for the first purchase and not for the repeat, putting the account's
        // user id under the blank parameter key.
        assertEquals(1, AppEventsLogger.loggedEvents.size());
        assertEquals("1", AppEventsLogger.loggedEvents.get(0).name);
        assertEquals(userId, AppEventsLogger.loggedEvents.get(0).parameters.getString(""));
    }

    /** A purchase as a serialized ResultInfo arrives; amount, price and currency have no setter in the SDK. */
    private static ResultInfo purchase(double previousTotal, double amount) throws Exception {
        ResultInfo info = new ResultInfo();
        // The score field holds the total before this purchase, which the price rule adds the
        // amount to.
        info.setScore(previousTotal);
        info.setOrderId("order-1");
        // Amount and price both receive the same purchase value.
        for (String field : new String[] {"amount", "price"}) {
            java.lang.reflect.Field f = ResultInfo.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setDouble(info, amount);
        }
        java.lang.reflect.Field currency = ResultInfo.class.getDeclaredField("currency");
        currency.setAccessible(true);
        currency.set(info, "USD");
        return info;
    }

    private static String serialize(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        // Base64.DEFAULT output contains line breaks; this exact string is what the trackers are
        // expected to report as the user id.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }
}
