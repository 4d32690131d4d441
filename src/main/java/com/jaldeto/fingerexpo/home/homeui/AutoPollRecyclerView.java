/*
 * Scrolls a RecyclerView without stopping by re-posting a runnable on the view every 16 ms, and
 * each run moves the content 2 px on both axes. startPolling arms the loop and stopPolling cancels
 * it. Touch handling pauses scrolling on press and resumes it on release, cancel or outside touch,
 * but only after startPolling has been called at least once.
 */
package com.jaldeto.fingerexpo.home.homeui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    /**
     * The first startPolling sets this and nothing clears it, so a touch release restarts the loop
     * even after stopPolling.
     */
    private boolean started;
    private boolean polling;
    PollTask pollTask;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pollTask = new PollTask(this);
    }


    public void startPolling() {
        // Cancelling any pending run first leaves a single PollTask queued; without this, repeated
        // calls would stack callbacks and multiply the scroll speed.
        if (polling) {
            stopPolling();
        }
        started = true;
        polling = true;
        postDelayed(pollTask,16);
    }

    public void stopPolling() {
        polling = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (started) {
                    startPolling();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 轮训滚动逻辑
     */
    static class PollTask implements Runnable {

        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            final AutoPollRecyclerView recyclerView = viewRef.get();
            if (recyclerView == null) {
                return;
            }
            if (recyclerView.polling && recyclerView.started) {
                // At 2 px per 16 ms this is about 125 px per second on each axis; the task
                // re-posts itself until polling or started is false.
                recyclerView.scrollBy(2, 2);
                recyclerView.postDelayed(recyclerView.pollTask, 16);
            }
        }
    }


}
