/*
 * Draws the view's text along an arc of an oval centred in the view, in place of normal TextView
 * text. All three constructors funnel into init, so the paint's colour and size come from app
 * resources, not from TextView attributes. One Path is refilled on every draw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import res.R;

public class ArcTextView extends TextView {
    private Paint textPaint;
    private Path textPath;

    public ArcTextView(Context context) {
        super(context);
        init(null, context);
    }

    public ArcTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet, context);
    }

    public ArcTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(attributeSet, context);
    }

    private void init(AttributeSet attributeSet, Context context) {
        textPath = new Path();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(getResources().getDimension(R.dimen.small_text_size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the width and height give the centre, so a 200x200 view has its centre at
        // (100,100).
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        int centerX = width;
        int centerY = height;

        float textMargin = getResources().getDimension(R.dimen.arc_text_margin);
        float arcMargin = getResources().getDimension(R.dimen.arc_margin);
        // The oval is 8·textMargin+2·arcMargin wide and reaches further above the centre than
        // below it. With textMargin 10 and arcMargin 20 around (100,100), it spans left 40, top
        // 50, right 160 and bottom 130.
        float fleft = centerX - (4 * textMargin + arcMargin);
        float arcOffset = 3 * textMargin + arcMargin;
        float ftop = centerY - arcOffset;
        float fright = centerX + (4 * textMargin + arcMargin);
        float fbottom = centerY + (arcMargin + textMargin);
        RectF rectF = new RectF((int)fleft, (int)ftop,(int)fright, (int)fbottom);

        int textLength = getText().length();
        // An odd length is rounded up to even, so 5 characters count as 6. The arc then starts at
        // -90-12 = -102 degrees (0 is 3 o'clock, -90 is the top) and sweeps 106 degrees clockwise
        // to 4 degrees. Longer text starts further left.
        if ((textLength % 2) != 0) textLength++;
        int angle = - 90 - (textLength * 2);

        textPath.reset();
        textPath.addArc(rectF, angle, (textLength + 100));
        // super.onDraw is not called, so only this path text appears. The vertical offset of 10
        // pixels moves the glyphs off the arc line.
        canvas.drawTextOnPath(getText().toString(), textPath, 0, 10, textPaint);
    }
}
