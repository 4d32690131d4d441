// Stand-in for the ADX ad SDK's impression tracker: logs each event.
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import com.lannevel.adx.sdk.entity.AdItem;

public class LiquidAdTracker {

    public static void fill(AdItem.Bid bid) {
        Log.d("LiquidAdTracker", "fill " + bid.getSlotId());
    }

    public static void show(AdItem.Bid bid) {
        Log.d("LiquidAdTracker", "show " + bid.getSlotId());
    }

    public static void timeover(AdItem.Bid bid) {
        Log.d("LiquidAdTracker", "timeover " + bid.getSlotId());
    }

    public static void skip(AdItem.Bid bid) {
        Log.d("LiquidAdTracker", "skip " + bid.getSlotId());
    }
}
