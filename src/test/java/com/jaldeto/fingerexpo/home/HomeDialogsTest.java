package com.jaldeto.fingerexpo.home;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.setting.PersonalActivity;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.TodayStarDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs the home screen opens, each job run from its entry on the stand-in's data. */
public class HomeDialogsTest extends HomeTestBase {

    @Test
    public void signInDoubledByAVideo() throws Exception {
        HomeActivity home = home(true);
        dialog().findViewById(R.id.sigin_item1).performClick();
        dialog().findViewById(R.id.advance_btn).performClick();
        waitFor(() -> dialog().findViewById(R.id.happy_receive) != null);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("|150|"));
        waitFor(() -> title(home).startsWith(" 150 "));
    }

    /** A video task is watched to the end, claimed plainly (the title rises, the row turns claimed); a pass task jumps and closes the dialog. */
    @Test
    public void dailyTaskClaimedAndPassTaskJumps() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_task).performClick();
        Dialog tasks = dialog();
        RecyclerView list = tasks.findViewById(R.id.recycler_task);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (String watched : new String[]{"1/2", "2/2"}) {
            row(list, 1).performClick();
            waitFor(() -> texts(row(list, 1)).contains(watched));
            idle(Duration.ofMillis(600));
        }
        row(list, 1).performClick();
        dialog().findViewById(R.id.normal_reward).performClick();
        waitFor(() -> texts(row(list, 1)).contains("已领取"));
        waitFor(() -> title(home).startsWith(" 200 "));
        tasks.findViewById(R.id.pass_tab).performClick();
        row(list, 0).performClick();
        assertFalse(tasks.isShowing());
        assertEquals(AnswerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The countdown ends, a locked day toasts, the selected day stays selected when tapped again, a finished task is claimed into the 88 bar. */
    @Test
    public void newcomerTasks() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_newer).performClick();
        Dialog newer = dialog();
        RecyclerView days = newer.findViewById(R.id.grid_days), tasks = newer.findViewById(R.id.reward_list);
        waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        idle(Duration.ofDays(7));
        assertEquals("活动已结束", ((TextView) newer.findViewById(R.id.count_down_tv)).getText().toString());
        row(days, 1).performClick();
        assertEquals("1天后解锁", toast());
        row(days, 0).performClick();
        assertTrue(row(days, 0).findViewById(R.id.day_rl).isSelected());
        newer.findViewById(R.id.get_money).performClick();
        assertEquals("完成下面任务即可提现！", toast());
        row(tasks, 1).performClick();
        waitFor(() -> texts(row(tasks, 1)).contains("(1/1)"));
        row(tasks, 1).performClick();
        TextView money = newer.findViewById(R.id.money_tv);
        waitFor(() -> money.getText().toString().equals("3.5"));
    }

    @Test
    public void goldenEggCrackedAndClaimedByAVideo() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_egg).performClick();
        Dialog egg = dialog();
        for (int i = 0; i < 5; i++) egg.findViewById(R.id.quick_click_btn).performClick();
        assertEquals(View.VISIBLE, egg.findViewById(R.id.look_ad_reward_btn).getVisibility());
        egg.findViewById(R.id.look_ad_reward_btn).performClick();
        waitFor(() -> dialog().findViewById(R.id.happy_receive) != null);
        dialog().dismiss();
        waitFor(() -> title(home).startsWith(" 150 "));
    }

    /** Each decay step queues one next step, so the bar drains one point per half second. */
    @Test
    public void theEggBarDrainsSteadily() throws Exception {
        home(false).findViewById(R.id.home_egg).performClick();
        for (int i = 0; i < 3; i++) dialog().findViewById(R.id.quick_click_btn).performClick();
        idle(Duration.ofSeconds(5));
        int progress = ((ProgressBar) dialog().findViewById(R.id.click_progress)).getProgress();
        assertTrue("" + progress, progress >= 48 && progress <= 52);
    }

    /** Seven ranked users: three on the podium, then rank 4; three picture-ranked users: all three on the podium. */
    @Test
    public void todayStarPodium() throws Exception {
        home(false).findViewById(R.id.home_star).performClick();
        Dialog star = dialog();
        assertTrue(star instanceof TodayStarDialog);
        RecyclerView list = star.findViewById(R.id.recycler_task);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(texts(row(list, 0)).matches("小鱼儿\\|41.*成语达人\\|58.*墨香\\|33.*"));
        assertTrue(texts(row(list, 1)).startsWith("4|阿飞|"));
        star.findViewById(R.id.pic_style).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).matches("晴天\\|27.*看图高手\\|36.*布丁\\|20.*"));
    }

    @Test
    public void tinyRedPacksCountDown() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.tiny_red_pack_anchor).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView packs = popup.getContentView().findViewById(R.id.tiny_pack_gird_item);
        assertEquals(5, packs.getAdapter().getItemCount());
        String before = texts(row(packs, 4));
        idle(Duration.ofSeconds(2));
        assertTrue(before + " " + texts(row(packs, 4)), before.matches("04:\\d\\d\\|") && !before.equals(texts(row(packs, 4))));
    }

    @Test
    public void titleBarTaps() throws Exception {
        HomeActivity home = home(false);
        View title = home.findViewById(R.id.title_view);
        title.findViewById(R.id.ingots_num).performClick();
        assertEquals(WithDrawActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        title.findViewById(R.id.avatar_layout).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        title.findViewById(R.id.title_red_layout).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("立即提现"));
        title.findViewById(R.id.strength_layout).performClick();
        assertEquals("体力值已满，快去答题闯关吧～", toast());
    }
}
