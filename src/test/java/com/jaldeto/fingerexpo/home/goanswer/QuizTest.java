/*
 * Plays the idiom quiz from home through AnswerActivity and SubmitActivity, judging grid cells by
 * the resource name of their backgrounds. LEVELS, read from a data file on the test classpath, is
 * the answer key: rightTile turns a grid position into a posx/posy pair and searches the level
 * whose answer characters equal the tiles on the pad. play loops on three outcomes: a new target
 * cell gets its right tile, a red-packet dialog gets closed, and a started activity ends the level
 * as a SubmitActivity. Taps first let 500 ms of looper time pass, and dialogs are found by their
 * owning activity, since several screens keep dialogs open at once.
 */
package com.jaldeto.fingerexpo.home.goanswer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.SubmitActivity;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.R;
import com.lannevel.box.millionAnswer.MillionAnswerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.core.AccountManager;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The idiom quiz from the home screen on the stand-in's levels: the grid, the result screen, energy and quick pass. */
public class QuizTest extends AppTestBase {

    /**
     * The file is parsed once per class; if the resource is missing, class initialisation fails
     * and every test in the class errors.
     */
    private static final JsonArray LEVELS = JsonParser.parseReader(new InputStreamReader(
            QuizTest.class.getResourceAsStream("/standin/quiz.json"), StandardCharsets.UTF_8)).getAsJsonArray();

    /** A level played to the end, its result screen with meanings and the reward in the title; closed, the screen no longer
     *  listens to the account while its title still does, and the next level's reward reaches the open screens without a fault. */
    @Test
    public void quizJob() throws Exception {
        // The first level is the novice one, which passNovice plays through its guide.
        AnswerActivity quiz = open(launchHome());
        assertEquals("第1关", text(quiz.findViewById(R.id.question_title)));
        passNovice(quiz);
        SubmitActivity result = submitted(quiz);
        waitFor(() -> dialog(result, R.id.get_reward_btn) != null);
        // The reward dialog is found by its button, and the wait that follows makes sure it has
        // closed before the title is read.
        dialog(result, R.id.get_reward_btn).findViewById(R.id.get_reward_btn).performClick();
        waitFor(() -> dialog(result, R.id.get_reward_btn) == null);
        // The title's ingots count must show the level's reward.
        assertEquals("3000", text(result.findViewById(R.id.ingots_num)).trim());
        RecyclerView meanings = result.findViewById(R.id.dictionary_recycler);
        // The first meaning row lists the level's idiom; clicking it opens the dictionary dialog
        // with its meaning and a pinyin list of four characters, of which index 2 is checked.
        assertEquals("?画蛇添足", text(meanings.getChildAt(0).findViewById(R.id.tv_desc)));
        meanings.getChildAt(0).performClick();
        Dialog dictionary = ShadowDialog.getLatestDialog();
        assertTrue(text(dictionary.findViewById(R.id.siyi_tv)).contains("多余"));
        RecyclerView pinyin = dictionary.findViewById(R.id.idiom_recycler);
        waitFor(() -> pinyin.getChildCount() == 4);
        assertEquals("添", text(pinyin.getChildAt(2).findViewById(R.id.word_tv)));
        dictionary.dismiss();

        quiz = next(result);
        // Destroying the result screen must remove it from the account's listeners, while the quiz
        // it started stays open.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(result);
        assertFalse(accountListeners().contains(result));
        assertEquals("第2关", text(quiz.findViewById(R.id.question_title)));
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        int blank = target(grid);
        // The wrong tile is the first pad tile, or the second one when the first is the right
        // character.
        String right = rightTile(quiz, blank), wrong = pad(quiz).get(pad(quiz).get(0).equals(right) ? 1 : 0);
        tap(tile(quiz, wrong));
        waitFor(() -> cell(grid, blank).getText().length() > 0);
        assertEquals(wrong, text(cell(grid, blank)));
        // A wrong character stays on the target colour, which is why target() still finds this
        // cell and play() can replace it.
        assertEquals("word_color_wrong", background(cell(grid, blank)));
        SubmitActivity level2 = play(quiz);
        // After the level, every visible cell must be lit, so the wrong tile did not leave a cell
        // unlit.
        assertEquals(placed(grid), lit(grid));
        // The second level raises the ingots to 3200 on the result screen that is still open.
        waitFor(() -> text(level2.findViewById(R.id.ingots_num)).trim().equals("3200"));
        assertEquals("第3关", text(next(level2).findViewById(R.id.question_title)));
    }

    /** Level 3 is 5 wide with a red-packet cell: blanks, targets and lit idioms follow posx/posy; the level is sent once. */
    @Test
    public void gridRules() throws Exception {
        AnswerActivity first = open(launchHome());
        passNovice(first);
        // Level 1 is passed through its guide and level 2 is played, and level 3 is opened from
        // the second result screen.
        AnswerActivity quiz = next(play(next(submitted(first))));
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        // With 5 columns, the blanks 1, 3, 11 and 17 are the visible cells with no text; hidden
        // cells are layout gaps, not blanks.
        assertEquals(Set.of(1, 3, 11, 17), cells(grid, cell -> cell.getVisibility() == View.VISIBLE && cell.getText().length() == 0));
        // The first target is 17, not the lowest blank 1, so targets follow the level data instead
        // of reading order.
        assertEquals(17, target(grid));

        // The first tile is a wrong character for cell 17; placed, the tile hides, and once the
        // right character replaces it, the same tile is shown again.
        View wrong = tile(quiz, "心");
        tap(wrong);
        waitFor(() -> "心".contentEquals(cell(grid, 17).getText()));
        assertEquals(View.INVISIBLE, wrong.getVisibility());
        tap(tile(quiz, "异"));
        // Cells 15 to 18 form the bottom row's first four columns, and they light once its idiom
        // is complete.
        waitFor(() -> lit(grid).equals(Set.of(15, 16, 17, 18)));
        assertEquals("异", text(cell(grid, 17)));
        assertEquals(View.VISIBLE, wrong.getVisibility());
        // Completing that idiom opens the red-packet dialog, found by money_tv, which must be
        // closed before play goes on.
        waitFor(() -> dialog(quiz, R.id.money_tv) != null);
        dialog(quiz, R.id.money_tv).findViewById(R.id.close).performClick();

        waitFor(() -> target(grid) == 1);
        tap(tile(quiz, "心"));
        waitFor(() -> target(grid) == 11);
        assertEquals(Set.of(15, 16, 17, 18), lit(grid));
        tap(tile(quiz, "怒"));
        // The vertical idiom lights cells 1, 6 and 11 above 16, the row idiom stays lit, and the
        // target moves to 3.
        waitFor(() -> lit(grid).equals(Set.of(1, 6, 11, 15, 16, 17, 18)) && target(grid) == 3);
        // peek does not consume the intent, so this checks that nothing has been sent while blanks
        // remain.
        assertNull(shadowOf(quiz).peekNextStartedActivity());
        tap(tile(quiz, "事"));
        waitFor(() -> lit(grid).equals(placed(grid)));
        SubmitActivity result = submitted(quiz);
        settle(1500);
        // submitted() took the one result intent, so a second one here would mean the level was
        // sent twice.
        assertNull(shadowOf(quiz).getNextStartedActivity());
        assertEquals("第4关", text(next(result).findViewById(R.id.question_title)));
    }

    /** Five levels spend the energy: "next" and the quiz entry show the energy dialog, whose video refills it (the level it
     * then serves takes one); then the
     * million entry (open from level 3) opens its screen, and level 6 has quick pass. */
    @Test
    public void energyZeroShowsEnergyDialog_thenMillionEntryAndQuickPass() throws Exception {
        AnswerActivity quiz = open(launchHome());
        passNovice(quiz);
        SubmitActivity result = submitted(quiz);
        // Level 1 and levels 2 to 5 spend all five energy points.
        for (int level = 2; level <= 5; level++) result = play(next(result));
        result.findViewById(R.id.go_next).performClick();
        // With no energy, go_next starts nothing and shows the energy dialog instead, whose
        // confirm button carries the free-claim text.
        assertNull(shadowOf(result).getNextStartedActivity());
        assertEquals("免费领取", text(dialog(result, R.id.confirm_btn).findViewById(R.id.confirm_btn)));

        result.findViewById(R.id.go_home).performClick();
        Activity home = start(HomeActivity.class, shadowOf(result).getNextStartedActivity());
        home.findViewById(R.id.home_answer).performClick();
        // The quiz entry still starts AnswerActivity, which shows the same energy dialog on
        // arrival.
        AnswerActivity empty = start(AnswerActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> dialog(empty, R.id.confirm_btn) != null);
        tap(dialog(empty, R.id.confirm_btn).findViewById(R.id.confirm_btn));
        // Confirming the refill through the video ends with the empty quiz screen finishing.
        waitFor(empty::isFinishing);
        // The refill's user info and the served level are asked for together, so either answer may come last: the
        // account is read again once both have come.
        settle(1000);
        app.core.AccountManager.getInstance().refreshUserInfo();
        // A refill followed by the one point the served level takes leaves 4.
        waitFor(() -> app.core.AccountManager.getInstance().getEnergy() == 4);

        home.findViewById(R.id.home_million).performClick();
        Activity million = start(MillionAnswerActivity.class, shadowOf(home).getNextStartedActivity());
        // The million screen's title is the first child of its content root's first child.
        assertEquals("百万答题", text(((ViewGroup) ((ViewGroup) million.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)));

        quiz = open(home);
        assertEquals("第6关", text(quiz.findViewById(R.id.question_title)));
        // Level 6 is the first one with quick pass, which starts with 10 charges.
        assertEquals("10/10", text(quiz.findViewById(R.id.fast_progress_num)));
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        int blank = target(grid);
        String right = rightTile(quiz, blank);
        tap(quiz.findViewById(R.id.fast_answer));
        // Quick pass fills the current target with the character the data file gives for it and
        // uses one charge.
        waitFor(() -> right.contentEquals(cell(grid, blank).getText()));
        assertEquals("9/10", text(quiz.findViewById(R.id.fast_progress_num)));
    }

    /** Charges credited for time away (two for 30 s) are kept when one is used; closed, the quiz no longer listens to the
     *  account and its tips cycle ends (the pending hide does not run). */
    @Test
    public void timeAwayChargesAreKeptAndAClosedQuizLetsGo() throws Exception {
        Activity home = launchHome();
        AccountManager.getInstance().setPictureLimit(5);
        // The picture limit is set to 5 and the last login to 30 s ago before the quiz opens, so
        // the two charges credited for time away show as 7 of 10.
        AccountManager.getInstance().setLastLoginTime(System.currentTimeMillis() - 30000);
        AnswerActivity quiz = open(home);
        assertEquals("7/10", text(quiz.findViewById(R.id.fast_progress_num)));
        tap(quiz.findViewById(R.id.fast_answer));
        assertEquals("6/10", text(quiz.findViewById(R.id.fast_progress_num)));
        // Using a charge shows reward_tips, whose hide is posted for later.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.reward_tips).getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(quiz);
        assertFalse(accountListeners().contains(quiz));
        // 14 s of looper time would run that pending hide; the tips staying visible shows the
        // destroyed quiz removed its callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.reward_tips).getVisibility());
    }

    private static AnswerActivity open(Activity home) {
        home.findViewById(R.id.home_answer).performClick();
        return loaded(shadowOf(home).getNextStartedActivity());
    }

    private static AnswerActivity loaded(Intent intent) {
        AnswerActivity quiz = start(AnswerActivity.class, intent);
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        // The quiz counts as loaded once the title has text, every grid item has a laid-out child
        // and a target cell exists.
        waitFor(() -> text(quiz.findViewById(R.id.question_title)).length() > 0 && grid.getChildCount() >= grid.getAdapter().getItemCount() && target(grid) >= 0);
        return quiz;
    }

    /** The novice level: tap the guide's highlight, open the red packet, go on, tap the second highlight. */
    private static void passNovice(AnswerActivity quiz) {
        guideHighlight(quiz).performClick();
        // The first highlight opens a red packet, and tapping it shows a dialog whose
        // go_answer_btn must close before the second highlight appears.
        dialog(quiz, R.id.dialog_balance_cash_top).findViewById(R.id.dialog_balance_cash_top).performClick();
        waitFor(() -> dialog(quiz, R.id.go_answer_btn) != null);
        dialog(quiz, R.id.go_answer_btn).findViewById(R.id.go_answer_btn).performClick();
        waitFor(() -> dialog(quiz, R.id.go_answer_btn) == null);
        guideHighlight(quiz).performClick();
    }

    private static View guideHighlight(AnswerActivity quiz) {
        ViewGroup container = quiz.findViewById(R.id.layout_container);
        // The guide overlay is added as the container's last child, and its highlight is the
        // overlay's last child.
        ViewGroup overlay = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        return overlay.getChildAt(overlay.getChildCount() - 1);
    }

    /** Taps the right tile for each target blank, closing the red-packet dialog, until the level is sent. */
    private static SubmitActivity play(AnswerActivity quiz) {
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        // last remembers the cell just tapped, so the loop waits for the target to move instead of
        // tapping the same cell again.
        int[] last = {-1};
        while (true) {
            // The && binds tighter than ||, so the wait ends on a new target, on a red-packet
            // dialog or on a queued start.
            waitFor(() -> target(grid) >= 0 && target(grid) != last[0] || dialog(quiz, R.id.money_tv) != null
                    || shadowOf(quiz).peekNextStartedActivity() != null);
            // The dialog is handled before the queued start, since a red packet can appear as the
            // level finishes.
            if (dialog(quiz, R.id.money_tv) != null) {
                dialog(quiz, R.id.money_tv).findViewById(R.id.close).performClick();
            } else if (shadowOf(quiz).peekNextStartedActivity() != null) {
                return submitted(quiz);
            } else {
                last[0] = target(grid);
                tap(tile(quiz, rightTile(quiz, last[0])));
            }
        }
    }

    private static SubmitActivity submitted(AnswerActivity quiz) {
        // peek waits without consuming, and getNextStartedActivity then takes the intent that
        // starts the result screen.
        waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
        return start(SubmitActivity.class, shadowOf(quiz).getNextStartedActivity());
    }

    private static AnswerActivity next(SubmitActivity result) {
        result.findViewById(R.id.go_next).performClick();
        return loaded(shadowOf(result).getNextStartedActivity());
    }

    /** A tap after the half second the app's click debouncer asks for. */
    private static void tap(View view) {
        // The looper runs for 500 ms before the click, so the click debouncer accepts it even
        // right after the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.performClick();
    }

    /** The showing dialog of this activity that holds the view (another screen's dialog may have opened since). */
    private static Dialog dialog(Activity owner, int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != owner) context = ((ContextWrapper) context).getBaseContext();
            if (dialog.isShowing() && context == owner && dialog.findViewById(viewId) != null) return dialog;
        }
        return null;
    }

    /** The account singleton's listeners, once its posted adds and removes have run. */
    private static String text(View view) {
        // The cast is unchecked, so passing a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) view).getText().toString();
    }

    private static TextView cell(RecyclerView grid, int position) {
        // The holder is looked up by adapter position, so the cell must be laid out; otherwise the
        // lookup returns null and this throws.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_desc);
    }

    private static String background(TextView cell) {
        // A cell with no background gives "", which never equals a colour name; otherwise the
        // drawable's source resource id is turned into its entry name.
        return cell.getBackground() == null ? "" : cell.getResources().getResourceEntryName(shadowOf(cell.getBackground()).getCreatedFromResId());
    }

    private static Set<Integer> cells(RecyclerView grid, Predicate<TextView> which) {
        // A TreeSet keeps the positions sorted, so target() picks the lowest marked cell and the
        // set comparisons ignore order.
        Set<Integer> cells = new TreeSet<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) if (which.test(cell(grid, i))) cells.add(i);
        return cells;
    }

    private static Set<Integer> placed(RecyclerView grid) {
        return cells(grid, cell -> cell.getVisibility() == View.VISIBLE);
    }

    private static Set<Integer> lit(RecyclerView grid) {
        return cells(grid, cell -> background(cell).equals("word_gree"));
    }

    /** The blank the next tile goes to (it shows on the target colour), or -1. */
    private static int target(RecyclerView grid) {
        Set<Integer> target = cells(grid, cell -> background(cell).equals("word_color_wrong"));
        // If several cells carry the target colour at once, the lowest position wins.
        return target.isEmpty() ? -1 : target.iterator().next();
    }

    private static List<String> pad(AnswerActivity quiz) {
        RecyclerView pad = quiz.findViewById(R.id.answer_view_list);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < pad.getChildCount(); i++) tiles.add(text(pad.getChildAt(i).findViewById(R.id.tv_desc)));
        return tiles;
    }

    private static View tile(AnswerActivity quiz, String word) {
        return ((RecyclerView) quiz.findViewById(R.id.answer_view_list)).getChildAt(pad(quiz).indexOf(word));
    }

    /** The character the data file puts at a grid cell (row 0 is the top, posy grows upward), for the level whose tiles are shown. */
    private static String rightTile(AnswerActivity quiz, int position) {
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        // x is the column, and y counts rows from the bottom; with 20 cells in 5 columns, position
        // 17 gives x = 2 and y = 4 - 1 - 3 = 0.
        int x = position % columns, y = grid.getAdapter().getItemCount() / columns - 1 - position / columns;
        for (JsonElement element : LEVELS) {
            JsonArray word = element.getAsJsonObject().getAsJsonArray("word"), posx = element.getAsJsonObject().getAsJsonArray("posx");
            JsonArray posy = element.getAsJsonObject().getAsJsonArray("posy");
            Set<String> answers = new HashSet<>();
            // The level's answer indices pick characters out of word, forming the set of tiles
            // that the level puts on the pad.
            for (JsonElement k : element.getAsJsonObject().getAsJsonArray("answer")) answers.add(word.get(k.getAsInt()).getAsString());
            // The level is matched by set equality with the pad, so repeated tiles collapse and
            // two levels with the same tile set resolve to the first one in the file.
            if (!answers.equals(new HashSet<>(pad(quiz)))) continue;
            for (int i = 0; i < word.size(); i++) if (posx.get(i).getAsInt() == x && posy.get(i).getAsInt() == y) return word.get(i).getAsString();
        }
        // Reaching here means no level matched the pad, or the matched level has no character at
        // that cell.
        throw new AssertionError("no level with these tiles");
    }
}
