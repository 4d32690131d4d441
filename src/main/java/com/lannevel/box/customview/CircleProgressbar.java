/*
 * Draws a ring around centred text: a translucent white track, then an amber arc for the progress.
 */
package com.lannevel.box.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A round countdown: its text in the middle and a ring filled to the progress (0 to 100). */
public class CircleProgressbar extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 100;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and is also used as the inset. A 200 by 200
        // view gives width 20 and bounds from 20 to 180.
        float width = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(width);
        bounds.set(width, width, getWidth() - width, getHeight() - width);
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(bounds, paint);
        paint.setColor(0xFFFFB300);
        // Starts at -90, the top, and sweeps clockwise; progress 25 gives 90 degrees. Values are
        // not clamped.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, paint);
        // Called last so the text is painted over the ring.
        super.onDraw(canvas);
    }
}
