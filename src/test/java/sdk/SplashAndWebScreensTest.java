/*
 * Checks the launcher splash screen and two web activities under Robolectric. The splash test
 * resolves the package's launch Intent and creates SplashActivity. After create alone, the splash
 * shows a bitmap with a one-second animation and starts nothing; only once resumed and visible
 * does it finish and start MyCustomActivity. Each web test passes its value in the blank-named
 * Intent extra and reads the WebView's shadow after settle(). Each then pushes two history
 * entries, so back navigates within the page while the close controls finish the activity.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.ui.SplashActivity;
import app.ui.UrlWebActivity;
import app.ui.WebActivity;
import com.unity3d.player.MyCustomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import res.R;

/** Jobs 1 and 21: the launcher's splash screen and the SDK's web screens started by Intents. */
public class SplashAndWebScreensTest extends SdkTestBase {

    @Test
    public void launcherSplashShowsImagesThenStartsTheGame() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must send the launcher to SplashActivity rather than straight to the game
        // activity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
        // Only create() has run, so the splash has built its view but has not moved on yet.
        SplashActivity splash = controller.create().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) root.getChildAt(0);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(1000, image.getAnimation().getDuration());
        assertFalse(splash.isFinishing());
        // Nothing is started while the activity is only created.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Resuming and showing the activity lets the splash finish and launch the game; the test
        // waits for this rather than expecting it at once.
        controller.start().resume().visible();
        await(splash::isFinishing);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyCustomActivity.class.getName(), main.getComponent().getClassName());
    }

    /**
     * Each web activity gets its mode or URL under the blank extra key.
     */
    private static <T extends Activity> T open(Class<T> cls, String extra) {
        return Robolectric.buildActivity(cls, new Intent().putExtra("", extra)).setup().get();
    }

    /**
     * settle() comes first so the load queued by setup has run before the shadow's last loaded URL
     * is read.
     */
    private static ShadowWebView web(Activity activity, int id) {
        settle();
        return shadowOf((WebView) activity.findViewById(id));
    }

    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webActivityModeZeroHasBackAndHistory() {
        startGame();
        WebActivity page = open(WebActivity.class, "0");
        ShadowWebView web = web(page, R.id.internalWebView);
        assertEquals("0", web.getLastLoadedUrl());
        web.pushEntryToHistory("0");
        web.pushEntryToHistory("2");
        // With two history entries, the back key goes back in the page once and leaves the
        // activity open.
        back(page);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnWebBack).getVisibility());
        // Mode "0" shows the back button, and clicking it finishes the activity.
        page.findViewById(R.id.btnWebBack).performClick();
        assertTrue(page.isFinishing());

        WebActivity notice = open(WebActivity.class, "1");
        assertEquals(View.GONE, notice.findViewById(R.id.btnWebBack).getVisibility());
        // In mode "1" the back button is gone, and the back key does not finish the activity.
        back(notice);
        assertFalse(notice.isFinishing());
    }

    @Test
    public void urlWebActivityBackAndClose() {
        startGame();
        String url = server.getBaseUrl() + "/ucenter/page";
        UrlWebActivity page = open(UrlWebActivity.class, url);
        ShadowWebView web = web(page, R.id.r6m4qc);
        assertEquals(url, web.getLastLoadedUrl());
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url + "?token=x");
        // Clicking r1mxkj goes back one step in the page history instead of closing.
        page.findViewById(R.id.r1mxkj).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Clicking r230cz finishes the activity.
        page.findViewById(R.id.r230cz).performClick();
        assertTrue(page.isFinishing());
    }
}
