/*
 * Drives the couplet game, where a couplet has several blanks filled by tapping chips below it.
 * shown reads question cells until none is laid out. answer matches that pattern against the first
 * two lines of each poem, joined. chip taps the first visible chip that does or does not show a
 * given character. startRun and solve chain these into runs of three couplets. The tests check
 * rewards, the guide, blank selection and wrong marking, retry after failures, the next couplet
 * after give-up or destroy, and the per-question countdown with its continue dialog.
 */
package com.lannevel.box.toppoetry;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lannevel.box.R;
import com.lannevel.box.literacyloot.GameTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TopPoetryTest extends GameTestBase {

    /**
     * Each element's "poem" array needs at least two lines; the first two, joined, form the
     * couplet on screen.
     */
    private static final JsonArray POEMS = standinData("poetry", JsonArray.class);

    static TextView item(Activity a, int list, int i) {
        View v = ((RecyclerView) a.findViewById(list)).getLayoutManager().findViewByPosition(i);
        // Null for a position with no laid-out view, which shown and chip treat as the end of the
        // list.
        return v == null ? null : v.findViewById(R.id.loot_item_tv);
    }

    /** The couplet as shown, a blank as '.'. */
    static String shown(Activity a) {
        StringBuilder b = new StringBuilder();
        // The loop index is b.length(): each cell adds one character, its text or '.', so the
        // length is also the next position, as long as each cell holds one character.
        for (TextView t; (t = item(a, R.id.question_recycler_view, b.length())) != null; ) b.append(t.getText().length() == 0 ? "." : t.getText());
        return b.toString();
    }

    /** The whole couplet, as one who knows it. */
    static String answer(Activity a) {
        for (JsonElement e : POEMS) {
            JsonArray poem = e.getAsJsonObject().getAsJsonArray("poem");
            String couplet = poem.get(0).getAsString() + poem.get(1).getAsString();
            // Each '.' matches any one character, so blanks act as wildcards and the first poem
            // fitting the shown characters is taken.
            if (couplet.matches(shown(a))) return couplet;
        }
        throw new AssertionError("unknown couplet " + shown(a));
    }

    /** Taps the first chip showing c (same) or another character (!same). */
    static void chip(Activity a, char c, boolean same) {
        // Keeps going until a chip fits; past the last laid-out chip item returns null and the
        // call on it throws, failing the test.
        for (int i = 0; ; i++) {
            TextView chip = item(a, R.id.answer_recycler_view, i);
            if (chip.getVisibility() == View.VISIBLE && chip.getText().toString().equals(String.valueOf(c)) == same) {
                chip.performClick();
                // 350 ms lets the tap take effect before the next one.
                idle(350);
                return;
            }
        }
    }

    private TopPoetryActivity startRun(int chances) throws Exception {
        TopPoetryActivity tp = open(R.id.home_poetry, TopPoetryActivity.class, chances);
        tp.findViewById(R.id.challenge_tv).performClick();
        // Ready once the first chip is laid out.
        waitFor(() -> item(tp, R.id.answer_recycler_view, 0) != null);
        idle(100);
        return tp;
    }

    @Test
    public void runOfCouplets_showsReward_andHomeHasOneChanceFewer() throws Exception {
        TopPoetryActivity tp = startRun(5);
        // The counter already shows 4 once the run starts, where the idiom game still shows 5
        // before its run.
        assertEquals("（今天还剩4次挑战机会）", text(tp, R.id.today_surplus_tv));
        assertEquals("李\n白", text(tp, R.id.top_poetry_right_font_tv));
        for (int q = 1; q <= 3; q++) {
            String right = answer(tp), shown = shown(tp);
            // Fills blanks left to right with the answer's character at each '.' index; this
            // relies on selection moving to the next blank after each fill.
            for (int i = 0; i < shown.length(); i++) if (shown.charAt(i) == '.') chip(tp, right.charAt(i), true);
            // 1100 ms lets the next couplet arrive; the progress checks elsewhere use the same
            // wait.
            idle(1100);
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.receive_gold_tv_second) != null);
        assertEquals("300", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.receive_gold_tv_second)).getText().toString());
        waitFor(() -> balance() == 300);
        tp.findViewById(R.id.card_tv).performClick();
        // The card button starts its screen with "from" set to 1.
        assertEquals(1, shadowOf(tp).getNextStartedActivity().getIntExtra("from", -1));
        back(tp, R.id.back_img);
        open(R.id.home_poetry, TopPoetryActivity.class, 4);
    }

    /** A new player's first run: the reward preview, then the guide leads blank by blank to the first couplet; the next entry asks for no guide. */
    @Test
    public void firstRunShowsPreviewAndGuide_whichFillsTheCouplet_nextEntryNone() throws Exception {
        TopPoetryActivity tp = open(R.id.home_poetry, TopPoetryActivity.class, 5, true);
        tp.findViewById(R.id.challenge_tv).performClick();
        closeRewardPreview();
        waitFor(() -> tp.findViewById(R.id.hand_guide_iv) != null);
        String right = answer(tp);
        // While the guiding hand exists, taps the last child of its grandparent, the overlay's top
        // view, then idles; the loop ends when the guide removes the hand.
        for (View hand; (hand = tp.findViewById(R.id.hand_guide_iv)) != null; idle(350)) {
            ViewGroup overlay = (ViewGroup) ((View) hand.getParent()).getParent();
            overlay.getChildAt(overlay.getChildCount() - 1).performClick();
        }
        assertEquals(right, shown(tp));
        idle(1100);
        assertEquals("进度1/3", text(tp, R.id.progress_tv));
        tp.findViewById(R.id.back_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_give_up).performClick();
        // Lets the give-up finish before back is tapped again to leave.
        idle(600);
        back(tp, R.id.back_img);
        open(R.id.home_poetry, TopPoetryActivity.class, 4, true);
        assertFalse(entry.getBooleanExtra("isShowGuide", true));
    }

    @Test
    public void chipFillsTheSelectedBlank_filledBlankGivesItBack_wrongStaysRedUntilCorrected() throws Exception {
        TopPoetryActivity tp = startRun(5);
        String right = answer(tp), shown = shown(tp);
        // Indices of the first two blanks; the test needs at least two.
        int first = shown.indexOf('.'), second = shown.indexOf('.', first + 1);
        // The second blank's character goes into the first, selected blank: a chip fills the
        // selected blank, not the one it belongs to.
        chip(tp, right.charAt(second), true);
        assertEquals(right.charAt(second), shown(tp).charAt(first));
        // After a fill, the selection has moved on to the next blank.
        assertEquals(second, tp.currentSelectPosition);
        // Tapping a filled blank empties it and selects it again, giving its character back.
        item(tp, R.id.question_recycler_view, first).performClick();
        idle(50);
        assertEquals('.', shown(tp).charAt(first));
        assertEquals(first, tp.currentSelectPosition);
        chip(tp, right.charAt(first), true);
        // A wrong chip in the second blank shows 0xFFDD3131 there, and after 1100 ms the progress
        // is still 0/3.
        chip(tp, right.charAt(second), false);
        assertEquals(0xFFDD3131, item(tp, R.id.question_recycler_view, second).getCurrentTextColor());
        idle(1100);
        assertEquals("进度0/3", text(tp, R.id.progress_tv));
        // Selecting the wrong blank and tapping the right chip replaces it; its colour returns to
        // 0xFFFFFFFF and the couplet completes.
        item(tp, R.id.question_recycler_view, second).performClick();
        idle(50);
        chip(tp, right.charAt(second), true);
        assertEquals(right, shown(tp));
        assertEquals(0xFFFFFFFF, item(tp, R.id.question_recycler_view, second).getCurrentTextColor());
        idle(1100);
        assertEquals("进度1/3", text(tp, R.id.progress_tv));
    }

    /**
     * Fills every blank with its right character; the next couplet comes only once the caller
     * idles.
     */
    private static void solve(TopPoetryActivity tp) {
        String right = answer(tp), shown = shown(tp);
        for (int i = 0; i < shown.length(); i++) if (shown.charAt(i) == '.') chip(tp, right.charAt(i), true);
    }

    /** Couplets that cannot be loaded, and a finished run that cannot be sent, offer the retry page, whose retry carries on. */
    @Test
    public void failedLoadAndSubmitOfferRetry() throws Exception {
        TopPoetryActivity tp = open(R.id.home_poetry, TopPoetryActivity.class, 5);
        try (AutoCloseable down = unreachable()) {
            tp.findViewById(R.id.challenge_tv).performClick();
            waitFor(() -> tp.findViewById(R.id.no_net_bt).isShown());
        }
        tp.findViewById(R.id.no_net_bt).performClick();
        waitFor(() -> item(tp, R.id.answer_recycler_view, 0) != null);
        idle(100);
        // Two couplets here and the third below, during the outage, make the three of a run.
        for (int q = 1; q <= 2; q++) {
            solve(tp);
            idle(1100);
        }
        try (AutoCloseable down = unreachable()) {
            solve(tp);
            idle(1100);
            waitFor(() -> tp.findViewById(R.id.no_net_bt).isShown());
        }
        // The retry sends the finished run, and its 300 reward reaches the balance.
        tp.findViewById(R.id.no_net_bt).performClick();
        waitFor(() -> balance() == 300);
    }

    /** A right answer's next couplet, 1 s on, comes neither after giving up nor after the screen is gone. */
    @Test
    public void rightAnswerThenGiveUpOrLeave_nextCoupletComesNoMore() throws Exception {
        TopPoetryActivity tp = startRun(5);
        solve(tp);
        tp.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_give_up).performClick();
        idle(1100);
        assertEquals("", text(tp, R.id.progress_tv));

        // A second screen from the same entry intent, kept in a controller so it can be destroyed
        // in the middle of a run.
        ActivityController<TopPoetryActivity> again = Robolectric.buildActivity(TopPoetryActivity.class, entry).setup();
        again.get().findViewById(R.id.challenge_tv).performClick();
        waitFor(() -> item(again.get(), R.id.answer_recycler_view, 0) != null);
        idle(100);
        solve(again.get());
        // Destroyed straight after a right answer; after 1100 ms the progress still reads 0/3, so
        // the next couplet did not come.
        again.pause().stop().destroy();
        idle(1100);
        assertEquals("进度0/3", text(again.get(), R.id.progress_tv));
    }

    @Test
    public void questionCountdown_timeOut_continueAfterVideoPasses_giveUpEnds() throws Exception {
        TopPoetryActivity tp = startRun(5);
        // 30000 ms without an answer times the question out.
        idle(30000);
        Dialog timeOut = ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) timeOut.findViewById(R.id.answer_content_content)).getText().toString());
        // Continuing shows the asserted toast and moves the progress on to 1/3.
        timeOut.findViewById(R.id.dialog_continue).performClick();
        idle(100);
        assertEquals("复活成功，继续答题", ShadowToast.getTextOfLatestToast());
        assertEquals("进度1/3", text(tp, R.id.progress_tv));
        idle(30000);
        Dialog second = ShadowDialog.getLatestDialog();
        // The second timeout shows one less than the first.
        assertEquals("2", ((TextView) second.findViewById(R.id.answer_content_content)).getText().toString());
        second.findViewById(R.id.dialog_give_up).performClick();
        idle(100);
        // Giving up returns to the first panel and hides the second.
        assertEquals(View.VISIBLE, tp.findViewById(R.id.top_poetry_first_rl).getVisibility());
        assertEquals(View.GONE, tp.findViewById(R.id.top_poetry_second_rl).getVisibility());
    }
}
