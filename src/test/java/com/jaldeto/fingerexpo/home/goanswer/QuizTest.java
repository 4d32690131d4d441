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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.SubmitActivity;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;
import com.lannevel.box.millionAnswer.MillionAnswerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The idiom quiz from the home screen on the stand-in's levels: the grid, the result screen, energy and quick pass. */
public class QuizTest extends AppTestBase {

    private static final JsonArray LEVELS = JsonParser.parseReader(new InputStreamReader(
            QuizTest.class.getResourceAsStream("/standin/quiz.json"), StandardCharsets.UTF_8)).getAsJsonArray();

    @Test
    public void quizJob() throws Exception {
        AnswerActivity quiz = open(Launcher.launch());
        assertEquals("第1关", text(quiz, R.id.question_title));
        passNovice(quiz);
        SubmitActivity result = submitted(quiz);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.get_reward_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.get_reward_btn).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3000", text(result, R.id.ingots_num).trim());
        RecyclerView meanings = result.findViewById(R.id.dictionary_recycler);
        assertEquals("?画蛇添足", ((TextView) meanings.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        meanings.getChildAt(0).performClick();
        Dialog dictionary = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dictionary.findViewById(R.id.siyi_tv)).getText().toString().contains("多余"));
        RecyclerView pinyin = dictionary.findViewById(R.id.idiom_recycler);
        waitFor(() -> pinyin.getChildCount() == 4);
        assertEquals("添", ((TextView) pinyin.getChildAt(2).findViewById(R.id.word_tv)).getText().toString());
        dictionary.dismiss();

        quiz = next(result);
        assertEquals("第2关", text(quiz, R.id.question_title));
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        int blank = target(grid);
        View wrong = tileOtherThan(quiz, rightTile(quiz, blank));
        tap(wrong);
        waitFor(() -> cell(grid, blank).getText().length() > 0);
        assertEquals(((TextView) wrong.findViewById(R.id.tv_desc)).getText(), cell(grid, blank).getText());
        assertEquals("word_color_wrong", background(cell(grid, blank)));
        result = play(quiz);
        assertEquals(placed(grid), lit(grid));
        final SubmitActivity level2 = result;
        waitFor(() -> text(level2, R.id.ingots_num).trim().equals("3200"));
        assertEquals("?一马当先", ((TextView) ((RecyclerView) result.findViewById(R.id.dictionary_recycler)).getChildAt(0)
                .findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("第3关", text(next(result), R.id.question_title));
    }

    /** Level 3 is 5 wide with a red-packet cell: blanks, targets and lit idioms follow posx/posy; the level is sent once. */
    @Test
    public void gridRules() throws Exception {
        AnswerActivity quiz = open(Launcher.launch());
        passNovice(quiz);
        quiz = next(submitted(quiz));
        quiz = next(play(quiz));
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Set<Integer> blanks = new TreeSet<>();
        for (int i : placed(grid)) if (cell(grid, i).getText().length() == 0) blanks.add(i);
        assertEquals(Set.of(1, 3, 11, 17), blanks);
        assertEquals(17, target(grid));

        View wrong = tile(quiz, "心");
        tap(wrong);
        waitFor(() -> "心".contentEquals(cell(grid, 17).getText()));
        assertEquals(View.INVISIBLE, wrong.getVisibility());
        tap(tile(quiz, "异"));
        waitFor(() -> lit(grid).equals(Set.of(15, 16, 17, 18)));
        assertEquals("异", cell(grid, 17).getText().toString());
        assertEquals(View.VISIBLE, wrong.getVisibility());
        waitFor(() -> redPacket(grid) != null);
        redPacket(grid).findViewById(R.id.close).performClick();

        waitFor(() -> target(grid) == 1);
        tap(tile(quiz, "心"));
        waitFor(() -> target(grid) == 11);
        assertEquals(Set.of(15, 16, 17, 18), lit(grid));
        tap(tile(quiz, "怒"));
        waitFor(() -> lit(grid).equals(Set.of(1, 6, 11, 15, 16, 17, 18)));
        waitFor(() -> target(grid) == 3);
        assertNull(shadowOf(quiz).peekNextStartedActivity());
        tap(tile(quiz, "事"));
        waitFor(() -> lit(grid).equals(placed(grid)));
        SubmitActivity result = submitted(quiz);
        settle(1500);
        assertNull(shadowOf(quiz).getNextStartedActivity());
        assertEquals("第4关", text(next(result), R.id.question_title));
    }

    /** Five levels spend the energy: "next" and the quiz entry show the energy dialog; its video refills; the million entry
     * (open from level 3) opens its screen; level 6 has quick pass. */
    @Test
    public void energyZeroShowsEnergyDialog_thenMillionEntryAndQuickPass() throws Exception {
        AnswerActivity quiz = open(Launcher.launch());
        passNovice(quiz);
        SubmitActivity result = submitted(quiz);
        for (int level = 2; level <= 5; level++) result = play(next(result));
        result.findViewById(R.id.go_next).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
        assertNotNull(energyDialog(result));

        result.findViewById(R.id.go_home).performClick();
        Activity home = start(HomeActivity.class, shadowOf(result).getNextStartedActivity());
        home.findViewById(R.id.home_answer).performClick();
        AnswerActivity empty = start(AnswerActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> energyDialog(empty) != null);
        tap(energyDialog(empty).findViewById(R.id.confirm_btn));
        waitFor(empty::isFinishing);
        waitFor(() -> app.core.AccountManager.getInstance().getEnergy() == 5);

        home.findViewById(R.id.home_million).performClick();
        Activity million = start(MillionAnswerActivity.class, shadowOf(home).getNextStartedActivity());
        ViewGroup layout = (ViewGroup) ((ViewGroup) million.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("百万答题", ((TextView) layout.getChildAt(0)).getText().toString());

        quiz = open(home);
        assertEquals("第6关", text(quiz, R.id.question_title));
        assertEquals("10/10", text(quiz, R.id.fast_progress_num));
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        int blank = target(grid);
        String right = rightTile(quiz, blank);
        tap(quiz.findViewById(R.id.fast_answer));
        waitFor(() -> right.contentEquals(cell(grid, blank).getText()));
        assertEquals("9/10", text(quiz, R.id.fast_progress_num));
    }

    private static AnswerActivity open(Activity home) {
        home.findViewById(R.id.home_answer).performClick();
        return loaded(shadowOf(home).getNextStartedActivity());
    }

    private static AnswerActivity loaded(Intent intent) {
        AnswerActivity quiz = start(AnswerActivity.class, intent);
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        waitFor(() -> text(quiz, R.id.question_title).length() > 0 && grid.getChildCount() >= grid.getAdapter().getItemCount() && target(grid) >= 0);
        return quiz;
    }

    /** The novice level: tap the guide's highlight, open the red packet, go on, tap the second highlight. */
    private static void passNovice(AnswerActivity quiz) {
        guideHighlight(quiz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_balance_cash_top).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.go_answer_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.go_answer_btn).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        guideHighlight(quiz).performClick();
    }

    private static View guideHighlight(AnswerActivity quiz) {
        ViewGroup container = quiz.findViewById(R.id.layout_container);
        ViewGroup overlay = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        return overlay.getChildAt(overlay.getChildCount() - 1);
    }

    /** Taps the right tile for each target blank, closing the red-packet dialog, until the level is sent. */
    private static SubmitActivity play(AnswerActivity quiz) {
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler);
        int[] last = {-1};
        while (true) {
            waitFor(() -> target(grid) >= 0 && target(grid) != last[0] || redPacket(grid) != null
                    || shadowOf(quiz).peekNextStartedActivity() != null);
            if (redPacket(grid) != null) {
                redPacket(grid).findViewById(R.id.close).performClick();
            } else if (shadowOf(quiz).peekNextStartedActivity() != null) {
                return submitted(quiz);
            } else {
                last[0] = target(grid);
                tap(tile(quiz, rightTile(quiz, last[0])));
            }
        }
    }

    private static SubmitActivity submitted(AnswerActivity quiz) {
        waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
        return start(SubmitActivity.class, shadowOf(quiz).getNextStartedActivity());
    }

    private static AnswerActivity next(SubmitActivity result) {
        result.findViewById(R.id.go_next).performClick();
        return loaded(shadowOf(result).getNextStartedActivity());
    }

    /** A tap after the half second the app's click debouncer asks for. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.performClick();
    }

    private static Dialog energyDialog(Activity owner) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() && ownedBy(dialog, owner) && dialog.findViewById(R.id.confirm_btn) != null
                && "免费领取".equals(text(dialog, R.id.confirm_btn)) ? dialog : null;
    }

    private static boolean ownedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && context != activity) context = ((ContextWrapper) context).getBaseContext();
        return context == activity;
    }

    private static Dialog redPacket(RecyclerView grid) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() && ownedBy(dialog, (Activity) grid.getContext()) && dialog.findViewById(R.id.money_tv) != null ? dialog : null;
    }

    private static String text(Object screen, int id) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static TextView cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_desc);
    }

    private static String background(TextView cell) {
        return cell.getBackground() == null ? "" : cell.getResources().getResourceEntryName(shadowOf(cell.getBackground()).getCreatedFromResId());
    }

    /** The blank the next tile goes to: empty, on the target colour. */
    private static int target(RecyclerView grid) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (background(cell(grid, i)).equals("word_color_wrong")) return i;
        }
        return -1;
    }

    private static Set<Integer> placed(RecyclerView grid) {
        Set<Integer> cells = new TreeSet<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) if (cell(grid, i).getVisibility() == View.VISIBLE) cells.add(i);
        return cells;
    }

    private static Set<Integer> lit(RecyclerView grid) {
        Set<Integer> cells = new TreeSet<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) if (background(cell(grid, i)).equals("word_gree")) cells.add(i);
        return cells;
    }

    private static View tile(AnswerActivity quiz, String word) {
        RecyclerView pad = quiz.findViewById(R.id.answer_view_list);
        for (int i = 0; i < pad.getChildCount(); i++) {
            if (word.contentEquals(((TextView) pad.getChildAt(i).findViewById(R.id.tv_desc)).getText())) return pad.getChildAt(i);
        }
        throw new AssertionError("no tile " + word);
    }

    private static View tileOtherThan(AnswerActivity quiz, String word) {
        RecyclerView pad = quiz.findViewById(R.id.answer_view_list);
        return word.contentEquals(((TextView) pad.getChildAt(0).findViewById(R.id.tv_desc)).getText()) ? pad.getChildAt(1) : pad.getChildAt(0);
    }

    /** The character the data file puts at a grid cell (row 0 is the top, posy grows upward), for the level whose tiles are shown. */
    private static String rightTile(AnswerActivity quiz, int position) {
        RecyclerView grid = quiz.findViewById(R.id.idiom_recycler), pad = quiz.findViewById(R.id.answer_view_list);
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        int x = position % columns, y = grid.getAdapter().getItemCount() / columns - 1 - position / columns;
        Set<String> tiles = new HashSet<>();
        for (int i = 0; i < pad.getChildCount(); i++) tiles.add(((TextView) pad.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString());
        for (JsonElement element : LEVELS) {
            JsonObject level = element.getAsJsonObject();
            JsonArray word = level.getAsJsonArray("word");
            Set<String> answers = new HashSet<>();
            for (JsonElement k : level.getAsJsonArray("answer")) answers.add(word.get(k.getAsInt()).getAsString());
            if (!answers.equals(tiles)) continue;
            for (int i = 0; i < word.size(); i++) {
                if (level.getAsJsonArray("posx").get(i).getAsInt() == x && level.getAsJsonArray("posy").get(i).getAsInt() == y) return word.get(i).getAsString();
            }
        }
        throw new AssertionError("no level with these tiles");
    }
}
