/*
 * Shows a draggable floating button in a system overlay window that rests at a screen edge and
 * partly hides itself when left alone. onCreate calls addOverlay, which builds the window and
 * wires the touch and click listeners. A drag moves the window; a release snaps it to the nearer
 * side and calls snapToEdge, which after one second fades the button and slides it partly off
 * screen through slideView. The fields dragging, shown, lastX and lastY are shared between the
 * touch listener and those delayed runnables. A tap opens ProfileWebActivity with the user's
 * details and hides the overlay, and setOverlayVisible shows it again only when canShow finds user
 * info.
 */
package app.service;

import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.StringDecoder;
import core.sdk.UserInfo;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tivic.res.AppResources;

import app.web.ProfileWebActivity;

/**
 * Deprecation warnings are suppressed because the window type and display-metrics calls below are
 * deprecated on newer API levels.
 */
@SuppressWarnings("deprecation")
public class FloatingButtonService extends Service {

    /**
     * Root view added to the window manager; it is null until addOverlay inflates it, which
     * onDestroy checks.
     */
    LinearLayout layout = null;
    /**
     * One params object is changed in place by the touch handler and passed back through
     * updateViewLayout after each change.
     */
    WindowManager.LayoutParams layoutParams = null;
    WindowManager windowManager = null;

    ImageView imageView = null;

    TranslateAnimation slideAnimation;

    public LocalBinder binder = new LocalBinder();
    /**
     * True from the first ACTION_MOVE until ACTION_UP; a pending snap does nothing while it is
     * true.
     */
    protected boolean dragging = false;
    /**
     * True means the button sits fully on screen and may slide away. ACTION_DOWN clears it so that
     * a snap queued by an earlier release is dropped, ACTION_UP sets it again, and a snap clears
     * it once the slide starts.
     */
    protected boolean shown = true;
    /**
     * Tokens compared against the edge argument of snapToEdge; only their difference matters.
     */
    int leftEdge = 1;
    int rightEdge = 2;

    /**
     * Raw screen coordinates of the last press, compared with the release point to tell a tap from
     * a drag.
     */
    float downX = 0;
    float downY = 0;
    /**
     * Raw release point; setOverlayVisible reads lastX to pick the side, and it is 0 before any
     * release, which means left.
     */
    float lastX = 0;
    float lastY = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        try {

            addOverlay();

        } catch (Exception e) {
            // If building or adding the overlay throws, the service stops itself and logs the
            // exception, so it never runs without its window.
            stopSelf();
            AppLog.exception(e);
        }
    }

    private void addOverlay() {

        layoutParams = new WindowManager.LayoutParams();

        // The window manager is fetched from the application context and kept in a field because
        // the listeners and delayed runnables reuse it.
        windowManager = (WindowManager) getApplication().getSystemService(StringDecoder.decode(""));

        // TYPE_APPLICATION_OVERLAY is required from Android O onward; older releases use
        // TYPE_PHONE.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;

        layoutParams.format = PixelFormat.RGBA_8888;

        // With FLAG_NOT_FOCUSABLE the overlay never takes key focus, so keyboard input keeps going
        // to the window behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // the touch code relies on when it sets them from raw coordinates.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        layoutParams.x = 0;
        // The window starts at the left edge with its top at mid-height; on a 1920-pixel-tall
        // display y is 960.
        layoutParams.y = metrics.heightPixels / 2;


        layout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(AppResources.layout.floating_button, null);
        windowManager.addView(layout, layoutParams);

        imageView = layout.findViewById(AppResources.id.floating_icon);

        // Measuring with UNSPECIFIED gives the icon a measured size before any layout pass, so the
        // touch handler can centre the button on the finger.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        dragging = true;
                        // Centres the button under the finger: with a raw x of 500 and a measured
                        // width of 120, x becomes 440.
                        layoutParams.x = (int) motionEvent.getRawX() - (imageView.getMeasuredWidth() / 2);
                        layoutParams.y = (int) motionEvent.getRawY() - (imageView.getMeasuredHeight() / 2);
                        windowManager.updateViewLayout(layout, layoutParams);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        // Removes any slide still applied by fillAfter, which puts the button back
                        // at its unshifted spot, and restores full opacity.
                        imageView.clearAnimation();
                        shown = false;
                        imageView.setAlpha((float) 1);

                        break;

                    case MotionEvent.ACTION_UP:

                        dragging = false;
                        shown = true;

                        DisplayMetrics metrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(metrics);

                        // Picks the side by the release point: on a 1080-pixel-wide screen, a
                        // release at x 700 is past 540 and goes right, while 540 or less goes
                        // left.
                        if (motionEvent.getRawX() > metrics.widthPixels / 2) {
                            layoutParams.x = metrics.widthPixels;
                            layoutParams.y = (int) motionEvent.getRawY() - (imageView.getMeasuredHeight() / 2);
                            windowManager.updateViewLayout(layout, layoutParams);

                            snapToEdge(imageView, rightEdge);

                        } else {
                            layoutParams.x = 0;
                            layoutParams.y = (int) motionEvent.getRawY() - (imageView.getMeasuredHeight() / 2);
                            windowManager.updateViewLayout(layout, layoutParams);

                            snapToEdge(imageView, leftEdge);
                        }

                        // Kept so that setOverlayVisible can snap back to the side of the last
                        // release.
                        lastX = motionEvent.getRawX();
                        lastY = motionEvent.getRawY();

                        // a small movement counts as a tap, so the click listener still fires
                        if (Math.abs(lastX - downX) < 10 && Math.abs(lastY - downY) < 10) {
                            // For example, a press at (100, 200) and a release at (106, 195)
                            // differ by 6 and 5, both under 10, so the release is not consumed.
                            return false;
                        }

                        // Consuming the release after a real drag keeps the click listener from
                        // opening the page.
                        return true;
                }

                // Press and move are not consumed, so the view's own touch handling still runs;
                // that handling is what later turns a short press into a click.
                return false;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FloatingButtonService.this, ProfileWebActivity.class);


                String userId, adUnitId;

                // Without user info it only shows a toast and returns, so no activity starts and
                // the overlay stays visible.
                if (AppCore.getInstance().getAccountManager().getUserInfo() == null) {
                    Toast.makeText(FloatingButtonService.this, AppResources.string.user_info_missing, Toast.LENGTH_LONG).show();
                    return;
                }
                userId = AppCore.getInstance().getAccountManager().getUserInfo().getUserId();
                adUnitId = AppCore.getInstance().getAccountManager().getUserInfo().getAdUnitId();

                intent.putExtra(StringDecoder.decode(""), userId);
                intent.putExtra(StringDecoder.decode(""), adUnitId);
                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK,
                // because no calling task exists.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), AppCore.getInstance().getVersionCode());
                startActivity(intent);
                // Hidden after launch; setOverlayVisible(true) from a bound client brings it back.
                setOverlayVisible(false);
            }
        });

    }

    /**
     * Posts a check to a Handler on the calling thread's looper, which here is the main thread.
     * One second later, if no drag is active and shown is still true, the check fades the button
     * to half opacity. It slides the button only when the window still sits on the requested side,
     * so a left snap is dropped if the button has since moved right.
     */
    private void snapToEdge(final ImageView imageView, final int edge) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);

                if (!dragging && shown) {
                    imageView.setAlpha((float) 0.5);

                    if (edge == leftEdge && layoutParams.x <= metrics.widthPixels / 2) {
                        shown = false;
                        // Integer division runs before the float cast: a width of 150 gives -300 /
                        // 3 = -100, and a width of 100 gives -66.
                        float distance = (float) ((-imageView.getWidth() * 2) / 3);
                        slideView(imageView, distance);

                    } else if (edge == rightEdge && layoutParams.x > metrics.widthPixels / 2) {
                        shown = false;
                        float distance = (float) ((imageView.getWidth() * 2) / 3);
                        slideView(imageView, distance);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Showing needs canShow; when it fails the layout keeps its current visibility. After showing,
     * it queues a snap toward the side of the last release. Hiding uses GONE, so the hidden window
     * takes no touches.
     */
    public void setOverlayVisible(boolean visible) {

        if (visible) {

            if (canShow()) {

                layout.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);

                if (lastX > metrics.widthPixels / 2) {
                    snapToEdge(imageView, rightEdge);
                } else {
                    snapToEdge(imageView, leftEdge);
                }
            }

        } else {
            layout.setVisibility(View.GONE);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {

        // Binding hides the overlay and hands back a binder through which the client can reach
        // setOverlayVisible.
        setOverlayVisible(false);

        return binder;
    }

    /**
     * Gives clients in the same process the service instance itself.
     */
    public class LocalBinder extends Binder {

        public FloatingButtonService getService() {

            return FloatingButtonService.this;

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start request also hides the overlay.
        setOverlayVisible(false);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The animation moves only the drawing, from 0 to distance horizontally over one second and
     * once, and fillAfter holds the end position. The overlay window itself stays where it was.
     */
    private void slideView(View view, float distance) {

        slideAnimation = new TranslateAnimation(0, distance, 0, 0);
        slideAnimation.setDuration(1000);
        slideAnimation.setRepeatCount(0);
        slideAnimation.setFillAfter(true);
        view.startAnimation(slideAnimation);
    }

    /**
     * Returns true only when the core instance, its account manager and the user info are all
     * non-null; any exception is logged and counted as false.
     */
    private boolean canShow() {

        try {
            if (AppCore.getInstance() == null)
                return false;

            if (AppCore.getInstance().getAccountManager() == null)
                return false;

            UserInfo userInfo = AppCore.getInstance().getAccountManager().getUserInfo();

            if (userInfo == null)
                return false;

        } catch (Exception ex) {
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.errorException(ex);
            return false;
        }

        return true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view is removed only if it was actually attached, because addOverlay can fail before
        // addView.
        if (layout != null && layout.getParent() != null) {
            windowManager.removeView(layout);
        }

    }

}
