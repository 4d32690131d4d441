// Stand-in for the ADX ad SDK's conversion reporter: logs each event.
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.Map;

public class ReportHandler {

    public static void onCoreEvent(String event, Map<String, String> params) {
        Log.d("ReportHandler", event + " " + params);
    }
}
