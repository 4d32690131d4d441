/*
 * Attaches an EndlessScrollListener once, in the constructor, and forwards its load-more calls to
 * the listener. The enabled flag and the listener are read at each call, so either may be set or
 * changed after construction. The scroll listener is never detached.
 */
package core;

import androidx.recyclerview.widget.RecyclerView;

import app.core.EndlessScrollListener;

/** Load-more for a RecyclerView: the existing EndlessScrollListener asks the listener for more while loading more is enabled. */
public class LoadMoreHelper {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;

    public LoadMoreHelper(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Calls that arrive while loading is disabled or before a listener is set are
                // dropped, not saved for later.
                if (loadMoreEnabled && onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
