/*
 * Robolectric tests that launch the app, reach HomeActivity through home(), and drive it by
 * clicking views, then read back lock visibility, title text, toasts and the latest dialog. A
 * screen that home starts is taken from the shadow's queue of started intents and brought up with
 * start, so a test follows the same path a user takes: click, take the next intent, start that
 * activity, advance the main looper. Shared static helpers flatten view trees into "text|"
 * strings, fetch RecyclerView rows after forcing a layout, and bind adapters directly for the
 * recycling checks. The main looper only moves when a test calls idle or settle, so countdowns,
 * decay steps and posted work advance only when a test lets time pass.
 */
package com.jaldeto.fingerexpo.home;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.jaldeto.fingerexpo.home.dailytask.adapter.DailyTaskAdapter;
import com.jaldeto.fingerexpo.home.dailytask.adapter.PassTaskAdapter;
import com.jaldeto.fingerexpo.home.dailytask.entity.TaskEntity;
import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.SubmitActivity;
import com.jaldeto.fingerexpo.home.homeui.TodayStarView;
import com.jaldeto.fingerexpo.home.homeui.upgrade.adapter.HouseAdapter;
import com.jaldeto.fingerexpo.home.homeui.upgrade.adapter.PetAdapter;
import com.jaldeto.fingerexpo.home.homeui.upgrade.adapter.TreeAdapter;
import com.jaldeto.fingerexpo.home.homeui.upgrade.entity.MaterialsData;
import com.jaldeto.fingerexpo.home.newwelfare.adapter.DaysAdapter;
import com.jaldeto.fingerexpo.home.newwelfare.entity.DayItemData;
import com.jaldeto.fingerexpo.home.setting.PersonalActivity;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;
import com.lannevel.box.literacyloot.LiteracyLootActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.GoldenEggDialog;
import app.core.LoopingAudioPlayer;
import app.core.TodayStarDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as the hub (entries, lock state, countdowns, refresh on return) and the jobs of the dialogs it opens. */
public class HomeTest extends AppTestBase {

    /**
     * The answer entry has no lock and starts AnswerActivity, while the house and million entries
     * show their lock, and clicking the locked million entry only shows the unlock toast.
     */
    @Test
    public void anOpenEntryStartsItsScreenALockedOneShowsItsLevel() throws Exception {
        HomeActivity home = home(false);
        assertEquals(View.GONE, lock(home, R.id.home_answer));
        home.findViewById(R.id.home_answer).performClick();
        assertEquals(AnswerActivity.class.getName(), started(home));
        assertEquals(View.VISIBLE, lock(home, R.id.home_house));
        assertEquals(View.VISIBLE, lock(home, R.id.home_million));
        home.findViewById(R.id.home_million).performClick();
        assertEquals("3关可解锁哦～", toast());
        // getNextStartedActivity pops the queue, and started() already took the answer entry's
        // intent, so null here proves that the locked click started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Each level played spends energy, from the first on (its countdown, 28, reaches the result screen and the home title); two
     *  unlock the tree, whose upgrade closed on the result screen is offered again on home, upgraded by video there, and picked. */
    @Test
    public void playingUnlocksTheTreeUpgradedFromHomeAndItsPickIsSaved() throws Exception {
        HomeActivity home = home(false);
        // Kept outside the loop because the upgrade dialog and go_home after the loop belong to
        // the second level's result screen.
        Activity submit = null;
        for (int level = 0; level < 2; level++) {
            home.findViewById(R.id.home_answer).performClick();
            // The quiz is started from the intent that home queued, not launched on its own, so it
            // receives the same extras a real start would.
            Activity answer = start(AnswerActivity.class, shadowOf(home).getNextStartedActivity());
            settle(1500);
            Intent next;
            // Quick pass is clicked with a second of looper time after each click until the quiz
            // queues the next screen, so the test does not depend on how many blanks a level has.
            do {
                answer.findViewById(R.id.fast_answer).performClick();
                settle(1000);
            } while ((next = shadowOf(answer).getNextStartedActivity()) == null);
            submit = start(SubmitActivity.class, next);
            settle(1000);
            // Each pass raises level by one, so the energy shown drops from 4 to 3, and the energy
            // text view is followed by a countdown between 01:40 and 01:59; for level 0 the title
            // must contain "| 4 |01:5x|" or "| 4 |01:4x|".
            String energy = ".*\\| " + (4 - level) + " \\|01:[45]\\d\\|.*";
            assertTrue(title(submit), title(submit).matches(energy));
            // The same pattern on home's title shows that the energy change reaches home while the
            // quiz and result screens cover it.
            assertTrue(title(home), title(home).matches(energy));
        }
        // The tree upgrade dialog appears under both screens, and view_line is invisible in the
        // result-screen one but visible in the home one (checked below), which is how the test
        // tells them apart.
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.view_line).getVisibility());
        dialog().dismiss();
        submit.findViewById(R.id.go_home).performClick();
        // Home is already running, so the go_home intent is handed to onNewIntent directly instead
        // of starting a new HomeActivity.
        home.onNewIntent(shadowOf(submit).getNextStartedActivity());
        // Requiring view_line in the wait keeps an unrelated latest dialog from satisfying it.
        waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.view_line) != null);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.view_line).getVisibility());
        dialog().findViewById(R.id.upgrade_btn).performClick();
        // happy_receive is the view the test also waits for after the sign-in and egg videos, so
        // its presence marks the upgrade video's reward dialog.
        waitFor(() -> dialog().findViewById(R.id.happy_receive) != null);
        dialog().dismiss();
        settle(1500);
        // Two finished levels are what clear the tree entry's lock here.
        assertEquals(View.GONE, lock(home, R.id.home_tree));
        home.findViewById(R.id.home_tree).performClick();
        RecyclerView items = dialog().findViewById(R.id.tree_recycler);
        // After the upgrade, row 1 is the selected material; row 0 is then picked and the dialog
        // is closed, so the reopened list must show the pick persisted, not the state the dialog
        // was first built with.
        assertEquals(View.VISIBLE, row(items, 1).findViewById(R.id.materials_selected).getVisibility());
        row(items, 0).performClick();
        dialog().findViewById(R.id.close).performClick();
        // The settle between closing and reopening lets any posted save run before the list is
        // rebuilt.
        settle(1500);
        home.findViewById(R.id.home_tree).performClick();
        items = dialog().findViewById(R.id.tree_recycler);
        assertEquals(View.VISIBLE, row(items, 0).findViewById(R.id.materials_selected).getVisibility());
        assertEquals(View.GONE, row(items, 1).findViewById(R.id.materials_selected).getVisibility());
    }

    /** An egg cracked and claimed directly raises the title and starts the countdown (26) on the home and the quiz; both turn ready (27). */
    @Test
    public void theEggCountdownReachesTheQuizAndEnds() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_egg).performClick();
        Dialog egg = dialog();
        // Five taps followed by 3.1 s of looper time bring the egg to the state where reward_tv
        // claims it directly, without a video.
        for (int i = 0; i < 5; i++) egg.findViewById(R.id.quick_click_btn).performClick();
        idle(Duration.ofMillis(3100));
        egg.findViewById(R.id.reward_tv).performClick();
        // The title's first text view reads " 50 " once the claim is credited to the account.
        waitFor(() -> title(home).startsWith(" 50 "));
        TextView homeEgg = home.findViewById(R.id.home_egg_tv);
        // The home egg label switches to a countdown in mm:ss form starting with "00:", so the
        // wait is under a minute.
        assertTrue(homeEgg.getText().toString().startsWith("00:"));
        home.findViewById(R.id.home_egg).performClick();
        // Tapping the egg while its countdown runs only shows the waiting toast.
        assertEquals("别着急，金蛋马上就好了哦~ ", toast());
        home.findViewById(R.id.home_answer).performClick();
        Activity answer = start(AnswerActivity.class, shadowOf(home).getNextStartedActivity());
        settle(1000);
        TextView quizEgg = answer.findViewById(R.id.golden_egg_tv);
        // The quiz reads the same countdown about a second or two later, so it must still show
        // 00:10 to 00:59.
        assertTrue(quizEgg.getText().toString().matches("00:[1-5]\\d"));
        // 61 s of looper time is past the end of a countdown under a minute, so both labels must
        // have returned to the same ready text.
        idle(Duration.ofSeconds(61));
        assertEquals("砸金蛋", quizEgg.getText().toString());
        assertEquals("砸金蛋", homeEgg.getText().toString());
    }

    /**
     * The literacy entry starts its screen for a result and passes the remaining chances as
     * opportunityNum; one challenge given up and the result delivered back must lower the next
     * launch's value from 5 to 4.
     */
    @Test
    public void comingBackFromLiteracyLootRefreshesTheChances() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_literacy).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(5, intent.getIntExtra("opportunityNum", -1));
        Activity loot = start(LiteracyLootActivity.class, intent);
        loot.findViewById(R.id.challenge_tv).performClick();
        // The challenge may or may not open a dialog first, so it is dismissed only when it is
        // actually showing.
        if (dialog().isShowing()) dialog().dismiss();
        settle(1000);
        // The first back press opens the give-up dialog, and only after dialog_give_up is clicked
        // does the second back press leave the screen.
        loot.onBackPressed();
        dialog().findViewById(R.id.dialog_give_up).performClick();
        loot.onBackPressed();
        // receiveResult hands home the loot screen's result code under the same intent, just as
        // the framework would after the loot screen finishes.
        shadowOf(home).receiveResult(intent, shadowOf(loot).getResultCode(), null);
        settle(1000);
        home.findViewById(R.id.home_literacy).performClick();
        assertEquals(4, shadowOf(home).getNextStartedActivityForResult().intent.getIntExtra("opportunityNum", -1));
    }

    /** The app's music plays once the start knows the switch is on, and again when home is shown after a game's own music. */
    @Test
    public void homePlaysTheAppsMusic() throws Exception {
        HomeActivity home = home(false);
        // music() also asserts the player is STARTED, so this checks both that home's track is
        // bgm_new and that it is playing.
        assertEquals(R.raw.bgm_new, music());
        home.findViewById(R.id.home_literacy).performClick();
        start(LiteracyLootActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        // The literacy screen replaces the shared looping player's track with its own.
        assertEquals(R.raw.bgm_judge, music());
        // onResume is called directly to model home coming back to the front; home must restart
        // bgm_new.
        home.onResume();
        assertEquals(R.raw.bgm_new, music());
    }

    /**
     * The sign-in dialog is kept open; its first day is picked and advance_btn takes the video
     * path, after which the reward dialog must list 150 and the title must reach 150.
     */
    @Test
    public void signInDoubledByAVideo() throws Exception {
        HomeActivity home = home(true);
        dialog().findViewById(R.id.sigin_item1).performClick();
        dialog().findViewById(R.id.advance_btn).performClick();
        waitFor(() -> dialog().findViewById(R.id.happy_receive) != null);
        // Searching for "|150|" with the surrounding separators matches only a text view whose
        // whole text is 150, not one that merely contains it.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("|150|"));
        waitFor(() -> title(home).startsWith(" 150 "));
    }

    /** A video task is watched twice, then claimed plainly (title up, row claimed, one ingot listener); a pass task jumps and closes the dialog, off the event bus. */
    @Test
    public void dailyTaskClaimedAndPassTaskJumps() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_task).performClick();
        Dialog tasks = dialog();
        // The task dialog must put SYSTEM_UI_FLAG_HIDE_NAVIGATION back after the bars are shown.
        assertTrue(navigationHiddenAfterBarsShown(tasks));
        RecyclerView list = tasks.findViewById(R.id.recycler_task);
        // The task list fills asynchronously, so rows exist only after the adapter has items.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Row 1 is the video task; each click must advance its progress text, first to 1/2 and
        // then to 2/2.
        for (String watched : new String[]{"1/2", "2/2"}) {
            row(list, 1).performClick();
            waitFor(() -> texts(row(list, 1)).contains(watched));
            // The 600 ms gap keeps the next click clear of the half-second click debounce that
            // tap() in the quiz tests also allows for.
            idle(Duration.ofMillis(600));
        }
        // With both videos watched, the click opens the claim dialog, and normal_reward takes the
        // plain reward without another video.
        row(list, 1).performClick();
        dialog().findViewById(R.id.normal_reward).performClick();
        waitFor(() -> texts(row(list, 1)).contains("已领取"));
        waitFor(() -> title(home).startsWith(" 200 "));
        // Exactly one animator listener on ingots_top shows that the claim animation did not leave
        // listeners stacked up.
        assertEquals(1, animatorListeners(tasks.findViewById(R.id.ingots_top)));
        tasks.findViewById(R.id.pass_tab).performClick();
        // On the pass tab, row 0 jumps to a level: the dialog must close itself, unregister from
        // EventBus and start AnswerActivity.
        row(list, 0).performClick();
        assertFalse(tasks.isShowing());
        assertFalse(EventBus.getDefault().isRegistered(tasks));
        assertEquals(AnswerActivity.class.getName(), started(home));
    }

    /** The countdown ends (a tick comes late, as on a device, so one falls in its last second), a locked day toasts, the selected day stays selected when tapped again, a finished task is claimed into the 88 bar; closed, the dialog hears no more events or account changes. */
    @Test
    public void newcomerTasks() throws Exception {
        home(false).findViewById(R.id.home_newer).performClick();
        Dialog newer = dialog();
        assertTrue(navigationHiddenAfterBarsShown(newer));
        RecyclerView days = newer.findViewById(R.id.grid_days), tasks = newer.findViewById(R.id.reward_list);
        waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        TextView countdown = newer.findViewById(R.id.count_down_tv);
        // The countdown text is captured so the loop below can advance one millisecond at a time
        // until the next tick, which aligns the clock with a tick boundary.
        String shown = countdown.getText().toString();
        while (countdown.getText().toString().equals(shown)) idle(Duration.ofMillis(1));
        // The clock is moved 1.5 s without running the looper, so when idle() then runs, the tick
        // that was due falls late, as it would on a device.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        shadowOf(Looper.getMainLooper()).idle();
        // Seven days of looper time must bring the countdown to its finished text instead of
        // leaving it on a last second.
        idle(Duration.ofDays(7));
        assertEquals("活动已结束", countdown.getText().toString());
        // Day row 1 is locked, so tapping it only shows the unlock toast.
        row(days, 1).performClick();
        assertEquals("1天后解锁", toast());
        row(days, 0).performClick();
        // Tapping the already selected day 0 must keep day_rl selected instead of toggling it off.
        assertTrue(row(days, 0).findViewById(R.id.day_rl).isSelected());
        newer.findViewById(R.id.get_money).performClick();
        // get_money before the tasks are finished only shows the toast.
        assertEquals("完成下面任务即可提现！", toast());
        // The first click on task row 1 completes it, shown as (1/1); the second click claims it,
        // and money_tv must then read 3.5.
        row(tasks, 1).performClick();
        waitFor(() -> texts(row(tasks, 1)).contains("(1/1)"));
        row(tasks, 1).performClick();
        waitFor(() -> ((TextView) newer.findViewById(R.id.money_tv)).getText().toString().equals("3.5"));
        newer.findViewById(R.id.close).performClick();
        // The looper is run so that the unregistering posted on close has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EventBus.getDefault().isRegistered(newer));
        assertFalse(accountListeners().contains(newer));
    }

    /** A finished newcomer task lights the dot on home; claiming it, the only one waiting, turns the dot off. */
    @Test
    public void claimingTheLastWaitingNewcomerTaskTurnsItsDotOff() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_newer).performClick();
        RecyclerView tasks = dialog().findViewById(R.id.reward_list);
        waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        row(tasks, 1).performClick();
        waitFor(() -> texts(row(tasks, 1)).contains("(1/1)"));
        // An empty intent through onNewIntent makes home recheck its entries, which is how the dot
        // on the newcomer entry gets set.
        home.onNewIntent(new Intent());
        waitFor(() -> dot(home, R.id.home_newer) == View.VISIBLE);
        // The same row is still on screen in the open dialog, so this click claims the only
        // waiting task, and home's dot must go to GONE.
        row(tasks, 1).performClick();
        waitFor(() -> dot(home, R.id.home_newer) == View.GONE);
    }

    /** Taps fill the bar, which drains one point per half second (each decay step queues one next step); full, it is claimed by a video, which closes it (pulse and account listener ended). */
    @Test
    public void goldenEggDrainsSteadilyAndIsClaimedByAVideo() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_egg).performClick();
        Dialog egg = dialog();
        for (int i = 0; i < 3; i++) egg.findViewById(R.id.quick_click_btn).performClick();
        // Five seconds is ten half-second decay steps, and the band of 48 to 52 tolerates two
        // steps either way, depending on how the first step lines up with the taps.
        idle(Duration.ofSeconds(5));
        int progress = ((ProgressBar) egg.findViewById(R.id.click_progress)).getProgress();
        assertTrue("" + progress, progress >= 48 && progress <= 52);
        // Three more taps fill the bar so that look_ad_reward_btn can claim it.
        for (int i = 0; i < 3; i++) egg.findViewById(R.id.quick_click_btn).performClick();
        egg.findViewById(R.id.look_ad_reward_btn).performClick();
        // The helper field reads GoldenEggDialog's private eggAnimSet reflectively; the pulse
        // animation must have stopped on the claim click itself.
        assertFalse(((Animator) field(egg, GoldenEggDialog.class, "eggAnimSet")).isRunning());
        // 100 ms lets the posted removal of the account listener run before the check.
        idle(Duration.ofMillis(100));
        assertFalse(accountListeners().contains(egg));
        waitFor(() -> dialog().findViewById(R.id.happy_receive) != null);
        dialog().dismiss();
        waitFor(() -> title(home).startsWith(" 150 "));
    }

    /** Seven question-ranked users: three on the podium, then rank 4; three picture-ranked users: all three on the podium. */
    @Test
    public void todayStarPodium() throws Exception {
        home(false).findViewById(R.id.home_star).performClick();
        Dialog star = dialog();
        assertTrue(star instanceof TodayStarDialog);
        RecyclerView list = star.findViewById(R.id.recycler_task);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Row 0 is the podium, with the three users' names, each followed by its count, in the
        // order the dialog lays them out.
        assertTrue(texts(row(list, 0)).matches("小鱼儿\\|41.*成语达人\\|58.*墨香\\|33.*"));
        // Row 1 starts with rank 4, so the users after the podium are listed from 4 on.
        assertTrue(texts(row(list, 1)).startsWith("4|阿飞|"));
        star.findViewById(R.id.pic_style).performClick();
        // With only three picture-ranked users, the list is the podium row alone.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).matches("晴天\\|27.*看图高手\\|36.*布丁\\|20.*"));
    }

    /** Recycled rows show their own state: a claimed task's row reused for a video task and back (daily and pass lists),
     *  a locked day's row for an open day; a podium place shown with an amount, then with level text. */
    @Test
    public void recycledRowsShowTheirOwnState() {
        Context context = RuntimeEnvironment.getApplication();
        // Gson parses fromJson(String) leniently, so the unquoted keys are read; in both lists a
        // status-0 video task (jump 2) sits between two status-2 rows.
        TaskEntity.DataBean tasks = GsonUtils.getGson().fromJson("{daily_task_list:[{status:2},{status:0,jump:2},{status:2}],"
                + "cg_task_list:[{status:2},{status:0,jump:2},{status:2}]}", TaskEntity.DataBean.class);
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> list : List.of(new DailyTaskAdapter(context, tasks.getDaily_task_list()),
                new PassTaskAdapter(context, tasks.getCg_task_list()))) {
            // One holder bound to position 0 and then to 1 is a claimed row reused for the video
            // task, and its btn_tv must not keep the claimed row's text.
            RecyclerView.ViewHolder row = bound(list, 0, 1);
            assertEquals("", ((TextView) row.itemView.findViewById(R.id.btn_tv)).getText().toString());
            // Rebinding to position 2 returns to a claimed task, whose button must not keep the
            // video row's background.
            list.onBindViewHolder(row, 2);
            assertNull(row.itemView.findViewById(R.id.btn_tv).getBackground());
        }
        DayItemData locked = new DayItemData();
        locked.setLocked(true);
        DaysAdapter days = new DaysAdapter(context);
        // The locked day comes first, so binding 0 and then 1 reuses a locked day's row for an
        // open day.
        days.updateDays(List.of(locked, new DayItemData()));
        View day = bound(days, 0, 1).itemView;
        // The open day must get back the normal text colour and the selector background, not the
        // locked row's look.
        assertEquals(context.getColor(R.color.home_text), ((TextView) day.findViewById(R.id.day_tv)).getCurrentTextColor());
        assertEquals(R.drawable.home_day_selector, shadowOf(day.findViewById(R.id.day_rl).getBackground()).getCreatedFromResId());
        TodayStarView star = new TodayStarView(context);
        // bindStar with a plain number and then with level text reuses one view; the level form
        // must clear the left compound drawable set for the amount.
        star.bindStar("", "", "5");
        star.bindStar("", "", "12关");
        assertNull(((TextView) star.findViewById(R.id.pass_level_num)).getCompoundDrawables()[0]);
    }

    /** A pick in an upgrade list (house, pet, tree) clears the selected row even when that row has not been shown yet. */
    @Test
    public void anUpgradePickClearsTheSelectedRowNotYetShown() {
        Context context = RuntimeEnvironment.getApplication();
        for (int kind = 0; kind < 3; kind++) {
            List<MaterialsData> items = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                items.add(new MaterialsData());
                items.get(i).setUnLock(true);
            }
            // Item 2 starts selected, but only row 1 is ever bound, so the adapter must clear the
            // selection in its data list, not through an existing row view.
            items.get(2).setSelectd(true);
            // kind 0, 1 and 2 run the same check on HouseAdapter, PetAdapter and TreeAdapter.
            bound(kind == 0 ? new HouseAdapter(context, items) : kind == 1 ? new PetAdapter(context, items) : new TreeAdapter(context, items), 1)
                    .itemView.performClick();
            assertTrue(items.get(1).isSelectd());
            assertFalse(items.get(2).isSelectd());
        }
    }

    /** The packs count down; the broadcast carries the soonest pack's wait, wherever it stands in the list. */
    @Test
    public void tinyRedPacksCountDown() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.tiny_red_pack_anchor).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView packs = popup.getContentView().findViewById(R.id.tiny_pack_gird_item);
        // The popup's grid holds five packs.
        assertEquals(5, packs.getAdapter().getItemCount());
        String before = texts(row(packs, 4));
        idle(Duration.ofSeconds(2));
        // Row 4's only visible text is a countdown of the form 04:ss, and after 2 s of looper time
        // it must have changed.
        assertTrue(before + " " + texts(row(packs, 4)), before.matches("04:\\d\\d\\|") && !before.equals(texts(row(packs, 4))));
        int[] soonest = {-1};
        // The receiver is registered before the second click, so it hears the broadcast that the
        // click's refresh sends.
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                soonest[0] = intent.getIntExtra("count_time", -1);
            }
        }, new IntentFilter("action_refresh_red_count_state"));
        // answering makes the server reply with three packs whose waits are 30, 20 and 10, so the
        // soonest one is the last entry, not the first.
        try (AutoCloseable list = answering("{\"code\":1,\"data\":{\"red_envelope_list\":[{\"need_time\":30},{\"need_time\":20},{\"need_time\":10}]}}")) {
            home.findViewById(R.id.tiny_red_pack_anchor).performClick();
            waitFor(() -> soonest[0] != -1);
        }
        // The broadcast must carry 10, the smallest wait, which shows the list is scanned and not
        // just its first item read.
        assertEquals(10, soonest[0]);
    }

    /** The splash ad taken off the screen before its countdown ends skips nothing later. */
    @Test
    public void splashRemovedEarlySkipsNothingLater() throws Exception {
        ViewGroup splash = Launcher.launch().findViewById(R.id.splash_layout);
        // Removing the splash layout's children takes the ad off the screen before its countdown
        // ends.
        splash.removeAllViews();
        // Five seconds is past that countdown; the splash layout must still be visible, so no late
        // callback moved the launch on.
        idle(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, splash.getVisibility());
    }

    @Test
    public void titleBarTaps() throws Exception {
        HomeActivity home = home(false);
        View title = home.findViewById(R.id.title_view);
        // The ingots count opens WithDrawActivity, the avatar opens PersonalActivity, and the red
        // packet opens a dialog holding the withdraw button text.
        title.findViewById(R.id.ingots_num).performClick();
        assertEquals(WithDrawActivity.class.getName(), started(home));
        title.findViewById(R.id.avatar_layout).performClick();
        assertEquals(PersonalActivity.class.getName(), started(home));
        title.findViewById(R.id.title_red_layout).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("立即提现"));
        title.findViewById(R.id.strength_layout).performClick();
        // With energy still full, tapping the energy area only shows the toast.
        assertEquals("体力值已满，快去答题闯关吧～", toast());
    }

    /** The home screen once its data is bound and the sign-in dialog is up (closed unless kept). */
    private static HomeActivity home(boolean keepSignIn) throws Exception {
        // Launcher.launch() returns the launched activity; the cast assumes that it is
        // HomeActivity.
        HomeActivity home = (HomeActivity) Launcher.launch();
        // home_million receives a tag once home's data is bound, and the sign-in dialog appears as
        // well, so the wait covers both.
        waitFor(() -> home.findViewById(R.id.home_million).getTag() != null && dialog() != null);
        if (!keepSignIn) dialog().dismiss();
        return home;
    }

    private static String texts(View view) {
        // A view that is not shown contributes nothing, and its children are skipped along with
        // it.
        if (!view.isShown()) return "";
        // Each TextView adds its text followed by "|", and groups add their children depth first;
        // a row with visible TextViews "4" and "x" yields "4|x|".
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    private static String title(Activity activity) {
        return texts(activity.findViewById(R.id.title_view));
    }

    private static int lock(Activity home, int entry) {
        // The lock icon is looked up inside the entry's own view, because every entry holds a view
        // with the same id.
        return home.findViewById(entry).findViewById(R.id.home_lock).getVisibility();
    }

    private static int dot(Activity home, int entry) {
        // unclock_point is the entry's dot, found inside that entry's view for the same reason.
        return home.findViewById(entry).findViewById(R.id.unclock_point).getVisibility();
    }

    /** The music playing: started, and the raw resource it plays. */
    private static int music() throws Exception {
        // Running the looper first lets any posted start of the player happen before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(LoopingAudioPlayer.getInstance().mediaPlayer).getState());
        // resId is private in LoopingAudioPlayer, so it is read by reflection from the shared
        // instance.
        java.lang.reflect.Field resId = LoopingAudioPlayer.class.getDeclaredField("resId");
        resId.setAccessible(true);
        return (int) resId.get(LoopingAudioPlayer.getInstance());
    }

    private static String started(Activity activity) {
        // This pops the next started intent; if nothing was started, getNextStartedActivity
        // returns null and this call throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text is read from tv_reward_gold instead of
        // the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_reward_gold)).getText().toString();
    }

    private static Dialog dialog() {
        // This is the most recently created dialog, which may already be dismissed; tests that
        // need it to be showing check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView list, int position) {
        // An explicit 1080x1920 measure and layout make the RecyclerView create holders without a
        // window; a position outside that layout has no holder, so the lookup returns null and
        // this call throws.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A new row of the adapter bound to each position in turn, as a recycled row is. */
    private static RecyclerView.ViewHolder bound(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int... positions) {
        // A bare FrameLayout serves as the parent, and view type 0 is asked for regardless of what
        // the adapter would return for the position.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (int position : positions) adapter.onBindViewHolder(row, position);
        return row;
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock and runs everything due within the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The bars shown by a swipe, the dialog hides the navigation bar again. */
    private static boolean navigationHiddenAfterBarsShown(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        // Dispatching visibility 0 models a swipe that shows the bars; the dialog's listener must
        // set the hide-navigation flag on the decor view again.
        decor.dispatchSystemUiVisibilityChanged(0);
        return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }

}
