/*
 * Subclasses LinearLayoutManager without adding behaviour. Each constructor passes its arguments
 * straight to the matching parent one.
 */
package com.lannevel.box.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The LinearLayoutManager the lists use. */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * As in the parent, orientation picks vertical or horizontal, and reverseLayout true lays
     * items out from the end.
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
