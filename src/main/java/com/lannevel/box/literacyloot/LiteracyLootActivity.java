/*
 * Runs a timed idiom-completion challenge. Starting a round spends one daily chance and fetches a
 * question set from the server; each question shows an idiom with some positions blanked and two
 * candidate words. Tapping a candidate fills the blanks, checkAnswer compares the rebuilt string
 * with the idiom and plays side animations, and after one second onAnswerChecked either advances
 * (submitting once the last question is done) or opens a wrong-answer dialog that can resume after
 * a rewarded ad. The countdown timer, the isChallenging flag, currentIndex and the idiomChars list
 * handed to the adapter tie these steps together, and resetBoard returns everything to the
 * pre-challenge screen.
 */
package com.lannevel.box.literacyloot;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.HighLight;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.jaldeto.fingerexpo.customview.StrokeTextView;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.customview.WrapContentLinearLayoutManager;
import com.lannevel.box.message.ReceiveGoldMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.core.GuideBuilder;
import app.core.GuideController;
import app.core.GuideComponentBuilder;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.AdManager;
import app.core.RedRewardApi;
import app.core.ClickTracker;
import app.core.ToastUtils;
import app.core.AccountManager;
import app.core.EventReporter;
import app.core.DialogHelper;
import app.core.DisplayUtils;
import app.core.ClickDebouncer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for back, collection, start and both answer views; onClick
 * dispatches by view id after a per-id debounce.
 */
public class LiteracyLootActivity extends AppBoxBaseActivity implements View.OnClickListener {

    private RecyclerView questionRecyclerView;
    private LiteracyLootAdapter adapter;
    /**
     * One string per board cell of the current idiom. The adapter is built over this list, and the
     * answer handlers edit it in place before passing it back through setData. resetBoard leaves
     * it holding four empty strings.
     */
    private ArrayList<String> idiomChars = new ArrayList<>();
    private RelativeLayout topPoetryFirstLayout;
    private RelativeLayout topPoetrySecondLayout;
    private View answerLayout;
    private StrokeTextView timeTextView;
    private StrokeTextView progressTextView;
    private ProgressBar progressBar;
    private ImageView progressIcon;
    private TextView leftAnswerTextView;
    private TextView rightAnswerTextView;
    private TextView todaySurplusTextView;
    /**
     * Remaining daily chances from the intent, or -1 when the extra is missing. startChallenge
     * decrements it locally, and the timeout dialog receives it.
     */
    private int opportunityNum;
    private TextView challengeTextView;
    private Context context;
    /**
     * Replaced on every startCountDown call; cancelled on timeout, finish, reset, wrong-answer
     * revive and destroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Question list from the last successful load; null until then, which showCurrentQuestion and
     * both answer handlers check before indexing.
     */
    private List<LiteracyLootEntity.DataDTO.QuestionInfoDTO> questionInfos;
    /**
     * Index of the question on screen. It is seeded from the server's count, so a round can resume
     * partway, and it advances by one per correct answer.
     */
    private int currentIndex;
    /**
     * Round length reported by the server; when currentIndex reaches it exactly, the result is
     * submitted.
     */
    private int totalCount;
    private View noNetLayout;
    private View noNetButton;
    private RelativeLayout normalLayout;
    /**
     * When true, question 0 keeps its server word order, the guide overlay is shown on it, and
     * pressing start first shows the reward preview.
     */
    private boolean isShowGuide;
    private GuideController guideController;
    /**
     * Keeps loadQuestions from sending overlapping requests; set before the request and cleared in
     * both callbacks.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private LottieAnimationView ingotsTopAnimationView;
    private LottieAnimationView fontAnimationView;
    private ImageView errorTextImageView;
    private Animation errorTextAnimation;
    private LottieAnimationView leftNormalAnimationView;
    private LottieAnimationView leftRightAnimationView;
    private LottieAnimationView rightNormalAnimationView;
    private LottieAnimationView rightRightAnimationView;
    private LottieAnimationView leftErrorAnimationView;
    private LottieAnimationView rightErrorAnimationView;
    /**
     * Carries the delayed answer result. resetBoard and onDestroy drop all of its pending
     * callbacks, so a result cannot arrive after the board has been reset.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_literacy_loot);
        // Paired with the unregister in onDestroy; while registered, onMessageEvent receives gold
        // messages on the main thread.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Attached only to the left error clip, so when the wrong-answer animation ends, the left
     * character returns to its idle clip.
     */
    private Animator.AnimatorListener leftAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playCharacterAnimation(0, 0);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Same as the left listener, for the right error clip, returning the right character to idle.
     */
    private Animator.AnimatorListener rightAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playCharacterAnimation(1, 0);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void initViews() {
        // With the -1 default, the surplus text shows -1 and updateChallengeState disables the
        // start button, since the value is not positive.
        opportunityNum = getIntent().getIntExtra("opportunityNum", -1);
        isShowGuide = getIntent().getBooleanExtra("isShowGuide", false);
        // Cleared here so the back handlers exit directly until a timed round actually starts.
        isChallenging = false;

        normalLayout = findViewById(R.id.normal_layout);
        noNetLayout = findViewById(R.id.no_net_include);
        noNetButton = findViewById(R.id.no_net_bt);

        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.card_tv).setOnClickListener(this);

        questionRecyclerView = findViewById(R.id.question_recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        questionRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives idiomChars; showCurrentQuestion and the answer handlers later
        // change this list and then notify or re-set the adapter.
        adapter = new LiteracyLootAdapter(context, idiomChars);
        questionRecyclerView.setAdapter(adapter);

        topPoetryFirstLayout = findViewById(R.id.top_poetry_first_rl);
        topPoetrySecondLayout = findViewById(R.id.top_poetry_second_rl);
        answerLayout = findViewById(R.id.answer_rl);

        challengeTextView = findViewById(R.id.challenge_tv);
        challengeTextView.setOnClickListener(this);
        timeTextView = findViewById(R.id.time_tv);
        progressTextView = findViewById(R.id.progress_tv);
        progressIcon = findViewById(R.id.progress_iv);
        progressBar = findViewById(R.id.tick_progress);
        leftAnswerTextView = findViewById(R.id.answer_center_left_tv);
        leftAnswerTextView.setOnClickListener(this);
        rightAnswerTextView = findViewById(R.id.answer_center_right_tv);
        rightAnswerTextView.setOnClickListener(this);

        todaySurplusTextView = findViewById(R.id.today_surplus_tv);
        todaySurplusTextView.setText("（今天还剩" + opportunityNum + "次挑战机会）");
        // Switches the start button to its disabled look at once if no chances remain.
        updateChallengeState();

        ingotsTopAnimationView = findViewById(R.id.ingots_top);
        fontAnimationView = findViewById(R.id.font_animation_view);

        leftNormalAnimationView = findViewById(R.id.left_normal_animation_view);
        rightNormalAnimationView = findViewById(R.id.right_normal_animation_view);
        leftRightAnimationView = findViewById(R.id.left_right_animation_view);
        rightRightAnimationView = findViewById(R.id.right_right_animation_view);

        leftErrorAnimationView = findViewById(R.id.left_error_animation_view);
        leftErrorAnimationView.addAnimatorListener(leftAnimationListener);
        rightErrorAnimationView = findViewById(R.id.right_error_animation_view);
        rightErrorAnimationView.addAnimatorListener(rightAnimationListener);


        errorTextImageView = findViewById(R.id.error_text_animation);
        errorTextAnimation = AnimationUtils.loadAnimation(context, R.anim.literacy_error_text);
        // When the error-text animation ends, the image stays up for one more second and is then
        // hidden; the null checks guard the delayed runnable.
        errorTextAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != errorTextImageView && null != context) {
                    errorTextImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != errorTextImageView) {
                                errorTextImageView.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Tapping the loot box only previews rewards; it does not affect round state.
        findViewById(R.id.literacy_box).setOnClickListener(this::onLootBoxClick);

        ClickTracker.playMusic(R.raw.bgm_judge);
    }

    private void onLootBoxClick(View v) {
        DialogHelper.showRewardPreviewDialog(context);
    }

    /**
     * Only ever switches to the disabled background and never restores the enabled one; the count
     * only moves downward in this class.
     */
    private void updateChallengeState() {
        if (opportunityNum <= 0) {
            challengeTextView.setBackgroundResource(R.drawable.start_challenge_shape_unclick);
        }
    }

    /**
     * Fetches a round's questions. When offline, it shows the retry layout for request type 0
     * without touching the loading flag; a request already in flight makes the call a no-op. A
     * reply whose code is not 1 leaves the screen unchanged.
     */
    private void loadQuestions() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setNetErrorState(true, 0);
            return;
        }
        if (isLoading.get()) {
            return;
        }
        isLoading.set(true);

        String reqUrl = "http://api.example/game/judge_word";
        PostRequest postRequest = RetrofitHttpManager.post(reqUrl);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d("requestTabIndexConfig", "OnFailed" + "---------------isLoading.get()=" + isLoading.get());
                isLoading.set(false);
                // Request type 0 makes the retry button call loadQuestions again.
                setNetErrorState(true, 0);
            }
            @Override
            public void onSuccess(String response) {
                Logger.d("requestTabIndexConfig OnSucceed", response);
                try {
                    Gson gson = new Gson();
                    // Any exception from parsing or binding is logged and swallowed; the loading
                    // flag below is still cleared, so a later retry can run.
                    LiteracyLootEntity lootEntity = gson.fromJson(response, LiteracyLootEntity.class);
                    if (lootEntity.getCode() == 1) {
                        LiteracyLootEntity.DataDTO data = lootEntity.getData();
                        bindQuestionData(data);
                        setNetErrorState(false, 0);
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
     * Builds a one-page overlay that highlights the first four visible board cells. It is posted
     * from bindQuestionData so that the RecyclerView has laid out its children, and it expects at
     * least four of them.
     */
    private void showGuide() {
        int padding = DisplayUtils.dp2px(context, 8);
        // The negative value shifts each highlight up by one dp; padding widens it by 8 dp on each
        // side.
        int moveUp = -DisplayUtils.dp2px(context, 1);
        GuideBuilder guideShowBuilder = GuideBuilder.with(LiteracyLootActivity.this)
                .setLabel("literacy_loot_guide")
                .alwaysShow(true);
        GuideComponentBuilder componentBuilder = GuideComponentBuilder.newInstance()
                .setEverywhereCancelable(false);
        // highlight the four idiom characters
        View firstChild = questionRecyclerView.getChildAt(0).findViewById(R.id.loot_item_tv);
        componentBuilder.addHighLight(firstChild, HighLight.Shape.ROUND_RECTANGLE, padding, moveUp, null);

        View secondChild = questionRecyclerView.getChildAt(1).findViewById(R.id.loot_item_tv);
        componentBuilder.addHighLight(secondChild, HighLight.Shape.ROUND_RECTANGLE, padding, moveUp, null);

        View thirdChild = questionRecyclerView.getChildAt(2).findViewById(R.id.loot_item_tv);
        componentBuilder.addHighLight(thirdChild, HighLight.Shape.ROUND_RECTANGLE, padding, moveUp, null);

        View fourthChild = questionRecyclerView.getChildAt(3).findViewById(R.id.loot_item_tv);
        componentBuilder.addHighLight(fourthChild, HighLight.Shape.ROUND_RECTANGLE, padding, moveUp, null);

        componentBuilder.setLayoutRes(R.layout.guide_layout_literacy_loot).setOnLayoutInflatedListener(this::setupGuideView);
        guideShowBuilder.addGuidePage(componentBuilder);
        guideController = guideShowBuilder.show();
    }

    /**
     * Places a hand image and a copy of the left answer over the real left answer's screen
     * position, so tapping the copy looks like tapping the button. Example: with the answer at
     * screen (100, 900) px, the hand goes to 100 + dp2px(60) and 900 + dp2px(50).
     */
    private void setupGuideView(View view, GuideController controller) {
        ImageView handGuideImage = view.findViewById(R.id.hand_guide_iv);
        int[] location = new int[2];
        leftAnswerTextView.getLocationOnScreen(location);
        handGuideImage.setX(location[0] + DisplayUtils.dp2px(context, 60));
        handGuideImage.setY(location[1] + DisplayUtils.dp2px(context, 50));

        TextView answer = view.findViewById(R.id.answer_center_tv);
        answer.setX(location[0]);
        answer.setY(location[1]);
        answer.setText(leftAnswerTextView.getText().toString());
        answer.setOnClickListener(this::onGuideViewClick);
    }

    /**
     * Forwards the tap to the real left answer first, so the normal answer flow runs, then removes
     * the overlay. Clearing isShowGuide stops later guide-only behavior in this activity.
     */
    private void onGuideViewClick(View v) {
        leftAnswerTextView.performClick();
        guideController.remove();
        isShowGuide = false;
    }

    /**
     * Reports a fully answered round with is_right=1. When offline or on error, it shows the retry
     * layout with type 1, so retrying resubmits instead of reloading.
     */
    private void submitCorrectWord() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setNetErrorState(true, 1);
            return;
        }
        HashMap params = new HashMap<>();
        params.put("is_right", "1");
        String reqUrl = "http://api.example/game/submit_word";
        PostRequest postRequest = RetrofitHttpManager.post(reqUrl);
        postRequest.params(params);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                setNetErrorState(true, 1);
            }
            @Override
            public void onSuccess(String response) {
                Logger.d("requestTabIndexConfig OnSucceed", response);
                try {
                    Gson gson = new Gson();
                    LiteraccyLootReceiveEntity receiveEntity = gson.fromJson(response, LiteraccyLootReceiveEntity.class);
                    if (receiveEntity.getCode() == 1) {
                        // The board is reset before the dialogs open, so the start screen sits
                        // underneath the reward.
                        resetBoard();
                        LiteraccyLootReceiveEntity.DataDTO data = receiveEntity.getData();
                        LiteraccyLootReceiveEntity.DataDTO.CardInfoDTO cardEntity = data.getCard_info();
                        // A missing card, or a card with an empty picture URL, is treated as a
                        // plain reward: user info is refreshed and the reward dialog opens;
                        // otherwise the card dialog opens.
                        if (cardEntity == null || TextUtils.isEmpty(cardEntity.getPic_url())) {
                            AccountManager.getInstance().refreshUserInfo();
                            DialogHelper.showLootRewardDialog(context, data, RedRewardApi.wordGuessLevelSuccess);
                        } else {
                            DialogHelper.showCardReceiveSuccessDialog(context, cardEntity);
                        }
                        setNetErrorState(false, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("requestTabIndexConfig", "Exception e=" + e.getMessage());
                }
            }
        });
    }

    private void bindQuestionData(LiteracyLootEntity.DataDTO data) {
        if (data == null) {
            return;
        }
        int totalTime = data.getTotalTime();
        // Only a positive time starts the timer and marks the round as challenging. With zero, no
        // countdown runs and back exits directly.
        if (totalTime > 0) {
            isChallenging = true;
            startCountDown(totalTime);
        }
        questionInfos = data.getQuestionInfo();
        currentIndex = data.getCount();
        totalCount = data.getTotalCount();
        // 打乱文字顺序
        int startIndex = isShowGuide ? 1 : 0;
        for (int i = startIndex; i < questionInfos.size(); i++) {
            Collections.shuffle(questionInfos.get(i).getWords());
        }
        updateProgress(data.getCount());
        showCurrentQuestion();
        // The guide appears only when the round starts at question 0.
        if (currentIndex == 0 && isShowGuide) {
            // 展示引导
            questionRecyclerView.post(this::showGuide);
        }
    }

    /**
     * Rebuilds the board from questionInfos[currentIndex]. It splits the idiom into one-character
     * strings, hands them to the adapter with the blank indices and state 0, and labels the
     * buttons with the first two words. Any exception, such as a too-short word list, is printed
     * and stops the rebuild where it failed.
     */
    private void showCurrentQuestion() {
        try {
            if (questionInfos == null) {
                return;
            }
            LiteracyLootEntity.DataDTO.QuestionInfoDTO questionInfo = questionInfos.get(currentIndex);
            // 成语
            String idiom = questionInfo.getIdiom();
            idiomChars.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Splits by char, so a four-character idiom gives four cells at indices 0 to 3, which
            // the blank indices point into.
            for (int j = 0; j < idiom.length(); j++) {
                idiomChars.add(String.valueOf(idiom.charAt(j)));
            }
            if(adapter != null){
                // The cast requires getIndices to return an ArrayList at run time.
                adapter.setData(idiomChars, (ArrayList<Integer>) questionInfo.getIndices(), 0);
            }
            List<String> words = questionInfo.getWords();
            leftAnswerTextView.setText(words.get(0));
            rightAnswerTextView.setText(words.get(1));
            playFontAnimation();

            // Reported once for each question displayed, including redisplays after a revive.
            EventReporter.report("b_lite_iteracy_loot_start_bthrough", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a celebration clip when currentIndex is 3, 8, 13, 18 and so on; (currentIndex - 3) / 5
     * picks one of four clips, and 4 or more falls back to the first. Example: 13 gives 10, then
     * 2, the third clip. Indexes 0 to 2 leave a nonzero remainder and play nothing.
     */
    private void playFontAnimation(){
        int index = currentIndex - 3;
        if(index%5 != 0){
            return;
        }

        index = index / 5;
        if(index == 0){
            fontAnimationView.setImageAssetsFolder("images_literacy_first_data");
            fontAnimationView.setAnimation("literacy_first_data.json");
        }else if(index == 1){
            fontAnimationView.setImageAssetsFolder("images_literacy_second_data");
            fontAnimationView.setAnimation("literacy_second_data.json");
        }else if(index == 2){
            fontAnimationView.setImageAssetsFolder("images_literacy_third_data");
            fontAnimationView.setAnimation("literacy_third_data.json");
        }else if(index == 3){
            fontAnimationView.setImageAssetsFolder("images_literacy_fourth_data");
            fontAnimationView.setAnimation("literacy_fourth_data.json");
        }else{
            fontAnimationView.setImageAssetsFolder("images_literacy_first_data");
            fontAnimationView.setAnimation("literacy_first_data.json");
        }
        fontAnimationView.setVisibility(View.VISIBLE);
        fontAnimationView.playAnimation();

        // Old listeners are removed first, so repeated calls do not stack hide callbacks; the one
        // added here hides the view when the clip ends.
        fontAnimationView.removeAllAnimatorListeners();
        fontAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fontAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveGoldMessage event) {
        // Shows the reward dialog only for a positive amount while the activity is resumed;
        // messages that arrive while it is paused are dropped.
        if (event != null && event.getGold() > 0 && isResumed) {
            DialogHelper.showLiteracyRewardDialog(context, event.getGold());
        }
    }

    /**
     * Starts true and is toggled by onPause and onResume, solely for onMessageEvent.
     */
    private boolean isResumed = true;

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }


    /**
     * Shows "progress/total", fills the bar, and slides the icon in proportion to progress.
     * Example: 5 of 20 gives 0.25, so the icon margin is dp2px(0.25 × 286 − 11) = dp2px(60.5). At
     * 0 the margins are left as they are. A totalCount of 0 makes BigDecimal.divide throw an
     * ArithmeticException.
     */
    private void updateProgress(int progress) {
        progressTextView.setText(progress + "/" + totalCount);

        List<Integer> starBitWidthList = new ArrayList<>();
        starBitWidthList.add(20);
        starBitWidthList.add(40);
        starBitWidthList.add(60);
        starBitWidthList.add(80);
        // Rounded half-up to two decimals, so 1 of 3 gives 0.33.
        float divide = new BigDecimal(progress).divide(new BigDecimal(totalCount), 2, RoundingMode.HALF_UP).floatValue();
        progressBar.setMax(totalCount);
        progressBar.setProgress(progress);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) progressIcon.getLayoutParams();
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) progressTextView.getLayoutParams();
        if (divide > 0) {
            iconParams.leftMargin = DisplayUtils.dp2px(context, divide * 286 - 11);
            // Two-digit progress moves the label 15 dp left instead of 10, to fit the wider text.
            if (progress >= 10) {
                textViewParams.leftMargin = -DisplayUtils.dp2px(context, 15);
            } else {
                textViewParams.leftMargin = -DisplayUtils.dp2px(context, 10);
            }
        }
    }

    private void startCountDown(int totalTime) {
        // Runs one second longer than totalTime, and each tick shows (remaining − 1000) / 1000.
        // This lets the display itself reach 0 inside onTick, where the timeout is handled.
        // Example: with totalTime 60, the first tick at about 61000 ms shows 60.
        countDownTimer = new CountDownTimer((totalTime + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining times below one second still give 0 here, because integer division
                // truncates toward zero, for example (500 − 1000) / 1000 = 0.
                long time = (millisUntilFinished - 1000) / 1000;
                // The countdown sound plays on every tick from 10 down, including 0.
                if(time <= 10){
                    ClickTracker.playSound(R.raw.sound_judge_countdown);
                }
                timeTextView.setText(String.valueOf(time));
                // A timeout cancels the timer, resets the board, and shows the timeout dialog with
                // the number of questions reached and the chances left.
                if (time == 0) {
                    if (countDownTimer != null) {
                        ClickTracker.playSound(R.raw.sound_judge_timeout);
                        countDownTimer.cancel();
                        isChallenging = false;
                        resetBoard();
                        DialogHelper.showTimeOutDialog(context, currentIndex, opportunityNum);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Timeout is already handled at the 0 tick, so finishing only cancels.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }.start();
    }

    /**
     * Swaps between the retry layout and the normal layout. The retry listener is replaced on
     * every error call, so it repeats whichever request failed last: 0 loads questions, anything
     * else submits.
     */
    private void setNetErrorState(boolean isError, int requestType) {
        if (isError) {
            noNetLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            noNetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requestType == 0) {
                        loadQuestions();
                    } else {
                        submitCorrectWord();
                    }
                }
            });
        } else {
            noNetLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The context must be an Activity because of the cast; the result it receives is RESULT_OK
     * whenever this screen is left outside a round.
     */
    public static void startActivity(Context context, int opportunityNum, boolean isShowGuide, int requestCode) {
        Intent intent = new Intent(context, LiteracyLootActivity.class);
        intent.putExtra("opportunityNum", opportunityNum);
        intent.putExtra("isShowGuide", isShowGuide);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Taps on the same view within 1200 ms are ignored, which also blocks a rapid second
        // answer.
        if (ClickDebouncer.isFastClick(v.getId(), 1200)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_img:
                // During a round, back asks for confirmation; giving up resets the board and stays
                // on this screen rather than finishing.
                if (isChallenging) {
                    Dialog dialog = DialogHelper.showAnswerKnowExitDialog(context);
                    dialog.findViewById(R.id.dialog_give_up).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            resetBoard();
                        }
                    });
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.card_tv:
                MyCollectionActivity.startActivity(context, 0);
                break;
            case R.id.challenge_tv:
                if (opportunityNum <= 0) {
                    ToastUtils.show(context, "今日挑战已达上限，请明日再来～");
                    return;
                }
                // In guide mode the round starts only after the reward preview is dismissed.
                if (isShowGuide) {
                    DialogHelper.showRewardPreviewDialog(context).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            startChallenge();
                        }
                    });
                } else {
                    startChallenge();
                }
                break;
            case R.id.answer_center_left_tv:
                if (questionInfos == null || idiomChars == null || currentIndex >= questionInfos.size()) {
                    return;
                }
                LiteracyLootEntity.DataDTO.QuestionInfoDTO leftQuestionInfo = questionInfos.get(currentIndex);
                // Writes the left word into every blank position, so blanks at 1 and 3 both
                // receive it; checkAnswer then compares the filled cells with the idiom.
                for (int j = 0; j < leftQuestionInfo.getIndices().size(); j++) {
                    idiomChars.set(leftQuestionInfo.getIndices().get(j), leftQuestionInfo.getWords().get(0));
                }
                checkAnswer(0, leftQuestionInfo.getIdiom(), leftQuestionInfo.getDesc());
                break;
            case R.id.answer_center_right_tv:
                if (questionInfos == null || idiomChars == null || currentIndex >= questionInfos.size()) {
                    return;
                }
                LiteracyLootEntity.DataDTO.QuestionInfoDTO rightQuestionInfo = questionInfos.get(currentIndex);
                for (int j = 0; j < rightQuestionInfo.getIndices().size(); j++) {
                    idiomChars.set(rightQuestionInfo.getIndices().get(j), rightQuestionInfo.getWords().get(1));
                }
                checkAnswer(1, rightQuestionInfo.getIdiom(), rightQuestionInfo.getDesc());
                break;
        }
    }

    /**
     * True only while a timed round runs; both back paths check it to decide between confirming
     * and exiting.
     */
    private boolean isChallenging = false;

    /**
     * Shows the round layouts and requests questions. The chance is counted down as soon as the
     * request is issued, not when the questions arrive.
     */
    private void startChallenge() {
        topPoetryFirstLayout.setVisibility(View.GONE);
        topPoetrySecondLayout.setVisibility(View.VISIBLE);
        answerLayout.setVisibility(View.VISIBLE);
        loadQuestions();
        opportunityNum--;
        todaySurplusTextView.setText("（今天还剩" + opportunityNum + "次挑战机会）");
        updateChallengeState();
    }

    /**
     * Joins the filled cells and compares them with the idiom. A match plays the correct clip on
     * the tapped side; a mismatch plays the error clip and the error text. The cells are re-sent
     * to the adapter with state 1 for right or -1 for wrong.
     */
    private void checkAnswer(int ans, String idiom, String desc) {
        StringBuilder chosen = new StringBuilder();
        for (int k = 0; k < idiomChars.size(); k++) {
            chosen.append(idiomChars.get(k));
        }
        boolean isRight = chosen.toString().equals(idiom);
        int state = -1;
        if (isRight) {
            state = 1;
            ClickTracker.playSound(R.raw.sound_judge_idiom_right);
            playCharacterAnimation(ans, 2);
        } else {
            ClickTracker.playSound(R.raw.sound_wrong);
            playCharacterAnimation(ans, 1);
            errorTextImageView.setVisibility(View.VISIBLE);
            errorTextImageView.startAnimation(errorTextAnimation);
        }
        if (adapter != null) {
            adapter.setData(idiomChars, null, state);
        }
        int resultState = state;
        // state is reassigned above, so an effectively final copy is needed for the lambda. The
        // one-second delay lets the result animations play before the board changes.
        handler.postDelayed(() -> onAnswerResult(resultState, idiom, desc), 1000);
    }

    private void onAnswerResult(int state, String idiom, String desc) {
        onAnswerChecked(state == 1, idiom, desc);
    }

    private void onAnswerChecked(boolean isRight, String idiom, String desc) {
        if (isRight) {
            // 回答正确
            currentIndex++;
            updateProgress(currentIndex);
            // Example: with totalCount 10, a correct answer at index 9 makes currentIndex 10,
            // which stops the timer and submits instead of showing a question.
            if (currentIndex < totalCount) {
                showCurrentQuestion();
            } else {
                if (currentIndex == totalCount) {
                    isChallenging = false;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    //提交该题目
                    submitCorrectWord();
                }
            }
        } else {
            // 回答错误
            List<Integer> indices = null;
            // The blank indices are passed to the wrong-answer dialog together with the idiom and
            // its description.
            if (questionInfos != null) {
                indices = questionInfos.get(currentIndex).getIndices();
            }
            // Giving up resets the board. Continuing needs the network, cancels the timer before
            // the ad, and revives only when the ad reports completion.
            Dialog dialog = DialogHelper.showAnswerKnowErrorDialog(context, idiom, desc, indices);
            dialog.findViewById(R.id.dialog_give_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    resetBoard();
                }
            });
            dialog.findViewById(R.id.dialog_continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        DialogHelper.showErrorToast("网络异常，请稍后重试");
                        return;
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                        @Override
                        public void onVideoOpen(String s) {
                        }

                        @Override
                        public void onAdShow(String s) {

                        }

                        @Override
                        public void onAdClose(String s) {

                        }

                        @Override
                        public void onResult(String s, boolean b) {
                            // A false result means the video was not completed: nothing is revived
                            // and the dialog stays open.
                            if (!b) {
                                ToastUtils.show(BaseApplication.getHostContext(), "跳过视频,操作失败", 1);
                                return;
                            }
                            ToastUtils.show(context, "复活成功，继续答题");
                            dialog.dismiss();
                            // Resumes from the seconds last shown, which stay frozen because the
                            // timer was cancelled before the ad. Example: a label of "23" starts a
                            // new 23-second timer; an empty label gives 0 and no countdown.
                            int time = TextUtils.isEmpty(timeTextView.getText()) ? 0 : Integer.parseInt(timeTextView.getText().toString());
                            if (time > 0) {
                                startCountDown(time);
                            }
                            // Redraws the same question, because currentIndex was not advanced,
                            // which clears the wrong fill.
                            showCurrentQuestion();
                        }

                        @Override
                        public void onAdError(String s) {

                        }
                    }, AdManager.getAdSlot(), null, RedRewardApi.wordGuessError);
                }
            });
        }
    }

    /**
     * Returns to the pre-challenge screen: it cancels the timer and pending results, leaves four
     * empty cells, clears the labels, progress and margins, and removes any guide. currentIndex
     * and questionInfos are kept until the next load rebinds them.
     */
    private void resetBoard() {
        topPoetryFirstLayout.setVisibility(View.VISIBLE);
        topPoetrySecondLayout.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        timeTextView.setText("");
        idiomChars.clear();
        for (int i = 0; i < 4; i++) {
            idiomChars.add("");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        leftAnswerTextView.setText("");
        rightAnswerTextView.setText("");
        progressBar.setProgress(0);
        progressTextView.setText("");
        isChallenging = false;

        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) progressIcon.getLayoutParams();
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) progressTextView.getLayoutParams();
        iconParams.leftMargin = 0;
        textViewParams.leftMargin = -DisplayUtils.dp2px(context, 10);

        errorTextImageView.clearAnimation();

        if (guideController != null) {
            guideController.remove();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling and nulling the timer and clearing the handler stop ticks and delayed results
        // from reaching this activity after destruction.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button in onClick: confirm during a round, otherwise return RESULT_OK
        // and close.
        if (isChallenging) {
            Dialog dialog = DialogHelper.showAnswerKnowExitDialog(context);
            dialog.findViewById(R.id.dialog_give_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    resetBoard();
                }
            });
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Makes the top ingot clip visible and plays it.
     */
    public void showYbAnimation() {
        ingotsTopAnimationView.setVisibility(View.VISIBLE);
        ingotsTopAnimationView.playAnimation();
    }

    /**
     * side 0 is left, anything else is right; state 0 is idle, 1 is error, anything else is
     * correct. Exactly one of the side's three clips is left visible. The correct clip returns to
     * idle after 800 ms, and the error clip returns to idle through its end listener.
     */
    private void playCharacterAnimation(int side, int state){
        if (side == 0) {
            if (state == 0) {
                leftNormalAnimationView.setVisibility(View.VISIBLE);
                leftNormalAnimationView.playAnimation();

                leftErrorAnimationView.setVisibility(View.GONE);
                leftErrorAnimationView.clearAnimation();

                leftRightAnimationView.setVisibility(View.GONE);
                leftRightAnimationView.clearAnimation();
            } else if (state == 1) {
                leftNormalAnimationView.setVisibility(View.GONE);
                leftNormalAnimationView.clearAnimation();

                leftErrorAnimationView.setVisibility(View.VISIBLE);
                leftErrorAnimationView.playAnimation();

                leftRightAnimationView.setVisibility(View.GONE);
                leftRightAnimationView.clearAnimation();
            } else {
                leftNormalAnimationView.setVisibility(View.GONE);
                leftNormalAnimationView.clearAnimation();

                leftErrorAnimationView.setVisibility(View.GONE);
                leftErrorAnimationView.clearAnimation();

                leftRightAnimationView.setVisibility(View.VISIBLE);
                leftRightAnimationView.playAnimation();
                leftRightAnimationView.postDelayed(()->{
                   resetLeftAnimation();
                }, 800);
            }

        } else {
            if (state == 0) {
                rightNormalAnimationView.setVisibility(View.VISIBLE);
                rightNormalAnimationView.playAnimation();

                rightErrorAnimationView.setVisibility(View.GONE);
                rightErrorAnimationView.clearAnimation();

                rightRightAnimationView.setVisibility(View.GONE);
                rightRightAnimationView.clearAnimation();
            } else if (state == 1) {
                rightNormalAnimationView.setVisibility(View.GONE);
                rightNormalAnimationView.clearAnimation();

                rightErrorAnimationView.setVisibility(View.VISIBLE);
                rightErrorAnimationView.playAnimation();

                rightRightAnimationView.setVisibility(View.GONE);
                rightRightAnimationView.clearAnimation();
            } else {
                rightNormalAnimationView.setVisibility(View.GONE);
                rightNormalAnimationView.clearAnimation();

                rightErrorAnimationView.setVisibility(View.GONE);
                rightErrorAnimationView.clearAnimation();

                rightRightAnimationView.setVisibility(View.VISIBLE);
                rightRightAnimationView.playAnimation();
                rightRightAnimationView.postDelayed(()->{
                    resetRightAnimation();
                }, 800);
            }
        }
    }

    private void resetLeftAnimation(){
        playCharacterAnimation(0, 0);
    }

    private void resetRightAnimation(){
        playCharacterAnimation(1, 0);
    }

    /**
     * Page identifier that this activity returns through the base activity's getPageName.
     */
    @Override
    public String getPageName() {
        return "p_lite_iteracy_loot";
    }
}
