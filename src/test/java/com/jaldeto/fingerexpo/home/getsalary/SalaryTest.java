/*
 * Tests the salary screen reached from home's go_salary entry: the first slogan in its
 * auto-scrolling list, the reward dialog and the withdraw dialog it opens, and the back button.
 * Each dialog is taken as the latest one shown, so the order of clicks matters.
 */
package com.jaldeto.fingerexpo.home.getsalary;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.AppTestBase;
import com.lannevel.box.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The salary screen from the home screen's salary entry: its slogans, its two dialogs and back. */
public class SalaryTest extends AppTestBase {

    @Test
    public void salaryScreenShowsBothDialogs() throws Exception {
        Activity home = launchHome();
        home.findViewById(R.id.go_salary).performClick();
        Activity salary = start(SalaryActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView slogans = salary.findViewById(R.id.auto_recyclerview);
        // The first child of the slogan list must mention the salary word; the list is read by
        // child index, so it must already be laid out.
        assertTrue(((TextView) slogans.getChildAt(0).findViewById(R.id.message)).getText().toString().contains("工资"));

        salary.findViewById(R.id.salary_btn_rl).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        // The reward dialog has its own salary_btn_rl, and clicking it must close the dialog.
        reward.findViewById(R.id.salary_btn_rl).performClick();
        assertFalse(reward.isShowing());

        salary.findViewById(R.id.cash_btn_rl).performClick();
        Dialog withdraw = ShadowDialog.getLatestDialog();
        RecyclerView amounts = withdraw.findViewById(R.id.grid_cashing);
        // The six amounts load asynchronously, so the test waits for six children before reading
        // the last one.
        waitFor(() -> amounts.getChildCount() == 6);
        assertEquals("5", ((TextView) amounts.getChildAt(5).findViewById(R.id.cash_tv)).getText().toString());
        withdraw.findViewById(R.id.close).performClick();
        assertFalse(withdraw.isShowing());

        salary.findViewById(R.id.back).performClick();
        // Back only finishes the screen; no new activity is asserted.
        assertTrue(salary.isFinishing());
    }
}
