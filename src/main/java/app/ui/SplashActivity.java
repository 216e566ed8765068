/*
 * Launch screen that makes sure AppConfig is loaded, plays a fade-in slideshow of asset images
 * named by AppConfig fields, then starts the configured main activity by class name and closes.
 * onCreate goes full screen and calls showSplash, which builds the layout in code. playSequence
 * chains one animation per image through its end callback, and launchActivity ends the chain. A
 * failure during setup falls back to launching the main activity directly.
 */
package app.ui;

import core.sdk.Permissions;
import core.sdk.StringDecoder;
import core.sdk.AppLog;
import core.sdk.AppInitializer;
import core.sdk.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Fully qualified class name, taken from AppConfig.main_activity in showSplash.
     */
    protected String mainActivityName; // The application entry point
    /**
     * Per-image fade time, replaced by the parsed config value before any image plays.
     */
    protected long splashDuration = 500; // milliseconds
    protected List imageNames;
    protected ImageView splashImage;
    protected RelativeLayout rootLayout;

    /**
     * AppInitializer runs only while either needed config value is still null, so repeated calls
     * after a load do nothing. A failure is logged and leaves the fields as they were.
     */
    private void initConfig() {
        if (AppConfig.splash_duration == null || AppConfig.main_activity == null) {
            try {
                AppInitializer.init(getApplicationContext());
            } catch(Exception ex) {
                AppLog.debug("", StringDecoder.decode(""));
                AppLog.errorException(ex);
            }
        }
    }

    /**
     * Reads, via reflection, the public fields of AppConfig whose names have the tested prefix,
     * using get(null) because they are static. Null, empty and one excluded value are dropped.
     * getFields returns fields in no particular order, so the play order depends on the runtime.
     */
    protected List collectImageNames() {
        Class cfgClass = AppConfig.class;
        List result = new ArrayList();
        Field[] fields = cfgClass.getFields();
        for(Field fieldEntry : fields) {
            if ( fieldEntry.getName().startsWith(StringDecoder.decode(""))) {
                try {
                    String imgName = (String)fieldEntry.get(null);
                    if ((imgName != null) && !(imgName.equals(StringDecoder.decode(""))) && (imgName.length() > 0))
                        result.add(imgName);
                } catch(IllegalArgumentException ex) {
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(ex);
                } catch(IllegalAccessException ex) {
                    AppLog.debug("", StringDecoder.decode(""));
                    AppLog.errorException(ex);
                }
            }
        }
        return result;
    }

    protected void showSplash() {
        // Posted to the UI thread because it creates views and calls setContentView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    initConfig();
                    mainActivityName = AppConfig.main_activity;
                    splashDuration = parseDuration(AppConfig.splash_duration);
                    // Prepare the view components
                    rootLayout = new RelativeLayout(SplashActivity.this);
                    // Sets the root ViewGroup
                    setContentView(rootLayout);
                    // Creates the splash image view
                    splashImage = new ImageView(SplashActivity.this);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    splashImage.setLayoutParams(params);
                    splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    rootLayout.addView(splashImage);
                    // Loads the animation sequence
                    imageNames = collectImageNames();
                    AppLog.debugMessage(StringDecoder.decode("") + imageNames.size());
                    // Check number of images
                    if (imageNames.size() > 0) {
                        playSequence(splashImage, 0, imageNames.size());
                    }
                    else {
                        launchActivity(mainActivityName);
                    }
                }
                catch(Exception ex) {
                    // If anything above throws, the config is reloaded only when the name is still
                    // unknown, and the main activity is launched without a slideshow.
                    if ( mainActivityName == null ) {
                        initConfig();
                        mainActivityName = AppConfig.main_activity;
                    }
                    launchActivity(mainActivityName);

                    AppLog.debugMessage("");
                    AppLog.errorException(ex);
                }
            }
        });
    }

    /**
     * Falls back to 500 ms for null, empty, one reserved value or unparseable text. For example,
     * "1200" gives 1200 and "fast" gives 500. A negative number is returned unchanged.
     */
    private static long parseDuration(String input) {
        if ((input == null) || (input.length() == 0) || StringDecoder.decode("").equalsIgnoreCase(input))
            return 500;
        try {
            return Long.parseLong(input);
        } catch(NumberFormatException ex) {
            AppLog.debug("", StringDecoder.decode("") + input);
            return 500;
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded; that null is passed straight to
     * setImageBitmap, leaving the image empty.
     */
    protected Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        AssetManager assetManager = getResources().getAssets();
        try {
            InputStream inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch(IOException ex) {
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.errorException(ex);
        }
        return bitmap;
    }

    /**
     * Starts the named class within this app's package with no transition animation. It then
     * always finishes the splash, even when the name is null or empty or the start throws.
     */
    protected void launchActivity(String targetActivity) {
        try {
            if ( (targetActivity != null) && (targetActivity.length() > 0) ) {
                Intent intent = new Intent();
                intent.setClassName(this, targetActivity);
                startActivityChecked(this, intent);

                overridePendingTransition(0,0);
            }
        } catch(Exception ex) {
            AppLog.error("");
            AppLog.exception(ex);
        }
        // Close the splash screen
        finish();
    }

    protected void showImage(ImageView imageView, String imageName) {
        try {
            splashImage.setImageBitmap(loadBitmap(imageName));
        }
        catch (Exception ex) {
            AppLog.debug("", StringDecoder.decode(""));
            AppLog.errorException(ex);
        }
    }

    protected void playSequence(final ImageView imageView, final int index, final int count) {
        // Each image fades from 10% to full opacity over splashDuration, so three images at 500 ms
        // take about 1.5 s in all.
        AlphaAnimation imgAnim = new AlphaAnimation(0.1f, 1);
        imgAnim.setDuration(splashDuration);
        // Shows the image
        showImage(imageView, (String)imageNames.get(index));
        // Animates
        imageView.startAnimation(imgAnim);
        // Next Image
        imgAnim.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // With count 3, the ends at index 0 and 1 start the next image. The end at index 2
                // launches the main activity, but only when its name is set.
                if (index < count-1)
                    playSequence(imageView, index + 1, count);
                else {
                    if ((mainActivityName != null) && (mainActivityName.length() > 0)) {
                        launchActivity(mainActivityName);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationStart(Animation animation) { }
        });
    }

    /**
     * A null intent is ignored rather than started.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the splash opens in a task that already holds other activities, it closes at once
        // instead of replaying the slideshow.
        if (!isTaskRoot()) {
            AppLog.errorWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
            finish();
            return;
        }
        AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Start Activity
        showSplash();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Exceptions from the permission handler are logged, so the superclass call still
            // runs.
            Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
        catch(Exception ex) {
            AppLog.error(StringDecoder.decode(""));
            AppLog.exception(ex);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
