package com.jaldeto.fingerexpo.home.getsalary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.jaldeto.fingerexpo.home.goanswer.ScratchTest;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class ScratchSalaryTest extends AppTestBase {
    @Test
    public void explore() throws Exception {
        Activity home = Launcher.launch();
        settle(1000);
        home.findViewById(R.id.go_salary).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        System.out.println("next " + i);
        Activity s = start(SalaryActivity.class, i);
        settle(1500);
        ScratchTest.dump("salary", s.getWindow().getDecorView());
        s.findViewById(R.id.salary_btn_rl).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ScratchTest.dump("reward", d.getWindow().getDecorView());
        d.findViewById(R.id.salary_btn_rl).performClick();
        System.out.println("showing " + d.isShowing());
        s.findViewById(R.id.cash_btn_rl).performClick();
        settle(300);
        d = ShadowDialog.getLatestDialog();
        ScratchTest.dump("withdraw", d.getWindow().getDecorView());
        d.findViewById(R.id.close).performClick();
        System.out.println("showing " + d.isShowing());
        s.findViewById(R.id.back).performClick();
        System.out.println("finishing " + s.isFinishing());
    }
}
