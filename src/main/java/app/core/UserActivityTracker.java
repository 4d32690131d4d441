/*
 * Keeps a weak reference to the most recently created or resumed activity, so getCurrentActivity
 * returns it without keeping it alive. ActivityHelper registers the single instance with the
 * application.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Knows the activity in front; the application registers it for lifecycle callbacks. */
public class UserActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final UserActivityTracker INSTANCE = new UserActivityTracker();
    /**
     * Weak, so a finished activity can be collected; getCurrentActivity may therefore return null.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static UserActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as on resume, so a new activity is known before it first resumes.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one; destroying a background
        // activity leaves the front one in place.
        if (current.get() == activity) current = new WeakReference<>(null);
    }
}
