/*
 * Holds one guide page's settings, which GuideController reads field by field. These are the
 * highlight holes, the layout to inflate, the ids of views that dismiss the page, an inflate
 * listener and whether a tap on the dimmed area removes it.
 */
package app.core;

import android.view.View;

import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/** One guide page: the views it highlights, the layout laid over them and whether a tap anywhere removes it. */
public class GuideComponentBuilder {

    final List<Highlight> highlights = new ArrayList<>();
    /**
     * Defaults to true, so a tap on the dimmed area dismisses the page unless this is switched
     * off.
     */
    boolean everywhereCancelable = true;
    int layoutRes;
    /**
     * Set only through setLayoutRes. GuideController loops over this array, so setLayoutRes must
     * be called before the page is shown, even with no ids.
     */
    int[] removeViewIds;
    GuideLayoutListener layoutListener;

    public static GuideComponentBuilder newInstance() {
        return new GuideComponentBuilder();
    }

    public GuideComponentBuilder setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuideComponentBuilder addHighLight(View view, HighLight.Shape shape, GuideOverlayOptions options) {
        return addHighLight(view, shape, 0, 0, options);
    }

    public GuideComponentBuilder addHighLight(View view, HighLight.Shape shape, int round, int padding, GuideOverlayOptions options) {
        // Only ROUND_RECTANGLE keeps the given corner radius; every other shape becomes a sharp
        // rectangle with radius 0.
        highlights.add(new Highlight(view, shape == HighLight.Shape.ROUND_RECTANGLE ? round : 0, padding, options));
        return this;
    }

    public GuideComponentBuilder setLayoutRes(int layoutRes, int... removeViewIds) {
        this.layoutRes = layoutRes;
        this.removeViewIds = removeViewIds;
        return this;
    }

    public GuideComponentBuilder setOnLayoutInflatedListener(GuideLayoutListener listener) {
        layoutListener = listener;
        return this;
    }

    /**
     * One hole: the highlighted view, its corner radius in px, the px grown on every side, and the
     * optional tap action.
     */
    static class Highlight {
        final View view;
        final int round;
        final int padding;
        final GuideOverlayOptions options;

        Highlight(View view, int round, int padding, GuideOverlayOptions options) {
            this.view = view;
            this.round = round;
            this.padding = padding;
            this.options = options;
        }
    }
}
