/*
 * Loads a URL into an ImageView with a Glide request tied to the application context rather than
 * an activity. The second form shows the same resource both while loading and on error.
 */
package app.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads pictures into views with Glide, through the application's context, so a closed screen's view does not throw. */
public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext().getApplicationContext()).load(url).into(view);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext().getApplicationContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
