package com.jaldeto.fingerexpo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.SubmitActivity;
import com.lannevel.box.R;
import com.lannevel.box.literacyloot.LiteracyLootActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as the hub: its entries, their lock state from the home data, the countdowns, the refresh on return. */
public class HomeHubTest extends HomeTestBase {

    @Test
    public void anEntryOpensItsTarget() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_answer).performClick();
        assertEquals(AnswerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLockedEntryShowsItsLevelAndOpensNothing() throws Exception {
        HomeActivity home = home(false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_million).findViewById(R.id.home_lock).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_house).findViewById(R.id.home_lock).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_answer).findViewById(R.id.home_lock).getVisibility());
        home.findViewById(R.id.home_million).performClick();
        assertEquals("3关可解锁哦～", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Two levels spend energy (its countdown reaches the result screen and the home title), unlock the tree, whose pick is saved. */
    @Test
    public void playingUnlocksTheTreeAndItsPickIsSaved() throws Exception {
        HomeActivity home = home(false);
        Activity submit = null;
        for (int level = 0; level < 2; level++) {
            home.findViewById(R.id.home_answer).performClick();
            Activity answer = start(AnswerActivity.class, shadowOf(home).getNextStartedActivity());
            settle(1500);
            Intent next = null;
            while (next == null) {
                answer.findViewById(R.id.fast_answer).performClick();
                settle(1000);
                next = shadowOf(answer).getNextStartedActivity();
            }
            submit = start(SubmitActivity.class, next);
            settle(1000);
        }
        assertTrue(title(submit), title(submit).matches(".*\\| 3 \\|01:5\\d\\|.*"));
        assertTrue(title(home), title(home).matches(".*\\| 3 \\|01:5\\d\\|.*"));
        dialog().findViewById(R.id.upgrade_btn).performClick();
        waitFor(() -> dialog().findViewById(R.id.happy_receive) != null);
        dialog().dismiss();
        submit.findViewById(R.id.go_home).performClick();
        home.onNewIntent(shadowOf(submit).getNextStartedActivity());
        waitFor(() -> home.findViewById(R.id.home_tree).findViewById(R.id.home_lock).getVisibility() == View.GONE);
        home.findViewById(R.id.home_tree).performClick();
        RecyclerView items = dialog().findViewById(R.id.tree_recycler);
        assertEquals(View.VISIBLE, row(items, 1).findViewById(R.id.materials_selected).getVisibility());
        row(items, 0).performClick();
        dialog().findViewById(R.id.close).performClick();
        settle(1500);
        home.findViewById(R.id.home_tree).performClick();
        items = dialog().findViewById(R.id.tree_recycler);
        assertEquals(View.VISIBLE, row(items, 0).findViewById(R.id.materials_selected).getVisibility());
        assertEquals(View.GONE, row(items, 1).findViewById(R.id.materials_selected).getVisibility());
    }

    /** A cracked egg claimed directly starts the countdown (26), shown on the home and the quiz, which both turn ready (27). */
    @Test
    public void theEggCountdownReachesTheQuizAndEnds() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_egg).performClick();
        Dialog egg = dialog();
        for (int i = 0; i < 5; i++) egg.findViewById(R.id.quick_click_btn).performClick();
        idle(Duration.ofMillis(3100));
        egg.findViewById(R.id.reward_tv).performClick();
        waitFor(() -> title(home).startsWith(" 50 "));
        TextView homeEgg = home.findViewById(R.id.home_egg_tv);
        assertTrue(homeEgg.getText().toString().startsWith("00:"));
        home.findViewById(R.id.home_egg).performClick();
        assertEquals("别着急，金蛋马上就好了哦~ ", toast());
        home.findViewById(R.id.home_answer).performClick();
        Activity answer = start(AnswerActivity.class, shadowOf(home).getNextStartedActivity());
        settle(1000);
        TextView quizEgg = answer.findViewById(R.id.golden_egg_tv);
        assertTrue(quizEgg.getText().toString().matches("00:5\\d"));
        idle(Duration.ofSeconds(61));
        assertEquals("砸金蛋", quizEgg.getText().toString());
        assertEquals("砸金蛋", homeEgg.getText().toString());
    }

    @Test
    public void comingBackFromLiteracyLootRefreshesTheChances() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_literacy).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(5, intent.getIntExtra("opportunityNum", -1));
        Activity loot = start(LiteracyLootActivity.class, intent);
        loot.findViewById(R.id.challenge_tv).performClick();
        settle(1000);
        loot.onBackPressed();
        dialog().findViewById(R.id.dialog_give_up).performClick();
        loot.onBackPressed();
        shadowOf(home).receiveResult(intent, shadowOf(loot).getResultCode(), null);
        settle(1000);
        home.findViewById(R.id.home_literacy).performClick();
        assertEquals(4, shadowOf(home).getNextStartedActivityForResult().intent.getIntExtra("opportunityNum", -1));
    }
}
