/*
 * Shows the result screen after an answer is submitted, built from the SubmitEntity.DataBean and
 * QuestionEntity carried in the launching Intent. onCreate binds the views and plays a celebration
 * or delayed ingots animation. It fills the reward progress row through updateRewardProgress,
 * loads one feed ad, and then chains dialogs: the limited-activity dialog when show_activity is 1,
 * then showRewardDialog, which may open the ignore-reward dialog and after it showUpgradeDialog.
 * EventBus messages drive the withdraw guide, the energy display and replays of the ingots
 * animation, and AccountManager callbacks refresh the title view. Both registrations are made in
 * onCreate and undone in onDestroy.
 */
package com.jaldeto.fingerexpo.home.goanswer.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.HighLight;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.entity.ConfigData;
import com.jaldeto.fingerexpo.home.goanswer.adapter.DictionaryAdapter;
import com.jaldeto.fingerexpo.home.goanswer.entity.QuestionEntity;
import com.jaldeto.fingerexpo.home.goanswer.entity.SubmitEntity;
import com.jaldeto.fingerexpo.home.homeui.TitleView;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.union.sdk.UnionFeedAd;

import app.core.AccountManager;
import app.core.AdManager;
import app.core.AppConfig;
import app.core.ClickTracker;
import app.core.DialogHelper;
import app.core.DisplayUtils;
import app.core.EventReporter;
import app.core.GuideBuilder;
import app.core.GuideComponentBuilder;
import app.core.GuideController;
import app.core.GuideLayoutListener;
import app.core.GuideListener;
import app.core.GuideOverlayOptions;
import app.core.Logger;
import app.core.TrackParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscribes to EventBus and listens to AccountManager from onCreate until onDestroy, so callbacks
 * can reach its views only while it is alive.
 */
public class SubmitActivity extends AppBoxBaseActivity implements AccountManager.AccountListener{
    private Context context;
    private RelativeLayout containerLayout;
    private RelativeLayout titleLeft;
    private TitleView titleView;
    private LottieAnimationView fireworksAnimation;
    private LottieAnimationView ingotsTopAnimation;
    private View contentView;
    private ImageView withdrawImage;
    private ImageView ingotsImage;
    private TextView tipsText;
    private ImageView progressImage;
    private ImageView progressImage2;
    private RecyclerView dictionaryRecycler;
    /**
     * Static, so the value is shared by every instance and overwritten each time onCreate runs.
     */
    private static int screenWidth;
    /**
     * Derived in onCreate as screenWidth minus 60 pixels, e.g. 1080 gives 1020.
     */
    private static int contentWidth;
    private DictionaryAdapter dictionaryAdapter;
    private GridLayoutManager gridLayoutManager;
    private GuideController guideController;
    private QuestionEntity questionEntity;
    /**
     * Result read from the "action" extra; onCreate and the dialog chain read its flags directly,
     * so it must be present.
     */
    private SubmitEntity.DataBean submitResult;
    private TextView tickLevel;
    private TextView tickLevel2;
    private TextView levelTitle;
    private ProgressBar taskProgress;
    private RelativeLayout adContainer;
    private RelativeLayout adInnerContainer;
    private RelativeLayout titleIngotsLayout;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. Both extras are read
     * back with getSerializableExtra, so they must be Serializable. The result must not be null,
     * because most of onCreate reads it without a null check.
     */
    public static void startSubmitActivity(Context context, SubmitEntity.DataBean submitResult,QuestionEntity questionEntity) {
        Intent intent = new Intent(context, SubmitActivity.class);
        // The keys "action" and "questionEntity" must match the keys onCreate reads back.
        intent.putExtra("action", submitResult);
        intent.putExtra("questionEntity", questionEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate, so the screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        // Kept so the ad callback can convert dp margins without holding an outer-class reference.
        this.context=this;
        containerLayout=findViewById(R.id.layout_container);
        withdrawImage=findViewById(R.id.img_withdraw1);
        ingotsImage=findViewById(R.id.img_ingots);
        titleLeft=findViewById(R.id.title_left);
        dictionaryRecycler=findViewById(R.id.dictionary_recycler);
        titleView=findViewById(R.id.title_view);
        ingotsTopAnimation=findViewById(R.id.ingots_top);
        // Local and effectively final, so the anonymous animation listeners below can capture it.
        TextView ingotsNumText=findViewById(R.id.ingots_num);
        titleIngotsLayout=findViewById(R.id.title_ingots_layout);
        // This listener stays attached for every play of ingotsTopAnimation: each time it ends,
        // the view is hidden and the coin count pulses with scale_coin. Later one-shot listeners
        // run alongside it.
        ingotsTopAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ingotsTopAnimation.setVisibility(View.GONE);
                Animation scaleAnimation = AnimationUtils.loadAnimation(SubmitActivity.this, R.anim.scale_coin);
                ingotsNumText.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fireworksAnimation=findViewById(R.id.yanhua_top);
        tickLevel=findViewById(R.id.tick_level);
        tickLevel2=findViewById(R.id.tick_level2);
        levelTitle=findViewById(R.id.level_title);
        taskProgress=findViewById(R.id.task_progress);
        // This view is the highlight target of the withdraw guide.
        contentView = findViewById(R.id.content);
        tipsText=findViewById(R.id.tips);
        progressImage=findViewById(R.id.img_progress_task);
        progressImage2=findViewById(R.id.img_progress_task2);
        // Both casts rely on startSubmitActivity having stored these exact types under these keys.
        submitResult=(SubmitEntity.DataBean) getIntent().getSerializableExtra("action");
        questionEntity=(QuestionEntity)(getIntent().getSerializableExtra("questionEntity"));
        // Four columns is the default; the check below narrows it for short result lists.
        gridLayoutManager=new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        dictionaryRecycler.setLayoutManager(gridLayoutManager);
        // Without a result_desc list no adapter is built, so setAdapter below receives null and
        // the grid stays empty.
        if(submitResult!=null&&submitResult.getResult_desc()!=null){
            dictionaryAdapter=new DictionaryAdapter(this,submitResult.getResult_desc());

        }
        // fewer than four entries: one column per entry
        if(submitResult!=null&&submitResult.getResult_desc()!=null&&submitResult.getResult_desc().size()>0&&submitResult.getResult_desc().size()<4){
            gridLayoutManager.setSpanCount(submitResult.getResult_desc().size());
        }
        titleView.setRedViewsHidden(false);
        dictionaryRecycler.setAdapter(dictionaryAdapter);
        // Paired with removeAccountListener in onDestroy; updateAccountInfo then refreshes the
        // title bar.
        AccountManager.getInstance().addAccountListener(this);
        titleView.refreshInfo();
        this.findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.playClickSound();
                HomeActivity.startMainActivity(SubmitActivity.this,"");
            }
        });
        // Paired with the guarded unregister in onDestroy; events arrive in onMessageEvent.
        EventBus.getDefault().register(this);
        // Fireworks and ingots play at once only when show_activity, gold_red and is_item all
        // differ from 1. For example, with show_activity 1 this is skipped, and the ingots
        // animation plays later, after the activity dialog closes.
        if(submitResult.getShow_activity()!=1&&submitResult.getGold_red()!=1&&submitResult.getIs_item()!=1){
            ClickTracker.playFireworksSound();
            fireworksAnimation.setVisibility(View.VISIBLE);
            fireworksAnimation.playAnimation();
            ingotsTopAnimation.setVisibility(View.VISIBLE);
            ingotsTopAnimation.playAnimation();
        }
        // Novice-reward path: after 300 ms the ingots animation plays, and its end shows the
        // reward. In this branch onCreate sets no go_next click listener; only the else branch or
        // showWithdrawGuide sets one.
        if(submitResult.getIs_novice_red()==1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClickTracker.playIngotSound();
                    ingotsTopAnimation.setVisibility(View.VISIBLE);
                    ingotsTopAnimation.playAnimation();
                    ingotsTopAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Removing itself keeps later plays, such as an UPDATE_SUBMIT_ANIM
                            // event, from reopening the reward dialog. The listener added at the
                            // top of onCreate still hides the view and pulses the count.
                            ingotsTopAnimation.removeAnimatorListener(this);
                    if(submitResult.getIs_novice_red()==1){
                        // Concatenation with an empty string turns the numeric reward into text
                        // for the count view.
                        ingotsNumText.setText(""+submitResult.getReward());
                        DialogHelper.showIngotsRewardDialog(SubmitActivity.this,submitResult.getGold_red_max_reward(),submitResult.getReward());

                        }

                    }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

                }
            },300);

        }else{
            // Pulls fresh account data; the resulting updateAccountInfo callback refreshes the
            // title view.
            AccountManager.getInstance().refreshUserInfo();
            this.findViewById(R.id.go_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.playClickSound();
                    // With zero energy the player is offered the get-energy dialog, using the
                    // result's jump type. The callback toasts only for a positive value and always
                    // refreshes account info. Any other energy value goes straight to the next
                    // question.
                    if(submitResult.getEnergy()==0){
                        int jumpType=submitResult.getJump();
                        DialogHelper.showGetEnergyDialog(SubmitActivity.this, jumpType, new DialogHelper.IntCallback() {
                            @Override
                            public void onEnergy(int value) {
                                if(value>0){
                                    DialogHelper.showErrorToast("奖励已发放！");
                                }
                                AccountManager.getInstance().refreshUserInfo();
                            }
                        });
                    }else {
                        AnswerActivity.startAnswerActivity(SubmitActivity.this,"");

                    }
                }
            });
        }
        // Reads next_reward_list without a null check, so the result must carry that list.
        updateRewardProgress(submitResult);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // widthPixels is the display width in physical pixels, not dp.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        contentWidth= screenWidth-60;
        adContainer=this.findViewById(R.id.ad_rl);
        adInnerContainer=this.findViewById(R.id.ad_rl_inner);
        // The ad is requested only if the layout left ad_rl visible; its visibility comes from the
        // inflated layout.
        if(adContainer.getVisibility()==View.VISIBLE){
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> list) {
                    // Only the first ad of a non-empty list is used; the others are ignored.
                    if(list != null && !list.isEmpty() && list.get(0) != null){
                        // Clearing first means a repeated onLoad replaces the ad view instead of
                        // stacking a second one.
                        adInnerContainer.removeAllViews();
                        adInnerContainer.addView(list.get(0).getView());
                        // The 7 dp margins on each side are written into the container's existing
                        // LayoutParams object.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adInnerContainer.getLayoutParams();
                        lp.topMargin = DisplayUtils.dp2px(context,7.0F);
                        lp.bottomMargin = DisplayUtils.dp2px(context,7.0F);
                        lp.leftMargin = DisplayUtils.dp2px(context,7.0F);
                        lp.rightMargin = DisplayUtils.dp2px(context,7.0F);
                        EventReporter.report("b_show_reward_img",new HashMap<String, String>());
                        // render is called after the ad view is attached to adInnerContainer.
                        list.get(0).render();
                        list.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                // INVISIBLE hides the ad but keeps its space in the layout, so
                                // content below does not shift as it would with GONE.
                                adContainer.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onRefuse() {

                            }

                            @Override
                            public void onShow() {

                            }
                        });
                        EventReporter.report("b_ad_feed", TrackParams.buildParams(null,null,null,null,null));
                    }
                }

                // On failure nothing changes, and the container keeps its layout state without an
                // ad.
                @Override
                public void onError(int errCode, String errMsg) {

                }
            });

        }
        if(submitResult.getShow_activity()==1){
            // Countdown seconds become milliseconds; the 1000L literal keeps the product in long
            // arithmetic, so a large countdown cannot overflow int. For example, 120 gives 120000.
            long activityTime=questionEntity.getData().getCountdown()*1000L;
            // A nonzero last play time from AccountManager replaces the computed countdown
            // entirely.
            if(AccountManager.getInstance().getLastPlayTime()!=0){
                activityTime=AccountManager.getInstance().getLastPlayTime();
            }
            // Closing the activity dialog plays the ingots animation, and its end then starts the
            // reward dialog chain.
            DialogHelper.showLimitActivityDialog(SubmitActivity.this,activityTime,questionEntity.getData().getActivity_title(),submitResult.getActivity_date(),questionEntity.getData().getActivity_desc(),submitResult.getAnswer_level(),submitResult.getActivity_reward_list()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ClickTracker.playIngotSound();
                    ingotsTopAnimation.setVisibility(View.VISIBLE);
                    ingotsTopAnimation.playAnimation();
                    ingotsTopAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Removing itself ensures showRewardDialog runs once, not on every
                            // later play of the shared animation.
                            ingotsTopAnimation.removeAnimatorListener(this);
                            showRewardDialog(submitResult);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });


                }
            });
        }else {
            // With no activity dialog, the reward chain starts immediately during onCreate.
            showRewardDialog(submitResult);
        }
        // The countdown starts only while energy is below its maximum; it is a static call on
        // HomeActivity.
        if(AccountManager.getInstance().getEnergy()<AccountManager.getInstance().getMaxEnergy()){
            HomeActivity.startEnergyCountDown();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * MAIN delivery lets each case touch views directly, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        switch (event.messageCode) {
            // withdraw guide
            case MessageEvent.SHOW_SUBMIT_GUIDE:
                showWithdrawGuide();
                break;
            // energy count changed
            case MessageEvent.ENERGY_IN_RUNNING:
                // The count view takes the event's value, while the level shows the current energy
                // padded with a space on each side.
                titleView.setStrengthNum(event.value);
                titleView.setStrengthLevel(" " + AccountManager.getInstance().getEnergy() + " ");
                break;
            // energy full
            case MessageEvent.ENERGY_END_RUNNING:
                titleView.setStrengthNum("已满");
                // When energy is full, the level shows the maximum energy instead of the current
                // one.
                titleView.setStrengthLevel(" " + AccountManager.getInstance().getMaxEnergy() + " ");
                break;
            // play ingots animation
            case MessageEvent.UPDATE_SUBMIT_ANIM:
                // Only the listener attached in onCreate is still on the animation at this point,
                // unless a one-shot listener has not fired yet.
                ClickTracker.playIngotSound();
                ingotsTopAnimation.setVisibility(View.VISIBLE);
                ingotsTopAnimation.playAnimation();
                break;
            default:
                break;

        }

    }

    /**
     * Handles next_reward_list sizes 2, 1 and 0. With 3 or more entries no branch fills the
     * progress bar, but the else block still makes the labels and icons visible.
     */
    private void updateRewardProgress(SubmitEntity.DataBean submitResult){
        if(submitResult.getNext_reward_list().size()==2){
            // Worked example with levels 10 and 20: at answer_level 12 the first milestone is
            // passed, so max is 20 and progress 12. At answer_level 8, max is 30 and progress 8.
            if(submitResult.getAnswer_level()>submitResult.getNext_reward_list().get(0).getLevel()){
                taskProgress.setMax(submitResult.getNext_reward_list().get(1).getLevel());
            }else {
                taskProgress.setMax(submitResult.getNext_reward_list().get(0).getLevel() + submitResult.getNext_reward_list().get(1).getLevel());
            }
            taskProgress.setProgress(submitResult.getAnswer_level());
            // Both milestone labels and the current level are built from the same level-number
            // template.
            tickLevel.setText("第"+submitResult.getNext_reward_list().get(0).getLevel()+"关");
            levelTitle.setText("第"+submitResult.getAnswer_level()+"关");
            tickLevel2.setText("第"+submitResult.getNext_reward_list().get(1).getLevel()+"关");
            // Type -1, 1, 2 or 3 picks the first icon and the tip text from need_level. Any other
            // type leaves both as they were.
            if (submitResult.getNext_reward_list().get(0).getType()==-1){
                progressImage.setBackgroundResource(R.drawable.red_package_progrss);
                tipsText.setText("还差"+submitResult.getNext_reward_list().get(0).getNeed_level()+"关可领取红包");
            }
            if (submitResult.getNext_reward_list().get(0).getType()==1){
                progressImage.setBackgroundResource(R.drawable.tree_upgrade);
                tipsText.setText("还差"+submitResult.getNext_reward_list().get(0).getNeed_level()+"关可升级摇钱树");

            }
            if (submitResult.getNext_reward_list().get(0).getType()==2){
                progressImage.setBackgroundResource(R.drawable.house_upgade);
                tipsText.setText("还差"+submitResult.getNext_reward_list().get(0).getNeed_level()+"关可升级府邸");
            }
            if (submitResult.getNext_reward_list().get(0).getType()==3){
                progressImage.setBackgroundResource(R.drawable.pet_upgrade);
                tipsText.setText("还差"+submitResult.getNext_reward_list().get(0).getNeed_level()+"关可升级宠物");
            }
            // Only an icon is chosen for the second milestone, and the tip text always describes
            // the first.
            if (submitResult.getNext_reward_list().get(1).getType()==-1){
                progressImage2.setBackgroundResource(R.drawable.red_package_progrss);
            }
            if (submitResult.getNext_reward_list().get(1).getType()==1){
                progressImage2.setBackgroundResource(R.drawable.tree_upgrade);

            }
            if (submitResult.getNext_reward_list().get(1).getType()==2){
                progressImage2.setBackgroundResource(R.drawable.house_upgade);
            }
            if (submitResult.getNext_reward_list().get(1).getType()==3){
                progressImage2.setBackgroundResource(R.drawable.pet_upgrade);
            }

        }
        // With one milestone, the tip always uses the type -1 wording; only the icon follows the
        // type.
        if(submitResult.getNext_reward_list().size()==1){
            taskProgress.setMax(submitResult.getNext_reward_list().get(0).getLevel());
            taskProgress.setProgress(submitResult.getAnswer_level());
            tickLevel.setText("第"+submitResult.getNext_reward_list().get(0).getLevel()+"关");
            tipsText.setText("还差"+submitResult.getNext_reward_list().get(0).getNeed_level()+"关可领取红包");
            levelTitle.setText("第"+submitResult.getAnswer_level()+"关");
            if (submitResult.getNext_reward_list().get(0).getType()==-1){
                progressImage.setBackgroundResource(R.drawable.red_package_progrss);
            }
            if (submitResult.getNext_reward_list().get(0).getType()==1){
                progressImage.setBackgroundResource(R.drawable.tree_upgrade);

            }
            if (submitResult.getNext_reward_list().get(0).getType()==2){
                progressImage.setBackgroundResource(R.drawable.house_upgade);
            }
            if (submitResult.getNext_reward_list().get(0).getType()==3){
                progressImage.setBackgroundResource(R.drawable.pet_upgrade);
            }

        }
        // An empty list hides the labels and icons. taskProgress and tickLevel2 are left in their
        // current state by both branches.
        if(submitResult.getNext_reward_list().size()==0){
            tickLevel.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            levelTitle.setVisibility(View.GONE);
            progressImage.setVisibility(View.GONE);
            progressImage2.setVisibility(View.GONE);

        }else {
            // Also shows progressImage2 when the list has one entry, although that branch sets no
            // background for it.
            tickLevel.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            levelTitle.setVisibility(View.VISIBLE);
            progressImage.setVisibility(View.VISIBLE);
            progressImage2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the guide step, then overlays a non-dismissable guide that highlights contentView.
     * Tapping the highlight removes the guide and opens WithDrawActivity. Afterward go_next is
     * rebound to start the next question directly.
     */
    private void showWithdrawGuide() {
        Map<String, String> params = new HashMap<>();
        // The value "9" is sent as this guide's position in the tracking event.
        params.put("guide_position", "9");
        EventReporter.report("u_click_new_user_guide", params);
        GuideOverlayOptions customOptions = new GuideOverlayOptions.HighlightOptionsBuilder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click can only happen after show() has returned, so guideController
                        // is already assigned by then.
                        guideController.remove();
                        WithDrawActivity.startMainActivity(SubmitActivity.this);
                    }
                }).build();
        GuideComponentBuilder componentBuilder = GuideComponentBuilder.newInstance();
        componentBuilder.addHighLight(contentView, HighLight.Shape.RECTANGLE, customOptions);
        // With this false, taps outside the highlight do not close the guide; only the highlight's
        // click listener removes it.
        componentBuilder.setEverywhereCancelable(false);
        // The empty id array means the guide layout registers no extra clickable views.
        componentBuilder.setLayoutRes(R.layout.guide_layout_submit, new int[]{});
        componentBuilder.setOnLayoutInflatedListener(new GuideLayoutListener() {
            @Override
            public void onLayoutInflated(View view, GuideController controller) {

            }
        });
        guideController = GuideBuilder.with(this)
                .setLabel("go_withdraw")
                .setAnchor( containerLayout)
                .alwaysShow(true)
                .addGuidePage(componentBuilder).setOnGuideChangedListener(new GuideListener() {
                    @Override
                    public void onShowed(GuideController controller) {

                    }

                    @Override
                    public void onRemoved(GuideController controller) {

                    }
                }).show();
        // Replaces any earlier go_next listener; unlike the onCreate version, this one skips the
        // zero-energy dialog.
        this.findViewById(R.id.go_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.playClickSound();
                AnswerActivity.startAnswerActivity(SubmitActivity.this,"");
            }
        });
    }
    /**
     * Levels are one-based, so level 3 maps to list index 2, and zero levels or missing config
     * skip the dialog. The house pictures are looked up first as defaults and then replaced by
     * upgrade_type: 1 tree, 2 house, 3 pet. The dialog appears only when is_item is 1.
     */
    private void showUpgradeDialog(SubmitEntity.DataBean submitResult){
        if(AppConfig.config!=null&&AppConfig.config.getData()!=null&&AppConfig.config.getData().getConfig_data()!=null&&submitResult.getNow_item_level()!=0&&submitResult.getNext_item_level()!=0){
            String now_pic=AppConfig.config.getData().getConfig_data().getHouse_list().get(submitResult.getNow_item_level()-1).getPic();
            String next_pic=AppConfig.config.getData().getConfig_data().getHouse_list().get(submitResult.getNext_item_level()-1).getPic();
            if(submitResult.getIs_item()==1){
                if(submitResult.getUpgrade_type()==2){
                    now_pic=AppConfig.config.getData().getConfig_data().getHouse_list().get(submitResult.getNow_item_level()-1).getPic();
                    next_pic=AppConfig.config.getData().getConfig_data().getHouse_list().get(submitResult.getNext_item_level()-1).getPic();
                }else if(submitResult.getUpgrade_type()==3){
                    now_pic=AppConfig.config.getData().getConfig_data().getPet_list().get(submitResult.getNow_item_level()-1).getPic();
                    next_pic=AppConfig.config.getData().getConfig_data().getPet_list().get(submitResult.getNext_item_level()-1).getPic();
                }else if(submitResult.getUpgrade_type()==1){
                    now_pic=AppConfig.config.getData().getConfig_data().getTree_list().get(submitResult.getNow_item_level()-1).getPic();
                    next_pic=AppConfig.config.getData().getConfig_data().getTree_list().get(submitResult.getNext_item_level()-1).getPic();
                }
                // Clearing the flag on the shared result makes any later call return without
                // showing the dialog again.
                submitResult.setIs_item(0);
                DialogHelper.showMaterialUpgradeDialog(this,now_pic,next_pic,"返回首页可升级哦～");

            }
        }
    }
    private void showRewardDialog(SubmitEntity.DataBean submitResult){
        // The upgrade dialog waits for the reward dialog to be dismissed, so the two are never
        // shown together.
        if(submitResult.getGold_red()==1){
            DialogHelper.showIgnoreRewardDialog(SubmitActivity.this,submitResult).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showUpgradeDialog(submitResult);

                }
            });
        }else {
            showUpgradeDialog(submitResult);
        }
    }

    /**
     * Only logs; it triggers no view update.
     */
    public void accountStateChange() {
        Logger.d("SubmitActivityTag", "accountStateChange");
    }

    @Override
    public void updateAccountInfo() {
        Logger.d("SubmitActivityTag", "updateAccountInfo");
        // Called by AccountManager after account data changes, for example after the
        // refreshUserInfo calls in onCreate.
        titleView.refreshInfo();

    }

    @Override
    public String getPageName() {
        // Fixed identifier of this page.
        return "p_submit_page";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeAccountListener(this);
        // The isRegistered check means unregister runs only for a subscriber EventBus still holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
