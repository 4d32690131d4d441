/*
 * A single delayed post on the main looper reports the timeout to the listener. start and restart
 * both clear any pending post first, so only the latest start counts; cancel removes the post.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/** A one-shot idle timer on the main thread that can be restarted; tells its listener when it runs out. */
public class CountDownTimer2 {

    public interface CountDownListener {
        void onTimeOut(CountDownTimer2 timer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long millis;
    private CountDownListener listener;
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            // With no listener set, the timeout passes silently.
            if (listener != null) listener.onTimeOut(CountDownTimer2.this);
        }
    };

    public CountDownTimer2(long millis) {
        this.millis = millis;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(timeOut);
        handler.postDelayed(timeOut, millis);
    }

    public void restart() {
        start();
    }

    public void cancel() {
        handler.removeCallbacks(timeOut);
    }
}
