package app.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads pictures into views with Glide. */
public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
