/*
 * Opens the report, share-edit and notice pages from intents that the SDK entry points start,
 * building each activity with Robolectric from the last started intent. The report test calls the
 * page's JS methods directly and checks the reload, the submit request and the hand-off to the
 * share screen through ShareData.ShareContent.pending. The share test records ShareActionHandler
 * callbacks and AppEvents in order and survives a recreate. The intro test checks one page per
 * JSON entry, each page's JS bridge answers, and that closing finishes only the intro.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.AppUpdater;
import app.core.AppEvent;
import app.core.ShareData;
import app.result.ResultWebActivity;
import app.result.ShareEditActivity;
import app.tivic.res.AppResources;
import app.ui.IntroActivity;
import app.ui.WebInfoFragment;
import com.unity3d.player.MyCustomActivity;
import core.sdk.AppCore;
import core.sdk.AppSettings;
import core.sdk.ShareActionHandler;
import core.sdk.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import res.R;

/** Report page (job 17), share edit (18), notice pages (20) and their fragment's JS bridge. */
public class ReportShareIntroPagesTest extends SdkTestBase {

    /** Records the share results and other events the SDK's event handler dispatches. */
    public static class Recorder extends ShareActionHandler {
        /**
         * Kept in call order so a single toString comparison checks both which events arrived and
         * their sequence.
         */
        final List<String> seen = new ArrayList<String>();

        @Subscribe(AppEvent.class)
        void onApp(AppEvent event) { seen.add("app " + event.getCode()); }

        protected void onShareSucceeded(String id) { seen.add("succeeded"); }
        protected void onShareCancelled() { seen.add("cancelled"); }
        protected void onShareRetry() { seen.add("retry"); }
        protected void onShareStarted() { seen.add("started"); }
        protected void onShareFailed() { seen.add("failed"); }
    }

    /**
     * Drains the queue of started activities and returns the newest, or null if none was started.
     */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    private static String shownHtml(ResultWebActivity report) {
        WebView web = report.findViewById(AppResources.id.result_web_view);
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
        // Joins base URL and HTML with one space, or gives null until the first load, which the
        // await loops rely on.
        return data == null ? null : data.baseUrl + " " + data.data;
    }

    @Test
    public void reportPageLoadsSubmitsResultsAndHandsDataToTheShareScreen() {
        MyCustomActivity game = loggedInGame();
        AppUpdater.openReportActivity(game, new AppSettings("c1", "en", "1", "key", "ua"));
        // Built from the intent the game started, so the screen gets exactly the extras
        // openReportActivity set.
        ResultWebActivity report = Robolectric.buildActivity(ResultWebActivity.class, lastStarted(game)).setup().get();
        await(() -> shownHtml(report) != null);
        String first = shownHtml(report);
        // The shown text is passed as the assertion message, so a failure prints what was loaded.
        assertTrue(first, first.startsWith(server.getBaseUrl() + " <html><body><h1>Report</h1>"));

        // JS result(count, id): RewardHelperImpl hands both back, SubmitRequest posts them, then the page reloads.
        report.result("3", "r1");
        // A changed base URL plus HTML is how the test detects that the page reloaded after the
        // submit.
        await(() -> !first.equals(shownHtml(report)));
        assertTrue(server.lastRequest("/report/submit") != null);

        // JS resultData(data): the share screen opens with the data as the pending content's title.
        report.resultData("my score");
        await(() -> ShareData.ShareContent.pending.content != null);
        assertEquals("my score", ShareData.ShareContent.pending.content.getTitle());
        assertEquals(ShareEditActivity.class.getName(), lastStarted(report).getComponent().getClassName());
    }

    @Test
    public void shareEditSendsToTheNamedProviderOrFailsAndBackCancels() {
        MyCustomActivity game = startGame();
        Recorder recorder = new Recorder();
        ShareData.ShareContent content = new ShareData.ShareContent();
        content.setTitle("title");
        // A blank provider name is used, so the later share has no provider to reach.
        AppUpdater.showRewarded(game, "", content, recorder);
        Intent intent = lastStarted(game);
        ActivityController<ShareEditActivity> shown = Robolectric.buildActivity(ShareEditActivity.class, intent).setup();
        shown.recreate(); // as after a rotation: the pending content is still there
        ShareEditActivity edit = shown.get();
        // After the recreate the title still comes from the pending content set before the launch.
        assertEquals("title", ((TextView) edit.findViewById(AppResources.id.share_title)).getText().toString());
        ((TextView) edit.findViewById(AppResources.id.share_text)).setText("look");
        edit.findViewById(AppResources.id.share_button).performClick();
        // No provider is named "" (the config's provider names are hidden): the share fails.
        assertEquals("[failed]", recorder.seen.toString());
        // The typed text is written back into the caller's content object before the share is
        // tried.
        assertEquals("look", content.getText());
        assertTrue(edit.isFinishing());

        AppUpdater.showRewarded(game, "", content, recorder);
        ShareEditActivity again = Robolectric.buildActivity(ShareEditActivity.class, lastStarted(game)).setup().get();
        // Back here reports AppEvent code 4, not a share callback, and finishes the screen.
        again.onBackPressed();
        assertEquals("[failed, app 4]", recorder.seen.toString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void startIntroShowsOnePagePerEntryAndCloseLeaves() {
        MyCustomActivity game = startGame();
        // Two entries, 11 and 12, under the blank key give two pages whose titles read "11" and
        // "12".
        AppCore.getInstance().startIntro("[{\"\":11},{\"\":12}]");
        ActivityController<IntroActivity> shown = Robolectric.buildActivity(IntroActivity.class, lastStarted(game)).setup();
        await(() -> shown.get().getSupportFragmentManager().getFragments().size() == 2);
        shown.recreate(); // as after a rotation: the pages come back
        IntroActivity intro = shown.get();
        await(() -> intro.getSupportFragmentManager().getFragments().size() == 2);
        // The indicator has one child per page.
        assertEquals(2, ((LinearLayout) intro.findViewById(R.id.indicatorLayout)).getChildCount());
        List<String> titles = new ArrayList<String>();
        for (Fragment page : intro.getSupportFragmentManager().getFragments()) {
            WebInfoFragment info = (WebInfoFragment) page;
            titles.add(((TextView) info.getView().findViewById(R.id.r6ukgn)).getText().toString());
            // JS bridge: the allowed host comes from the page's link, which the blank keys make a number: no answer.
            assertEquals("{}", info.getInfo());
            // The host is not allowed, so no browser activity may be started; the assertNull below
            // checks this.
            info.openSystemWebvew("http://127.0.0.1/x");
        }
        assertEquals("[11, 12]", titles.toString());
        assertNull(lastStarted(intro));
        // One blank key cannot be both the page id (int) and "shown" (boolean): no page is ever marked.
        settle();
        assertNull(server.lastRequest("/intro/item"));

        intro.findViewById(R.id.btnCloseIntro).performClick();
        // The close button finishes only the intro; the game activity underneath keeps running.
        assertTrue(intro.isFinishing());
        assertFalse(game.isFinishing());
    }
}
