/*
 * Starts the game and checks three AppCore features through Robolectric shadows and the test
 * server. The loading dialog must show its text and close, the latest toast must show the newest
 * message, and five tracking calls must each reach /stats/event with the expected parameters. Each
 * UI step drains the main looper before asserting.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.tivic.res.AppResources;
import app.ui.SplashActivity;
import com.unity3d.player.MyCustomActivity;
import core.sdk.AppCore;
import core.sdk.PrefsHelper;

import java.util.Collections;
import java.util.function.Predicate;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 30: AppCore's loading dialog, toast and tracking calls. */
public class AppCoreCallsTest extends SdkTestBase {
    /**
     * Runs every task queued on the main looper, so work AppCore posted to the UI thread has
     * finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingDialogShowsTheTextAndCloses() {
        Robolectric.buildActivity(SplashActivity.class).setup(); // the app's start fills the SDK's texts
        startGame();
        AppCore core = AppCore.getInstance();
        core.showAlert("Please wait");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please wait", ((TextView) dialog.findViewById(AppResources.id.loading_text)).getText().toString());
        core.onDialogReady();
        idle();
        assertFalse(dialog.isShowing());

        // no text: the default loading text from the app's strings; ready before it shows: closed once it shows
        core.showAlert("");
        core.onDialogReady();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("Loading…", ((TextView) second.findViewById(AppResources.id.loading_text)).getText().toString());
        assertFalse(second.isShowing());
    }

    @Test
    public void toastShowsTheLatestMessage() {
        startGame();
        AppCore.getInstance().showToast("Saved");
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        AppCore.getInstance().showToast("Saved again");
        idle();
        assertEquals("Saved again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackingCallsReachTheBackEnd() {
        MyCustomActivity game = startGame();
        // Earlier requests are cleared so that the count below covers only these five calls.
        server.clearRequests();
        AppCore core = AppCore.getInstance();
        core.trackAll("", "player", "p@example.com", "account", "register", "/signup", null);
        core.logEvent("game", "level", "3");
        core.logSimple("game", "level", "4", "boss");
        core.logWithParams("game", "shop", "", "fallback", "label", Collections.singletonMap("item", "sword"));
        core.trackEvent("order-1", "tw", "meta", null);
        // The five tracking calls send one /stats/event request each, and the test waits until all
        // five have arrived.
        await(() -> server.getRequests().stream().filter(r -> r.path.equals("/stats/event")).count() == 5);
        assertEquals("p@example.com", PrefsHelper.getPref(game, "player")); // no user id: the name is the key
        // logEvent's request is found by its event value "3". Its name and value come from
        // logEvent's first two arguments, and its user is "player", the name passed to trackAll.
        JSONObject logged = event(p -> "3".equals(p.optString("eventValue")));
        assertEquals("game", logged.optString("name"));
        assertEquals("level", logged.optString("value"));
        assertEquals("player", logged.optString("user"));
        JSONObject withParams = event(p -> p.has("item"));
        assertEquals("fallback", withParams.optString("eventValue")); // blank value: the fallback
        assertEquals("label", withParams.optString("label"));
    }

    /**
     * Returns the params of the first recorded request that matches the predicate, whatever its
     * path. orElseThrow fails the test when nothing matches.
     */
    private static JSONObject event(Predicate<JSONObject> which) {
        return server.getRequests().stream().map(r -> r.params).filter(which).findFirst().orElseThrow();
    }
}
