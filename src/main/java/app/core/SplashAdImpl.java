/*
 * Wraps one ad bid as a splash ad. getView builds the splash view, reports fill and show, loads
 * the creative image and runs a countdown on the skip button. When the countdown ends or skip is
 * tapped, the interaction listener gets onAdSkip; tapping the image cancels the countdown and
 * hands the click to AdUtils.adClick. Listeners are read from fields at event time, so they may be
 * set after getView, but onAdShow reaches only a listener set before it.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.CountDownTimerUtils;

import java.util.concurrent.TimeUnit;

public final class SplashAdImpl implements LiquidSplashAd {

    private AdItem.Bid bid;
    private LiquidSplashAd.InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;

    public SplashAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public final String getExtraInfo() {
        // Extra info and uuid are exposed only for SDK ads; other bids give null.
        if (AdUtils.isSdkAd(bid)) {
            return bid.getExtraInfo();
        }
        return null;
    }

    @Override
    public final int getType() {
        // A missing or invalid bid gives 0.
        if (bid != null && AdUtils.isVaild(bid)) {
            return bid.getAction();
        }
        return 0;
    }

    @Override
    public final String getUuid() {
        if (AdUtils.isSdkAd(bid)) {
            return bid.getUuid();
        }
        return null;
    }

    @Override
    public final View getView() {
        if (bid == null) {
            return null;
        }

        // Total display time in milliseconds; it drives both the first label and the timer.
        final long slotWaitTime = bid.getSlotWaitTime();
        final View view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_view_type_splash, null);
        final ImageView imageView = view.findViewById(R.id.splash_image);
        final TextView jumpButton = view.findViewById(R.id.splash_jump_button);
        String jumpText = AdTool.getAdTool().getContext().getResources().getString(R.string.splash_ad_jump);
        String jumpLabel = "";
        if (!TextUtils.isEmpty(jumpText)) {
            // toSeconds truncates, so a bid of 5500 ms shows 5 in the first label.
            jumpLabel = String.format(jumpText, TimeUnit.MILLISECONDS.toSeconds(slotWaitTime));
        }
        // Html.fromHtml lets the string resource carry markup.
        jumpButton.setText(Html.fromHtml(jumpLabel));

        // Fill and show are tracked on every getView call, before any image has loaded.
        LiquidAdTracker.fill(bid);
        LiquidAdTracker.show(bid);
        // Expects at least one asset. It takes img from the first asset and falls back to img2,
        // and it skips loading when both are null.
        AdItem.Bid.Admnative.Assets.Img img = bid.getAdmnative().getAssets().get(0).getImg();
        if (img == null)
            img = bid.getAdmnative().getAssets().get(0).getImg2();

        if (img != null) {
            Glide.with(imageView.getContext())
                    .load(img.getUrl())
                    .placeholder(R.drawable.ad_splash_default_bg)
                    .error(R.drawable.ad_splash_default_bg)
                    .into(imageView);
        }


        // Runs one second short of slotWaitTime because onFinish adds a final one-second delay
        // before skipping. With slotWaitTime 5000, the timer runs 4000 ms ticking each second,
        // then onAdSkip follows about 1000 ms later, about 5 s in all.
        final CountDownTimerUtils timer = new CountDownTimerUtils(slotWaitTime - 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Used only in the log line below.
                int seconds = (int) Math.round(millisUntilFinished / 1000.0) + 1;

                Log.d("SplashAdImpl", "waitTime:" + slotWaitTime + " Second=" + seconds + "millisUntilFinished:" + millisUntilFinished);
                String text = "";
                // Rounds the remaining time and adds one, so the label never reaches 0 during
                // ticks: 4000 ms left shows 5, 1000 ms left shows 2, and onFinish then sets 1.
                long time = Math.round(millisUntilFinished / 1000.0);

                if (!TextUtils.isEmpty(jumpText)) {
                    text = String.format(jumpText, time + 1);
                }
                jumpButton.setText(Html.fromHtml(text));
            }

            @Override
            public void onFinish() {
                Log.d("SplashAdImpl", "waitTime:" + slotWaitTime + "Second=1CountDownTimer onFinish");
                jumpButton.setText(Html.fromHtml(String.format(jumpText, 1)));
                LiquidAdTracker.timeover(bid);
                // Posted on the main looper so onAdSkip runs on the UI thread one second after the
                // label shows 1.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionListener != null) {
                            interactionListener.onAdSkip();
                        }
                    }
                }, 1000);
            }
        };
        timer.start();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops ticks and onFinish once the view leaves the window.
                timer.cancel();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels first so the countdown cannot raise onAdSkip while the click is being
                // handled.
                timer.cancel();
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
                AdUtils.adClick(imageView, bid, 0, downloadListener);
            }
        });

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual skip is tracked separately from timeover.
                LiquidAdTracker.skip(bid);
                timer.cancel();
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }
        });

        // Called synchronously, before the view is returned or attached.
        if (interactionListener != null) {
            interactionListener.onAdShow(view);
        }
        Log.d("SplashAdImpl", "Show ADX splash ad(slotId=" + bid.getSlotId() + ")");
        return view;
    }

    @Override
    public final void setDownloadListener(LiquidAdDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public final void setInteractionListener(LiquidSplashAd.InteractionListener listener) {
        this.interactionListener = listener;
    }
}
