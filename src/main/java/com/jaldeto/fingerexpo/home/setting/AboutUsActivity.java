/*
 * Shows the about screen: the back button closes it, and two text views are filled by inserting
 * the version name and the channel from GlobalConfig into format strings. The remaining text comes
 * straight from a string resource.
 */
package com.jaldeto.fingerexpo.home.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appbox.baseutils.GlobalConfig;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import app.core.ActivityHelper;
import com.gyf.immersionbar.ImmersionBar;

public class AboutUsActivity extends AppBoxBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ActivityHelper.init();
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any exception while formatting the version line is swallowed, so the view keeps its
        // layout text. The channel line below sits outside this try and has no such guard.
        try {
            ((TextView) findViewById(R.id.tv_app_version)).setText(String.format(
                    this.getString(R.string.setting_versionname),
                    GlobalConfig.getInstance().getVersionName()));

        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.setting_channel)).setText(String.format(
                this.getString(R.string.setting_channel),
                GlobalConfig.getInstance().getChannel()));
        ((TextView) findViewById(R.id.abount_app_2)).setText(getResources().getString(R.string.abount_app_2));
    }

    @Override
    public void initImmersionBar() {
        // Colours the status bar to match the settings title bar and switches it to dark icons;
        // fitsSystemWindows keeps the content below the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public String getPageName() {
        // Fixed page identifier returned to the base activity.
        return "p_about_us";
    }


}
