package com.jaldeto.fingerexpo.home.goanswer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class ScratchTest extends AppTestBase {

    public static void dump(String tag, View v) {
        StringBuilder sb = new StringBuilder(tag + ": ");
        walk(v, sb);
        System.out.println(sb);
    }

    static void walk(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append("[").append(((TextView) view).getText()).append("]");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), sb);
    }

    static void grid(AnswerActivity a) {
        RecyclerView grid = a.findViewById(R.id.idiom_recycler), pad = a.findViewById(R.id.answer_view_list);
        StringBuilder sb = new StringBuilder("grid span " + ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount() + ": ");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.tv_desc);
            int res = t.getBackground() == null ? 0 : shadowOf(t.getBackground()).getCreatedFromResId();
            String bg = res == 0 ? "-" : a.getResources().getResourceEntryName(res).replace("word_", "");
            sb.append(i).append(t.getVisibility() == View.VISIBLE ? t.getText() : "#").append("/").append(bg).append(" ");
        }
        sb.append(" pad: ");
        for (int i = 0; i < pad.getChildCount(); i++) {
            TextView t = pad.getChildAt(i).findViewById(R.id.tv_desc);
            sb.append(t.getText()).append(pad.getChildAt(i).getVisibility() == View.VISIBLE ? "" : "(hidden)").append(" ");
        }
        System.out.println(sb);
    }

    static void dialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) dump("dialog", d.getWindow().getDecorView());
    }

    static View guideHit(AnswerActivity a) {
        ViewGroup c = a.findViewById(R.id.layout_container);
        View last = c.getChildAt(c.getChildCount() - 1);
        System.out.println("last child " + last);
        ViewGroup o = (ViewGroup) last;
        return o.getChildAt(o.getChildCount() - 1);
    }


    static com.google.gson.JsonArray QUIZ = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(ScratchTest.class.getResourceAsStream("/standin/quiz.json"), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray();

    static TextView cell(RecyclerView grid, int i) { return grid.getChildAt(i).findViewById(R.id.tv_desc); }

    static String bg(TextView t) {
        return t.getBackground() == null ? "" : t.getResources().getResourceEntryName(shadowOf(t.getBackground()).getCreatedFromResId());
    }

    static int target(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) if (cell(grid, i).getText().length() == 0 && bg(cell(grid, i)).equals("word_color_wrong")) return i;
        return -1;
    }

    static String rightTile(AnswerActivity a, int p) {
        RecyclerView grid = a.findViewById(R.id.idiom_recycler), pad = a.findViewById(R.id.answer_view_list);
        int cols = ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        int x = p % cols, y = grid.getChildCount() / cols - 1 - p / cols;
        java.util.List<String> tiles = new java.util.ArrayList<>();
        for (int i = 0; i < pad.getChildCount(); i++) tiles.add(((TextView) pad.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString());
        for (com.google.gson.JsonElement e : QUIZ) {
            com.google.gson.JsonObject q = e.getAsJsonObject();
            java.util.List<String> ans = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement k : q.getAsJsonArray("answer")) ans.add(q.getAsJsonArray("word").get(k.getAsInt()).getAsString());
            if (!new java.util.HashSet<>(ans).equals(new java.util.HashSet<>(tiles))) continue;
            for (int i = 0; i < q.getAsJsonArray("posx").size(); i++)
                if (q.getAsJsonArray("posx").get(i).getAsInt() == x && q.getAsJsonArray("posy").get(i).getAsInt() == y) return q.getAsJsonArray("word").get(i).getAsString();
        }
        return null;
    }

    static View tile(AnswerActivity a, String w) {
        RecyclerView pad = a.findViewById(R.id.answer_view_list);
        for (int i = 0; i < pad.getChildCount(); i++) if (((TextView) pad.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString().equals(w)) return pad.getChildAt(i);
        return null;
    }

    static long t0 = System.currentTimeMillis();
    static void log(String m) { System.out.println((System.currentTimeMillis() - t0) + "ms " + m); }

    @Test
    public void explore() throws Exception {
        Activity home = Launcher.launch();
        settle(2000);
        home.findViewById(R.id.home_answer).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        AnswerActivity a = start(AnswerActivity.class, i);
        TextView title = a.findViewById(R.id.question_title);
        waitFor(() -> title.getText().length() > 0);
        guideHit(a).performClick();
        settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_balance_cash_top).performClick();
        settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.go_answer_btn).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        guideHit(a).performClick();
        for (int level = 1; level <= 7; level++) {
            final AnswerActivity cur = a;
            waitFor(() -> shadowOf(cur).peekNextStartedActivity() != null);
            log("submitted level " + level);
            Activity sub = start(com.jaldeto.fingerexpo.home.goanswer.activity.SubmitActivity.class, shadowOf(a).getNextStartedActivity());
            settle(1500);
            dump("submit", sub.getWindow().getDecorView());
            dialogs();
            if (level == 1) {
                ShadowDialog.getLatestDialog().findViewById(R.id.get_reward_btn).performClick();
                waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                ViewGroup c = sub.findViewById(R.id.layout_container);
                ViewGroup o = (ViewGroup) c.getChildAt(c.getChildCount() - 1);
                log("submit guide " + o);
                o.getChildAt(o.getChildCount() - 1).performClick();
                log("withdraw " + shadowOf(sub).getNextStartedActivity());
                dump("submit", sub.getWindow().getDecorView());
            }
            sub.findViewById(R.id.go_next).performClick();
            Intent n = shadowOf(sub).getNextStartedActivity();
            log("next " + n);
            if (n == null) {
                dialogs();
                ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
                settle(1000);
                dialogs();
                log("energy " + app.core.AccountManager.getInstance().getEnergy());
                sub.findViewById(R.id.go_home).performClick();
                Intent h = shadowOf(sub).getNextStartedActivity();
                log("home " + h);
                Activity home2 = start(com.jaldeto.fingerexpo.home.HomeActivity.class, h);
                settle(1500);
                home2.findViewById(R.id.home_million).performClick();
                Intent m = shadowOf(home2).getNextStartedActivity();
                log("million " + m);
                Activity ma = start(com.lannevel.box.millionAnswer.MillionAnswerActivity.class, m);
                dump("million", ma.getWindow().getDecorView());
                home2.findViewById(R.id.home_answer).performClick();
                a = start(AnswerActivity.class, shadowOf(home2).getNextStartedActivity());
                TextView t3 = a.findViewById(R.id.question_title);
                waitFor(() -> t3.getText().length() > 0);
                settle(300);
                dump("answer", a.getWindow().getDecorView());
                grid(a);
                a.findViewById(R.id.fast_answer).performClick();
                settle(700);
                dump("answer", a.getWindow().getDecorView());
                grid(a);
                dialogs();
                break;
            }
            a = start(AnswerActivity.class, n);
            TextView t2 = a.findViewById(R.id.question_title);
            waitFor(() -> t2.getText().length() > 0);
            settle(300);
            dump("answer", a.getWindow().getDecorView());
            grid(a);
            RecyclerView grid = a.findViewById(R.id.idiom_recycler);
            boolean wrongDone = false;
            while (target(grid) >= 0) {
                int p = target(grid);
                String w = rightTile(a, p);
                if (!wrongDone) {
                    RecyclerView pad = a.findViewById(R.id.answer_view_list);
                    for (int k = 0; k < pad.getChildCount(); k++) {
                        TextView tv = pad.getChildAt(k).findViewById(R.id.tv_desc);
                        if (!tv.getText().toString().equals(w)) { pad.getChildAt(k).performClick(); break; }
                    }
                    settle(400);
                    log("after wrong"); grid(a);
                    wrongDone = true;
                }
                log("target " + p + " right " + w);
                tile(a, w).performClick();
                settle(700);
                grid(a);
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing() && d.findViewById(R.id.close) != null && d.findViewById(R.id.money_tv) != null) {
                    dump("red dialog", d.getWindow().getDecorView());
                    d.findViewById(R.id.close).performClick();
                    settle(300);
                }
            }
        }
    }
}
