package com.jaldeto.fingerexpo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AccountManager;

import static org.robolectric.Shadows.shadowOf;

public class ScratchHomeTest extends AppTestBase {

    static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), sb);
    }

    static String dlg() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "(no dialog)";
        StringBuilder sb = new StringBuilder(d.getClass().getSimpleName() + ": ");
        texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void clickRow(androidx.recyclerview.widget.RecyclerView rv, int i) {
        rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    static HomeActivity home() throws Exception {
        HomeActivity home = (HomeActivity) Launcher.launch();
        waitFor(() -> AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getGoldEggData() != null);
        settle(1000);
        return home;
    }

    @Test
    public void explore2() throws Exception {
        HomeActivity home = home();
        Dialog sign = ShadowDialog.getLatestDialog();
        System.out.println("SIGN " + dlg() + " gold=" + AccountManager.getInstance().getGoldCoinBalance());
        sign.findViewById(R.id.sigin_item1).performClick();
        System.out.println("SIGNRES " + dlg());
        ShadowDialog.getLatestDialog().findViewById(R.id.advance_btn).performClick();
        settle(1500);
        System.out.println("SIGNDONE " + dlg() + " gold=" + AccountManager.getInstance().getGoldCoinBalance());
        ShadowDialog.getLatestDialog().dismiss();
        settle(1000);
        StringBuilder sb = new StringBuilder(); texts(home.findViewById(R.id.title_view), sb);
        System.out.println("TITLE " + sb);
        // daily tasks: watch 2 videos
        home.findViewById(R.id.home_task).performClick();
        settle(800);
        Dialog daily = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView rv = daily.findViewById(R.id.recycler_task);
        clickRow(rv, 1); settle(1200);
        System.out.println("AFTER1 " + dlg());
        clickRow(rv, 1); settle(1200);
        System.out.println("AFTER2 " + dlg());
        clickRow(rv, 1); settle(800);
        System.out.println("CLAIMDLG " + dlg());
        ShadowDialog.getLatestDialog().findViewById(R.id.normal_reward).performClick();
        settle(1500);
        System.out.println("CLAIMED " + dlg() + " gold=" + AccountManager.getInstance().getGoldCoinBalance());
        sb = new StringBuilder(); texts(home.findViewById(R.id.title_view), sb);
        System.out.println("TITLE " + sb);
        clickRow(rv, 0); settle(500);
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("JUMP -> " + (next == null ? null : next.getComponent().getClassName()) + " daily showing=" + daily.isShowing());
    }

    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        StringBuilder sb = new StringBuilder(); if (t.getView() != null) texts2(t.getView(), sb); else sb.append(ShadowToast.getTextOfLatestToast());
        return sb.toString();
    }
    static void texts2(View view, StringBuilder sb) {
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts2(((ViewGroup) view).getChildAt(i), sb);
    }

    @Test
    public void explore3() throws Exception {
        HomeActivity home = home();
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.home_newer).performClick();
        settle(1000);
        Dialog newer = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView days = newer.findViewById(R.id.grid_days);
        androidx.recyclerview.widget.RecyclerView tasks = newer.findViewById(R.id.reward_list);
        clickRow(days, 1); System.out.println("DAY2 toast=" + toast());
        clickRow(days, 0); days.measure(1080,1920); days.layout(0,0,1080,1920);
        System.out.println("DAY1 selected=" + days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.day_rl).isSelected());
        newer.findViewById(R.id.get_money).performClick(); System.out.println("GETMONEY toast=" + toast());
        clickRow(tasks, 1); settle(1500);
        System.out.println("AFTERVIDEO " + dlg() + " showing=" + newer.isShowing());
        if (!newer.isShowing()) { home.findViewById(R.id.home_newer).performClick(); settle(1000); newer = ShadowDialog.getLatestDialog(); tasks = newer.findViewById(R.id.reward_list);}
        System.out.println("NEWER " + dlg());
        clickRow(tasks, 1); settle(1500);
        System.out.println("CLAIM " + dlg() + " newer88=" + AccountManager.getInstance().getCashNewer88Balance());
        ShadowDialog.getLatestDialog().dismiss(); settle(800);
        System.out.println("NEWER2 " + dlg());
        // egg
        if (ShadowDialog.getLatestDialog().isShowing()) ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.home_egg).performClick(); settle(300);
        Dialog egg = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5; i++) egg.findViewById(R.id.quick_click_btn).performClick();
        settle(3500);
        System.out.println("EGG " + dlg());
        egg.findViewById(R.id.reward_tv).performClick(); settle(1500);
        System.out.println("EGGCLAIM " + dlg() + " gold=" + AccountManager.getInstance().getGoldCoinBalance() + " cd=" + AccountManager.getInstance().getGoldEggData().getCountdown()
            + " idx=" + AccountManager.getInstance().getGoldEggData().getGold_egg_index() + " label=" + ((TextView) home.findViewById(R.id.home_egg_tv)).getText());
        StringBuilder sb = new StringBuilder(); texts(home.findViewById(R.id.title_view), sb);
        System.out.println("TITLE " + sb);
        home.findViewById(R.id.home_egg).performClick(); settle(300);
        System.out.println("EGG AGAIN toast=" + toast() + " " + dlg());
        // title taps
        for (int id : new int[]{R.id.ingots_num, R.id.avatar_layout, R.id.title_red_layout, R.id.strength_layout}) {
            home.findViewById(R.id.title_view).findViewById(id).performClick(); settle(500);
            Intent next = shadowOf(home).getNextStartedActivity();
            System.out.println("TAP " + home.getResources().getResourceEntryName(id) + " -> " + (next == null ? null : next.getComponent().getClassName()) + " toast=" + toast() + " " + dlg());
            if (ShadowDialog.getLatestDialog().isShowing()) ShadowDialog.getLatestDialog().dismiss();
        }
        home.findViewById(R.id.tiny_red_pack_anchor).performClick(); settle(1500);
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sb = new StringBuilder(); if (pw != null) { pw.getContentView().measure(1080, 1920); pw.getContentView().layout(0,0,1080,600); texts2(pw.getContentView(), sb);}
        System.out.println("POPUP " + (pw == null ? null : pw.isShowing()) + " " + sb);
        settle(2000);
        sb = new StringBuilder(); if (pw != null) { pw.getContentView().measure(1080, 1920); pw.getContentView().layout(0,0,1080,600); texts2(pw.getContentView(), sb);}
        System.out.println("POPUP2 " + sb);
    }

    @Test
    public void explore4() throws Exception {
        HomeActivity home = home();
        ShadowDialog.getLatestDialog().dismiss();
        for (int level = 0; level < 2; level++) {
            home.findViewById(R.id.home_answer).performClick();
            Activity answer = start(com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity.class, shadowOf(home).getNextStartedActivity());
            settle(1500);
            System.out.println("ANSWER " + dlg());
            Intent next = null;
            for (int i = 0; i < 20 && next == null; i++) {
                answer.findViewById(R.id.fast_answer).performClick();
                settle(1200);
                next = shadowOf(answer).getNextStartedActivity();
                System.out.println(" fast " + i + " " + dlg() + " next=" + next);
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing() && d.getClass() == Dialog.class) d.dismiss();
            }
            Activity submit = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            settle(1500);
            System.out.println("SUBMIT " + dlg() + " energy=" + AccountManager.getInstance().getEnergy());
            StringBuilder sb = new StringBuilder(); texts(submit.getWindow().getDecorView(), sb);
            System.out.println("SUBMITSCREEN " + sb);
        }
    }

    @Test
    public void explore5() throws Exception {
        HomeActivity home = home();
        ShadowDialog.getLatestDialog().dismiss();
        Activity submit = null;
        for (int level = 0; level < 2; level++) {
            home.findViewById(R.id.home_answer).performClick();
            Activity answer = start(com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity.class, shadowOf(home).getNextStartedActivity());
            settle(1500);
            Intent next = null;
            while (next == null) {
                answer.findViewById(R.id.fast_answer).performClick();
                settle(1000);
                next = shadowOf(answer).getNextStartedActivity();
            }
            submit = start(com.jaldeto.fingerexpo.home.goanswer.activity.SubmitActivity.class, next);
            settle(1000);
        }
        System.out.println("SUBMIT " + dlg());
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_btn).performClick();
        settle(1500);
        System.out.println("UPGRADED " + dlg());
        ShadowDialog.getLatestDialog().dismiss();
        submit.findViewById(R.id.go_home).performClick();
        Intent back = shadowOf(submit).getNextStartedActivity();
        System.out.println("BACK " + back);
        StringBuilder sb = new StringBuilder(); texts(home.findViewById(R.id.title_view), sb);
        System.out.println("HOMETITLE " + sb);
        System.out.println("TREELOCK before " + home.findViewById(R.id.home_tree).findViewById(R.id.home_lock).getVisibility());
        home.onNewIntent(back); settle(1000);
        System.out.println("TREELOCK after " + home.findViewById(R.id.home_tree).findViewById(R.id.home_lock).getVisibility());
        home.findViewById(R.id.home_tree).performClick(); settle(800);
        System.out.println("TREE " + dlg() + " toast=" + toast());
        Dialog tree = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView rv = tree.findViewById(R.id.tree_recycler);
        rv.measure(1080,1920); rv.layout(0,0,1080,1920);
        for (int i = 0; i < 2; i++) System.out.println(" sel" + i + "=" + rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.materials_selected).getVisibility());
        clickRow(rv, 0); tree.findViewById(R.id.close).performClick(); settle(1500);
        home.findViewById(R.id.home_tree).performClick(); settle(800);
        tree = ShadowDialog.getLatestDialog();
        rv = tree.findViewById(R.id.tree_recycler);
        rv.measure(1080,1920); rv.layout(0,0,1080,1920);
        for (int i = 0; i < 2; i++) System.out.println(" reopen sel" + i + "=" + rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.materials_selected).getVisibility());
    }

    @Test
    public void explore6() throws Exception {
        HomeActivity home = home();
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.home_literacy).performClick();
        Intent in = shadowOf(home).getNextStartedActivityForResult().intent;
        System.out.println("LOOT intent n=" + in.getIntExtra("opportunityNum", -9));
        Activity loot = start(com.lannevel.box.literacyloot.LiteracyLootActivity.class, in);
        settle(1000);
        loot.findViewById(R.id.challenge_tv).performClick(); settle(1500);
        System.out.println("CHALLENGE " + dlg());
        loot.onBackPressed(); settle(300);
        System.out.println("BACK1 " + dlg() + " finishing=" + loot.isFinishing());
        if (!loot.isFinishing()) { ShadowDialog.getLatestDialog().findViewById(R.id.dialog_give_up).performClick(); loot.onBackPressed(); }
        System.out.println("BACK2 finishing=" + loot.isFinishing() + " result=" + shadowOf(loot).getResultCode());
        shadowOf(home).receiveResult(in, shadowOf(loot).getResultCode(), null);
        settle(1000);
        home.findViewById(R.id.home_literacy).performClick();
        in = shadowOf(home).getNextStartedActivityForResult().intent;
        System.out.println("LOOT again n=" + in.getIntExtra("opportunityNum", -9));
    }

    @Test
    public void explore7() throws Exception {
        HomeActivity home = home();
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.home_egg).performClick(); settle(300);
        Dialog egg = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5; i++) egg.findViewById(R.id.quick_click_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        egg.findViewById(R.id.reward_tv).performClick(); settle(1000);
        System.out.println("HOMEEGG " + ((TextView) home.findViewById(R.id.home_egg_tv)).getText());
        home.findViewById(R.id.home_answer).performClick();
        Activity answer = start(com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity.class, shadowOf(home).getNextStartedActivity());
        settle(1500);
        System.out.println("ANSWEREGG " + ((TextView) answer.findViewById(R.id.golden_egg_tv)).getText());
        long t = System.currentTimeMillis();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        System.out.println("after61 (" + (System.currentTimeMillis() - t) + "ms) ANSWEREGG " + ((TextView) answer.findViewById(R.id.golden_egg_tv)).getText() + " HOMEEGG " + ((TextView) home.findViewById(R.id.home_egg_tv)).getText());
    }

    @Test
    public void explore8() throws Exception {
        HomeActivity home = home();
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.home_newer).performClick(); settle(1000);
        Dialog newer = ShadowDialog.getLatestDialog();
        long t = System.currentTimeMillis();
        java.lang.reflect.Field f = app.core.NewerWelfareDialog.class.getDeclaredField("countDownTimer"); f.setAccessible(true);
        Object timer = f.get(newer);
        java.lang.reflect.Field st = android.os.CountDownTimer.class.getDeclaredField("mStopTimeInFuture"); st.setAccessible(true);
        System.out.println("PHASE " + ((long) st.get(timer)) % 1000 + " clock%1000=" + android.os.SystemClock.elapsedRealtime() % 1000);
        System.out.println("SDK " + android.os.Build.VERSION.SDK_INT + " up=" + android.os.SystemClock.uptimeMillis() + " el=" + android.os.SystemClock.elapsedRealtime());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofDays(7).minusSeconds(60));
        System.out.println("NEAR " + ((TextView) newer.findViewById(R.id.count_down_tv)).getText());
        for (int i = 0; i < 70; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
        System.out.println("NEAR2 " + ((TextView) newer.findViewById(R.id.count_down_tv)).getText());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofDays(7));
        System.out.println("NEWEREND (" + (System.currentTimeMillis() - t) + "ms) " + ((TextView) newer.findViewById(R.id.count_down_tv)).getText());
    }

    static void phase(Object dialogObj) throws Exception {
        java.lang.reflect.Field f = app.core.NewerWelfareDialog.class.getDeclaredField("countDownTimer"); f.setAccessible(true);
        Object timer = f.get(dialogObj);
        java.lang.reflect.Field st = android.os.CountDownTimer.class.getDeclaredField("mStopTimeInFuture"); st.setAccessible(true);
        java.lang.reflect.Field hf = android.os.CountDownTimer.class.getDeclaredField("mHandler"); hf.setAccessible(true);
        android.os.Handler h = (android.os.Handler) hf.get(timer);
        java.lang.reflect.Field mq = android.os.MessageQueue.class.getDeclaredField("mMessages"); mq.setAccessible(true);
        android.os.Message m = (android.os.Message) mq.get(android.os.Looper.getMainLooper().getQueue());
        java.lang.reflect.Field nx = android.os.Message.class.getDeclaredField("next"); nx.setAccessible(true);
        while (m != null) { if (m.getTarget() == h) System.out.println("PHASE2 (stop-when)%1000=" + (((long) st.get(timer)) - m.getWhen()) % 1000); m = (android.os.Message) nx.get(m); }
    }

    @Test
    public void explore9() throws Exception {
        HomeActivity home = home();
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.home_newer).performClick(); settle(1000);
        Dialog newer = ShadowDialog.getLatestDialog();
        phase(newer);
        androidx.recyclerview.widget.RecyclerView tasks = newer.findViewById(R.id.reward_list);
        clickRow(tasks, 1); settle(1500);
        phase(newer);
        ShadowDialog.getLatestDialog().dismiss();
        clickRow(tasks, 1); settle(1500);
        phase(newer);
    }

    @Test
    public void explore() throws Exception {
        HomeActivity home = (HomeActivity) Launcher.launch();
        waitFor(() -> AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getGoldEggData() != null);
        settle(1500);
        System.out.println("DIALOG0 " + dlg());
        ShadowDialog.getLatestDialog().dismiss();
        for (int id : new int[]{R.id.home_answer, R.id.home_pic, R.id.home_literacy, R.id.home_poetry, R.id.home_million}) {
            View v = home.findViewById(id);
            System.out.println("ICON " + home.getResources().getResourceEntryName(id) + " lock=" + v.findViewById(R.id.home_lock).getVisibility() + " tag=" + v.getTag());
            v.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            System.out.println("  -> " + (next == null ? null : next.getComponent().getClassName()) + " toast=" + ShadowToast.getTextOfLatestToast());
        }
        for (int id : new int[]{R.id.home_star, R.id.home_task, R.id.home_newer, R.id.home_egg, R.id.home_house, R.id.home_pet, R.id.home_tree, R.id.tiny_red_pack_anchor, R.id.go_salary}) {
            View v = home.findViewById(id);
            System.out.println("ICON " + home.getResources().getResourceEntryName(id) + " lock=" + v.findViewById(R.id.home_lock) + " tag=" + v.getTag());
            v.performClick();
            settle(800);
            Intent next = shadowOf(home).getNextStartedActivity();
            System.out.println("  -> " + (next == null ? null : next.getComponent().getClassName()) + " toast=" + ShadowToast.getTextOfLatestToast() + " " + dlg());
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) d.dismiss();
        }
    }
}
