/*
 * Plays a 3D flip on a view: each frame it rotates the view around the Y axis and shifts it along
 * Z with an android.graphics.Camera, then moves the centre of that turn to the given pivot. The
 * mode picks one of four start and end angle pairs, two that turn in to 0 degrees and two that
 * turn out from it, over a fixed 350 ms duration.
 */
package core.sdk;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    public static final int MODE_IN_FROM_POSITIVE = 0;
    public static final int MODE_OUT_TO_NEGATIVE = 1;
    public static final int MODE_IN_FROM_NEGATIVE = 2;
    public static final int MODE_OUT_TO_POSITIVE = 3;
    public static final long DURATION_MS = 350L;
    public static final float DEPTH = 400.0F;
    public static final boolean VERBOSE = false;
    public static final boolean DEBUG = false;
    private final float pivotX;
    private final float pivotY;
    /**
     * Unknown modes fall to the default branch, which leaves the view unrotated and unshifted.
     */
    private final int mode;
    private Camera camera;

    public FlipAnimation(float pivotX, float pivotY, int mode) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.mode = mode;
        setDuration(DURATION_MS);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here rather than in the constructor, so applyTransformation relies
        // on initialize having run first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Rotates around the Y axis while moving along Z, pivoting on (pivotX, pivotY)
        float fromDeg;
        float toDeg;
        float zTrans;
        switch (mode) {
            case MODE_IN_FROM_POSITIVE:
                fromDeg = 90.0F;
                toDeg = 0.0F;
                // Example at interpolatedTime 0.5: degrees = 90 + (0 - 90) * 0.5 = 45 and zTrans =
                // 400 * 0.5 = 200. At 1 both reach 0, so the incoming view ends flat with no
                // depth.
                zTrans = DEPTH * (1.0F - interpolatedTime);
                break;
            case MODE_OUT_TO_NEGATIVE:
                fromDeg = 0.0F;
                toDeg = -90.0F;
                // Outgoing modes reverse the depth: zTrans grows from 0 to 400 as the angle moves
                // away from 0.
                zTrans = DEPTH * interpolatedTime;
                break;
            case MODE_IN_FROM_NEGATIVE:
                fromDeg = -90.0F;
                toDeg = 0.0F;
                zTrans = DEPTH * (1.0F - interpolatedTime);
                break;
            case MODE_OUT_TO_POSITIVE:
                fromDeg = 0.0F;
                toDeg = 90.0F;
                zTrans = DEPTH * interpolatedTime;
                break;
            default:
                fromDeg = 0.0F;
                toDeg = 0.0F;
                zTrans = 0.0F;
                break;
        }
        float degrees = fromDeg + (toDeg - fromDeg) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore stop the Camera's own transform from building up across frames; only
        // the matrix it writes out keeps this frame's translation and rotation.
        camera.save();
        camera.translate(0.0F, 0.0F, zTrans);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate moves the pivot to the origin before the camera transform, and
        // postTranslate moves it back afterwards, so the turn happens about (pivotX, pivotY)
        // instead of about the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
