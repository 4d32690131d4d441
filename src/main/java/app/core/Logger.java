/*
 * Writes debug lines under a given or default tag, and errors with their stack trace;
 * String.valueOf keeps a null message from reaching Log as null.
 */
package app.core;

import android.util.Log;

/** The app's log. */
public class Logger {

    private static final String TAG = "Box";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
