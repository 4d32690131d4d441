/*
 * Holds an optional tap action for one highlight. The builder returns its single instance each
 * time, so a setter call after build() still changes it.
 */
package app.core;

import android.view.View;

/** What a tap on a guide highlight does. */
public class GuideOverlayOptions {

    View.OnClickListener onClickListener;

    public static class HighlightOptionsBuilder {
        private final GuideOverlayOptions options = new GuideOverlayOptions();

        public HighlightOptionsBuilder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public GuideOverlayOptions build() {
            return options;
        }
    }
}
