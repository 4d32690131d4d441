/*
 * Runs a full-screen egg-smashing reward dialog. Taps fill a 0–100 meter that drains when idle,
 * and a full meter opens the egg and offers a video-ad claim or a smaller direct claim. Egg assets
 * and reward labels come from AccountManager's gold egg data, whose index picks the current egg,
 * cycles 0 to 4 and treats 4 as the big egg. Taps feed animateProgress, which either schedules the
 * decay messages handled by progressHandler or, at 100, switches the dialog to the reward state.
 * The claim paths advance the egg index and set the home egg countdown, and dismiss stops the
 * button pulse and the account callbacks.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldeto.fingerexpo.customview.StrokeTextView;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.homeui.TitleView;
import com.lannevel.box.R;
import com.lannevel.box.message.MessageEvent;

import java.util.HashMap;

public class GoldenEggDialog extends Dialog implements AccountManager.AccountListener {


    private RelativeLayout eggContent;
    /**
     * These are three egg animations, one visible at a time, chosen by the meter value in
     * animateProgress; refreshEggs loads either normal or red assets into them.
     */
    private LottieAnimationView slowEggAnim;
    private LottieAnimationView fastEggAnim;
    private LottieAnimationView openEggAnim;

    /**
     * This is the claim-with-video button; it becomes visible only once the meter reaches 100.
     */
    private RelativeLayout adRewardButton;
    private RelativeLayout quickClickButton;
    private ImageView headImage;
    /**
     * Shows the current egg index on a scale of 5, the max set in onCreate.
     */
    private ProgressBar ingotProgress;


    private TitleView titleView;
    private ImageView closeButton;
    private ImageView dialogBg;
    private Context context;

    private ProgressBar progressBar;
    /**
     * Drives the idle decay of progress with messages whose what is 1.
     */
    private Handler progressHandler;
    /**
     * Tap meter value from 0 to 100. Each tap adds 20, each decay step removes 1, and
     * updateAccountInfo resets it to 0.
     */
    private int progress = 0;

    private RelativeLayout eggList;
    private TextView fourEggReward;
    private TextView threeEggReward;
    private TextView oneEggReward;
    private TextView bigEggReward;
    private TextView ingotsNum;
    private TextView eggTips;
    /**
     * Shows the current egg's maximum reward once the egg has opened.
     */
    private StrokeTextView rewardNum;
    private TextView rewardText;
    private StrokeTextView adButton;
    private ScaleAnimation scaleAnim;
    /**
     * Pulses the ad button; it starts when the meter reaches 100 and is cancelled in dismiss.
     */
    private AnimatorSet eggAnimSet;
    private LottieAnimationView handGuide;
    private LottieAnimationView ingotsAnim;


    public GoldenEggDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_golden_egg);
        HashMap<String,String> map = new HashMap<>();
        // Reports that the golden egg page was opened, tagged with its page type.
        map.put("pg_type",RedRewardApi.goldEggClickPage);
        EventReporter.report("b_home_icon_click_pg",map);

        // Stretches the window to the full screen; outside touches do not close it, and the
        // content behind is dimmed to 0.8.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setCanceledOnTouchOutside(false);
        getWindow().setDimAmount(0.8f);
        // Until dismiss, updateAccountInfo resets progress and redraws the eggs on every
        // AccountManager callback.
        AccountManager.getInstance().addAccountListener(this);
        progressBar = findViewById(R.id.click_progress);
        ingotsAnim = findViewById(R.id.ingots_top);
        ImageView eggRedLight = findViewById(R.id.egg_red_light);
        slowEggAnim = findViewById(R.id.egg_anim_slow);
        fastEggAnim = findViewById(R.id.egg_anim_fast);
        openEggAnim = findViewById(R.id.egg_anim_open);
        adRewardButton = findViewById(R.id.look_ad_reward_btn);
        quickClickButton = findViewById(R.id.quick_click_btn);
        handGuide = findViewById(R.id.hand_guide);
        eggContent = findViewById(R.id.egg_ainm_content);
        rewardText = findViewById(R.id.reward_tv);
        eggList = findViewById(R.id.egg_list);
        ingotsNum = findViewById(R.id.ingots_num);
        headImage = findViewById(R.id.img_head);
        rewardNum = findViewById(R.id.reward_num);
        adButton = findViewById(R.id.ad_btn);
        eggTips = findViewById(R.id.egg_tips);
        titleView = findViewById(R.id.title_layout);
        fourEggReward = findViewById(R.id.egg_four_reward_num);
        threeEggReward = findViewById(R.id.egg_three_reward_num);
        oneEggReward = findViewById(R.id.egg_one_reward_num);
        bigEggReward = findViewById(R.id.egg_big_reward_num);
        ingotProgress = findViewById(R.id.gold_ingot_progress2);
        dialogBg = findViewById(R.id.egg_dialog_bg);
        // The red views of the shared title bar stay hidden in this dialog.
        titleView.setRedViewsHidden(true);

        closeButton = findViewById(R.id.close);

        // The result background grows from 0 to full size around its centre over 500 ms with an
        // overshoot, and runs once. animateProgress replays it 500 ms after the meter fills.
        scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500);
        scaleAnim.setRepeatCount(0);
        scaleAnim.setInterpolator(new OvershootInterpolator());
        scaleAnim.setRepeatMode(Animation.REVERSE);
        dialogBg.setAnimation(scaleAnim);


        // There are five steps, one per egg index from 0 to 4, so the big egg at index 4 shows
        // four of five filled.
        ingotProgress.setMax(5);
        rewardText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The light behind the egg spins at a constant rate, using the loaded rotate animation
        // with a linear interpolator.
        Animation eggAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);

        eggAnim.setInterpolator(new LinearInterpolator());
        if (eggAnim != null) {
            eggRedLight.startAnimation(eggAnim);//开始动画
        } else {
            eggRedLight.setAnimation(eggAnim);
            eggRedLight.startAnimation(eggAnim);
        }


        // The tap meter starts empty on a 0–100 scale, and the close button is visible during
        // tapping.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        closeButton.setVisibility(View.VISIBLE);

        findViewById(R.id.quick_click_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hand hint disappears at the first tap. Each tap adds 20, so five taps with
                // no decay between them give 20, 40, 60, 80 and 100.
                handGuide.setVisibility(View.GONE);
                //快速点砸蛋
                progress = progress + 20;
                Logger.d("GoldenEggDialog", ">>>>>>>>  addProgress " + progress);

                // Only a tap that overshoots is clamped and plays the open sound; for example, 99
                // after decay plus 20 is 119, which becomes 100. Landing exactly on 100 still
                // plays the click sound.
                if (progress > 100) {
                    progress = 100;
                    ClickTracker.playSound(R.raw.sound_egg_open);
                } else {
                    ClickTracker.playSound(R.raw.sound_egg_click);
                }
                progressBar.setProgress(progress);


                // Picks the egg animation for the new value, then either restarts the decay timer
                // or, at 100, switches to the reward state.
                animateProgress();

            }
        });

        // Pulses the ad button 1.0 → 1.15 → 1.0 every 1000 ms (2000 / 2), repeating from progress
        // 100 until dismiss.
        eggAnimSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(adRewardButton, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(adRewardButton, "scaleY", 1.0f, 1.15f, 1.0f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        eggAnimSet.setDuration(2000 / 2);
        eggAnimSet.setInterpolator(new DecelerateInterpolator());
        eggAnimSet.play(scaleX).with(scaleY);

        findViewById(R.id.look_ad_reward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("GoldenEggDialog", "look_ad_reward_btn");

                // Quick repeated taps are ignored while the debouncer reports a fast click.
                if(ClickDebouncer.isFastClick()){
                    return;
                }

                // Shows a rewarded video for the golden egg slot; onResult learns whether the
                // reward was earned.
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onAdError(String adUnitId) {}

                    @Override
                    public void onResult(String id, boolean isReward) {
                        // The dialog closes first, whatever the outcome; the reward request and
                        // any animation follow.
                        dismiss();
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("ad_type", RedRewardApi.goldEgg);

                        // Runs when the reward dialog from the earned branch closes. It plays the
                        // ingot animation, posts UPDATE_HOME_ANIM_ONLY, advances the egg index and
                        // sets the home egg countdown.
                        final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Logger.d("GoldenEggDialog", "addAdReward onDismiss ");

                                //看视频砸蛋
                                ClickTracker.stopSound();
                                titleView.setVisibility(View.VISIBLE);
                                ingotsAnim.setVisibility(View.VISIBLE);
                                ingotsAnim.playAnimation();
                                ingotsAnim.addAnimatorListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        titleView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_ONLY));
                                // The index advances and wraps past 4 to 0: 3 becomes 4 (the big
                                // egg is next), and 4 becomes 5 and then 0.
                                AccountManager.getInstance().getGoldEggData().setGold_egg_index(AccountManager.getInstance().getGoldEggData().getGold_egg_index() + 1);
                                if (AccountManager.getInstance().getGoldEggData().getGold_egg_index() > 4) {
                                    AccountManager.getInstance().getGoldEggData().setGold_egg_index(0);
                                }

                                HomeActivity.setEggCountDown(true);

                            }
                        };

                        // With no earned reward, the claim goes out with is_ad 0 and no callback,
                        // the ingot animation plays at once, and the index advances straight away.
                        if(!isReward){
                            map.put("is_ad","0");
                            ClickTracker.stopSound();
                            titleView.setVisibility(View.VISIBLE);
                            ingotsAnim.setVisibility(View.VISIBLE);
                            ingotsAnim.playAnimation();
                            ingotsAnim.addAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    titleView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                            RedRewardApi.requestAdRewardWithCallback(map, -1, null);
                            // Same 0–4 wrap as in the dismiss listener above.
                            AccountManager.getInstance().getGoldEggData().setGold_egg_index(AccountManager.getInstance().getGoldEggData().getGold_egg_index() + 1);
                            if (AccountManager.getInstance().getGoldEggData().getGold_egg_index() > 4) {
                                AccountManager.getInstance().getGoldEggData().setGold_egg_index(0);
                            }
                            HomeActivity.setEggCountDown(true);
                        }else{
                            // With an earned reward, the claim carries is_ad 1. The index advances
                            // only when the reward dialog, opened with the returned amount, is
                            // closed.
                            map.put("is_ad","1");
                            RedRewardApi.requestAdRewardWithCallback(map, -1, new DialogHelper.DoubleCallback() {
                                @Override
                                public void onReward(Double reward) {
                                    // The reward arrives as a Double and is truncated by intValue,
                                    // so 12.7 becomes 12.
                                    Logger.d("GoldenEggDialog", "addAdReward onSuccess reward " + reward.intValue());
                                    DialogHelper.showLiteracyRewardDialog(context, reward.intValue()).setOnDismissListener(onDismissListener);;
                                }
                            });
                        }


                    }

                    @Override
                    public void onAdShow(String adUnitId) {
                        // Each ad display is reported as a video show event.
                        HashMap<String,String> showMap = new HashMap<>();
                        showMap.put("dialogType","showFhReward");
                        EventReporter.report("b_show_video",showMap);
                    }

                    @Override
                    public void onAdClose(String adUnitId) {

                    }

                    @Override
                    public void onVideoOpen(String adUnitId) {

                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.goldEggAd);

            }
        });

        rewardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final HashMap<String, String> map = new HashMap<>();
                map.put("ad_type", RedRewardApi.goldEgg);
                map.put("is_ad", "0");

                // A direct claim without a video always sends is_ad 0. The bus code passed along
                // depends on the host: UPDATE_HOME_ANIM when the dialog sits on HomeActivity,
                // UPDATE_ANSWER_IGNOT_ANIM otherwise.
                if (context instanceof HomeActivity){
                    RedRewardApi.requestAdRewardWithCallback(map, MessageEvent.UPDATE_HOME_ANIM, null);
                } else {
                    RedRewardApi.requestAdRewardWithCallback(map, MessageEvent.UPDATE_ANSWER_IGNOT_ANIM, null);
                }

                // Same 0–4 wrap as in the video paths, done before the dialog closes.
                AccountManager.getInstance().getGoldEggData().setGold_egg_index(AccountManager.getInstance().getGoldEggData().getGold_egg_index() + 1);
                if (AccountManager.getInstance().getGoldEggData().getGold_egg_index() > 4) {
                    AccountManager.getInstance().getGoldEggData().setGold_egg_index(0);
                }

                HomeActivity.setEggCountDown(true);

                dismiss();


            }
        });
        // The handler has to exist before the first tap, because animateProgress posts to it.
        createProgressHandler();
        // Fills in the balance, avatar, egg assets and reward labels from the account's gold egg
        // data.
        refreshEggs();

    }


    /**
     * Returns to the tapping state: the tap button is shown, and the ad button and direct-claim
     * text are hidden.
     */
    private void showTapState() {
        quickClickButton.setVisibility(View.VISIBLE);
        adRewardButton.setVisibility(View.GONE);
        rewardText.setVisibility(View.GONE);
    }

    /**
     * Without gold egg data, nothing is shown or changed. Index 4 selects the big egg, with its
     * own background and red egg animations, and hides the direct-claim text, egg list and tips.
     * Any other index uses the normal background and assets.
     */
    private void refreshEggs() {
        if (AccountManager.getInstance().getGoldEggData() == null) {
            return;
        }


        // The balance is padded with one space on each side.
        ingotsNum.setText(" " + AccountManager.getInstance().getGoldCoinBalance() + " ");

        // The default avatar drawable is used as the placeholder or fallback image.
        ImageLoader.loadImage(headImage, AccountManager.getInstance().getAvatarImage(),R.drawable.avatar_default);


        ingotProgress.setProgress(AccountManager.getInstance().getGoldEggData().getGold_egg_index());
        if (AccountManager.getInstance().getGoldEggData().getGold_egg_index() == 4) {
            dialogBg.setBackgroundResource(R.drawable.big_egg_dialog_bg);
                slowEggAnim.setImageAssetsFolder("images-red-egg-slow");
                slowEggAnim.setAnimation("data-red-egg-slow.json");
                fastEggAnim.setImageAssetsFolder("images-red-egg-fast");
                fastEggAnim.setAnimation("data-red-egg-fast.json");
                openEggAnim.setImageAssetsFolder("images-red-egg-open");
                openEggAnim.setAnimation("data-red-egg-open.json");


            rewardText.setVisibility(View.INVISIBLE);
            eggList.setVisibility(View.INVISIBLE);
            eggTips.setVisibility(View.INVISIBLE);
        } else {
            dialogBg.setBackgroundResource(R.drawable.egg_dialog_bg);

                slowEggAnim.setImageAssetsFolder("images-normal-egg-slow");
                slowEggAnim.setAnimation("data-normal-egg-slow.json");
                fastEggAnim.setImageAssetsFolder("images-normal-egg-fast");
                fastEggAnim.setAnimation("data-normal-egg-fast.json");
                openEggAnim.setImageAssetsFolder("images-normal-egg-open");
                openEggAnim.setAnimation("data-normal-egg-open.json");

        }


        // Positions 0 to 3 map to the one, three, four and big egg labels.
        bindEggReward(oneEggReward, 0);
        bindEggReward(threeEggReward, 1);
        bindEggReward(fourEggReward, 2);
        bindEggReward(bigEggReward, 3);

    }


    /**
     * Writes the current egg's maximum reward to rewardNum and the ad button, and its minimum
     * reward to the direct-claim text. It then shows the already-earned amount for the egg at
     * position, or hides that label when the amount is 0. The list is read at both gold_egg_index
     * and position, so it needs an entry for each. A null or empty list leaves everything
     * unchanged, and every call rewrites the same three current-egg labels.
     */
    private void bindEggReward(TextView textView, int position) {
        if (AccountManager.getInstance().getGoldEggData() == null || AccountManager.getInstance().getGoldEggData().getGold_egg_list() == null || AccountManager.getInstance().getGoldEggData().getGold_egg_list().size() == 0) {
            return;
        }

        rewardNum.setText("+" + AccountManager.getInstance().getGoldEggData().getGold_egg_list().get(AccountManager.getInstance().getGoldEggData().getGold_egg_index()).getMax_reward());
        adButton.setText(" 领取" + AccountManager.getInstance().getGoldEggData().getGold_egg_list().get(AccountManager.getInstance().getGoldEggData().getGold_egg_index()).getMax_reward() + "元宝奖励 ");
        rewardText.setText(" 直接领取" + AccountManager.getInstance().getGoldEggData().getGold_egg_list().get(AccountManager.getInstance().getGoldEggData().getGold_egg_index()).getMin_reward() + "元宝 ");
        if (AccountManager.getInstance().getGoldEggData().getGold_egg_list().get(position).getAlready_reward() == 0) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + AccountManager.getInstance().getGoldEggData().getGold_egg_list().get(position).getAlready_reward());
        }
    }

    /**
     * Below 60 the slow animation shows, from 60 to 99 the fast one, and at 100 the open one.
     * Under 100, any pending decay message is replaced by one due in 800 ms, so each tap postpones
     * the decay.
     */
    private void animateProgress() {
        if (progress < 60) {
            slowEggAnim.setVisibility(View.VISIBLE);
            fastEggAnim.setVisibility(View.GONE);
            openEggAnim.setVisibility(View.GONE);
        } else if (progress >= 60 && progress < 100) {
            slowEggAnim.setVisibility(View.GONE);
            fastEggAnim.setVisibility(View.VISIBLE);
            openEggAnim.setVisibility(View.GONE);
        }
        if (progress == 100) {
            slowEggAnim.setVisibility(View.GONE);
            fastEggAnim.setVisibility(View.GONE);
            openEggAnim.setVisibility(View.VISIBLE);
            // At 100 the decay stops and the tap button gives way to the pulsing ad button. Two
            // delayed steps follow: at 500 ms the result background pops in while the egg, meter
            // and close button hide; at 3000 ms the close button returns with the direct-claim
            // text, or, for the big egg, with that text and the egg list hidden.
            progressHandler.removeMessages(1);


            quickClickButton.setVisibility(View.GONE);
            adRewardButton.setVisibility(View.VISIBLE);

            eggAnimSet.start();


            openEggAnim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogBg.setVisibility(View.VISIBLE);
                    dialogBg.startAnimation(scaleAnim);
                    eggContent.setVisibility(View.INVISIBLE);

                    progressBar.setVisibility(View.GONE);

                    closeButton.setVisibility(View.GONE);

                    rewardNum.setVisibility(View.VISIBLE);


                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("GoldenEggDialog", ">>>>>>>> count>>  AccountUtils.instance().getGoldEggData().getGold_egg_index() " + AccountManager.getInstance().getGoldEggData().getGold_egg_index());
                    // Re-reads the index when the delay ends, so the big-egg layout follows the
                    // data at that moment.
                    if (AccountManager.getInstance().getGoldEggData().getGold_egg_index() == 4) {
                        rewardText.setVisibility(View.INVISIBLE);
                        eggList.setVisibility(View.INVISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        rewardText.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }
            }, 3000);
        } else {
            progressHandler.removeMessages(1);
            Message msg = progressHandler.obtainMessage();
            msg.what = 1;
            progressHandler.sendMessageDelayed(msg, 800);
        }
    }


    /**
     * Each message with what 1 removes one point. animateProgress then queues an 800 ms message,
     * and this handler adds a 500 ms one. The 500 ms one fires first, and its animateProgress call
     * removes the 800 ms one, so the net pace is one point per 500 ms. From 20 with no taps, the
     * meter reads 19 at 800 ms, then one less every 500 ms, and 0 at 10300 ms.
     */
    private void createProgressHandler() {
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Logger.d("GoldenEggDialog", ">>>>>>>> count>>  addProgress " + progress);
                    progress = progress - 1;
                    animateProgress();
                    if (progress > 0 && progress < 100) {
                        progressBar.setProgress(progress);
                        Message eggMsg = Message.obtain();
                        eggMsg.what = 1;
                        sendMessageDelayed(eggMsg, 500);

                    } else {
                        // At 0 the value is pinned to 0, and every pending decay message is
                        // removed, including the one animateProgress just queued, so the loop
                        // ends.
                        if (progress < 1) {
                            progress = 0;
                            progressBar.setProgress(progress);
                        }
                        progressHandler.removeMessages(1);
                    }

                }

            }
        };
    }

    /**
     * Every close ends the ad-button pulse and stops AccountManager callbacks into this dialog.
     */
    @Override
    public void dismiss() {
        // The pulse set is null if onCreate never ran, hence the check before cancelling.
        super.dismiss();
        if (eggAnimSet != null) {
            eggAnimSet.cancel();
        }
        AccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public void updateAccountInfo() {
        progress = 0;
        refreshEggs();
        // Shows the tap button and hides both claim controls, so a new round can begin.
        showTapState();
    }
}
