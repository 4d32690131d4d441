package com.appbox.baseutils;

import android.content.Context;
import android.provider.Settings;

import com.lannevel.box.BaseApplication;

/** Stand-in for the maker's base-utils config: version name, channel and device id of this install. */
public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getVersionName() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getChannel() {
        return "standin";
    }

    public String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
