package com.jaldeto.fingerexpo.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.core.ClickDebouncer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home tests: a new tourist's home screen, its texts, toasts, dialogs and list rows. */
public abstract class HomeTestBase extends AppTestBase {

    /** Statics an earlier test leaves behind: the last debounced click (the clock restarts per test) and a running energy timer. */
    @Before
    public void clearStatics() throws Exception {
        for (Object[] f : new Object[][]{{ClickDebouncer.class, "lastTime", 0L}, {HomeActivity.class, "energyTimer", null}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
    }

    /** The home screen once its data is bound and the sign-in dialog is up (closed unless kept). */
    static HomeActivity home(boolean keepSignIn) throws Exception {
        HomeActivity home = (HomeActivity) Launcher.launch();
        waitFor(() -> home.findViewById(R.id.home_million).getTag() != null && dialog() != null);
        if (!keepSignIn) dialog().dismiss();
        return home;
    }

    static String texts(View view) {
        if (!view.isShown()) return "";
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    static String title(Activity activity) {
        return texts(activity.findViewById(R.id.title_view));
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_reward_gold)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
