/*
 * Keeps the application in a static field at startup, then initialises ActivityHelper and reports
 * the launch. Both getters return that field, which is null before onCreate.
 */
package com.lannevel.box;

import android.app.Application;
import android.content.Context;

import app.core.ActivityHelper;
import app.core.AnalyticsReporter;

/** The application: holds the context every part uses and reports the launch. */
public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static Context getHostContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the calls after it can already reach getContext.
        context = this;
        ActivityHelper.init();
        AnalyticsReporter.reportAppLaunch();
    }
}
