/*
 * Fires onLoadMore when a RecyclerView comes to rest with its last adapter item on screen. On each
 * scroll-state change it caches the layout manager, either linear or staggered. It then reads the
 * item count and the furthest visible position. It calls the subclass hook only when the view has
 * children, that position is the last index and scrolling is idle.
 */
package app.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 用于recyclerVIew绑定，监听是否滚动到最底部
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Recomputed on every scroll-state change; these values are kept only between calls.
     */
    private int totalItemCount;
    private int lastVisiblePosition;//LinearLayoutManager最底部位置
    private int[] lastPositions;//StaggeredGridLayoutManager最底部位置集合

    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // A cached manager is never cleared, so once set, a manager of the other kind found
            // later is ignored by the branch below.
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Passing null makes the manager allocate an array with one entry per span.
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
        }

        int visibleItemCount = recyclerView.getChildCount();

        if (linearLayoutManager != null) {
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (staggeredLayoutManager != null) {
            totalItemCount = staggeredLayoutManager.getItemCount();
            // The furthest span counts: with 10 items, load more fires when any span shows
            // position 9.
            lastVisiblePosition = lastPositions[0];
            for (int position : lastPositions) {
                lastVisiblePosition = Math.max(lastVisiblePosition, position);
            }
        }

        // Example: with 20 items and the last visible position at 19, 20 - 1 == 19 and the state
        // is idle, so it loads; during a fling the state is not idle, so nothing fires.
        if ((visibleItemCount > 0 && (totalItemCount - 1) == lastVisiblePosition)
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
