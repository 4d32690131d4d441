/*
 * Runs one level of a picture-to-idiom guessing game: it fetches a level by number, shows the
 * picture and a six-column grid of candidate characters, and lets the player fill four answer
 * slots in the center view. loadData requests the level and bindData fills the grid and restores
 * any saved progress. verifyAnswer submits a correct guess, and the answer page then offers the
 * next level. Free hint and remove counts are kept in fields, saved to preferences on pause and
 * after each solve, and once used up are replaced by rewarded ads. A no-network panel replaces the
 * whole layout on failure, and its retry button repeats whichever request failed.
 */
package com.lannevel.box.watchpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.HighLight;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.jaldeto.fingerexpo.customview.StrokeTextView;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.message.ReceiveGoldMessage;
import com.lannevel.union.sdk.UnionFeedAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.core.GuideBuilder;
import app.core.GuideController;
import app.core.GuideComponentBuilder;
import app.core.GuideOverlayOptions;
import app.core.ImageLoader;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.PrefsUtils;
import app.core.AdManager;
import app.core.RedRewardApi;
import app.core.ClickTracker;
import app.core.AccountManager;
import app.core.TrackParams;
import app.core.EventReporter;
import app.core.AppConfig;
import app.core.DialogHelper;
import app.core.DisplayUtils;
import app.core.ClickDebouncer;
import app.core.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 看图猜成语更多关卡页
 */
public class WatchPicGuessActivity extends AppBoxBaseActivity implements View.OnClickListener {

    //网络异常页面
    private ConstraintLayout normalLayout;
    /**
     * Panel shown instead of normalLayout while offline or after a failed request; showNoNet
     * toggles the two.
     */
    private View noNetInclude;
    /**
     * Retry button inside the no-network panel; its click listener is replaced on every
     * showNoNet(true, ...) so it retries the right request.
     */
    private View noNetBt;

    private Context context;

    private ImageView picImage;
    /**
     * Holds the player's chosen characters; the activity passes grid entries to it and asks it for
     * its text when saving progress.
     */
    private WatchPicCenterView centerView;

    /**
     * Its tag is set to "gray" by updateRemoveButton once three removals have happened, and
     * onClick ignores taps while that tag is set.
     */
    private TextView removeBt;
    private TextView noticeBt;

    private TextView removeNumberTv;
    private TextView noticeNumberTv;

    private RecyclerView recyclerView;

    private View clearLayout;

    private WatchPicGuessAdapter adapter;

    //答案页面
    private View questionPage, answerPage;
    private TextView currentLevelTv;//当前第几关
    private TextView answerDetailTitle;//答案
    private TextView answerDetailDetail;//答案详情
    private TextView nextLevelBt;

    /**
     * Level number sent to the server; it is incremented when the player moves on from the answer
     * page.
     */
    private int level;//请求的关卡
    /**
     * Player's furthest unlocked level. Progress is only saved and restored when level equals
     * this, so replaying older levels leaves the saved record alone.
     */
    private int currentLevel;//用户当前进度所在的关卡

    private String answer;//当前关卡的答案
    private int selectLevel;//当前关卡，用于埋点上报
    /**
     * Sent as subject_id by submitAnswer; stays null until a level with question info has loaded.
     */
    private String subjectId;//题目题号

    private TextView titleTv;

    private RelativeLayout adRl;
    private RelativeLayout adRlInner;

    private StrokeTextView ingotsNum;
    private LottieAnimationView ingotsTop;
    private LottieAnimationView yanhuaTop;

    private boolean showGuide;
    private GuideController guideHandle;

    /**
     * Stops overlapping level requests; set before the request and cleared in both the success and
     * the error callback.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * Backing list shared with the adapter by reference, so the activity changes it in place and
     * then notifies the adapter rather than replacing it.
     */
    private ArrayList<WatchPicRemoveEntry> entries=new ArrayList<>();

    /**
     * Starting values only; loadLocalCounts overwrites both from preferences or the account before
     * each level load.
     */
    private int freeRemoveNum=3;//免费消除次数
    private int freeTipsNum=3;//免费提示次数

    /**
     * Removals done on the current level. It is appended to the saved record, drives the gray
     * state of the remove button, and is reset to 0 after a correct submit.
     */
    private int removeCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_pic_guess);
        context=this;
        // Registered here and unregistered in onDestroy so onMessageEvent receives reward messages
        // only while the activity exists.
        EventBus.getDefault().register(this);
        // initViews must run first because it reads level and currentLevel from the intent, and
        // loadData sends level.
        initViews();
        loadData();
    }

    private void loadData() {
        // Counts are refreshed even when offline, so the buttons show current numbers once the
        // retry succeeds.
        loadLocalCounts();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNet(true, 0);
            return;
        }
        // Drops a second call, for example a quick double tap on retry, while a request is still
        // running.
        if (isLoading.get()) {
            return;
        }
        isLoading.set(true);

        Map<String, String> mRequestParams = new HashMap<>();
        mRequestParams.put("select_level", String.valueOf(level));

        RetrofitHttpManager.post("https://api.picquiz.example/game/pic_guess").params(mRequestParams).execute(new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                handleResult(response);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d("requestTabIndexConfig", "OnFailed---------------isLoading.get()=" + isLoading.get());
                isLoading.set(false);
                showNoNet(true, 0);
            }

            public void handleResult(String result) {
                Logger.d("requestTabIndexConfig OnSucceed", result);
                try {
                    WatchPicGuessEntry guessEntry = new Gson().fromJson(result, WatchPicGuessEntry.class);
                    // A response whose code is not 1 leaves the screen as it was but still clears
                    // the loading flag below.
                    if (guessEntry.getCode() == 1) {
                        WatchPicGuessEntry.DataDTO data = guessEntry.getData();
                        bindData(data);
                        // Hidden only after bindData, so the normal layout shows up already
                        // filled.
                        showNoNet(false, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("requestTabIndexConfig", "Exception e=" + e.getMessage());
                }
                isLoading.set(false);
            }
        });
    }

    /**
     * -1 marks a count that has never been saved; in that case the value comes from
     * AccountManager. For example, a stored 0 means all free removes are used, not that the count
     * is missing.
     */
    private void loadLocalCounts() {
        int localFreeRemove=PrefsUtils.getInt("file_user_data", "key_free_remove_num",-1);
        if (localFreeRemove==-1){
            freeRemoveNum= AccountManager.getInstance().removeCount;
        }else {
            freeRemoveNum=localFreeRemove;
        }

        int localFreeTips=PrefsUtils.getInt("file_user_data", "key_free_tips_num",-1);
        if (localFreeTips==-1){
            freeTipsNum= AccountManager.getInstance().tipsCount;
        }else {
            freeTipsNum=localFreeTips;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counts are saved on every pause so they survive the activity being killed;
        // loadLocalCounts reads them back.
        PrefsUtils.putInt("file_user_data", "key_free_remove_num",freeRemoveNum);
        Log.e("WatchPicGuessActivity", "onPause: "+freeTipsNum );
        PrefsUtils.putInt("file_user_data", "key_free_tips_num",freeTipsNum);
        // The record is the center view's text followed by removeCount. bindData reads its first
        // four comma-separated fields as slot letters and any later field as a removal count.
        if (level==currentLevel){
            String result=centerView.getText()+(removeCount);
            Log.e("WatchPicGuessActivity", "onPause: "+result);
            PrefsUtils.putString("file_user_data", "key_watch_pic_guess_record",result);

        }
    }

    private void bindData(WatchPicGuessEntry.DataDTO data) {
        if (data==null){
            return;
        }
        // Formats the server's level number into the title; the same text goes to currentLevelTv
        // on the answer page.
        titleTv.setText("第"+data.getSelect_level()+"关");
        //顶部图片
        WatchPicGuessEntry.DataDTO.QuestionInfoDTO questionInfo = data.getQuestionInfo();
        if (questionInfo!=null) {

            ImageLoader.loadImage(picImage, questionInfo.getPicUrl());

            // Grid is rebuilt from the server's selectList. Each entry's cPosition starts as its
            // grid index and each entry starts visible.
            entries.clear();
            for (int i = 0; i < questionInfo.getSelectList().size(); i++) {
                WatchPicRemoveEntry entry = new WatchPicRemoveEntry();
                entry.setContent(questionInfo.getSelectList().get(i));
                entry.setcPosition(i);
                entry.setVisible(true);
                entries.add(entry);
            }

            answer = questionInfo.getIdiom();

            if (adapter != null) {
                // The adapter is built in initViews before any load, so the null check only
                // matters if bindData were ever called earlier.
                adapter.notifyDataSetChanged();
            }

            subjectId = questionInfo.getSubject_id();
        }

        selectLevel = data.getSelect_level();
        currentLevelTv.setText("第" + data.getSelect_level() + "关");

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("level", String.valueOf(data.getSelect_level()));
        EventReporter.report("b_watch_pic_guess_start_bthrough", paramMap);


        String oldData = PrefsUtils.getString("file_user_data", "key_watch_pic_guess_record", "");
        //恢复之前的数据
        int wrong=0;
        // Restores an unfinished attempt. For example "日,,月,光,2" fills slots 0, 2 and 3 by looking
        // up those characters in the grid, then runs removeWrongLetters twice, so wrong ends at 2.
        if (level==currentLevel&&!TextUtils.isEmpty(oldData)){
            String[] split = oldData.split(",");
            boolean hasVisible=false;
            for (int i = 0; i < split.length; i++) {
                Log.e("WatchPicGuessActivity", "refreshData: "+split[i] );
                if (i<4){
                    String letter=split[i];
                    if (!TextUtils.isEmpty(letter)){
                        centerView.setBgView(i);
                        // setNoticeBt hides the first visible grid tile holding this letter and
                        // gives it to the center view, so restored slots come from the same tiles
                        // the player had used.
                        setNoticeBt(letter);
                        hasVisible=true;
                    }
                }else {
                    // Each replayed removal also increments removeCount, so after the restore
                    // removeCount equals the saved count again.
                    int count=Integer.parseInt(split[i]);
                    for (int j = 0; j < count; j++) {
                        removeWrongLetters();
                        wrong++;
                    }
                }
            }

            // The clear button appears only if at least one slot was restored.
            setClearVisible(hasVisible);
        }

        updateNoticeButton();
        // Passing the replayed removal count lets a restored level with three or more removals
        // start with the remove button grayed.
        updateRemoveButton(wrong);

        if (showGuide) {
            // Posted so the guide runs after the RecyclerView has laid out its children, because
            // showGuide reads a child view by position.
            recyclerView.post(()->startGuide());
        }
    }

    private void startGuide() {
        showGuide(0);
    }

    /**
     * Guide step N highlights the grid tile that holds the Nth character of the answer. Tapping
     * the highlight calls onGuideNext, which fills a hint and moves on to the next step.
     */
    private void showGuide(int step) {
        GuideOverlayOptions guideOptions = new GuideOverlayOptions.HighlightOptionsBuilder().setOnClickListener(view -> {
            onGuideNext(step, view);
        }).build();
        // findLetterPosition returns a grid index, which is used as a child index; that holds only
        // while every grid item is laid out on screen.
        int position=findLetterPosition(step);

        View childAt = recyclerView.getChildAt(position);
        View childView = childAt.findViewById(R.id.item_tv);
        guideHandle = GuideBuilder.with(this).setLabel("watch_pic_guide").alwaysShow(true)
                .addGuidePage(GuideComponentBuilder.newInstance().setEverywhereCancelable(true)
                                .addHighLight(childView, HighLight.Shape.RECTANGLE, guideOptions)
                                .setLayoutRes(R.layout.guide_layout_watch_pic,
                                        new int[]{})
                                .setOnLayoutInflatedListener((view, controller) -> {
                                    positionGuideHand(childView, view, controller);
                                })
                ).show();
    }

    /**
     * The overlay is removed before the hint is placed, and the next step waits 300 ms so the grid
     * can redraw the hidden tile before its position is measured again.
     */
    private void onGuideNext(int currentStep, View view) {
        guideHandle.remove();
        centerView.setNoticeBt(answer);
        centerView.postDelayed(() -> {
            nextGuideStep(currentStep);
        },300);
    }

    private void nextGuideStep(int currentStep) {
        // Steps run from 0 to 3, one for each of the four answer characters, and then guide mode
        // is switched off for this activity.
        if (currentStep < 3) {
            showGuide(currentStep + 1);
        } else {
            showGuide=false;
        }
    }

    /**
     * Puts the pointing-hand image 35 dp right of and below the highlighted tile's on-screen
     * top-left corner.
     */
    private void positionGuideHand(View view, View guideLayout, GuideController controller) {
        ImageView guideHand=guideLayout.findViewById(R.id.hand_guide_iv);
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        guideHand.setX(xy[0] + DisplayUtils.dp2px(context, 35.0f));
        guideHand.setY(xy[1] + DisplayUtils.dp2px(context, 35.0f));
    }

    private void updateRemoveButton(int wrong) {
        // The tag is cleared first so the button leaves the gray state when removeCount is low
        // again, for example on a new level.
        removeBt.setTag("");
        // Gray comes first: after three removals the button is disabled even if free removes
        // remain. For example, with removeCount 3 and freeRemoveNum 2 the counter is hidden and
        // taps are ignored.
        if (wrong>=3){
            removeBt.setBackgroundResource(R.drawable.remove_interfere_unclick);
            removeBt.setTag("gray");

            removeNumberTv.setVisibility(View.GONE);
        }else if (freeRemoveNum>0){
            removeBt.setBackgroundResource(R.drawable.remove_interfere_selector);

            removeNumberTv.setVisibility(View.VISIBLE);
            removeNumberTv.setText(String.valueOf(this.freeRemoveNum));
        }else {
            // No free removes left, so the ad-style background shows that the next tap plays a
            // rewarded video.
            removeBt.setBackgroundResource(R.drawable.remove_interfere_ad_selector);
            removeNumberTv.setVisibility(View.GONE);
        }
    }

    private void updateNoticeButton() {
        if (freeTipsNum>0){
            noticeBt.setBackgroundResource(R.drawable.notice_selector);

            noticeNumberTv.setVisibility(View.VISIBLE);
            noticeNumberTv.setText(String.valueOf(this.freeTipsNum));
        }else {
            noticeBt.setBackgroundResource(R.drawable.notice_ad_selector);
            noticeNumberTv.setVisibility(View.GONE);
        }
    }

    /**
     * source decides what retry repeats: 0 reloads the level and any other value resubmits the
     * answer.
     */
    private void showNoNet(boolean isShow, final int source) {
        if (isShow) {
            noNetInclude.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            noNetBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (source==0) {
                        loadData();
                    }else {
                        submitAnswer();
                    }
                }
            });
        } else {
            noNetInclude.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }


    private void initViews() {
        // Both default to 0, which makes level equal currentLevel when neither extra was sent.
        level =getIntent().getIntExtra("level", 0);
        currentLevel =getIntent().getIntExtra("currentLevel", 0);
        showGuide =getIntent().getBooleanExtra("isShowGuide", false);

        normalLayout=findViewById(R.id.normal_layout);
        noNetInclude = findViewById(R.id.no_net_include);
        noNetBt = findViewById(R.id.no_net_bt);

        //答案页面
        questionPage = findViewById(R.id.question_page);
        answerPage = findViewById(R.id.answer_page);
        questionPage.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the answer page in the layout while it is hidden.
        answerPage.setVisibility(View.INVISIBLE);

        titleTv=findViewById(R.id.title_tv);
        findViewById(R.id.back_img).setOnClickListener(this);

        picImage=findViewById(R.id.iv_image);

        centerView=findViewById(R.id.center_rl_choice_ll);

        removeBt=findViewById(R.id.center_bt_remove_tv);
        removeBt.setOnClickListener(this);

        noticeBt=findViewById(R.id.center_bt_notice_tv);
        noticeBt.setOnClickListener(this);

        removeNumberTv=findViewById(R.id.center_bt_remove_number_tv);
        noticeNumberTv=findViewById(R.id.center_bt_notice_number_tv);

        recyclerView=findViewById(R.id.answer_recycler_view);
        // Six columns; findLetterPosition and the guide depend on grid indexes matching the
        // entries list order.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,6);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter=new WatchPicGuessAdapter(context,entries);
        adapter.setListener(item->{
            onEntrySelected(item);
        });
        recyclerView.setAdapter(adapter);

        clearLayout=findViewById(R.id.center_rl_clear);
        clearLayout.setOnClickListener(this);


        //答案页面
        currentLevelTv = findViewById(R.id.current_level);

        findViewById(R.id.answer_page_back).setOnClickListener(this);

        answerDetailTitle = findViewById(R.id.answer_detail_title);
        answerDetailDetail = findViewById(R.id.answer_detail_detail);

        nextLevelBt = findViewById(R.id.answer_page_next_level);
        nextLevelBt.setOnClickListener(this);

        adRl = findViewById(R.id.ad_rl);
        adRlInner = findViewById(R.id.ad_rl_inner);

        findViewById(R.id.img_withdraw1).setOnClickListener(this);
        ingotsNum = findViewById(R.id.ingots_num);
        ingotsTop = findViewById(R.id.ingots_top);
        // Spaces pad the number inside the stroked text; showYbAnimation uses the same format.
        ingotsNum.setText(" " + AccountManager.getInstance().getGoldCoinBalance() + " ");
        yanhuaTop = findViewById(R.id.yanhua_top);
    }

    /**
     * A grid tap passes the tapped entry to the center view and shows the clear button. Hiding the
     * tile is left to the adapter or center view.
     */
    private void onEntrySelected(WatchPicRemoveEntry item){
        centerView.setText(item);
        setClearVisible(true);
        ClickTracker.playClickSound();
    }

    /**
     * Launched for a result; finish always sets RESULT_OK, so the caller gets OK however the page
     * is closed.
     */
    public static void startActivity(Activity activity, int requestCode, int level, int currentLevel,boolean isShowGuide) {
        Intent intent = new Intent(activity, WatchPicGuessActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("currentLevel", currentLevel);
        intent.putExtra("isShowGuide", isShowGuide);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getPageName() {
        return "p_watch_pic_guess";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_page_back:
            case R.id.back_img:
                ClickTracker.playClickSound();
                finish();
                break;
            case R.id.answer_page_next_level:
                // Drops the feed ad from the answer page before the next question loads.
                adRlInner.removeAllViews();

                // pictureLevel has already been moved on by submitAnswer, so when it equals the
                // maximum there is no next level and the page closes.
                if (AccountManager.getInstance().pictureLevel == AppConfig.pictureMaxLevel) {
                    finish();
                } else {
                    //下一关
                    questionPage.setVisibility(View.VISIBLE);
                    answerPage.setVisibility(View.INVISIBLE);

                    titleTv.setText("");
                    picImage.setImageDrawable(null);
                    setClearVisible(false);
                    // currentLevel moves only when playing the frontier level, so progress saving
                    // stays active on the new level. Replaying an old level only increases level.
                    if (level == currentLevel) currentLevel++;
                    level++;
                    loadData();
                    ClickTracker.playClickSound();
                }
                break;
            case R.id.center_bt_notice_tv:
                // Free hints are spent locally first and then reported to the server. The debounce
                // and network checks apply only to the ad path below.
                if (freeTipsNum>0){
                    centerView.setNoticeBt(answer);
                    freeTipsNum--;
                    updateNoticeButton();
                    // Reports one hint used and no removals; the server response is ignored.
                    requestTips(1,0);
                    return;
                }
                if (ClickDebouncer.isFastClick(v.getId())) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    DialogHelper.showErrorToast("网络异常，请稍后重试");
                    return;
                }
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onVideoOpen(String s) {
                    }

                    @Override
                    public void onResult(String s, boolean b) {
                        // A false result means the video was not watched to the end, so no hint is
                        // given. A watched video does not change freeTipsNum.
                        if (!b) {
                            ToastUtils.show(BaseApplication.getHostContext(), "跳过视频,操作失败", 1);
                        } else {
                            centerView.setNoticeBt(answer);
                            updateNoticeButton();
                        }
                    }

                    @Override
                    public void onAdShow(String s) {
                    }

                    @Override
                    public void onAdError(String s) {
                    }

                    @Override
                    public void onAdClose(String s) {
                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.picGuessNotice);
                break;
            case R.id.center_bt_remove_tv:
                Object tag = removeBt.getTag();
                // Gray means three or more removals were already used on this level; see
                // updateRemoveButton.
                if (tag!=null&&tag.toString().equals("gray")){
                    return;
                }
                if (freeRemoveNum>0){
                    removeWrongLetters();
                    freeRemoveNum--;
                    // removeCount already includes this removal, so the third removal grays the
                    // button right away.
                    updateRemoveButton(removeCount);
                    requestTips(0,1);
                    return;
                }
                if (ClickDebouncer.isFastClick(v.getId())) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    DialogHelper.showErrorToast("网络异常，请稍后重试");
                    return;
                }
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onVideoOpen(String s) {
                    }

                    @Override
                    public void onResult(String s, boolean b) {
                        if (!b) {
                            ToastUtils.show(BaseApplication.getHostContext(), "跳过视频,操作失败", 1);
                        } else {
                            removeWrongLetters();
                            updateRemoveButton(removeCount);
                        }
                    }

                    @Override
                    public void onAdShow(String s) {
                    }

                    @Override
                    public void onAdError(String s) {
                    }

                    @Override
                    public void onAdClose(String s) {
                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.picGuessRemoveInterfere);
                break;
            case R.id.center_rl_clear:
                ClickTracker.playClickSound();
                // Empties every slot; this relies on the center view to give the characters back
                // to the grid.
                centerView.clearAllChoices();
                setClearVisible(false);
                break;

            case R.id.img_withdraw1:
                WithDrawActivity.startMainActivity(context);
                break;
        }
    }

    /**
     * 根据位置设置可见性
     */
    public void setTextVisible(int position){
        // Bounds check so a stale or negative position from the caller is ignored instead of
        // throwing.
        if (entries==null||entries.size()==0||position<0||position>=entries.size()){
            return;
        }
        entries.get(position).setVisible(true);
        adapter.notifyItemChanged(position);
    }

    /**
     * 用作控制清除button的显示隐藏
     */
    public void setClearVisible(boolean visible){
        if (visible){
            clearLayout.setVisibility(View.VISIBLE);
        }else {
            clearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 校验所选的成语是否正确
     */
    public void verifyAnswer(String chosenWord){
        if (TextUtils.isEmpty(chosenWord)||TextUtils.isEmpty(answer)){
            return;
        }

        if (chosenWord.equals(answer)){
            submitAnswer();
        }else {
            centerView.showWrongState();
            centerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClickTracker.playWrongSound();
                }
            },500);
        }
    }

    /**
     * Offline, or on a request error, the no-network panel shows with source 1, so its retry calls
     * this method again.
     */
    private void submitAnswer(){
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNet(true, 1);
            return;
        }
        Map<String, String> mRequestParams = new HashMap<>();
        mRequestParams.put("subject_id", subjectId);

        RetrofitHttpManager.post("https://api.picquiz.example/game/submit_pic").params(mRequestParams).execute(new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                handleResult(response);
            }

            @Override
            public void onError(ApiException e) {
                showNoNet(true, 1);
            }

            public void handleResult(String result) {
                try {
                    // The question page is switched to the answer page before the response code is
                    // checked.
                    centerView.clearAllChoices();
                    questionPage.setVisibility(View.INVISIBLE);
                    answerPage.setVisibility(View.VISIBLE);

                    WatchPivAnswerEntry answerEntry = new Gson().fromJson(result, WatchPivAnswerEntry.class);
                    if (answerEntry.getCode() == 1) {
                        WatchPivAnswerEntry.DataDTO data = answerEntry.getData();
                        WatchPivAnswerEntry.DataDTO.ResultDescDTO resultDesc = data.getResultDesc();
                        answerDetailTitle.setText(resultDesc.getIdiom());

                        answerDetailDetail.setText(resultDesc.getDesc());

                        showPicBoxReward(data);

                        // Stores the server's level and then moves one step past it unless it is
                        // already at the cap. For example, server 5 with a maximum of 100 gives 6,
                        // while server 100 stays 100.
                        AccountManager.getInstance().pictureLevel = data.getUserGameProcessDTO().getPicture_level();

                        if (AccountManager.getInstance().pictureLevel < AppConfig.pictureMaxLevel) {
                            AccountManager.getInstance().pictureLevel++;
                        }

                        // Compares the server value, not the incremented one, so the
                        // finished-style button appears only when the server reports the last
                        // level.
                        if (data.getUserGameProcessDTO().getPicture_level() == AppConfig.pictureMaxLevel) {
                            nextLevelBt.setBackgroundResource(R.drawable.next_level_completed_selector);
                        } else {
                            nextLevelBt.setBackgroundResource(R.drawable.next_level_selector);
                        }

                        if (data.getReward() > 0) {
                            // Shows the cached balance plus the reward, then asks the account to
                            // refresh itself.
                            showYbAnimation(data.getReward(), true, true);
                            AccountManager.getInstance().refreshUserInfo();
                        }

                        if (data.getForce_ad() == 1) {
                            loadNoticeAd();
                        }

                        // Fireworks play only when neither a box-reward dialog nor a forced ad is
                        // shown, so they do not overlap either.
                        if (data.getPic_box() == 1 || data.getForce_ad() == 1) {

                        } else {
                            showYanhua();
                        }

                        showNoNet(false, 1);
                        HashMap<String,String> map=new HashMap<>();
                        map.put("level", String.valueOf(selectLevel));
                        EventReporter.report("b_watch_pic_guess_answer_right",map);
                    }

                    // Runs even when the code is not 1, which clears the saved attempt and resets
                    // removeCount for the next level.
                    PrefsUtils.putString("file_user_data", "key_watch_pic_guess_record","");
                    removeCount=0;

                    loadFeedAd();
                    // Counts are saved right after a solve as well as in onPause.
                    PrefsUtils.putInt("file_user_data","key_free_remove_num",freeRemoveNum);
                    PrefsUtils.putInt("file_user_data", "key_free_tips_num",freeTipsNum);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("requestTabIndexConfig", "Exception e=" + e.getMessage());
                }
            }
        });
    }

    private void showYanhua() {
        // The firework animation runs only above API 24; on older devices nothing shows.
        if (android.os.Build.VERSION.SDK_INT > 24) {
            yanhuaTop.setVisibility(View.VISIBLE);
            yanhuaTop.playAnimation();
            yanhuaTop.postDelayed( () -> {
                hideYanhua();
            }, 2300);
        }
    }

    private void hideYanhua() {
        // The hide runs 2300 ms later through a posted runnable, so it checks whether the activity
        // was destroyed in the meantime.
        if (isDestroyed()) {
            return;
        }
        yanhuaTop.setVisibility(View.GONE);
        yanhuaTop.cancelAnimation();
    }

    /**
     * Forced rewarded ad after a solve; every callback is empty, so whether it is watched changes
     * nothing here.
     */
    private void loadNoticeAd() {
        AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
            @Override
            public void onVideoOpen(String s) {
            }

            @Override
            public void onResult(String s, boolean b) {
            }

            @Override
            public void onAdShow(String s) {
            }

            @Override
            public void onAdError(String s) {
            }

            @Override
            public void onAdClose(String s) {
            }
        }, AdManager.getAdSlot(), null, RedRewardApi.picGuessForce);
    }

    /**
     * Tells the server how many hints and removals were just used; the success and error callbacks
     * both do nothing.
     */
    private void requestTips(int tipsCount,int removeInterfereCount){
        Map<String, String> mRequestParams = new HashMap<>();

        mRequestParams.put("tips_count", String.valueOf(tipsCount));
        mRequestParams.put("remove_count", String.valueOf(removeInterfereCount));
        RetrofitHttpManager.post("https://api.picquiz.example/game/tips").params(mRequestParams).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                handleResult(response);
            }

            public void handleResult(String result) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    private void showPicBoxReward(WatchPivAnswerEntry.DataDTO dataDTO) {
        if (dataDTO == null) {
            return;
        }
        if (dataDTO.getPic_box() == 1) {
            // The dialog shows the maximum box reward sent by the server.
            DialogHelper.showPicGuessLevelSuccessDialog(context, dataDTO.getPic_box_max_reward());
        }
    }

    private void loadFeedAd() {
        // The container is shown before loading. If no ad arrives it stays visible, and a dislike
        // makes it INVISIBLE.
        adRl.setVisibility(View.VISIBLE);
        AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                // Only the first ad in the list is used; an empty or null list leaves the
                // container as it was.
                if (list != null && !list.isEmpty() && list.get(0) != null) {

                    adRlInner.removeAllViews();

                    adRlInner.addView(list.get(0).getView());

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adRlInner.getLayoutParams();
                    // Sets 7 dp margins on each side of the inner container's layout params.
                    layoutParams.topMargin = DisplayUtils.dp2px(context, 7.0f);
                    layoutParams.bottomMargin = DisplayUtils.dp2px(context, 7.0f);
                    layoutParams.leftMargin = DisplayUtils.dp2px(context, 7.0f);
                    layoutParams.rightMargin = DisplayUtils.dp2px(context, 7.0f);

                    HashMap<String, String> event = new HashMap<>();
                    EventReporter.report("b_show_reward_img", event);

                    // The view is added to the container before render is called.
                    list.get(0).render();
                    list.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            Log.d("WatchPicGuessActivity", "onSelected:" + i + "s=" + s);
                            adRl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    EventReporter.report("b_ad_feed", TrackParams.buildParams(null, null, null, null, null));
                    return;
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 随机移除最多四个不在答案中的字
     */
    private void removeWrongLetters(){
        // Collects visible tiles whose character is not in the answer and hides up to four of them
        // at random. For example, with 24 tiles and a four-character answer it hides 4 of the 20
        // others; if only 2 such tiles remain, it hides those 2.
        if (entries==null){
            return;
        }

        ArrayList<Integer> exceptPosition=new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).isVisible()){
                boolean contained=false;
                // Checks every answer character, so a tile matching any of them is kept even if it
                // is a duplicate tile.
                for (int j = 0; j < answer.length(); j++) {
                    if (entries.get(i).getContent().equals(String.valueOf(answer.charAt(j)))){
                        contained=true;
                    }
                }

                if (!contained){
                    exceptPosition.add(i);
                }
            }
        }

        if (exceptPosition.size()>0){
            int removeNum = Math.min(4, exceptPosition.size());
            Set<Integer> removeSet = new HashSet<>();
            // Terminates because removeNum never exceeds the number of distinct positions;
            // repeated random picks just add nothing to the set.
            while (removeSet.size() < removeNum) {
                int removeIndex = (int) (Math.random() * exceptPosition.size());
                removeSet.add(exceptPosition.get(removeIndex));
            }
            for (Integer position : removeSet) {
                entries.get(position).setVisible(false);
            }
            adapter.notifyDataSetChanged();
        }

        // Counted even when there was nothing left to hide, so every tap or restore step raises
        // the gray-out count.
        removeCount++;
    }

    /**
     * 当字母点击，对照需要的答案，把字和其所在位置放到底部
     */
    public void setNoticeBt(String content){
        // Uses the first visible tile with this character. Its cPosition is reset to its grid
        // index before the center view takes it, so the view can later make that tile visible
        // again.
        boolean hasChoiceVisible=false;
        for (int i = 0; i < entries.size(); i++) {
            if (content.equals(entries.get(i).getContent())&&entries.get(i).isVisible()){
                WatchPicRemoveEntry entry = entries.get(i);
                entry.setcPosition(i);
                entry.setContent(content);
                centerView.setText(entry);
                entry.setVisible(false);

                adapter.notifyItemChanged(i);
                hasChoiceVisible=true;
                break;
            }
        }

        //如果不存在，则清除设置的竖线选中状态
        if (!hasChoiceVisible){
            centerView.clearChoiceByText(content);
        }
    }

    @Override
    public void finish() {
        // Any exit, including the back button, returns RESULT_OK to the screen that opened this
        // one.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * 查找字符所在的位置
     */
    private int findLetterPosition(int position){
        // Returns the grid index of the first tile matching the answer character at this index. It
        // returns 0 when the answer is empty or the character is not in the grid, so the guide
        // then highlights the first tile.
        if (TextUtils.isEmpty(answer)){
            return 0;
        }

        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getContent().equals(String.valueOf(answer.charAt(position)))){
                return i;
            }
        }

        return 0;
    }

    /****************************************************************************
     *                                                                    红包的领取
     * *************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveGoldMessage receiveGoldMessage) {
        // Runs on the main thread through EventBus; a message with zero or negative gold is
        // ignored.
        if (receiveGoldMessage.getGold() > 0) {
            DialogHelper.showLiteracyRewardDialog(context, receiveGoldMessage.getGold());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param reward        显示多少
     * @param playAnimation 是否播放元宝动画
     * @param addReward     是否在显示的余额上加上reward
     */
    public void showYbAnimation(int reward, boolean playAnimation, boolean addReward) {
        // Sets the coin animation visible and plays it; it is not hidden again here.
        if (playAnimation) {
            ingotsTop.setVisibility(View.VISIBLE);
            ingotsTop.playAnimation();

            ClickTracker.playIngotSound();
        }

        if (addReward) {
            // Only the displayed number changes: for example a balance of 1200 with reward 50
            // shows 1250, while AccountManager's balance is left as it is.
            long nowGold = AccountManager.getInstance().getGoldCoinBalance();
            nowGold += reward;
            ingotsNum.setText(" " + nowGold + " ");
        } else {
            ingotsNum.setText(" " + AccountManager.getInstance().getGoldCoinBalance() + " ");
        }
    }
}
