/*
 * Runs one JUnit test outside a test runner. main sets a Robolectric property, runs start, prints
 * any failure traces and exits with the result as its status. The test launches whatever activity
 * the package manager resolves for the launcher intent and lets the app settle for three seconds.
 * It then walks the window's view tree and every dialog still showing, printing each visible
 * non-empty text. launch is public and static, so other tests reach the home screen the same way.
 */
package com.lannevel.box;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start: hosts the app in Robolectric with the server stand-in on 127.0.0.1, launches the manifest's
 * launcher activity from the launcher intent and prints what its first screen shows.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.lannevel.box.Launcher -Dexec.classpathScope=test
 */
public class Launcher extends AppTestBase {

    public static void main(String[] args) {
        // Set before JUnitCore runs anything, so the Robolectric runner sees it when it starts up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.method(Launcher.class, "start"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The status is 0 only when the one test passed, so a calling script can check the
        // outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        settle(3000);
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        // The shown-dialogs list can still hold dialogs that were dismissed; isShowing skips them,
        // so only what is on screen is printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /** Starts the activity that answers the launcher intent, as the home screen does. */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With no match, get(0) throws and the run fails.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // The same launcher intent is passed on, so the activity receives what the home screen
        // would send.
        return start(cls, intent);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Depth-first in child order, so texts print in the order the layout nests them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
