/*
 * Adds the front-activity tracker to the application's lifecycle callbacks, at most once for each
 * application object.
 */
package app.core;

import android.app.Application;

import com.lannevel.box.BaseApplication;

/** Registers the tracker of the activity in front with the application, once. */
public class ActivityHelper {

    private static Application registeredWith;

    public static synchronized void init() {
        Application application = (Application) BaseApplication.getContext();
        // An identity check makes a second init a no-op; registering twice would deliver every
        // lifecycle event to the tracker twice.
        if (registeredWith == application) return;
        registeredWith = application;
        application.registerActivityLifecycleCallbacks(UserActivityTracker.getInstance());
    }
}
