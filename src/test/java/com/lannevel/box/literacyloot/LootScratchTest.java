package com.lannevel.box.literacyloot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.time.Duration;

import app.core.AccountManager;

import static org.robolectric.Shadows.shadowOf;

public class LootScratchTest extends AppTestBase {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static JsonArray loot = new Gson().fromJson(new InputStreamReader(LootScratchTest.class.getResourceAsStream("/standin/loot.json")), JsonArray.class);

    static String cells(Activity a) {
        RecyclerView rv = a.findViewById(R.id.question_recycler_view);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            CharSequence t = ((TextView) rv.getChildAt(i).findViewById(R.id.loot_item_tv)).getText();
            b.append(t.length() == 0 ? "." : t);
        }
        return b.toString();
    }

    static TextView rightButton(Activity a) {
        String c = cells(a);
        for (JsonElement e : loot) {
            String idiom = e.getAsJsonObject().get("idiom").getAsString();
            if (idiom.matches(c)) {
                String w = String.valueOf(idiom.charAt(c.indexOf('.')));
                TextView l = a.findViewById(R.id.answer_center_left_tv);
                return w.contentEquals(l.getText()) ? l : a.findViewById(R.id.answer_center_right_tv);
            }
        }
        throw new AssertionError(c);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void scratch() throws Exception {
        Activity home = Launcher.launch();
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        settle(1500);
        home.findViewById(R.id.home_literacy).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        LiteracyLootActivity ll = start(LiteracyLootActivity.class, i);
        ll.findViewById(R.id.challenge_tv).performClick();
        waitFor(() -> ((TextView) ll.findViewById(R.id.answer_center_left_tv)).getText().length() > 0);
        long t = android.os.SystemClock.uptimeMillis(); idle(10);
        System.out.println("plain " + (android.os.SystemClock.uptimeMillis() - t));
        t = android.os.SystemClock.uptimeMillis(); app.core.ClickTracker.playSound(R.raw.sound_wrong); idle(10);
        System.out.println("sound " + (android.os.SystemClock.uptimeMillis() - t));
        t = android.os.SystemClock.uptimeMillis(); ((com.airbnb.lottie.LottieAnimationView) ll.findViewById(R.id.left_normal_animation_view)).playAnimation(); idle(10);
        System.out.println("lottie " + (android.os.SystemClock.uptimeMillis() - t));
        t = android.os.SystemClock.uptimeMillis(); idle(10);
        System.out.println("plain " + (android.os.SystemClock.uptimeMillis() - t));
    }
}
