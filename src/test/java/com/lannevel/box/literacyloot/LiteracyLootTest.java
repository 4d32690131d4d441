/*
 * Drives the idiom game, where each question shows four cells with one blank and two answer
 * buttons. shown reads the cells into a pattern with '.' for the blank. pick matches that pattern
 * as a regular expression against IDIOMS to choose the right or wrong button. begin taps
 * challenge, and board waits until a question is laid out. playRun answers five questions right
 * and returns the dialog that follows. The tests check rewards, the first-run guide, the colours
 * after right and wrong picks, the retry page during an outage, the run's time limit and the card
 * collection.
 */
package com.lannevel.box.literacyloot;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class LiteracyLootTest extends GameTestBase {

    /**
     * Loaded once per class; each element is an object whose "idiom" string is matched against the
     * board.
     */
    private static final JsonArray IDIOMS = standinData("loot", JsonArray.class);

    static TextView cell(Activity a, int i) {
        // findViewByPosition gives null for a position that is not laid out, so this is only valid
        // once board has seen four children.
        return ((RecyclerView) a.findViewById(R.id.question_recycler_view)).getLayoutManager().findViewByPosition(i).findViewById(R.id.loot_item_tv);
    }

    /** The idiom as shown, its blank as '.'. */
    static String shown(Activity a) {
        StringBuilder shown = new StringBuilder();
        // Example: cells 画, 龙, empty, 睛 give "画龙.睛", which as a regex matches any four-character
        // string with those characters in place.
        for (int i = 0; i < 4; i++) shown.append(cell(a, i).getText().length() == 0 ? "." : cell(a, i).getText());
        return shown.toString();
    }

    /** The button with the right (or the wrong) character, as one who knows the idiom picks it. */
    static TextView pick(Activity a, boolean right) {
        for (JsonElement e : IDIOMS) {
            String idiom = e.getAsJsonObject().get("idiom").getAsString();
            // The '.' matches any one character, so the first idiom fitting every shown character
            // wins; if several fit, list order decides.
            if (!idiom.matches(shown(a))) continue;
            TextView left = a.findViewById(R.id.answer_center_left_tv);
            // The missing character is the idiom's character at the blank's index; comparing it
            // with the left button's text tells which button is right.
            boolean leftIsRight = text(a, R.id.answer_center_left_tv).equals(String.valueOf(idiom.charAt(shown(a).indexOf('.'))));
            // Returns the left button when its rightness equals the one wanted, otherwise the
            // right-hand button, so exactly two choices are taken for granted.
            return leftIsRight == right ? left : a.findViewById(R.id.answer_center_right_tv);
        }
        throw new AssertionError("unknown idiom " + shown(a));
    }

    private static LiteracyLootActivity begin(LiteracyLootActivity ll) {
        ll.findViewById(R.id.challenge_tv).performClick();
        return board(ll);
    }

    private static LiteracyLootActivity board(LiteracyLootActivity ll) {
        // Three signs of a ready board: the left choice has text, four cells are laid out and one
        // of them is blank.
        waitFor(() -> text(ll, R.id.answer_center_left_tv).length() > 0
                && ((RecyclerView) ll.findViewById(R.id.question_recycler_view)).getChildCount() == 4 && shown(ll).indexOf('.') >= 0);
        // A short idle lets pending layout finish before cells are read.
        idle(50);
        return ll;
    }

    private static Dialog playRun(LiteracyLootActivity ll) {
        // Captured first, so the wait below can tell the run's end dialog from any earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int q = 0; q < 5; q++) {
            // Only the first question needs begin; later questions arrive by themselves after a
            // right pick.
            pick(q == 0 ? begin(ll) : ll, true).performClick();
            // Other tests see the progress move 1300 ms after a pick, so this lets the next
            // question arrive before the next pick.
            idle(1300);
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void runToTheEnd_showsReward_doubledByVideo_andHomeHasOneChanceFewer() throws Exception {
        LiteracyLootActivity ll = open(R.id.home_literacy, LiteracyLootActivity.class, 5);
        assertEquals("（今天还剩5次挑战机会）", text(ll, R.id.today_surplus_tv));
        Dialog reward = playRun(ll);
        assertEquals("300", ((TextView) reward.findViewById(R.id.receive_gold_tv_second)).getText().toString());
        // Polled because the credit arrives later than the dialog.
        waitFor(() -> balance() == 300);
        // This tap takes the balance from 300 to 600, doubling the reward.
        reward.findViewById(R.id.receive_gold_tv_first).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != reward && balance() == 600);
        assertEquals("300", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.happy_receive_gold)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.happy_receive).performClick();
        assertEquals(View.VISIBLE, ll.findViewById(R.id.ingots_top).getVisibility());
        back(ll, R.id.back_img);
        // Expects 4 chances: the finished run used one of the 5.
        open(R.id.home_literacy, LiteracyLootActivity.class, 4);
    }

    /** A new player's first run: the reward preview, then the guide on the first idiom, whose tap answers it; the next entry asks for no guide. */
    @Test
    public void firstRunShowsPreviewAndGuide_whoseTapAnswers_nextEntryNone() throws Exception {
        LiteracyLootActivity ll = open(R.id.home_literacy, LiteracyLootActivity.class, 5, true);
        // Tapped directly instead of through begin, because the reward preview has to be closed
        // before any board can be read.
        ll.findViewById(R.id.challenge_tv).performClick();
        closeRewardPreview();
        waitFor(() -> ll.findViewById(R.id.answer_center_tv) != null);
        // The guide's tap target shows the same character as the left choice.
        assertEquals(text(ll, R.id.answer_center_left_tv), text(ll, R.id.answer_center_tv));
        ll.findViewById(R.id.answer_center_tv).performClick();
        idle(1300);
        // After the guided answer the target is gone from the layout, so findViewById returns
        // null.
        assertNull(ll.findViewById(R.id.answer_center_tv));
        assertEquals("1/5", text(ll, R.id.progress_tv));
        // Back followed by give-up ends the run, so back() can leave the game.
        ll.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_give_up).performClick();
        back(ll, R.id.back_img);
        open(R.id.home_literacy, LiteracyLootActivity.class, 4, true);
        // Opened with guideAsHomeAsks so the intent keeps home's own flag; true is the default
        // here, so only an explicit false passes.
        assertFalse(entry.getBooleanExtra("isShowGuide", true));
    }

    @Test
    public void rightPickMovesOn_wrongPickMarksTheBlankRedAndStays() throws Exception {
        LiteracyLootActivity ll = begin(open(R.id.home_literacy, LiteracyLootActivity.class, 5));
        // Taken before picking, because the pick fills the blank and shown then has no '.'.
        int blank = shown(ll).indexOf('.');
        pick(ll, true).performClick();
        idle(50);
        assertEquals(0xFFFFFFFF, cell(ll, blank).getCurrentTextColor());
        // 50 + 1250 = 1300 ms, the same delay the runs use before the next question.
        idle(1250);
        assertEquals("1/5", text(ll, R.id.progress_tv));
        // Read again, because the new question's blank may be at another position.
        blank = shown(ll).indexOf('.');
        pick(ll, false).performClick();
        idle(50);
        assertEquals(0xFFDD3131, cell(ll, blank).getCurrentTextColor());
        assertEquals(View.VISIBLE, ll.findViewById(R.id.error_text_animation).getVisibility());
        assertEquals("1/5", text(ll, R.id.progress_tv));
        // 1 s later the wrong pick opens DialogHelper.showAnswerKnowErrorDialog, whose hidden colour throws: not run here.
    }

    /** Questions that cannot be loaded, and a finished run that cannot be sent, offer the retry page (the run's clock stopped), whose retry carries on;
     *  a right pick's next question does not come after giving up. */
    @Test
    public void failedLoadAndSubmitOfferRetry_givingUpDropsThePendingNextQuestion() throws Exception {
        LiteracyLootActivity ll = open(R.id.home_literacy, LiteracyLootActivity.class, 5);
        // The outage lasts only for the click and its failure; the retry below runs after it is
        // closed.
        try (AutoCloseable down = unreachable()) {
            ll.findViewById(R.id.challenge_tv).performClick();
            waitFor(() -> ll.findViewById(R.id.no_net_bt).isShown());
        }
        ll.findViewById(R.id.no_net_bt).performClick();
        // Four right answers here and the fifth below, during the outage, make the five of a run.
        for (int q = 0; q < 4; q++) {
            // board rather than begin for the first question, because the retry already restarted
            // the loading.
            pick(q == 0 ? board(ll) : ll, true).performClick();
            idle(1300);
        }
        try (AutoCloseable down = unreachable()) {
            pick(ll, true).performClick();
            idle(1300);
            waitFor(() -> ll.findViewById(R.id.no_net_bt).isShown());
        }
        // The time-limit test sees its dialog after 61300 ms. No new dialog after 61000 ms here
        // shows the run's clock stood still while the retry page was up.
        Dialog before = ShadowDialog.getLatestDialog();
        idle(61000);
        assertSame(before, ShadowDialog.getLatestDialog());
        ll.findViewById(R.id.no_net_bt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("300", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.receive_gold_tv_second)).getText().toString());

        // A fresh run on the same screen: a right pick schedules the next question, and the
        // give-up that follows at once must drop it.
        pick(begin(ll), true).performClick();
        ll.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_give_up).performClick();
        idle(1300);
        // An empty progress text shows the run ended and no next question came.
        assertEquals("", text(ll, R.id.progress_tv));
    }

    @Test
    public void runTimeLimit_showsTimeOutDialogAndEndsTheRun() throws Exception {
        LiteracyLootActivity ll = begin(open(R.id.home_literacy, LiteracyLootActivity.class, 5));
        pick(ll, true).performClick();
        // 61300 ms after the start is past the run's limit, with one question answered.
        idle(61300);
        Dialog timeOut = ShadowDialog.getLatestDialog();
        assertEquals("你答对了1", ((TextView) timeOut.findViewById(R.id.answer_time_out_content)).getText().toString());
        // 4 chances remain: the timed-out run used one of 5.
        assertEquals("4", ((TextView) timeOut.findViewById(R.id.dialog_today_surplus_tv)).getText().toString());
        assertEquals(View.VISIBLE, ll.findViewById(R.id.top_poetry_first_rl).getVisibility());
        assertEquals(View.GONE, ll.findViewById(R.id.answer_rl).getVisibility());
    }

    @Test
    public void cardWon_showsInMyCollection_whoseClaimRaisesTheBalance() throws Exception {
        LiteracyLootActivity ll = open(R.id.home_literacy, LiteracyLootActivity.class, 5);
        // Four runs in a row; every second run's dialog names a card numbered run / 2, so runs 2
        // and 4 give cards 1 and 2.
        for (int run = 1; run <= 4; run++) {
            Dialog won = playRun(ll);
            if (run % 2 == 0) assertEquals("成语卡" + run / 2, ((TextView) won.findViewById(R.id.receive_success_title)).getText().toString());
        }
        // Exactly one listener after four runs, so repeated runs do not add listeners to the
        // animation view.
        assertEquals(1, animatorListeners(ll.findViewById(R.id.font_animation_view)));
        waitFor(() -> balance() == 600);
        ll.findViewById(R.id.card_tv).performClick();
        // The intent that card_tv started is replayed to open the collection screen.
        MyCollectionActivity mc = start(MyCollectionActivity.class, shadowOf(ll).getNextStartedActivity());
        RecyclerView list = mc.findViewById(R.id.mRecyclerView);
        // More than one item means the list has loaded beyond its first row.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        idle(50);
        View set = list.getLayoutManager().findViewByPosition(0);
        assertEquals("成语卡（2/2）", ((TextView) set.findViewById(R.id.collection_item_title)).getText().toString());
        RecyclerView cards = set.findViewById(R.id.collection_item_grid_view);
        // Tapping the second card's image shows the enlarged view checked next.
        cards.getLayoutManager().findViewByPosition(1).findViewById(R.id.collection_item_grid_iv).performClick();
        assertEquals(View.VISIBLE, mc.findViewById(R.id.center_image_rl).getVisibility());

        set.findViewById(R.id.collection_item_gold_rl).performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        claim.findViewById(R.id.normal_iv).performClick();
        // Claiming the full set through normal_iv raises the balance from 600 to 1600.
        waitFor(() -> ShadowDialog.getLatestDialog() != claim && balance() == 1600);
        ShadowDialog.getLatestDialog().findViewById(R.id.happy_receive).performClick();
        // Polled, because the row's button text changes after the claim rather than with it.
        waitFor(() -> "已领取".contentEquals(((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.collection_item_gold_bt)).getText()));
    }
}
