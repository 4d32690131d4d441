package com.lannevel.stat.boxtracker.core;

import android.util.Log;

import java.util.Map;

/** Stand-in for the maker's analytics tracker: logs what it is given. */
public class BoxTracker {

    private static final String TAG = "BoxTracker";

    public static void b(String event, Map<String, String> params) {
        Log.d(TAG, "event " + event + " " + params);
    }

    public static void a(String page, Map<String, String> params) {
        Log.d(TAG, "entry " + page + " " + params);
    }

    public static void a(Map<String, String> params) {
        Log.d(TAG, "leave " + params);
    }
}
