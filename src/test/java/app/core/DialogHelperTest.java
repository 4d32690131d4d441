/*
 * Robolectric tests for the app's dialogs, opened over a launched home screen whose first dialog
 * is the sign-in. They check that claiming gold goes through the server, that each helper dialog's
 * buttons act, that closing a dialog stops its pulse animation and the limited activity's
 * countdown, and that EndlessScrollListener fires at a staggered grid's end. signInResult sets the
 * home field, so tests that show dialogs call it first. Balances are read from AccountManager and
 * polled, since the server answers asynchronously.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaldeto.fingerexpo.home.entity.HomeData;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogHelperTest extends AppTestBase {

    private Activity home;

    /**
     * The latest dialog of the whole run, so tests read it again after each click that opens a new
     * one.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static long gold() {
        return AccountManager.getInstance().getGoldCoinBalance();
    }

    /** The home screen's sign-in dialog, its "claim" pressed: the result dialog with the plain and the video claim. */
    private Dialog signInResult() throws Exception {
        home = Launcher.launch();
        // Waits for the sign-in dialog by its claim button; after the click, the latest dialog is
        // the result.
        waitFor(() -> latest() != null && latest().findViewById(R.id.get_sigin_reward) != null);
        latest().findViewById(R.id.get_sigin_reward).performClick();
        return latest();
    }

    @Test
    public void plainSignInRaisesGoldThroughServer() throws Exception {
        Dialog result = signInResult();
        // parseLong needs the min reward text to be digits only.
        long min = Long.parseLong(text(result, R.id.min_reward));
        result.findViewById(R.id.normal_sigin).performClick();
        // Waiting for the balance to equal the min exactly means this start begins with no gold.
        waitFor(() -> gold() == min);
        assertFalse(result.isShowing());
    }

    @Test
    public void dialogsNothingCallsDoWhatTheirButtonsSay() throws Exception {
        signInResult().findViewById(R.id.close).performClick();
        List<String> choices = new ArrayList<>();
        // onConfirm records "left" and onCancel "right", so the list order shows each button
        // called its own callback once.
        DialogHelper.ChoiceListener choice = new DialogHelper.ChoiceListener() {
            public void onConfirm() {
                choices.add("left");
            }

            public void onCancel() {
                choices.add("right");
            }
        };
        DialogHelper.showLeftRightDialog(home, "内容", "", "左", "右", 0, null, choice).findViewById(R.id.btn_left).performClick();
        DialogHelper.showLeftRightDialog(home, "内容", "", "左", "右", 0, null, choice).findViewById(R.id.btn_right).performClick();
        assertEquals(List.of("left", "right"), choices);

        Dialog permission = DialogHelper.showPermissionNeverAskDialog(home);
        permission.show();
        // The OK button must open the app's details settings screen and dismiss the dialog.
        permission.findViewById(R.id.btn_ok).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(permission.isShowing());

        Dialog prize = DialogHelper.showWithdrawPrizeDialog(home, "0.3元");
        assertEquals("0.3元", text(prize, R.id.prize_money));
        prize.findViewById(R.id.prize_btn).performClick();
        assertFalse(prize.isShowing());

        // The ad toast uses a custom view, so its text is read from that view's tv_reward_gold.
        DialogHelper.showAdToast("看视频奖励");
        assertEquals("看视频奖励", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_reward_gold)).getText().toString());

        DialogHelper.showGoldRewardDialog(home, 150, RedRewardApi.goldEgg, 16);
        // The look-ad click must credit 150 gold and open a dialog containing happy_receive_gold,
        // and the wait covers both.
        latest().findViewById(R.id.look_ad).performClick();
        waitFor(() -> gold() == 150 && latest().findViewById(R.id.happy_receive_gold) != null);

        DialogHelper.showNewUserGuideDialog(home);
        // Pressing the top area leads to the guide-start dialog, which shows 0.3 and sets the cash
        // balance to 0.3; the delta absorbs double rounding.
        latest().findViewById(R.id.dialog_balance_cash_top).performClick();
        waitFor(() -> latest().findViewById(R.id.guide_start_btn) != null);
        assertEquals("0.3", text(latest(), R.id.money_tv));
        assertEquals(0.3, AccountManager.getInstance().getCashBalance(), 1e-9);

        DialogHelper.showRunningVirtualDialog(home);
        assertTrue(latest().isShowing());
        // The dialog must stay up and refuse to be cancelled.
        assertFalse(shadowOf(latest()).isCancelable());
    }

    /** A closed dialog's pulsing button stands still, and the limited activity's countdown no longer writes the last play time. */
    @Test
    public void closedDialogsStopTheirPulseAndCountdown() throws Exception {
        signInResult().findViewById(R.id.close).performClick();
        // With frames paused, started animations stay registered without advancing, so after each
        // close the handler's list shows what still runs.
        ShadowChoreographer.setPaused(true);
        closedStopsItsPulse(DialogHelper.showEnergyDialog(home, null), R.id.confirm_btn);
        closedStopsItsPulse(DialogHelper.showGetEnergyDialog(home, -1, null), R.id.confirm_btn);
        DialogHelper.showTaskRewardDialog(home, "1", "100");
        closedStopsItsPulse(latest(), R.id.look_ad);
        DialogHelper.showGoldRewardDialog(home, 150, RedRewardApi.goldEgg, 16);
        closedStopsItsPulse(latest(), R.id.look_ad);
        closedStopsItsPulse(DialogHelper.showMaterialUpgradeDialog(home, "", "", "普通升级"), R.id.upgrade_btn);

        // Three rewards with answer counts 1, 2 and 3, matching the count of 3 passed below.
        List<HomeData.DataBean.ActivityDataBean.ActivityRewardListBean> rewards = new ArrayList<>();
        for (int count = 1; count <= 3; count++) {
            rewards.add(new HomeData.DataBean.ActivityDataBean.ActivityRewardListBean());
            rewards.get(count - 1).setAnswer_count(count);
        }
        DialogHelper.showLimitActivityDialog(home, 60000, "", "", "", 3, rewards).findViewById(R.id.get_reward_btn).performClick();
        // The last play time is set to 0, then two seconds of main-looper time pass. A countdown
        // still ticking would write it, so a value of 0 shows the countdown stopped.
        AccountManager.getInstance().setLastPlayTime(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, AccountManager.getInstance().getLastPlayTime());
    }

    /** A staggered grid whose last item lies in its second span asks for more once scrolling stops there. */
    @Test
    public void staggeredGridAsksForMoreAtItsEnd() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Two spans and two items of min height 100 in a 1080 by 1920 box: both fit side by side,
        // so the last item sits in the second span.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(parent.getContext());
                item.setMinimumHeight(100);
                return new RecyclerView.ViewHolder(item) {};
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 2;
            }
        });
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        List<String> asked = new ArrayList<>();
        // The listener is driven directly with an idle scroll state rather than attached, and
        // exactly one "more" is expected.
        new EndlessScrollListener() {
            public void onLoadMore() {
                asked.add("more");
            }
        }.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(List.of("more"), asked);
    }

    /** Closes the dialog by its close button: no running animation (frames paused) pulses its button any more. */
    private static void closedStopsItsPulse(Dialog dialog, int pulsing) throws Exception {
        dialog.findViewById(R.id.close).performClick();
        // Idling lets the dismiss handling run before the running animations are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the hidden mAnimationCallbacks list of the platform AnimationHandler singleton by
        // reflection; if that field were renamed, this would throw.
        Class<?> handler = Class.forName("android.animation.AnimationHandler");
        java.lang.reflect.Field running = handler.getDeclaredField("mAnimationCallbacks");
        running.setAccessible(true);
        for (Object animation : (List<?>) running.get(handler.getMethod("getInstance").invoke(null))) {
            // Fails if any running AnimatorSet still holds an ObjectAnimator aimed at the pulsing
            // view.
            assertFalse(animation instanceof AnimatorSet && ((AnimatorSet) animation).getChildAnimations().stream()
                    .anyMatch(child -> child instanceof ObjectAnimator && ((ObjectAnimator) child).getTarget() == dialog.findViewById(pulsing)));
        }
    }
}
