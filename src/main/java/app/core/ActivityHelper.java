package app.core;

import android.app.Application;

import com.lannevel.box.BaseApplication;

/** Registers the tracker of the activity in front, once. */
public class ActivityHelper {

    private static boolean registered;

    public static synchronized void init() {
        if (registered) return;
        registered = true;
        ((Application) BaseApplication.getContext()).registerActivityLifecycleCallbacks(UserActivityTracker.getInstance());
    }
}
