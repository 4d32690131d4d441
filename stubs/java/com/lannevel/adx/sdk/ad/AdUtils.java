// Stand-in for the ADX ad SDK's bid helpers: a local bid is valid, not an SDK ad, and a click opens nothing.
package com.lannevel.adx.sdk.ad;

import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.entity.AdItem;

public class AdUtils {

    public static boolean isSdkAd(AdItem.Bid bid) {
        return false;
    }

    public static boolean isVaild(AdItem.Bid bid) {
        return bid != null;
    }

    public static void adClick(View view, AdItem.Bid bid, int type, LiquidAdDownloadListener listener) {
    }
}
