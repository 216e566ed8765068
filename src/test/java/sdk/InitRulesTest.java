/*
 * Checks the settings startup reads and the branches it takes. The config lists trackers and share
 * providers, startup points GlobalConfig at the stub server and takes the device language, and
 * init fills only the AppConfig fields still null. The offline update check opens a notice page,
 * shows a notice dialog, or finishes the activity when the update URL fails. startSdk restarts the
 * SDK, and an updater that cannot be loaded reports FAILED. The last test pins
 * DefaultEventHandler's dispatch rules: by declared type, inherited private methods, one delivery
 * per object, a throwing subscriber and self-unregistration.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.AppUpdater;
import app.analytics.TrackerSpec;
import app.social.ProviderSpec;
import app.tivic.res.AppResources;
import app.ui.WebActivity;
import com.unity3d.player.MyCustomActivity;
import com.unity3d.player.UnityPlayer;
import core.sdk.AppConfig;
import core.sdk.AppCore;
import core.sdk.AppInitializer;
import core.sdk.DefaultEventHandler;
import core.sdk.GlobalConfig;
import core.sdk.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The rules jobs 1, 2, 11 and 12 rest on: config loading, the update check's branches, the event handler. */
public class InitRulesTest extends SdkTestBase {

    /**
     * The stub server outlives each test, so its update URL and notice are cleared to keep one
     * test's branch out of the next.
     */
    @After
    public void resetServer() {
        server.updateUrl = null;
        server.notice = null;
    }

    @Test
    public void configFileAndStringsFillTheSdkSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.load(app);
        List<String> trackers = new ArrayList<>();
        for (TrackerSpec tracker : config.getTrackers()) trackers.add(tracker.getName());
        assertEquals(List.of("AppsFlyer", "Firebase", "FacebookAnalytics"), trackers);
        List<String> providers = new ArrayList<>();
        for (ProviderSpec provider : config.getShareProviders()) providers.add(provider.getClassName());
        assertEquals(List.of("FacebookPlatform"), providers);

        startGame();
        assertEquals(server.getBaseUrl(), GlobalConfig.serverUrl);
        assertEquals(app.getResources().getConfiguration().getLocales().get(0).getLanguage(),
                AppCore.getInstance().getLanguage());

        // Init refills the nulled fields from the config (the main activity class, a splash
        // duration of 1000). A field already set, such as the failed-check title here, is left as
        // it was.
        AppConfig.main_activity = null;
        AppConfig.splash_duration = null;
        AppConfig.update_check_title_failed = "kept";
        AppInitializer.init(app);
        assertEquals(MyCustomActivity.class.getName(), AppConfig.main_activity);
        assertEquals("1000", AppConfig.splash_duration);
        assertEquals("kept", AppConfig.update_check_title_failed);
        // Restores the static so later tests see it unset.
        AppConfig.update_check_title_failed = null;
    }

    /**
     * Removing the active network before unityInit sends startup down its offline path.
     */
    private static MyCustomActivity initOffline() {
        MyCustomActivity game = Robolectric.buildActivity(MyCustomActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        game.unityInit();
        return game;
    }

    /** The notice is read only when the update page is skipped (offline), since its key is the update URL's. */
    @Test
    public void updateCheckNoticeAndFailureBranches() {
        // With notice 1, startup opens WebActivity with the notice as an extra and never reports
        // init success to the game.
        server.notice = 1;
        MyCustomActivity web = initOffline();
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra(""));
        settle();
        assertNull(message("OnSdkInitSuccess"));

        // With notice 2, init succeeds and a titled dialog is shown. Its positive button opens the
        // notice as intent data while the game activity stays open.
        server.notice = 2;
        MyCustomActivity dialog = initOffline();
        awaitMessage("OnSdkInitSuccess");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dialog.getString(AppResources.string.update_notice_title),
                shadowOf(notice).getTitle().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(dialog).peekNextStartedActivity() != null);
        assertEquals("2", shadowOf(dialog).getNextStartedActivity().getDataString());
        assertFalse(dialog.isFinishing());

        UnityPlayer.messages.clear();
        // Dialogs are counted first so the test can show that the failing branch adds none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // An update URL on the stub's "/terms" path makes the check fail: the activity finishes
        // with no page, no dialog and no success message.
        server.updateUrl = server.getBaseUrl() + "/terms";
        MyCustomActivity failed = initOffline();
        await(failed::isFinishing);
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(message("OnSdkInitSuccess"));
    }

    /** startSdk starts the SDK again for the game; an updater class that cannot be loaded fails the start once. */
    @Test
    public void startSdkStartsAgainAndAnUnloadableUpdaterFails() throws Exception {
        MyCustomActivity game = startGame();
        UnityPlayer.messages.clear();
        // A second start on an already started game is expected to report success again.
        AppUpdater.startSdk(game);
        awaitMessage("OnSdkInitSuccess");

        List<Integer> statuses = new ArrayList<>();
        AppConfig config = AppConfig.load(game);
        // Names a class that does not exist as the updater. Init reports through the status
        // callback, and the list shows exactly one FAILED.
        config.getOptions().put("", "NoSuchUpdater");
        AppUpdater.init(config, statuses::add);
        settle();
        assertEquals(List.of(AppUpdater.UpdateCallback.FAILED), statuses);
    }

    static class Base {
        final List<Object> got = new ArrayList<>();

        /**
         * This method is private and declared on the superclass, yet the test expects dispatch(5)
         * to reach it on a Child.
         */
        @Subscribe(Number.class)
        private void onNumber(Number n) {
            got.add(n);
        }
    }

    static class Child extends Base {
        @Subscribe(String.class)
        void onText(String text) {
            got.add(text);
        }

        /**
         * Subscribed to Object but takes a Long, and dispatching new Object() adds no "long"
         * entry.
         */
        @Subscribe(Object.class)
        void onLong(Long value) {
            got.add("long " + value);
        }

        /**
         * Throws on each Boolean. Dispatch goes on, and the anonymous subscriber still records
         * true.
         */
        @Subscribe(Boolean.class)
        void fails(Boolean b) {
            throw new IllegalStateException();
        }
    }

    @Test
    public void eventHandlerDispatchRules() {
        DefaultEventHandler handler = new DefaultEventHandler();
        Child child = new Child();
        Base other = new Base() {
            @Subscribe(Boolean.class)
            void unregisterOnFirst(Boolean b) {
                // Unregisters itself during its own dispatch, so it records true but not the later
                // false.
                handler.unregister(this);
                got.add(b);
            }
        };
        handler.register(child);
        // The second register is expected to change nothing: 5 and "x" appear once each.
        handler.register(child);
        handler.register(other);

        handler.dispatch(5);
        handler.dispatch("x");
        handler.dispatch(new Object());
        handler.dispatch(true);
        handler.dispatch(false);
        assertEquals(List.of(5, "x"), child.got);
        assertEquals(List.of(5, true), other.got);

        handler.unregister(child);
        handler.dispatch(6L);
        assertEquals(List.of(5, "x"), child.got);
    }
}
