package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogHelperTest extends AppTestBase {

    private Activity home;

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
        waitFor(() -> latest() != null && latest().findViewById(R.id.get_sigin_reward) != null);
        latest().findViewById(R.id.get_sigin_reward).performClick();
        return latest();
    }

    @Test
    public void plainSignInRaisesGoldThroughServer() throws Exception {
        Dialog result = signInResult();
        long min = Long.parseLong(text(result, R.id.min_reward));
        result.findViewById(R.id.normal_sigin).performClick();
        waitFor(() -> gold() == min);
        assertFalse(result.isShowing());
    }

    @Test
    public void dialogsNothingCallsDoWhatTheirButtonsSay() throws Exception {
        signInResult().findViewById(R.id.close).performClick();
        List<String> choices = new ArrayList<>();
        DialogHelper.ChoiceListener choice = new DialogHelper.ChoiceListener() {
            public void onConfirm() {
                choices.add("left");
            }

            public void onCancel2() {
                choices.add("right");
            }
        };
        DialogHelper.showLeftRightDialog(home, "内容", "", "左", "右", 0, null, choice).findViewById(R.id.btn_left).performClick();
        DialogHelper.showLeftRightDialog(home, "内容", "", "左", "右", 0, null, choice).findViewById(R.id.btn_right).performClick();
        assertEquals(List.of("left", "right"), choices);

        Dialog permission = DialogHelper.showPermissionNeverAskDialog(home);
        permission.show();
        permission.findViewById(R.id.btn_ok).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(permission.isShowing());

        Dialog prize = DialogHelper.showWithdrawPrizeDialog(home, "0.3元");
        assertEquals("0.3元", text(prize, R.id.prize_money));
        prize.findViewById(R.id.prize_btn).performClick();
        assertFalse(prize.isShowing());

        DialogHelper.showAdToast("看视频奖励");
        assertEquals("看视频奖励", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_reward_gold)).getText().toString());

        DialogHelper.showGoldRewardDialog(home, 150, RedRewardApi.goldEgg, 16);
        latest().findViewById(R.id.look_ad).performClick();
        waitFor(() -> gold() == 150 && latest().findViewById(R.id.happy_receive_gold) != null);

        DialogHelper.showNewUserGuideDialog(home);
        latest().findViewById(R.id.dialog_balance_cash_top).performClick();
        waitFor(() -> latest().findViewById(R.id.guide_start_btn) != null);
        assertEquals("0.3", text(latest(), R.id.money_tv));
        assertEquals(0.3, AccountManager.getInstance().getCashBalance(), 1e-9);

        DialogHelper.showRunningVirtualDialog(home);
        assertTrue(latest().isShowing());
        assertFalse(shadowOf(latest()).isCancelable());
    }
}
