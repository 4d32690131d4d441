/*
 * Shows the user's profile page: nickname, avatar, coin and cash balances and id read from
 * AccountManager. It also has entry points to the wallet, withdraw and settings screens, and two
 * sound toggles. setupViews builds all of this and runs from both onCreate and onStart, so
 * balances and toggle states are reread each time the page becomes visible. Each toggle flips the
 * stored value in AccountManager and sends it to the server with RedRewardApi.saveUserSetting.
 * While the ad container is visible, a feed ad is loaded into it.
 */
package com.jaldeto.fingerexpo.home.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawWalletActivity;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.union.sdk.UnionFeedAd;

import app.core.AccountManager;
import app.core.AdManager;
import app.core.ClickTracker;
import app.core.DialogHelper;
import app.core.DisplayUtils;
import app.core.EventReporter;
import app.core.ImageLoader;
import app.core.LoopingAudioPlayer;
import app.core.Logger;
import app.core.RedRewardApi;
import app.core.TrackParams;

import java.util.HashMap;
import java.util.List;

public class PersonalActivity extends AppBoxBaseActivity {
    private static final String TAG = "PersonalActivity";

    /**
     * Kept so the ad callback can convert dp margins without referring to the outer class.
     */
    private Context activityContext;
    private RelativeLayout adLayout;
    private RelativeLayout adInnerLayout;

    /**
     * Static, so it is shared by every instance; each onCreate overwrites it with the current
     * time.
     */
    public static long startTime = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this page from a context that is not an Activity.
     */
    public static void startMainActivity(Context context) {
        Logger.d("PersonalActivity", "startPersonalActivity");
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch intent, not
        // the one from onCreate.
        setIntent(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks the window to keep the screen on while this page is shown.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        activityContext = this;
        setContentView(R.layout.activity_personal);
        // On first launch onStart runs setupViews again right after this, so views and listeners
        // are set twice; refresh is currently empty.
        setupViews();
        refresh();
    }

    /**
     * Safe to repeat: every setOnClickListener call replaces the previous listener, and the texts
     * are reread from AccountManager. The ad request also repeats each time the ad container is
     * still visible.
     */
    private void setupViews() {
        ((TextView) findViewById(R.id.avatar_name)).setText(AccountManager.getInstance().getNickName());
        ImageLoader.loadImage(findViewById(R.id.avatar_img), AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default);
        ((TextView) findViewById(R.id.coin_count)).setText(AccountManager.getInstance().getGoldCoinBalance()+"");
        ((TextView) findViewById(R.id.red_count)).setText(AccountManager.getInstance().getCashBalance()+"");
        ((TextView) findViewById(R.id.user_id)).setText("ID: "+ AccountManager.getInstance().getUserId());
        findViewById(R.id.coin_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wallet opens only for a logged-in account; otherwise the WeChat login dialog is
                // shown instead.
                if(AccountManager.getInstance().isLoggedIn()){
                    WithDrawWalletActivity.startMainActivity(PersonalActivity.this);
                }else{
                    DialogHelper.showWxLoginDialog(PersonalActivity.this);
                }
            }
        });

        findViewById(R.id.withdraw_red_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AccountManager.getInstance().isLoggedIn()){
                    WithDrawActivity.startMainActivity(PersonalActivity.this);
                }else{
                    DialogHelper.showWxLoginDialog(PersonalActivity.this);
                }
            }
        });

        ImageView bgMusicToggle = findViewById(R.id.bg_music_toggle);
        ImageView bgGameToggle = findViewById(R.id.bg_game_toggle);
        bgMusicToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any stored value other than 1 counts as off, so a tap from 0 or an unset value
                // switches music on.
                if (AccountManager.getInstance().getSettingBgm() != 1) {
                    bgMusicToggle.setBackgroundResource(R.drawable.toggle_open);
                    AccountManager.getInstance().setSettingBgm(1);
                    // Plays the bgm resource through ClickTracker and then resumes the looping
                    // player, so music starts right after enabling.
                    ClickTracker.playMusic(R.raw.bgm_new);
                    LoopingAudioPlayer.getInstance().resume();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("bgm", "1");
                    // The setting is sent under key "bgm" with "1" or "0" after the local value is
                    // already changed; no result is checked here.
                    RedRewardApi.saveUserSetting(params);
                } else {
                    bgMusicToggle.setBackgroundResource(R.drawable.toggle_close);
                    AccountManager.getInstance().setSettingBgm(0);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("bgm", "0");
                    RedRewardApi.saveUserSetting(params);
                  LoopingAudioPlayer.getInstance().pause();
                }
            }
        });

        // Unlike withdraw_red_rl above, this entry opens the withdraw screen without checking
        // login.
        findViewById(R.id.red_withdraw_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithDrawActivity.startMainActivity(PersonalActivity.this);
            }
        });



        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.setting_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalSettingsActivity.startMainActivity(PersonalActivity.this);
            }
        });

        // Background music
        Logger.d(TAG, "onBackPressed AccountUtils.instance().getSetting_bgm() " + AccountManager.getInstance().getSettingBgm());
        Logger.d(TAG, "onBackPressed AccountUtils.instance().getSetting_game_bgm() " + AccountManager.getInstance().getSettingGameBgm());
        // Sets the initial icon from the stored value: exactly 1 shows open, anything else shows
        // closed.
        if(AccountManager.getInstance().getSettingBgm()==1){
            bgMusicToggle.setBackgroundResource(R.drawable.toggle_open);
        }else{
            bgMusicToggle.setBackgroundResource(R.drawable.toggle_close);
        }

        //背景音效
        if(AccountManager.getInstance().getSettingGameBgm()==1){
            bgGameToggle.setBackgroundResource(R.drawable.toggle_open);
        }else{
            bgGameToggle.setBackgroundResource(R.drawable.toggle_close);
        }

        bgGameToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flip pattern as the music toggle, under key "game_bgm"; switching off also
                // stops any sound now playing, while switching on plays nothing.
                if (AccountManager.getInstance().getSettingGameBgm() != 1) {
                    bgGameToggle.setBackgroundResource(R.drawable.toggle_open);
                    AccountManager.getInstance().setSettingGameBgm(1);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("game_bgm", "1");
                    RedRewardApi.saveUserSetting(params);
                } else {
                    bgGameToggle.setBackgroundResource(R.drawable.toggle_close);
                    AccountManager.getInstance().setSettingGameBgm(0);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("game_bgm", "0");
                    RedRewardApi.saveUserSetting(params);
                    ClickTracker.stopSound();
                }
            }
        });

        this.adLayout = findViewById(R.id.ad_rl);
        adInnerLayout = findViewById(R.id.ad_rl_inner);
        //Ad
        if(this.adLayout.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> list) {
                    // Ignores a null or empty result, or a null first entry; only the first ad in
                    // the list is ever used.
                    if (list == null || list.isEmpty() || list.get(0) == null) {
                        return;
                    }
                    // Clears earlier content, so a repeat load from onStart replaces the previous
                    // ad instead of stacking a second one.
                    adInnerLayout.removeAllViews();
                    adInnerLayout.addView(list.get(0).getView());
                    // Sets a 7 dp margin on every side of the inner container by editing its
                    // existing layout params object.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adInnerLayout.getLayoutParams();
                    layoutParams.topMargin = DisplayUtils.dp2px(activityContext, 7.0F);
                    layoutParams.bottomMargin = DisplayUtils.dp2px(activityContext, 7.0F);
                    layoutParams.leftMargin = DisplayUtils.dp2px(activityContext, 7.0F);
                    layoutParams.rightMargin = DisplayUtils.dp2px(activityContext, 7.0F);
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Reports the show event with an empty parameter map, then renders the ad
                    // after its view has been attached.
                    EventReporter.report("b_show_reward_img", params);
                    list.get(0).render();
                    list.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Log.d(TAG, "onSelected:" + position +"s=" +value);
                            // INVISIBLE hides the whole outer container but keeps its space in the
                            // layout.
                            adLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    // A second event, with all five tracking fields passed as null.
                    EventReporter.report("b_ad_feed", TrackParams.buildParams(null,null,null,null,null));
                }

                // Load errors are ignored; the container keeps whatever it already showed.
                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Logger.d(TAG, "onBackPressed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs again whenever the page returns from another screen, such as the wallet or withdraw
        // pages, so the balances shown are reread.
        setupViews();
        refresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public String getPageName() {
        // Fixed page identifier returned to the base activity.
        return "p_personal_page";
    }

    private void refresh() {
    }

}
