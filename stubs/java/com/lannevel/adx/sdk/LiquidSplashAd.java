// Stand-in for the ADX ad SDK's splash ad interface.
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidSplashAd {

    String getExtraInfo();

    int getType();

    String getUuid();

    View getView();

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onAdSkip();

        void onAdClick(View view);

        void onAdShow(View view);
    }
}
