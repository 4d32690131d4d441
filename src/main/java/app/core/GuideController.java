/*
 * Lays a dimmed overlay over the anchor, when the anchor is a ViewGroup, or else over the window's
 * decor view, with rounded holes where the highlight views sit. show() inflates the page layout,
 * wires the dismiss views and the tap targets over the holes, and works out the holes from window
 * positions. It then attaches the overlay and calls the inflate listener and onShowed. remove()
 * detaches the overlay once and calls onRemoved.
 */
package app.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A guide page laid over the activity: dims all but the highlights, passes a highlight's tap to its options; remove() takes it away. */
public class GuideController {

    private final GuideComponentBuilder page;
    private final GuideListener listener;
    private final ViewGroup parent;
    private final FrameLayout overlay;
    private final Path holes = new Path();

    GuideController(Activity activity, View anchor, GuideComponentBuilder page, GuideListener listener) {
        this.page = page;
        this.listener = listener;
        // A null anchor or a plain View falls back to the decor view, so the overlay covers the
        // whole window.
        parent = anchor instanceof ViewGroup ? (ViewGroup) anchor : (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                canvas.save();
                // The DIFFERENCE clip leaves the holes out, so only the area outside them is
                // darkened. Children are drawn after restore(), so they are not clipped.
                canvas.clipPath(holes, Region.Op.DIFFERENCE);
                canvas.drawColor(0xB3000000);
                canvas.restore();
                super.dispatchDraw(canvas);
            }
        };
    }

    void show() {
        // The overlay itself is clickable, so it takes taps that no child handles, including taps
        // inside the holes. everywhereCancelable is read at tap time.
        overlay.setOnClickListener(v -> {
            if (page.everywhereCancelable) {
                remove();
            }
        });
        // Inflated with the overlay as parent only for layout params, then attached explicitly.
        View layout = LayoutInflater.from(overlay.getContext()).inflate(page.layoutRes, overlay, false);
        overlay.addView(layout);
        // Every id must exist in the inflated layout; a missing one makes findViewById return null
        // and this throws.
        for (int id : page.removeViewIds) {
            layout.findViewById(id).setOnClickListener(v -> remove());
        }
        int[] origin = new int[2];
        // Both origins are window coordinates, and subtracting the parent's origin puts a hole in
        // the overlay's own space. For example, a 200x50 view at (100,300) in a parent at (0,80)
        // with padding 10 gives the rect (90,210,310,280).
        parent.getLocationInWindow(origin);
        for (GuideComponentBuilder.Highlight highlight : page.highlights) {
            int[] xy = new int[2];
            // The highlight view should already be laid out; before layout its size is 0 and the
            // hole is only the padding.
            highlight.view.getLocationInWindow(xy);
            RectF rect = new RectF(xy[0] - origin[0], xy[1] - origin[1], xy[0] - origin[0] + highlight.view.getWidth(), xy[1] - origin[1] + highlight.view.getHeight());
            rect.inset(-highlight.padding, -highlight.padding);
            holes.addRoundRect(rect, highlight.round, highlight.round, Path.Direction.CW);
            if (highlight.options != null && highlight.options.onClickListener != null) {
                // A bare view sized to the hole catches the tap and passes the highlighted view,
                // not itself, to the options' listener.
                View hit = new View(overlay.getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) rect.width(), (int) rect.height());
                params.leftMargin = (int) rect.left;
                params.topMargin = (int) rect.top;
                hit.setOnClickListener(v -> highlight.options.onClickListener.onClick(highlight.view));
                overlay.addView(hit, params);
            }
        }
        // Attached after the holes are built and before the listeners run, so onLayoutInflated may
        // already call remove().
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.layoutListener != null) {
            page.layoutListener.onLayoutInflated(layout, this);
        }
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    public void remove() {
        // With no parent the overlay was never shown or is already removed, so a repeat call does
        // nothing and onRemoved fires at most once.
        if (overlay.getParent() == null) {
            return;
        }
        parent.removeView(overlay);
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
