/*
 * Called once per show, after the overlay is attached, with the inflated page layout and its
 * controller.
 */
package app.core;

import android.view.View;

/** Told when a guide page's layout has been laid over the activity. */
public interface GuideLayoutListener {
    void onLayoutInflated(View view, GuideController controller);
}
