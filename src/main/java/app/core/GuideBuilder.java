/*
 * Collects an activity, an anchor view, one page and a listener. show() builds a GuideController
 * and displays it, unless alwaysShow is off and the label is already marked in the guide
 * preferences file.
 */
package app.core;

import android.app.Activity;
import android.view.View;

/** Builds a guide overlay over an activity; under a label it shows once unless always shown. */
public class GuideBuilder {

    private final Activity activity;
    private String label;
    private boolean alwaysShow;
    private View anchor;
    private GuideComponentBuilder page;
    private GuideListener listener;

    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideBuilder setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public GuideBuilder addGuidePage(GuideComponentBuilder page) {
        this.page = page;
        return this;
    }

    public GuideBuilder setOnGuideChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The controller is returned even when nothing is shown. Its remove() then does nothing,
     * because the overlay was never attached.
     */
    public GuideController show() {
        GuideController controller = new GuideController(activity, anchor, page, listener);
        if (alwaysShow || !PrefsUtils.getBoolean("file_guide", label, false)) {
            // The label is marked before the overlay appears, so the guide counts as seen even if
            // the user leaves at once. A later call with alwaysShow false then skips it.
            PrefsUtils.putBoolean("file_guide", label, true);
            controller.show();
        }
        return controller;
    }
}
