/*
 * Drives MyCustomActivity's Unity-facing methods under Robolectric. It checks what reaches Unity
 * messages, started activities, dialogs, preferences, logs and the SDK's event handler. Tests
 * start the game through the shared base or initGame, let the test server answer the update check,
 * and wait with await, awaitMessage or settle before asserting. Server settings changed by a test,
 * such as updateUrl or a stopped server, are restored afterwards so the tests stay independent.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.KeyEvent;

import app.core.ActivityResultEvent;
import app.core.AdClosedEvent;
import app.core.PermissionResult;
import app.core.ResumeEvent;
import app.tivic.res.AppResources;
import app.ui.BackWebActivity;
import com.unity3d.player.MyCustomActivity;
import com.unity3d.player.UnityPlayer;
import core.sdk.AppCore;
import core.sdk.ConfigHolder;
import core.sdk.AppBackgroundEvent;
import core.sdk.IntentWrapper;
import core.sdk.AppForegroundEvent;
import core.sdk.AdShownEvent;
import core.sdk.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import res.R;

/** Jobs 2, 7, 10, 11, 12, 13 through MyCustomActivity's Unity bridge, against the back end's stand-in. */
public class BridgeTest extends SdkTestBase {

    @After
    public void resetServer() {
        // A set updateUrl makes init open a page instead of reporting success. Clearing it after
        // every test keeps later inits on the normal path.
        server.updateUrl = null;
    }

    private static MyCustomActivity initGame() {
        // setup() takes the activity through create, start and resume before unityInit starts the
        // SDK's initialisation.
        MyCustomActivity game = Robolectric.buildActivity(MyCustomActivity.class).setup().get();
        game.unityInit();
        return game;
    }

    @Test
    public void unityInitReportsTheConfigIds() throws Exception {
        startGame();
        JSONObject init = new JSONObject(message("OnSdkInitSuccess"));
        // The appId posted with the update check must equal the channelName the init message
        // reports.
        assertEquals("", init.getString("packageName"));
        assertEquals("1", init.getString("channelId"));
        assertEquals("100001", init.getString("channelName"));
        assertEquals("100001", server.lastRequest("/update/check").params.getString("appId"));
    }

    @Test
    public void backEndStoppedOffersRetryAndExit() {
        // With the server down, the update check fails, and the game must stay open behind a retry
        // dialog instead of finishing.
        server.stop();
        MyCustomActivity game;
        AlertDialog dialog;
        try {
            game = initGame();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertFalse("the retry dialog must keep the game", game.isFinishing());
        } finally {
            // The server restarts in finally so that a failed assertion cannot leave it stopped
            // for later tests. The dialog captured inside the try is still used after it.
            server.start();
        }
        assertEquals(game.getString(AppResources.string.update_retry),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Retry reruns the check against the running server, which now succeeds.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitMessage("OnSdkInitSuccess");
        assertFalse(game.isFinishing());

        // The failures set up for /update/check make the second init show a new dialog, detected
        // when the latest dialog is no longer the first one. Its negative button must close the
        // game.
        server.failNext("/update/check", 5);
        MyCustomActivity second = initGame();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(second::isFinishing);
    }

    @Test
    public void updateUrlOpensTheTermsPage() {
        // A non-null updateUrl makes init open BackWebActivity on that address and hold back
        // OnSdkInitSuccess until the page is answered.
        server.updateUrl = server.getBaseUrl() + "/terms";
        MyCustomActivity game = initGame();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BackWebActivity.class.getName(), intent.getComponent().getClassName());
        BackWebActivity page = Robolectric.buildActivity(BackWebActivity.class, intent).setup().get();
        settle();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.r4zknx));
        assertEquals(server.updateUrl, web.getLastLoadedUrl());
        assertNull(message("OnSdkInitSuccess"));

        // Clicking r4bw5f closes the page, stores accepted=true in app.core.prefs, and lets init
        // finish.
        page.findViewById(R.id.r4bw5f).performClick();
        assertTrue(page.isFinishing());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app.core.prefs", 0);
        assertTrue(prefs.getBoolean("accepted", false));
        awaitMessage("OnSdkInitSuccess");

        // Messages are cleared so the later null check sees only the second game. The stored
        // acceptance does not stop the page from opening again.
        UnityPlayer.messages.clear();
        MyCustomActivity second = initGame();
        await(() -> shadowOf(second).peekNextStartedActivity() != null);
        BackWebActivity decline = Robolectric.buildActivity(BackWebActivity.class,
                shadowOf(second).getNextStartedActivity()).setup().get();
        // Clicking r1f1d7 closes both the page and the game, and init never reports success.
        decline.findViewById(R.id.r1f1d7).performClick();
        assertTrue(decline.isFinishing());
        assertTrue(second.isFinishing());
        settle();
        assertNull(message("OnSdkInitSuccess"));
    }

    @Test
    public void openWebViewStartsTheTrimmedUrl() {
        MyCustomActivity game = Robolectric.buildActivity(MyCustomActivity.class).setup().get();
        // Blank input starts nothing. Other input is trimmed and opened with ACTION_VIEW.
        game.unityOpenWebView("   ");
        assertNull(shadowOf(game).getNextStartedActivity());
        game.unityOpenWebView("  https://example.com/news?id=1 ");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news?id=1", view.getDataString());
    }

    @Test
    public void guestUserIsWhatTheSdkComputes() {
        MyCustomActivity game = startGame();
        AppCore.getInstance().setSessionTag("none"); // a tag the login must replace with its own (hidden: blank)
        // GetIsGuestUser is false before login and true once OnSdkLoginSuccess has arrived.
        assertFalse(game.GetIsGuestUser());
        game.unityLogin();
        awaitMessage("OnSdkLoginSuccess");
        assertTrue(game.GetIsGuestUser());
    }

    /**
     * Sends a back key down and then up, 100 ms apart, and returns whether the activity handled
     * the up event.
     */
    private static boolean pressBack(MyCustomActivity game) {
        game.dispatchKeyEvent(new KeyEvent(100, 100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        return game.dispatchKeyEvent(new KeyEvent(100, 200, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    @Test
    public void backKeyAsksLoggedInUserToExit() {
        MyCustomActivity guest = startGame();
        // Without a signed-in user, the back key is still consumed but opens no dialog.
        assertTrue(pressBack(guest));
        settle();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        MyCustomActivity game = loggedInGame();
        int shown = ShadowDialog.getShownDialogs().size();
        // Two presses add only one dialog, so a second press does not stack another exit dialog.
        pressBack(game);
        pressBack(game);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(AppResources.string.exit_message), shadowOf(exit).getMessage().toString());
        // The negative button keeps the game open; a later press opens a fresh dialog whose
        // positive button finishes it.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(game.isFinishing());

        pressBack(game);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(game::isFinishing);
    }

    /** Records every event the SDK's event handler dispatches. */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe(Object.class)
        void on(Object event) {
            events.add(event);
        }

        <T> T last(Class<T> cls) {
            // Scans from the end so the newest matching event wins. If none matches, it fails and
            // lists every recorded event.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (cls.isInstance(events.get(i))) return cls.cast(events.get(i));
            }
            throw new AssertionError("no " + cls.getSimpleName() + " in " + events);
        }
    }

    @Test
    public void lifecycleEventsReachTheEventHandler() {
        ActivityController<MyCustomActivity> controller = Robolectric.buildActivity(MyCustomActivity.class).setup();
        MyCustomActivity game = controller.get();
        game.unityInit();
        awaitMessage("OnSdkInitSuccess");
        Recorder recorder = new Recorder();
        // The recorder is registered only after init succeeds, so init's own events are not
        // recorded.
        AppCore.getInstance().getEventHandler().register(recorder);

        // One full background-and-return cycle runs first. Then come a new intent, an activity
        // result with request 3 and result 7, a landscape change, and a permission result with
        // request 9, each expected to reach the recorder as its own event.
        controller.pause().stop().restart().start().resume();
        Intent push = new Intent("push");
        controller.newIntent(push);
        Intent request = new Intent(game, BackWebActivity.class);
        game.startActivityForResult(request, 3);
        shadowOf(game).receiveResult(request, 7, null);
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.onConfigurationChanged(landscape);
        game.onRequestPermissionsResult(9, new String[] {"p"}, new int[] {0});

        // Each class must have been dispatched at least once. last() throws AssertionError
        // otherwise, so the loop needs no assert of its own.
        for (Class<?> cls : new Class<?>[] {AppBackgroundEvent.class, AdClosedEvent.class, AppForegroundEvent.class,
                AdShownEvent.class, ResumeEvent.class}) {
            recorder.last(cls);
        }
        assertEquals(push, recorder.last(IntentWrapper.class).getIntent());
        assertEquals(3, recorder.last(ActivityResultEvent.class).getRequestCode());
        assertEquals(7, recorder.last(ActivityResultEvent.class).getResultCode());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE,
                recorder.last(ConfigHolder.class).getConfiguration().orientation);
        assertEquals(9, recorder.last(PermissionResult.class).getRequestCode());
    }

    @Test
    public void stepTimeAndShowAdOnlyLog() {
        MyCustomActivity game = Robolectric.buildActivity(MyCustomActivity.class).setup().get();
        // Both calls must only write to the log under MyCustomActivity.TAG, sending no Unity
        // message and starting no activity.
        game.unityUpdateStepTime("step-3");
        game.unityShowAd("reward");
        settle();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
        String logs = ShadowLog.getLogsForTag(MyCustomActivity.TAG).toString();
        // The log text is the assertion message, so a failure shows what was logged.
        assertTrue(logs, logs.contains("step-3") && logs.contains("reward"));
    }
}
