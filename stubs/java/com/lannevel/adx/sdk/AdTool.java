// Stand-in for the ADX ad SDK's entry point: keeps the app context, takes the user info, serves one local splash bid.
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdItem;

public class AdTool {

    private static final AdTool INSTANCE = new AdTool();
    private final AdxManager adxManager = new AdxManager();
    private Context context;

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public AdItem.Bid getSplashBid() {
        return new AdItem.Bid();
    }

    public static class AdxManager {
        public void setUserInfo(Context context, String userInfo, Object callback) {
        }
    }
}
