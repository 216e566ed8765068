/*
 * Draws and clicks the SDK's small view helpers inside a plain Robolectric Activity, using native
 * graphics so real pixels can be compared. ArcTextView is drawn into bitmaps to show that its text
 * renders in white. It also shows that a layout offset and text changed between draws leave no
 * trace. CheckableImageToggle is driven by clicks on its toggle view, checking its state, image
 * resource and listener calls.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import app.tivic.res.AppResources;
import app.ui.ArcTextView;
import core.sdk.CheckableImageToggle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Job 30: the view helpers (ArcTextView, CheckableImageToggle; FlipAnimation's Camera does nothing here). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest extends SdkTestBase {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void arcTextViewDrawsItsTextInWhite() {
        ArcTextView view = new ArcTextView(activity);
        view.setText("GAME");
        view.layout(0, 0, 300, 200);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Native graphics make this a real draw, so counting white pixels confirms the text was
        // painted.
        view.draw(new Canvas(bitmap));
        int white = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        assertTrue(white > 0);

        // Placed away from its parent's corner, with styled text that changes between draws, it draws as a new view does.
        ArcTextView placed = new ArcTextView(activity);
        // The view is laid out at 200,150 with the same 300 by 200 size as fresh below, so only
        // its position and text history differ.
        placed.layout(200, 150, 500, 350);
        placed.setText("GO");
        // "GO" is drawn before the text changes, so any state kept from that draw would show in
        // the second one.
        placed.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        placed.setText(new SpannableString("GAME OVER"));
        Bitmap redrawn = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        placed.draw(new Canvas(redrawn));
        ArcTextView fresh = new ArcTextView(activity);
        fresh.setText("GAME OVER");
        fresh.layout(0, 0, 300, 200);
        Bitmap expected = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        fresh.draw(new Canvas(expected));
        // sameAs compares pixels, so the redraw must match a view that only ever had the final
        // text at the origin.
        assertTrue(redrawn.sameAs(expected));
    }

    @Test
    public void checkableToggleFlipsOnClickAndTellsTheListener() {
        View toggle = new View(activity);
        ImageView image = new ImageView(activity);
        CheckableImageToggle checkable = new CheckableImageToggle(toggle, image);
        List<Boolean> told = new ArrayList<>();
        checkable.setOnCheckedChangeListener((button, checked) -> told.add(checked));
        // A new toggle starts checked and shows ic_checked.
        assertTrue(checkable.isChecked());
        assertEquals(AppResources.drawable.ic_checked, shadowOf(image.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertFalse(checkable.isChecked());
        assertEquals(AppResources.drawable.ic_unchecked, shadowOf(image.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        // told is read before setChecked runs, so whether setChecked notifies the listener is not
        // covered.
        assertEquals(List.of(false, true), told);
        checkable.setChecked(false);
        assertEquals(AppResources.drawable.ic_unchecked, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
