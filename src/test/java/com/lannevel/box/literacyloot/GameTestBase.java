/*
 * Shared setup for the mini-game tests. Frames are paused before each test, so animations advance
 * only through idle, which moves the main looper's clock in slices of at most 100 ms. open
 * launches the home screen once per test and clicks its entry until the started intent carries the
 * expected chances. It can switch the guide off, then starts the game from that intent. back hands
 * the game's OK result to home. home and entry are shared between open and back, so back needs an
 * earlier open.
 */
package com.lannevel.box.literacyloot;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lannevel.box.AppTestBase;
import com.lannevel.box.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.time.Duration;

import app.core.AccountManager;

import static org.robolectric.Shadows.shadowOf;

/** The mini-games' tests start on the home screen; frames run only as the clock moves, and the clock moves in steps. */
public abstract class GameTestBase extends AppTestBase {

    /**
     * Null until the first open, then kept for the whole test so home sees the result of each
     * game.
     */
    protected Activity home;
    /**
     * The intent the home entry last started; back replays it as the request in receiveResult.
     */
    protected Intent entry;

    @Before
    public void pauseFrames() {
        // With the choreographer paused, frame callbacks run only when the looper clock is
        // advanced, so animation timing depends on idle alone.
        ShadowChoreographer.setPaused(true);
    }

    protected static <T> T standinData(String name, Class<T> type) {
        // Reads a JSON resource under /standin/ on the classpath. A missing resource gives a null
        // stream, and building the reader on it throws.
        return new com.google.gson.Gson().fromJson(new InputStreamReader(GameTestBase.class.getResourceAsStream("/standin/" + name + ".json")), type);
    }

    /** Lets the app's clock run for ms, in steps no longer than its timers' ticks. */
    protected static void idle(long ms) {
        // Example: idle(250) idles 100, 100, then 50 ms; idle(0) idles nothing.
        for (long t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static long balance() {
        return AccountManager.getInstance().getGoldCoinBalance();
    }

    /** Opens the game as a player who has seen its first-run guide. */
    protected <T extends Activity> T open(int homeEntry, Class<T> cls, int chances) throws Exception {
        return open(homeEntry, cls, chances, false);
    }

    /** Taps the home entry (once the home data is there) until it opens the game with the given chances; the guide as home asks for it, or none. */
    protected <T extends Activity> T open(int homeEntry, Class<T> cls, int chances, boolean guideAsHomeAsks) throws Exception {
        if (home == null) home = launchHome();
        // The click is repeated inside waitFor until a started intent has opportunityNum equal to
        // chances. A missing extra reads as -1 and never matches.
        waitFor(() -> {
            home.findViewById(homeEntry).performClick();
            entry = shadowOf(home).getNextStartedActivity();
            return entry != null && entry.getIntExtra("opportunityNum", -1) == chances;
        });
        // Setting false on the captured intent skips the guide whatever home asked for.
        if (!guideAsHomeAsks) entry.putExtra("isShowGuide", false);
        return start(cls, entry);
    }

    /** A new player's first run opens with the reward preview; its button starts the run. */
    protected static void closeRewardPreview() {
        ShadowDialog.getLatestDialog().findViewById(R.id.review_preview_sure).performClick();
    }

    /** Leaves the game with back, as the home screen gets it back. */
    protected void back(Activity game, int backView) {
        game.findViewById(backView).performClick();
        org.junit.Assert.assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        // Delivers the result as though the game had returned to home, so home can react before
        // the next open.
        shadowOf(home).receiveResult(entry, Activity.RESULT_OK, null);
    }
}
