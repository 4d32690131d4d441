/*
 * Reports a rewarded video as shown, opened, rewarded and closed in one synchronous call. It
 * answers a feed-ad request with a single grey text view wrapped as the only ad.
 */
package app.core;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.lannevel.box.BaseApplication;
import com.lannevel.union.sdk.UnionFeedAd;

import java.util.Collections;

/** The plain ad stand-in: a rewarded video is shown and watched to the end at once; a feed ad is one placeholder view. */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static String getAdSlot() {
        return "reward_video";
    }

    /**
     * The listener gets onAdShow, onVideoOpen, onResult with true, then onAdClose, all before this
     * returns. onAdError is never called, and slot and extra are not read.
     */
    public void showRewardAd(RewardAdListener listener, String slot, Object extra, String adType) {
        listener.onAdShow(adType);
        listener.onVideoOpen(adType);
        listener.onResult(adType, true);
        listener.onAdClose(adType);
    }

    public void loadUnionFeedAd(UnionFeedAd.UnionFeedAdListener listener) {
        TextView view = new TextView(BaseApplication.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        // The minimum height is 60 dp, for example 120 px at density 2.0.
        view.setMinHeight(DisplayUtils.dp2px(view.getContext(), 60));
        listener.onLoad(Collections.singletonList(new UnionFeedAd(view)));
    }

    public interface RewardAdListener {
        void onAdShow(String placement);

        void onAdClose(String placement);

        void onVideoOpen(String placement);

        void onResult(String placement, boolean rewardOk);

        void onAdError(String errMsg);
    }
}
