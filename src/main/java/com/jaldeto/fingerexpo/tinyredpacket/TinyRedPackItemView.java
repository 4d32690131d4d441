/*
 * Shows a red pack as a text view with its picture above the time left.
 */
package com.jaldeto.fingerexpo.tinyredpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** One tiny red pack in the popup: its picture and the time left. */
public class TinyRedPackItemView extends TextView {

    public TinyRedPackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Formats the time as minutes:seconds, so 125 shows 02:05 and 3600 shows 60:00. A value of 0
     * or less shows the fixed ready text.
     */
    public void setCountDownTime(int needTime, long totalTime) {
        setText(needTime > 0 ? String.format("%02d:%02d", needTime / 60, needTime % 60) : "可领取");
    }

    public void setRedPackImg(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
