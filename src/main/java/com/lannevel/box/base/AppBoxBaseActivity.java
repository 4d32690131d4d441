/*
 * Gives each screen the immersion bar after creation and reports page entry and exit under
 * getPageName. The time between onPostResume and onPause is sent as the length of the stay.
 */
package com.lannevel.box.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

import app.core.AnalyticsReporter;
import app.core.EventReporter;

/** Base of every screen: the immersive status bar and page entry/leave reports under the page's name. */
public abstract class AppBoxBaseActivity extends AppCompatActivity {

    private long resumedAt;

    public abstract String getPageName();

    /**
     * Runs from onPostCreate, once the subclass's onCreate has finished. A subclass can override
     * it to configure the bar differently.
     */
    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initImmersionBar();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumedAt = System.currentTimeMillis();
        EventReporter.reportEntryPage(getPageName(), new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();
        EventReporter.reportLeavePage(getPageName(), new HashMap<String, String>());
        // The duration comes from resumedAt: resumed at 10000 ms and paused at 13500 ms reports
        // 3500 ms.
        AnalyticsReporter.reportLeavePage(getPageName(), System.currentTimeMillis() - resumedAt);
    }
}
