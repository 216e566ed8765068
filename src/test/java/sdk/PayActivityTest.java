/*
 * Drives the web pay screen through three exits in one test: a pay result from the page's JS, the
 * back key, and the result of an activity it launched. A logged-in game comes first, then a
 * subscriber on the SDK's event handler collects every Notice, and PayActivity is built with the
 * order under the blank extra key. The checks follow in order: a finish dialog with the result
 * number, a second dialog for the back key, and exactly one Notice for the activity result.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import app.pay.PayActivity;
import core.sdk.AdRequester;
import core.sdk.AppCore;
import core.sdk.Notice;
import core.sdk.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 16: the web pay screen. AppUpdater.openDetailActivity puts the order and the page path under the same
 * blank extra key, so the screen gets only one of them; here it gets the order (its page request then fails).
 */
public class PayActivityTest extends SdkTestBase {
    @Test
    public void jsPayResultBackKeyAndPayAppResult() {
        loggedInGame();
        List<Notice> notices = new CopyOnWriteArrayList<>();
        // The anonymous object is registered through its @Subscribe(Notice.class) method, so the
        // list counts every Notice dispatched from here on.
        AppCore.getInstance().getEventHandler().register(new Object() {
            @Subscribe(Notice.class)
            void onNotice(Notice notice) {
                notices.add(notice);
            }
        });
        AdRequester.RequestParams order = new AdRequester.RequestParams().setProductId("gem_1").setOrderId("A1");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("", order)).setup().get();

        // The JSON result carries 1000001 under the blank key; the screen answers with a
        // /pay/order request and a dialog whose message is that number as text.
        pay.payResult("{\"\":1000001}");
        await(() -> server.lastRequest("/pay/order") != null);
        AlertDialog finish = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1000001", shadowOf(finish).getMessage().toString());

        // True means the back key was consumed; it must open a new dialog, not reuse the finish
        // one.
        assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask != finish && ask.isShowing());

        // Request code 16800 with RESULT_OK and "x" under the blank key must yield one Notice with
        // code -1, whose order id and message are both "x".
        shadowOf(pay).callOnActivityResult(16800, Activity.RESULT_OK, new Intent().putExtra("", "x"));
        assertEquals(1, notices.size());
        assertEquals(-1, notices.get(0).getCode());
        assertEquals("x", notices.get(0).getOrderId());
        assertEquals("x", notices.get(0).getMessage());
    }
}
