/*
 * Decides whether a tap repeats the previous accepted tap on the same view id within a time
 * window. One static record is shared by every caller.
 */
package app.core;

import android.os.SystemClock;

/** Swallows a second click that comes too soon after the first. */
public class ClickDebouncer {

    private static final long DEFAULT_MS = 500;
    private static long lastTime;
    private static int lastId;

    public static boolean isFastClick() {
        return isFastClick(0, DEFAULT_MS);
    }

    public static boolean isFastClick(int viewId) {
        return isFastClick(viewId, DEFAULT_MS);
    }

    public static synchronized boolean isFastClick(int viewId, long ms) {
        long now = SystemClock.elapsedRealtime();
        // A different id is never fast. With id 7 accepted at 1000 ms, id 7 at 1300 ms is fast
        // under the 500 ms default.
        boolean fast = viewId == lastId && now - lastTime < ms;
        // Only accepted taps move the record, so a burst of fast taps does not stretch the window.
        if (!fast) {
            lastTime = now;
            lastId = viewId;
        }
        return fast;
    }
}
