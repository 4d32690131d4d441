/*
 * Plays the picture-guessing game through its level map and game screen. openFirstLevel logs in as
 * a tourist, waits for level 1, starts the map and opens its current level. openCurrent keeps the
 * game's controller and intent in fields, so tests can destroy the game and feed its result back
 * to the map. type taps pool cells by character. pool reads the characters left in the pool, and
 * slots reads the four answer slots with '_' for an empty one. The tests cover playing on,
 * wrong-order answers, hints and removes, and retry during an outage.
 */
package com.lannevel.box.watchpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.core.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guess the idiom from a picture: the stand-in's level 1 is 鸡飞蛋打, level 2 画龙点睛. */
@Config(qualifiers = "w360dp-h640dp")
public class WatchPicGuessTest extends AppTestBase {

    /**
     * Set before openCurrent, row0 and flag are used, since they all read from it.
     */
    private WatchPicGuessListActivity map;
    /**
     * Controller of the game opened last, kept so a test can pause, stop and destroy it.
     */
    private ActivityController<WatchPicGuessActivity> game;
    /**
     * The intent the map started for that game, replayed to the map as the request in
     * receiveResult.
     */
    private Intent gameIntent;

    /** Home → map (level 1 current, level 2 locked) → level 1 solved → answer page with meaning and reward → next level, a hint
     *  there → back: the map has moved on, and level 2 opened from it still has its hint. */
    @Test
    public void playsCurrentLevelAndMapMovesOn() throws Exception {
        Activity home = Launcher.launch();
        // Waits until the account reports level 1 before the map is opened.
        waitFor(() -> AccountManager.getInstance().pictureLevel == 1);
        home.findViewById(R.id.home_pic).performClick();
        map = start(WatchPicGuessListActivity.class, shadowOf(home).getNextStartedActivity());
        // flag is null until the map binds its first row, so waitFor keeps polling.
        waitFor(() -> "第1关".equals(flag()));
        levelCell("2").performClick();
        // A locked level shows a toast with a custom view and starts nothing.
        assertEquals("请解锁前面关卡", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_reward_gold)).getText().toString());
        assertNull(shadowOf(map).getNextStartedActivity());

        WatchPicGuessActivity a = openCurrent();
        // Read before solving, so the reward can be checked as gold + 100.
        long gold = AccountManager.getInstance().getGoldCoinBalance();
        type(a, "鸡飞蛋打");
        waitFor(() -> text(a, R.id.answer_detail_title).equals("鸡飞蛋打"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.answer_page).getVisibility());
        assertTrue(text(a, R.id.answer_detail_detail).startsWith("鸡飞走了"));
        // Example: with a balance of 500 the field shows " 600 ", spaces included.
        assertEquals(" " + (gold + 100) + " ", text(a, R.id.ingots_num));

        a.findViewById(R.id.answer_page_next_level).performClick();
        waitFor(() -> text(a, R.id.title_tv).equals("第2关"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.question_page).getVisibility());
        // All 18 pool cells of the new level are laid out.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.answer_recycler_view)).getChildCount() == 18);
        a.findViewById(R.id.center_bt_notice_tv).performClick();
        idle();
        // The hint fills the first slot with the answer's first character.
        assertEquals("画___", slots(a));
        a.findViewById(R.id.back_img).performClick();
        // The game is destroyed and its result delivered to the map by hand, as a real return
        // would do.
        game.pause().stop().destroy();
        shadowOf(map).receiveResult(gameIntent, shadowOf(a).getResultCode(), null);
        waitFor(() -> "第2关".equals(flag()));
        assertEquals(Color.parseColor("#FAD8D1"), levelCell("1").getCurrentTextColor());
        // Reopening level 2 from the map keeps the character the hint placed.
        assertEquals("画___", slots(openCurrent()));
    }

    /** Four right characters in the wrong order turn red and are not submitted; tapping a slot empties it; clear empties all; a hint on a full wrong row starts again from the first character; the row survives leaving and coming back. */
    @Test
    public void answerCheck() {
        WatchPicGuessActivity a = openFirstLevel();
        // All four characters are right, but the order is wrong.
        type(a, "飞鸡蛋打");
        assertEquals("飞鸡蛋打", slots(a));
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.choice_tv_first)).getCurrentTextColor());
        // Gives any submission 300 ms; the answer page staying invisible shows none happened.
        settle(300);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.answer_page).getVisibility());

        // Tapping a filled slot empties it and puts its character back in the pool.
        a.findViewById(R.id.choice_tv_second).performClick();
        idle();
        assertEquals("飞_蛋打", slots(a));
        assertTrue(pool(a).contains("鸡"));
        assertFalse(((TextView) a.findViewById(R.id.choice_tv_first)).getCurrentTextColor() == Color.RED);
        a.findViewById(R.id.center_rl_clear).performClick();
        idle();
        assertEquals("____", slots(a));
        // With every slot cleared, all 18 characters are back in the pool.
        assertEquals(18, pool(a).length());

        type(a, "飞鸡蛋打");
        a.findViewById(R.id.center_bt_notice_tv).performClick();
        idle();
        assertEquals("鸡___", slots(a));

        // Destroyed and reopened from the map: the hinted row comes back, and its character stays
        // out of the pool.
        game.pause().stop().destroy();
        WatchPicGuessActivity again = openCurrent();
        assertEquals("鸡___", slots(again));
        assertFalse(pool(again).contains("鸡"));
    }

    /** The hint fills the answer's next character (split("") once gave the one after it and threw at the fourth); three are free, then a video; remove hides only non-answer characters, at most four a pass, three passes; spent counts reach the server. */
    @Test
    public void hintAndRemove() {
        WatchPicGuessActivity a = openFirstLevel();
        TextView notice = a.findViewById(R.id.center_bt_notice_tv);
        notice.performClick();
        idle();
        assertEquals("鸡___", slots(a));
        notice.performClick();
        idle();
        assertEquals("鸡飞__", slots(a));
        // After two hints the counter shows 1 of the three free hints left.
        assertEquals("1", text(a, R.id.center_bt_notice_number_tv));

        for (int pass = 1; pass <= 4; pass++) {
            a.findViewById(R.id.center_bt_remove_tv).performClick();
            idle();
            // Two answer characters are placed, so 16 remain; passes leave 12, 8, then 4, and the
            // fourth pass removes nothing, giving max(4, 0) = 4.
            assertEquals(Math.max(4, 16 - 4 * pass), pool(a).length());
            assertTrue(pool(a).contains("蛋") && pool(a).contains("打"));
        }
        // After three passes the remove counter is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.center_bt_remove_number_tv).getVisibility());

        notice.performClick();
        idle();
        assertEquals("鸡飞蛋_", slots(a));
        // The third hint uses the last free one, and its counter is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.center_bt_notice_number_tv).getVisibility());
        // The fourth hint, past the free ones, fills the last character, and the completed row is
        // submitted.
        notice.performClick();
        waitFor(() -> text(a, R.id.answer_detail_title).equals("鸡飞蛋打"));

        // Refreshed from the server; both counts reaching zero shows the spent hints and removes
        // were recorded there.
        AccountManager.getInstance().refreshUserInfo();
        waitFor(() -> AccountManager.getInstance().tipsCount == 0 && AccountManager.getInstance().removeCount == 0);
    }

    /** A right answer that cannot be sent, and a next level that cannot be loaded, offer the retry page, whose retry carries on. */
    @Test
    public void failedSubmitAndLoadOfferRetry() throws Exception {
        WatchPicGuessActivity a = openFirstLevel();
        try (AutoCloseable down = unreachable()) {
            // During the outage the right answer cannot be submitted, so the retry page appears.
            type(a, "鸡飞蛋打");
            waitFor(() -> a.findViewById(R.id.no_net_bt).isShown());
        }
        // Retrying once the outage is closed submits the answer and opens the answer page.
        a.findViewById(R.id.no_net_bt).performClick();
        waitFor(() -> text(a, R.id.answer_detail_title).equals("鸡飞蛋打"));

        try (AutoCloseable down = unreachable()) {
            a.findViewById(R.id.answer_page_next_level).performClick();
            waitFor(() -> a.findViewById(R.id.no_net_bt).isShown());
        }
        a.findViewById(R.id.no_net_bt).performClick();
        waitFor(() -> text(a, R.id.title_tv).equals("第2关"));
    }

    private WatchPicGuessActivity openFirstLevel() {
        AccountManager.getInstance().loginAsTourist();
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        // Refreshed after logging in, so pictureLevel reflects the account before the map is
        // built.
        AccountManager.getInstance().refreshUserInfo();
        waitFor(() -> AccountManager.getInstance().pictureLevel == 1);
        // An empty intent: the map is started without any extras from home.
        map = start(WatchPicGuessListActivity.class, new Intent());
        waitFor(() -> "第1关".equals(flag()));
        return openCurrent();
    }

    private WatchPicGuessActivity openCurrent() {
        // Taps the current-level button in the first row; the intent it starts is captured and
        // built into a full controller.
        row0().findViewById(R.id.pic_guess_current_tv).performClick();
        gameIntent = shadowOf(map).getNextStartedActivity();
        game = Robolectric.buildActivity(WatchPicGuessActivity.class, gameIntent).setup();
        WatchPicGuessActivity a = game.get();
        // Waits for all 18 pool cells, so type and pool see the whole pool.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.answer_recycler_view)).getChildCount() == 18);
        return a;
    }

    private View row0() {
        // findViewHolderForAdapterPosition gives null until the list binds row 0, which flag turns
        // into null.
        RecyclerView.ViewHolder holder = ((RecyclerView) map.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private String flag() {
        View row = row0();
        return row == null ? null : text(row, R.id.current_level);
    }

    private TextView levelCell(String level) {
        android.view.ViewGroup row = (android.view.ViewGroup) row0();
        // Only children 1 to 8 of the row are compared as level numbers; child 0 is never checked.
        for (int i = 1; i <= 8; i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(level)) return (TextView) row.getChildAt(i);
        }
        throw new AssertionError("no level " + level);
    }

    /** Taps the pool cells showing these characters, one by one. */
    private static void type(Activity a, String chars) {
        RecyclerView pool = a.findViewById(R.id.answer_recycler_view);
        for (char c : chars.toCharArray()) {
            // Only laid-out children are searched, and the first shown cell with the character is
            // tapped.
            for (int i = 0; i < pool.getChildCount(); i++) {
                TextView cell = pool.getChildAt(i).findViewById(R.id.item_tv);
                if (cell.isShown() && cell.getText().toString().equals(String.valueOf(c))) {
                    cell.performClick();
                    // Stops after one tap, so a character the pool shows twice is typed once; with
                    // no match nothing is tapped.
                    break;
                }
            }
            // Idles after every character so the next tap is not lost to the double-tap guard.
            idle();
        }
    }

    /** The characters the pool still shows. */
    private static String pool(Activity a) {
        RecyclerView pool = a.findViewById(R.id.answer_recycler_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pool.getChildCount(); i++) {
            TextView cell = pool.getChildAt(i).findViewById(R.id.item_tv);
            // Cells moved into a slot or removed are not shown, so only usable characters count.
            if (cell.isShown()) sb.append(cell.getText());
        }
        return sb.toString();
    }

    private static String slots(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.choice_tv_first, R.id.choice_tv_second, R.id.choice_tv_third, R.id.choice_tv_fourth}) {
            String t = text(a.getWindow().getDecorView(), id);
            // Example: slots holding 飞, empty, 蛋, empty give "飞_蛋_".
            sb.append(t.isEmpty() ? "_" : t);
        }
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        // Both overloads search from the decor view, so an id anywhere in the window is found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the pool lay out again and the pool's 300 ms double-tap guard pass. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    }
}
