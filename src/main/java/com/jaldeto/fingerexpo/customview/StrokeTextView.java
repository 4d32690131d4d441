/*
 * Draws the text layout once in STROKE style in the stroke colour, at the offset TextView itself
 * uses. TextView then draws the filled text over it, so the outline shows around the glyphs.
 */
package com.jaldeto.fingerexpo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A TextView whose text is drawn with an outline in the stroke colour behind it. */
public class StrokeTextView extends TextView {

    private int strokeColor = 0xFFAE4B35;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            int top = getExtendedPaddingTop();
            // The outline must sit where TextView places the text under vertical gravity. For
            // example: height 100, paddings 10 and 10, layout height 40 gives space 40; centred
            // adds 20, so top becomes 30.
            int space = getHeight() - top - getExtendedPaddingBottom() - layout.getHeight();
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (space > 0 && gravity != Gravity.TOP) {
                top += gravity == Gravity.BOTTOM ? space : space / 2;
            }
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is an eighth of the text size: 32 px text gives a 4 px stroke, half of it
            // outside the glyph edge.
            paint.setStrokeWidth(getTextSize() / 8);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), top);
            layout.draw(canvas);
            canvas.restore();
            // The paint is TextView's own, so the style must return to FILL before super draws the
            // text.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
