/*
 * onShowed comes at the end of show(); onRemoved comes only when remove() actually detaches the
 * overlay.
 */
package app.core;

/** Told when a guide overlay is shown and when it is removed. */
public interface GuideListener {
    void onShowed(GuideController controller);

    void onRemoved(GuideController controller);
}
