/*
 * Shows a toast through the application context, so no activity is held; a null context shows
 * nothing.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

/** Shows short messages. */
public class ToastUtils {

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
