/*
 * Base for the app's fragment activities that ties their lifecycle to shared services. Each
 * instance registers with the core activity tracker on create and unregisters on destroy. It
 * reports results, start and stop to AppUpdater. It also consumes touch-downs that land outside
 * the window.
 */
package app.ui;

import app.AppUpdater;
import core.sdk.AppCore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class BaseActivity extends FragmentActivity {
    protected FragmentManager fragmentManager;

    /**
     * Coordinates are relative to the window, so anything below -slop or beyond the decor size
     * plus slop counts as outside. With a slop of 16 px, a touch at x = -20 is outside and x = -10
     * is not.
     */
    private boolean isTouchOutside(Activity activity, MotionEvent motionEvent) {
        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decor = activity.getWindow().getDecorView();
        return x < (-slop) || y < (-slop) || x > (slop + decor.getWidth()) || y > (slop + decor.getHeight());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned instance is not kept; the notification goes through a static call, before
        // the framework's own result handling.
        AppUpdater.getInstance();
        AppUpdater.notifyActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Register activity in global context
        AppCore.getInstance().getActivityTracker().register(this);
        // Initialize fragment manager
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        // The null check lets destruction proceed when the core instance is not available.
        if (AppCore.getInstance() != null)
            AppCore.getInstance().getActivityTracker().unregister();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        AppUpdater.getInstance();
        // onAdShown and onAdClosed bracket the visible period, each running before the superclass
        // start or stop.
        AppUpdater.onAdShown();
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppUpdater.getInstance();
        AppUpdater.onAdClosed();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consuming an outside ACTION_DOWN keeps Activity.onTouchEvent from acting on it, such as
        // closing a window set to finish on an outside touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, motionEvent)) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
}
