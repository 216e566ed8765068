/*
 * Covers role events sent from the game, opening the user-center page and its JavaScript bridge,
 * WebViewBridge parsing, and the floating-button service. Game calls go through
 * MyCustomActivity.unityCallFunction with a JSON message whose name selects the action. The
 * helpers build a role event from DATA plus a tail, join the ShadowLog text, and record bus
 * payloads by adding a listener to the dispatcher's private trackers list. They also drain the
 * started-activity queue down to its last Intent. Because lastStarted consumes that queue, calling
 * it before an action discards older Intents, so only the action's own start is seen.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import app.analytics.EventListener;
import app.analytics.TrackerDispatcher;
import app.service.FloatingButtonService;
import app.web.ProfileWebActivity;
import app.web.WebViewBridge;
import com.unity3d.player.MyCustomActivity;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.GlobalConfig;
import core.sdk.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Role events (job 8), user center (9, 19), floating button (22), WebViewBridge parsing. */
public class UserCenterTest extends SdkTestBase {
    /**
     * The shared role-event fields; the time value 1700000000 is what the role-event test later
     * searches the bus payloads for.
     */
    private static final String DATA = "{\"eventName\":\"levelup\",\"uin\":7,\"time\":1700000000,\"roleName\":\"Ann\","
            + "\"level\":3,\"vipLevel\":1,\"serverId\":2,";

    /**
     * DATA ends in a comma, so the tail supplies the last field and the two closing braces end the
     * data object and the message.
     */
    private static String event(String tail) {
        return "{\"name\":\"reportTianciEvent\",\"data\":" + DATA + tail + "}}";
    }

    private static String logs() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) text.append(item.msg).append('\n');
        return text.toString();
    }

    /** Payloads the event bus hands to its trackers (a recording tracker put in the dispatcher's private list). */
    @SuppressWarnings("unchecked")
    private static List<EventBus.Payload> busPayloads() throws Exception {
        // The returned list stays live: the lambda listener appends every payload the bus delivers
        // after this call.
        final List<EventBus.Payload> seen = new ArrayList<EventBus.Payload>();
        Field trackers = TrackerDispatcher.class.getDeclaredField("trackers");
        trackers.setAccessible(true);
        ((List<Object>) trackers.get(AppCore.getInstance().getEventBus())).add((EventListener) seen::add);
        return seen;
    }

    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        // Each getNextStartedActivity call removes an Intent, so the loop empties the queue and
        // keeps the newest; null means nothing was started.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    @Test
    public void roleEventFailsOnTheMalformedUrlWhenLoggedInAndIsDroppedOtherwise() throws Exception {
        MyCustomActivity game = startGame();
        List<EventBus.Payload> bus = busPayloads();
        AppLog.setEnabled(true);
        // Sent before login, the role event is not attempted at all, so no URL error appears in
        // the log.
        game.unityCallFunction(event("\"serverName\":\"S2\""));
        game.unityLogin();
        awaitMessage("OnSdkLoginSuccess");
        settle();
        assertFalse("no user: nothing tried", logs().contains("MalformedURLException"));

        // Clearing the requests here means the later empty-request check covers only the role
        // events that follow.
        server.clearRequests();
        // The misspelled serverNam key leaves serverName absent, and the call is dropped before
        // any URL is built.
        game.unityCallFunction(event("\"serverNam\":\"S2\""));
        settle();
        assertFalse("a missing key drops the call", logs().contains("MalformedURLException"));

        game.unityCallFunction(event("\"serverName\":\"S2\""));
        settle();
        // serverUrl + blank path + urlSuffix = "http://127.0.0.1:<port>9bc8ce": the port cannot be parsed, so
        // trackEvent throws, AppUpdater.launch swallows it, and neither the back end nor the bus gets the event.
        String log = logs();
        assertTrue(log, log.contains("MalformedURLException") && log.contains(server.getPort() + GlobalConfig.urlSuffix));
        assertTrue(server.getRequests().isEmpty());
        assertFalse(bus.stream().anyMatch(p -> p.getParams().containsValue("1700000000")));
    }

    @Test
    public void openUserCenterOnlyForALoggedInUser() {
        MyCustomActivity game = startGame();
        // Drains Intents started at launch so the check below sees only what OpenUserCenter
        // starts.
        lastStarted(game);
        game.unityCallFunction("{\"name\":\"OpenUserCenter\"}");
        // Without a logged-in user, OpenUserCenter starts nothing.
        assertNull(lastStarted(game));
        game.unityLogin();
        awaitMessage("OnSdkLoginSuccess");
        // Drains any Intent started during login.
        lastStarted(game);
        game.unityCallFunction("{\"name\":\"OpenUserCenter\"}");
        assertEquals(ProfileWebActivity.class.getName(), lastStarted(game).getComponent().getClassName());
    }

    @Test
    public void userCenterLoadsThePageAnswersStatusAndAsksBeforeLeaving() throws Exception {
        MyCustomActivity game = loggedInGame();
        String token = AppCore.getInstance().getAccountManager().getSession().getToken();
        game.unityCallFunction("{\"name\":\"OpenUserCenter\"}");
        // The Intent the game started is replayed through Robolectric, so ProfileWebActivity sets
        // itself up with those extras.
        ProfileWebActivity center = Robolectric.buildActivity(ProfileWebActivity.class, lastStarted(game)).setup().get();
        WebView web = center.findViewById(app.tivic.res.AppResources.id.profile_web_view);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page URL carries the session token as a query parameter, and the blank-named header
        // carries the user-center base URL.
        assertEquals(server.getBaseUrl() + "/ucenter/page?token=" + token, shadowOf(web).getLastLoadedUrl());
        assertEquals(server.getBaseUrl() + "/ucenter", shadowOf(web).getLastAdditionalHttpHeaders().get(""));
        // The shadow WebView does not call its WebViewClient itself, so the test fires
        // onPageFinished to trigger the session-info injection.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        await(() -> shadowOf(web).getLastEvaluatedJavascript() != null); // the session info is injected

        // The page's ucenter call (the bridge under the blank name): with the blank keys an untyped object is a status
        // request; ConfigLoader asks the stand-in and the page gets the status back.
        Object bridge = shadowOf(web).getJavascriptInterface("");
        // The bridge's class is known only at run time, so ucenter is looked up and invoked
        // reflectively.
        Method ucenter = bridge.getClass().getDeclaredMethod("ucenter", String.class);
        ucenter.setAccessible(true);
        // An empty JSON object is the untyped case, so it triggers a /ucenter/status request
        // carrying the session token.
        ucenter.invoke(bridge, "{}");
        await(() -> shadowOf(web).getLastEvaluatedJavascript().contains("loggedIn"));
        assertEquals(token, server.lastRequest("/ucenter/status").params.getString("token"));

        // Back (no page history) asks before leaving: cancel stays, confirm closes.
        for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
            // Each pass presses back, which shows the exit dialog; the negative button keeps the
            // activity open, and the positive button on the second pass finishes it.
            center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(exit.isShowing());
            assertFalse(center.isFinishing());
            exit.getButton(button).performClick();
            // The test waits for the dialog to close, so the next pass inspects the dialog raised
            // by its own back press.
            await(() -> !exit.isShowing());
        }
        assertTrue(center.isFinishing());
    }

    @Test
    public void webViewBridgeRoutesOnlyUntypedCallsAsStatusRequests() {
        final List<String> calls = new ArrayList<String>();
        WebViewBridge.Callback recorder = new WebViewBridge.Callback() {
            public void onResult(String id) { calls.add("result " + id); }
            public void onResultWithValue(String id, String value) { calls.add("value"); }
            public void onResultWithPayload(String id, WebViewBridge.Payload payload) { calls.add("payload"); }
            public void onFailure(String id) { calls.add("failure"); }
            public void onFailureWithReason(String id, String reason) { calls.add("reason"); }
        };
        // The recorded calls show the empty object yields onResult with a null id, and the
        // blank-typed object yields onResult with an empty id.
        WebViewBridge.dispatchCallback("{}", recorder);
        WebViewBridge.dispatchCallback("{\"\":\"\"}", recorder);
        WebViewBridge.dispatchCallback("{\"\":\"logout\"}", recorder); // every typed call is ignored
        // Unparsable input and a null callback add no calls and throw nothing.
        WebViewBridge.dispatchCallback("not json", recorder);
        WebViewBridge.dispatchCallback("{}", null);
        assertEquals("[result null, result ]", calls.toString());
    }

    @Test
    public void floatingButtonStopsItselfWithoutTheWindowManager() {
        loggedInGame();
        ServiceController<FloatingButtonService> controller = Robolectric.buildService(FloatingButtonService.class);
        // create() alone runs onCreate, and with no window manager found the service stops itself
        // there.
        FloatingButtonService service = controller.create().get();
        // getSystemService("") gives no window manager: the overlay (and its tap) never exists.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A window manager that refuses the overlay (no overlay permission): the service stops, and its end removes nothing.
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Under the blank service name, the service gets a proxy whose addView throws
        // BadTokenException while every other call goes to the real window manager.
        shadowOf(app).setSystemService("", Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[] { WindowManager.class }, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) throw new WindowManager.BadTokenException("no permission");
                    return method.invoke(windows, args);
                }));
        ServiceController<FloatingButtonService> refused = Robolectric.buildService(FloatingButtonService.class);
        assertTrue(shadowOf(refused.create().get()).isStoppedBySelf());
        // Destroying the refused service runs its teardown, with no overlay ever added.
        refused.destroy();
    }
}
