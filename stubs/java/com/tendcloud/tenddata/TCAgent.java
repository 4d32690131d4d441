package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the TalkingData analytics SDK: logs what it is given. */
public class TCAgent {

    public static void onEvent(Context context, String eventId, String label, Map map) {
        Log.d("TCAgent", eventId + " " + label + " " + map);
    }
}
