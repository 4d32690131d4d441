/*
 * Runs a timed poem fill-in challenge. The start button spends one of the day's chances, fetches a
 * question set and shows the questions one at a time. The player taps characters from a shuffled
 * answer grid into the blank slots of the question grid. When no blank is left, the joined text is
 * compared with the question's full text. A correct answer moves on after one second, and the last
 * one submits the result and opens a reward dialog. A per-question countdown opens a timeout
 * dialog: the player can give up, or watch a reward ad to skip the question. The shared state is
 * the two entity lists the adapters render, questionIndex, currentSelectPosition and inChallenge,
 * and resetChallenge returns all of it to the start screen.
 */
package com.lannevel.box.toppoetry;

import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.HighLight;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.jaldeto.fingerexpo.customview.StrokeTextView;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.customview.CircleProgressbar;
import com.lannevel.box.literacyloot.LiteraccyLootReceiveEntity;
import com.lannevel.box.literacyloot.MyCollectionActivity;
import com.lannevel.box.message.ReceiveGoldMessage;

import app.core.GuideBuilder;
import app.core.GuideController;
import app.core.GuideComponentBuilder;
import app.core.GuideOverlayOptions;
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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

public class TopPoetryActivity extends AppBoxBaseActivity implements View.OnClickListener{

    /**
     * False between onPause and onResume, so reward-gold events that arrive while the screen is
     * hidden open no dialog.
     */
    private boolean resumed = true;
    private View noNetView;
    private View noNetButton;
    private RelativeLayout normalLayout;
    private Context context;
    private RecyclerView questionRecyclerView;
    private RecyclerView answerRecyclerView;
    private TopPoetryQuestionAdapter questionAdapter;
    private TopPoetryAnswerAdapter answerAdapter;
    /**
     * Backing list of the question adapter, one entry per character of the current question's full
     * text; blanks are entries marked invisible and editable.
     */
    private ArrayList<TopPoetryQuestionEntity> questionEntities = new ArrayList<>();
    /**
     * Backing list of the answer adapter, one tile per candidate word; each tile's cPosition is
     * its index here and is copied into a slot when the tile is picked.
     */
    private ArrayList<TopPoetryAnswerEntry> answerEntries = new ArrayList<>();
    /**
     * Stops a second poetry request while one is in flight; every success, parse failure and error
     * path clears it again.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Posts the one-second delayed judge step, so resetChallenge and onDestroy can drop any
     * pending one.
     */
    private Handler handler = new Handler();
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private GridLayoutManager questionLayoutManager;
    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout surplusLayout;
    private TextView challengeText;
    private CircleProgressbar timerProgress;
    private CountDownTimer countDownTimer;
    /**
     * Taken from the launching intent; a missing extra gives -1, which is not treated as
     * exhausted, so the challenge can still start.
     */
    private int opportunityNum;
    private boolean showGuide;
    private StrokeTextView surplusText;
    /**
     * Index in questionEntities of the slot the next picked character fills; starts at the
     * question's first blank index and moves to the next invisible slot after each pick.
     */
    public int currentSelectPosition = -1;

    private List<TopPoetryEntry.DataDTO.QuestionInfoDTO> questionInfos;
    /**
     * questionIndex is the 0-based current question and the progress numerator; totalCount comes
     * from the server and ends the run when reached; countdownSeconds is the per-question time
     * limit, and 0 or less means no timer.
     */
    private int questionIndex, totalCount, countdownSeconds;
    /**
     * True while a timed question is on screen; back presses then ask for confirmation instead of
     * leaving.
     */
    private boolean inChallenge = false;
    /**
     * Number of empty question cells counted once when the guide starts; the guide stops after
     * that many steps.
     */
    private int blankCount;
    private GuideController guideController;
    /**
     * Answer tile highlighted by the current guide step; clicking the highlight clicks it, and the
     * hand image is placed next to it.
     */
    private View guideTargetView;

    /**
     * Set when the answer is correct and cleared when the next question is reached.
     */
    public boolean isNoAnswer = false;
    private RelativeLayout mainLayout;
    private LottieAnimationView ingotsAnim;
    private LottieAnimationView normalPersonAnim, rightPersonAnim, errorPersonAnim;
    private TextView rightFontText, mineFontText, mineRightFontText;
    private LinearLayout bottomLayout;
    private RelativeLayout mineChildLayout;
    private LottieAnimationView mineNormalAnim, mineRightAnim, mineErrorAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_top_poetry);
        // Matched by the unregister in onDestroy; needed for onMessageEvent to receive
        // ReceiveGoldMessage.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        normalLayout = findViewById(R.id.normal_layout);
        noNetView = findViewById(R.id.no_net_include);
        noNetButton = findViewById(R.id.no_net_bt);


        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.card_tv).setOnClickListener(this);
        mineChildLayout = findViewById(R.id.lottie_mine_child_rl);
        questionRecyclerView = findViewById(R.id.question_recycler_view);
        // Hidden until question data arrives in applyData, so an empty grid is never shown.
        questionRecyclerView.setVisibility(View.INVISIBLE);
        // The span count of 2 is provisional; loadQuestion resets it for each question from the
        // poem line lengths.
        questionLayoutManager = new GridLayoutManager(context, 2);
        questionRecyclerView.setLayoutManager(questionLayoutManager);

        questionAdapter = new TopPoetryQuestionAdapter(context, questionEntities);
        questionRecyclerView.setAdapter(questionAdapter);
        firstLayout = findViewById(R.id.top_poetry_first_rl);
        secondLayout = findViewById(R.id.top_poetry_second_rl);
        surplusLayout = findViewById(R.id.today_surplus_rl);
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);
        surplusLayout.setVisibility(View.VISIBLE);
        challengeText = findViewById(R.id.challenge_tv);
        challengeText.setOnClickListener(this);
        timerProgress = findViewById(R.id.time_tv);
        answerRecyclerView = findViewById(R.id.answer_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        answerRecyclerView.setLayoutManager(layoutManager);
        answerAdapter = new TopPoetryAnswerAdapter(context, answerEntries);
        // A tile tap fills the current blank, and can trigger judging, through onAnswerPicked.
        answerAdapter.setItemClickListener(entry -> onAnswerPicked(entry));
        answerRecyclerView.setAdapter(answerAdapter);

        opportunityNum = getIntent().getIntExtra("opportunityNum", -1);
        showGuide = getIntent().getBooleanExtra("isShowGuide", false);
        surplusText = findViewById(R.id.today_surplus_tv);
        // Shows the remaining count; startChallenge rewrites this text after each decrement.
        surplusText.setText("（今天还剩" + opportunityNum + "次挑战机会）");


        progressLayout = findViewById(R.id.progress_rl);
        progressLayout.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_tv);
        ClickTracker.playMusic(R.raw.bgm_poem);
        normalPersonAnim = findViewById(R.id.top_poetry_normal_person);
        rightPersonAnim = findViewById(R.id.top_poetry_right_person);
        rightPersonAnim.addAnimatorListener(personAnimListener);
        errorPersonAnim = findViewById(R.id.top_poetry_error_person);
        errorPersonAnim.addAnimatorListener(personAnimListener);
        rightFontText = findViewById(R.id.top_poetry_right_font_tv);
        mainLayout = findViewById(R.id.lottie_main_rl);
        // A negative bottom margin pushes the character layout partly below its parent's edge;
        // changing the LayoutParams object here works before the first layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        params.bottomMargin = -getResources().getDimensionPixelSize(R.dimen.y65);
        ingotsAnim = findViewById(R.id.ingots_top);
        mineFontText = findViewById(R.id.lottie_mine_font_content);
        mineRightFontText = findViewById(R.id.lottie_mine_right_font_content);
        // With no chances left, the start button gets the disabled look at once; onClick still
        // refuses to start and shows a toast instead.
        if (opportunityNum == 0) {
            challengeText.setBackgroundResource(R.drawable.start_challenge_shape_unclick);
        }

        bottomLayout = findViewById(R.id.top_poetry_bottom_rl);
        mineNormalAnim = findViewById(R.id.lottie_mine_normal_big);
        mineRightAnim = findViewById(R.id.lottie_mine_right);
        mineErrorAnim = findViewById(R.id.lottie_mine_error);
        mineRightAnim.addAnimatorListener(mineAnimListener);
        mineErrorAnim.addAnimatorListener(mineAnimListener);
        RelativeLayout rightRL = findViewById(R.id.top_poetry_right_rl);
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) rightRL.getLayoutParams();
        // Negative margins let the opponent block and its vertical name label overhang the bottom
        // and right edges.
        marginParams.bottomMargin = -getResources().getDimensionPixelSize(R.dimen.y18);
        RelativeLayout rightFontRL = findViewById(R.id.top_poetry_right_font_rl);
        RelativeLayout.LayoutParams rightFontMarginParams = (RelativeLayout.LayoutParams) rightFontRL.getLayoutParams();
        rightFontMarginParams.rightMargin = -getResources().getDimensionPixelSize(R.dimen.y18);
    }

    /**
     * Fetches the question set for a new run and passes it to applyData. With no network, or on a
     * request error, it shows the no-network view in mode 0, so its retry button calls this method
     * again. A reply whose code is not 1 changes nothing on screen.
     */
    private void requestPoetryTop() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toggleNoNetView(true, 0);
            return;
        }

        // A second tap while a request is pending is dropped, so two sets of questions are never
        // loaded into the same run.
        if (loading.get()) {
            return;
        }
        loading.set(true);

        RetrofitHttpManager.post("http://api.example/game/poetry_top").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d("requestTabIndexConfig", "OnFailed---------------isLoading.get()=" + loading.get());
                loading.set(false);
                toggleNoNetView(true, 0);
            }

            public void handleResponse(String str) {
                Logger.d("requestTabIndexConfig OnSucceed", str);
                TopPoetryEntry topPoetryEntry;
                try {
                    topPoetryEntry = new Gson().fromJson(str, TopPoetryEntry.class);
                    // Only code 1 counts as success; applyData runs before the normal layout is
                    // shown again.
                    if (topPoetryEntry.getCode() == 1) {
                        TopPoetryEntry.DataDTO data = topPoetryEntry.getData();
                        applyData(data);

                        toggleNoNetView(false,0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("requestTabIndexConfig", "Exception e=" + e.getMessage());
                }
                // Cleared after the try block, so a parse exception cannot leave loading stuck at
                // true.
                loading.set(false);
            }
        });
    }

    /**
     * Reports a finished run, with is_right always 1, once the last question is answered. A
     * network or request failure shows the no-network view in mode 1, so retry resubmits rather
     * than refetching. On success the board is reset before the reward dialog opens: a card dialog
     * if the reply has a card picture, otherwise a user refresh and the generic reward dialog.
     */
    private void submitResult() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toggleNoNetView(true, 1);
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("is_right", String.valueOf(1));

        RetrofitHttpManager.post("http://api.example/game/submit_poetry")
                .params(paramsMap)
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        toggleNoNetView(true, 1);
                    }
                    @Override
                    public void onSuccess(String response) {
                        handleResponse(response);
                    }
                    public void handleResponse(String str) {
                        Logger.d("requestTabIndexConfig OnSucceed", str);
                        LiteraccyLootReceiveEntity receiveEntity;
                        try {
                            receiveEntity = new Gson().fromJson(str, LiteraccyLootReceiveEntity.class);
                            if (receiveEntity.getCode() == 1) {
                                resetChallenge();
                                LiteraccyLootReceiveEntity.DataDTO dataDTO = receiveEntity.getData();
                                LiteraccyLootReceiveEntity.DataDTO.CardInfoDTO cardInfo = dataDTO.getCard_info();
                                // A card with an empty picture URL counts as no card and falls
                                // through to the gold reward path.
                                if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getPic_url())) {
                                    DialogHelper.showCardReceiveSuccessDialog(context, cardInfo);
                                } else {
                                    AccountManager.getInstance().refreshUserInfo();
                                    DialogHelper.showLootRewardDialog(context, dataDTO, RedRewardApi.poemGuessLevelSuccess);
                                }
                                toggleNoNetView(false, 1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d("requestTabIndexConfig", "Exception e=" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Stores the countdown, the question list and the total, shuffles each question's words, then
     * shows question questionIndex. A null data object is ignored, so the grid stays hidden.
     */
    private void applyData(TopPoetryEntry.DataDTO data) {
        if (data == null) return;
        questionRecyclerView.setVisibility(View.VISIBLE);
        countdownSeconds = data.getCountdown();
        questionInfos = data.getQuestion_info();
        totalCount = data.getTotal_count();

        // 新手引导时第一题不打乱，从索引1开始打乱
        for (int i = showGuide ? 1 : 0; i < questionInfos.size(); i++) {
            // Shuffling in place changes the lists inside questionInfos, so loadQuestion later
            // builds the answer tiles in this shuffled order.
            Collections.shuffle(questionInfos.get(i).getWords());
        }
        // Must run before loadQuestion so the progress bar shows the new totalCount; questionIndex
        // is 0 here after a reset.
        updateProgress();
        loadQuestion();

        if (questionIndex == 0 && showGuide) {
            // Posted so the RecyclerView has laid out its children first; startGuide reads their
            // views and text.
            questionRecyclerView.post(() -> startGuide());
        }
    }

    /**
     * Counts the blanks from the laid-out question cells, then starts the guide at the first
     * answer tile.
     */
    private void startGuide() {
        blankCount = countBlankSlots();
        showGuide(0);
    }

    /**
     * Shows one guide page that highlights every question cell plus answer tile number blankIndex.
     * Only a click on that tile's highlight goes on, because everywhere-cancel is turned off. Step
     * n taps the nth tile, which is why the first question's words are left unshuffled when the
     * guide runs.
     */
    private void showGuide(int blankIndex) {
        GuideOverlayOptions overlayOptions = new GuideOverlayOptions.HighlightOptionsBuilder()
                .setOnClickListener(view -> onGuideClick(blankIndex, view))
                .build();

        int radius = DisplayUtils.dp2px(context, 8);
        // A negative padding of 1dp draws the highlight just inside each question cell's edges.
        int padY = -DisplayUtils.dp2px(context, 1);
        GuideComponentBuilder componentBuilder = GuideComponentBuilder
                .newInstance()
                .setEverywhereCancelable(false);

        for (int i = 0; i < questionRecyclerView.getChildCount(); i++) {
            View childView = questionRecyclerView.getChildAt(i);
            componentBuilder.addHighLight(childView.findViewById(R.id.loot_item_tv), HighLight.Shape.ROUND_RECTANGLE, radius, padY, null);

        }

        // Uses the visible child at blankIndex, so it counts on that many answer tiles being laid
        // out on screen.
        View answerView = answerRecyclerView.getChildAt(blankIndex);

        guideTargetView = answerView.findViewById(R.id.loot_item_tv);
        componentBuilder.addHighLight(guideTargetView, HighLight.Shape.RECTANGLE, overlayOptions);
        componentBuilder.setLayoutRes(R.layout.guide_layout_watch_pic, new int[0])
                .setOnLayoutInflatedListener((view, controller) -> positionGuideHand(view, controller));
        guideController = GuideBuilder.with(this)
                .setLabel("top_poetry_guide")
                .alwaysShow(true)
                .addGuidePage(componentBuilder)
                .show();
    }

    /**
     * Removes the overlay before clicking the real tile, so the click reaches the tile listener
     * and runs onAnswerPicked. The next step is posted so the adapter updates before the next tile
     * is looked up.
     */
    private void onGuideClick(int blankIndex, View view) {
        guideController.remove();
        if (guideTargetView != null) {
            guideTargetView.performClick();
        }
        questionRecyclerView.post(() -> nextGuideStep(blankIndex));
    }

    /**
     * Example: with 4 blanks, steps 0, 1 and 2 each show the next page, and step 3 ends the guide
     * by clearing showGuide.
     */
    private void nextGuideStep(int blankIndex) {
        if (blankIndex < blankCount - 1) {
            showGuide(blankIndex + 1);
        } else {
            showGuide = false;
        }
    }

    /**
     * Places the hand image 35dp right of and below the top-left corner of the target tile on
     * screen, once the guide layout has been inflated.
     */
    private void positionGuideHand(View view, GuideController controller) {
        ImageView guideHand = view.findViewById(R.id.hand_guide_iv);
        int[] loc = new int[2];
        guideTargetView.getLocationOnScreen(loc);
        guideHand.setX(loc[0] + DisplayUtils.dp2px(context, 35));
        guideHand.setY(loc[1] + DisplayUtils.dp2px(context, 35));
    }

    /**
     * Runs 300ms after hideBottomPanel. Over 500ms it slides the main character layout left by
     * half the screen width less the y75 dimension, moves its vertical offset from y50 to y20, and
     * shrinks the player's character to 80%. Starting translationY at y50 matches where
     * hideBottomPanel left it, so there is no jump.
     */
    private void animateBoardIn() {
        int bodyBottomMargin = getResources().getDimensionPixelSize(R.dimen.y75);
        int bodyOrigBottomMargin = getResources().getDimensionPixelSize(R.dimen.y50);
        int bodyTargetBottomMargin = getResources().getDimensionPixelSize(R.dimen.y20);
        int width = DisplayUtils.getScreenWidth(context);
        AnimatorSet bodySet = new AnimatorSet();
        bodySet.playTogether(ObjectAnimator.ofFloat(mainLayout, "translationX", 0f, -width/2 + bodyBottomMargin).setDuration(500L), ObjectAnimator.ofFloat(mainLayout, "translationY", bodyOrigBottomMargin, bodyTargetBottomMargin).setDuration(500L));
        bodySet.start();
        AnimatorSet mineSet = new AnimatorSet();
        mineSet.playTogether(ObjectAnimator.ofFloat(mineChildLayout, "scaleX", 1.0f, 0.8f).setDuration(500L), ObjectAnimator.ofFloat(mineChildLayout, "scaleY", 1.0f, 0.8f).setDuration(500L));
        mineSet.start();
    }

    /**
     * Plays animateBoardIn backwards over 500ms, ending at translationY y50. showBottomPanel then
     * starts 500ms later and animates from y50 to 0, so the layout returns to rest without a jump.
     */
    private void animateBoardRestore() {
        int width = DisplayUtils.getScreenWidth(context);
        int bodyBottomMargin = getResources().getDimensionPixelSize(R.dimen.y75);
        int bodyOrigBottomMargin = getResources().getDimensionPixelSize(R.dimen.y50);
        int bodyTargetBottomMargin = getResources().getDimensionPixelSize(R.dimen.y20);

        AnimatorSet bodySet = new AnimatorSet();
        bodySet.playTogether(ObjectAnimator.ofFloat(mainLayout, "translationX", -width/2 + bodyBottomMargin, 0f).setDuration(500L), ObjectAnimator.ofFloat(mainLayout, "translationY", bodyTargetBottomMargin, bodyOrigBottomMargin).setDuration(500L));
        bodySet.start();
        AnimatorSet mineSet = new AnimatorSet();
        mineSet.playTogether(ObjectAnimator.ofFloat(mineChildLayout, "scaleX", 0.8f, 1f).setDuration(500L), ObjectAnimator.ofFloat(mineChildLayout, "scaleY", 0.8f, 1f).setDuration(500L));
        mineSet.start();
        mainLayout.postDelayed(() -> showBottomPanel(), 500);
    }

    /**
     * "-1" and "1" pick the wrong and right judge backgrounds; any other value, such as a picked
     * character, is shown as text. The view then floats from 10dp below to 10dp above its place
     * over 500ms and is hidden when done.
     */
    private void showJudgeMark(TextView judgeTextView, String bgJudge) {
        judgeTextView.setVisibility(View.VISIBLE);
        if (bgJudge.equals("-1")) {
            judgeTextView.setBackgroundResource(R.drawable.top_poetry_admit);
        } else if (bgJudge.equals("1")) {
            judgeTextView.setBackgroundResource(R.drawable.top_poetry_congratulations);
        } else {
            judgeTextView.setText(bgJudge);
        }
        TranslateAnimation ra = new TranslateAnimation(0, 0, DisplayUtils.dp2px(context, 10), -DisplayUtils.dp2px(context, 10));
        ra.setDuration(500);
        judgeTextView.startAnimation(ra);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                judgeTextView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Builds both grids for question questionIndex and restarts the countdown, the character
     * animations and the opponent's vertical name. Any exception, such as an out-of-range index or
     * a null field, is printed and leaves the screen half built. questionInfos must already be set
     * by applyData.
     */
    private void loadQuestion() {
        try {
            if (questionInfos == null) return;
            if (countdownSeconds > 0) {
                inChallenge = true;
                startCountdown(countdownSeconds);
            }

            TopPoetryEntry.DataDTO.QuestionInfoDTO questionInfo = questionInfos.get(questionIndex);
            String idiom = questionInfo.getIdiom();
            // Cleared and notified first, so the adapter never shows the last question's cells
            // while the span layout changes.
            questionEntities.clear();
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }

            int highLightIndex = -1, highLightCount = -1;
            List<String> poem = questionInfo.getPoem();
            // Only a two-line poem changes the grid layout; otherwise highLightIndex and
            // highLightCount stay -1.
            if (poem != null && poem.size() == 2) {
                int firstLength = poem.get(0).length();
                int secondLength = poem.get(1).length();
                if (firstLength == secondLength) {
                    // Equal lines, for example 5 and 5, give 5 spans of size 1, so each line fills
                    // exactly one row.
                    questionLayoutManager.setSpanCount(firstLength);
                    questionLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return 1;
                        }
                    });
                } else {
                    // Unequal lines get two spans per character in the longer line. Example 7 then
                    // 5: 14 spans; positions 0–6 take 2 each for a full row; positions 7 and 11
                    // take (14 − 3×2)/2 = 4 and positions 8–10 take 2, which is also 14, so the
                    // shorter line is centred by its wider end cells. Lines of 5 then 7 widen
                    // positions 0 and 4 in the same way.
                    int spanCount = Math.max(firstLength * 2, secondLength * 2);
                    questionLayoutManager.setSpanCount(spanCount);
                    questionLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (firstLength > secondLength) {
                                if (position < firstLength) return 2;
                                else if (position == firstLength || position == firstLength + secondLength - 1) {
                                    return (spanCount - (secondLength-2)*2) / 2;
                                } else return 2;
                            } else {
                                if (position < firstLength) {
                                    if (position == 0 || position == firstLength -1) {
                                        return (spanCount - (firstLength-2)*2) / 2;
                                    } else return 2;
                                } else return 2;
                            }
                        }
                    });
                }
                // The second line's start position and length, passed to the adapter with the
                // first update.
                highLightIndex = firstLength;
                highLightCount = secondLength;
            }

            for (int i = 0; i < idiom.length(); i++) {
                TopPoetryQuestionEntity entity = new TopPoetryQuestionEntity();
                entity.setContent(String.valueOf(idiom.charAt(i)));
                questionEntities.add(entity);
            }

            if (questionAdapter != null) {
                // The first server-given blank index becomes the slot the first picked character
                // fills; this requires a non-empty indices list.
                currentSelectPosition = questionInfo.getIndices().get(0);
                updateQuestionVisibility(questionInfo.getIndices());
                questionAdapter.updateData(questionEntities, 0, highLightIndex, highLightCount, currentSelectPosition);
            }

            answerEntries.clear();
            if (answerAdapter != null) {
                answerAdapter.notifyDataSetChanged();
            }

            List<String> words = questionInfo.getWords();
            for (int i = 0; i < words.size(); i++) {
                TopPoetryAnswerEntry entity = new TopPoetryAnswerEntry();
                entity.setContent(words.get(i));
                // cPosition records the tile's index in answerEntries, so setTextVisible can show
                // that exact tile again if its character is replaced.
                entity.setcPosition(i);
                entity.setVisible(true);
                answerEntries.add(entity);
            }
            if (answerAdapter != null) {
                answerAdapter.notifyDataSetChanged();
            }
            setCharacterAnimations(questionInfo.getAuthor_id());
            // Both characters go back to their idle animation for every new question.
            updatePersonAnimation(0);
            updateMineAnimation(0);
            rightFontText.setVisibility(View.VISIBLE);
            // Tighter spacing for longer names keeps the vertical label inside its area; other
            // lengths keep whatever spacing was set before.
            if (questionInfo.getName().length() == 2) {
                rightFontText.setLineSpacing(5f, 1f);
            } else if (questionInfo.getName().length() == 3) {
                rightFontText.setLineSpacing(2f, 1f);
            } else if (questionInfo.getName().length() == 4) {
                rightFontText.setLineSpacing(1f, 1f);
            }
            rightFontText.setText(spaceOutText(questionInfo.getName()));

            EventReporter.report("b_top_poetry_start_bthrough", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks each cell whose position is in indices as an invisible, editable blank, and every
     * other cell as a visible, fixed character. The inner loop stops at the first match, so one
     * match is enough even if a later index differs. Example: indices [2, 5] over 7 cells leaves
     * cells 2 and 5 blank. An empty indices list leaves the cells unchanged.
     */
    private void updateQuestionVisibility(List<Integer> indices) {
        if (questionEntities == null || indices == null) return;
        for (int j = 0; j < questionEntities.size(); j++) {
            for (int i = 0; i < indices.size(); i++) {
                if (j == indices.get(i)) {
                    questionEntities.get(j).setVisible(false);
                    questionEntities.get(j).setEdit(true);
                    break;
                } else {
                    questionEntities.get(j).setVisible(true);
                    questionEntities.get(j).setEdit(false);
                }
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus; non-positive gold amounts and events while paused
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveGoldMessage message) {
        int gold = message.getGold();
        if (gold > 0 && resumed) {
            DialogHelper.showLiteracyRewardDialog(context, gold);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Shows the number of questions already answered over totalCount, so the first question shows
     * 0 of the total.
     */
    private void updateProgress() {
        progressBar.setMax(totalCount);
        progressBar.setProgress(questionIndex);
        progressText.setText("进度" + questionIndex + "/" + totalCount);
    }

    /**
     * Starts a timer one second longer than the limit and ticks every second. A tick with 31000ms
     * left on a 30-second limit shows 30 and sets the ring to 30×100/31 = 96. From 5 down the
     * number turns red and a tick sound plays. At 0 the timer is cancelled and the timeout dialog
     * opens, so onFinish has nothing left to do.
     */
    private void startCountdown(int seconds) {
        int mCdTime = seconds + 1;

        countDownTimer = new CountDownTimer(mCdTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long showNumber = (millisUntilFinished - 1000) / 1000;
                if (showNumber <= 5) {
                    ClickTracker.playSound(R.raw.sound_judge_countdown);
                    timerProgress.setTextColor(Color.RED);
                } else {
                    timerProgress.setTextColor(Color.WHITE);
                }

                int progress = (int) (showNumber * 100 / mCdTime);
                timerProgress.setProgress(progress);
                timerProgress.setText(String.valueOf(showNumber));

                if (showNumber == 0 && countDownTimer != null && questionInfos != null) {
                    countDownTimer.cancel();
                    // 倒计时归零，弹出超时对话框
                    String idiom = questionInfos.get(questionIndex).getIdiom();
                    List<String> poem = questionInfos.get(questionIndex).getPoem();
                    // The dialog gets the current question's full text and poem, plus the number
                    // of questions left, questions still to go counting this one.
                    final Dialog mDialog = DialogHelper.showTopPoetryErrorDialog(context, idiom, totalCount - questionIndex, poem);
                    mDialog.findViewById(R.id.dialog_give_up).setOnClickListener(v -> quitChallenge(mDialog, v));
                    mDialog.findViewById(R.id.dialog_continue).setOnClickListener(v -> watchAdToContinue(mDialog, v));
                }
            }

            // Giving up from the timeout dialog ends the run and returns to the start screen; the
            // chance already spent is not refunded.
            private void quitChallenge(Dialog dialog, View v) {
                dialog.dismiss();
                inChallenge = false;
                resetChallenge();
            }

            // Needs a network connection before loading the ad. Only a fully watched ad closes the
            // dialog and counts the timed-out question as correct, with the revive toast; a
            // skipped ad leaves the dialog open for another try.
            private void watchAdToContinue(Dialog dialog, View v) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    DialogHelper.showErrorToast("网络异常，请稍后重试");
                    return;
                }

                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onResult(String s, boolean isFinish) {
                        if (!isFinish) {
                            ToastUtils.show(BaseApplication.getHostContext(), "跳过视频,操作失败", 1);
                        } else {
                            dialog.dismiss();
                            advanceQuestion(true, true);
                        }
                    }

                    @Override
                    public void onAdShow(String s) {
                    }

                    @Override
                    public void onVideoOpen(String s) {

                    }

                    @Override
                    public void onAdClose(String s) {
                    }

                    @Override
                    public void onAdError(String s) {

                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.poemGuessTimeOut);
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }.start();
    }

    /**
     * Swaps between the no-network view and the normal layout. mode picks what the retry button
     * does: 0 refetches the questions, anything else resubmits the result. The listener is
     * replaced on every call, so only the most recent failure is retried.
     */
    private void toggleNoNetView(boolean show, int mode) {
        if (show) {
            noNetView.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);

            noNetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 0) {
                        requestPoetryTop();
                    } else {
                        submitResult();
                    }
                }
            });
        } else {
            noNetView.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The context must be an Activity because the screen is started for a result; the caller gets
     * RESULT_OK when the user leaves through back.
     */
    public static void startActivity(Context context, int opportunityNum, boolean isShowGuide, int requestCode) {
        Intent intent = new Intent(context, TopPoetryActivity.class);
        intent.putExtra("opportunityNum", opportunityNum);
        intent.putExtra("isShowGuide", isShowGuide);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks on the same view id are dropped before any branch runs.
        if (ClickDebouncer.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.back_img:
                // During a timed question, leaving needs confirmation, and confirming only resets
                // the board; the activity stays open.
                if (inChallenge) {
                    Dialog judgeDialog = DialogHelper.showAnswerKnowExitDialog(context);
                    judgeDialog.findViewById(R.id.dialog_give_up).setOnClickListener(v1 -> quitChallenge(judgeDialog, v1));
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case R.id.card_tv:
                MyCollectionActivity.startActivity(context, 1);
                break;
            case R.id.challenge_tv:
                if (opportunityNum == 0) {
                    ToastUtils.show(context, "今日挑战已达上限，请明日再来～");
                } else {
                    // In guide mode the reward preview dialog is shown first, and the challenge
                    // starts only when it is dismissed.
                    if (showGuide) {
                        DialogHelper.showRewardPreviewDialog(context).setOnDismissListener(dialog -> onIntroDismissed(dialog));
                    } else {
                        startChallenge();
                    }
                }
                break;
            case R.id.progress_rl: {
                DialogHelper.showRewardPreviewDialog(context);
                break;
            }
        }
    }

    private void quitChallenge(Dialog dialog, View view) {
        dialog.dismiss();
        resetChallenge();
    }

    private void onIntroDismissed(DialogInterface dialogInterface) {
        startChallenge();
    }

    /**
     * Switches to the challenge layout, requests questions, and takes one chance off the local
     * count at once, even before the request succeeds. The bottom panel slides away, and the board
     * animation follows it.
     */
    private void startChallenge() {
        firstLayout.setVisibility(View.GONE);
        surplusLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        requestPoetryTop();
        opportunityNum--;
        surplusText.setText("（今天还剩" + opportunityNum + "次挑战机会）");
        if (opportunityNum == 0) {
            challengeText.setBackgroundResource(R.drawable.start_challenge_shape_unclick);
        }
        hideBottomPanel();
    }

    /**
     * Acts only on a correct answer; a wrong one leaves the same question and its running timer in
     * place. Reaching totalCount ends the timed part and submits the run. The revive toast appears
     * only when showToast is true, which the ad-continue path sets.
     */
    private void advanceQuestion(boolean isRight, boolean showToast) {
        if (isRight) {
            questionIndex++;
            updateProgress();
            isNoAnswer = false;
            if (questionIndex < totalCount) {
                if (showToast) ToastUtils.show(context, "复活成功，继续答题");
                loadQuestion();
            } else {
                inChallenge = false;
                submitResult();
            }
        }
    }

    /**
     * Judges the filled grid against the question's full text: 1 for a match, −1 otherwise. A
     * match stops the timer at once, so it cannot time out during the one-second reveal before the
     * next question.
     */
    private void checkAnswer(String content) {
        int updateState = content.equals(questionInfos.get(questionIndex).getIdiom()) ? 1 : -1;
        if (updateState == 1) {
            if (countDownTimer != null) countDownTimer.cancel();
            isNoAnswer = true;
        }
        updatePersonAnimation(updateState);
        updateMineAnimation(updateState);
        showJudgeMark(mineRightFontText, String.valueOf(updateState));
        if (questionAdapter != null) {
            questionAdapter.updateData(questionEntities, updateState, -1, -1, currentSelectPosition);
        }
        // The delay lets the judge mark and character animations play before advanceQuestion moves
        // on or does nothing.
        handler.postDelayed(() -> onJudgeFinished(updateState), 1000);
    }

    private void onJudgeFinished(int updateState) {
        advanceQuestion(updateState == 1, false);
    }

    /**
     * Returns to the start screen. It cancels the timer and any pending judge step, so a reset
     * during the reveal cannot advance a finished run. It also removes an open guide and ends
     * guide mode for the rest of this screen's life, then plays the board-restore animation.
     */
    private void resetChallenge() {
        questionRecyclerView.setVisibility(View.INVISIBLE);
        firstLayout.setVisibility(View.VISIBLE);
        surplusLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        if (countDownTimer != null) countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        timerProgress.setText("");
        questionIndex = 0;
        answerEntries.clear();
        if (answerAdapter != null) {
            answerAdapter.notifyDataSetChanged();
        }
        progressText.setText("");
        progressBar.setProgress(0);
        inChallenge = false;
        if (guideController != null) {
            guideController.remove();
        }
        showGuide = false;
        animateBoardRestore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops timer ticks from opening the timeout dialog on a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: during a timed question, confirming only resets the board,
        // and leaving is possible once no question is running.
        if (inChallenge) {
            Dialog dialog = DialogHelper.showAnswerKnowExitDialog(context);
            dialog.findViewById(R.id.dialog_give_up).setOnClickListener(v1 -> giveUpChallenge(dialog, v1));
        } else {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    private void giveUpChallenge(Dialog dialog, View v) {
        dialog.dismiss();
        resetChallenge();
    }

    /**
     * 将选中的字填入当前空位，全部填满后判题
     */
    private void onAnswerPicked(TopPoetryAnswerEntry answer) {
        // Runs first, so that when the current slot already holds a character, its tile is shown
        // again in the answer grid before being overwritten.
        removeText();
        showJudgeMark(mineFontText, answer.getContent());
        TopPoetryQuestionEntity questionEntity = new TopPoetryQuestionEntity();
        questionEntity.setContent(answer.getContent());
        questionEntity.setcPosition(answer.getcPosition());
        questionEntity.setVisible(true);
        questionEntity.setEdit(true);
        // The new entity is visible, so the scan below skips this slot and currentSelectPosition
        // moves to the first slot still blank.
        questionEntities.set(currentSelectPosition, questionEntity);
        boolean allBlanksVisible = true;
        for (int j = 0; j < questionEntities.size(); j++) {
            if (!questionEntities.get(j).isVisible()) {
                currentSelectPosition = j;
                allBlanksVisible = false;
                break;
            }
        }
        if (questionAdapter != null) {
            questionAdapter.updateData(questionEntities, 0, -1, -1, currentSelectPosition);
        }

        // True only when no invisible slot is left; then the characters are joined in grid order
        // and judged.
        if (allBlanksVisible) {
            StringBuilder content = new StringBuilder();
            for (int m = 0; m < questionEntities.size(); m++) {
                content.append(questionEntities.get(m).getContent());
            }
            checkAnswer(content.toString());
        }
    }

    /**
     * A visible current slot means a picked character already sits there; its stored cPosition
     * finds the answer tile to show again.
     */
    public void removeText() {
        TopPoetryQuestionEntity questionEntity = questionEntities.get(currentSelectPosition);
        if (questionEntity.isVisible()) {
            setTextVisible(questionEntity.getcPosition());
        }
    }

    /**
     * Out-of-range or empty cases return quietly, for example a slot whose cPosition was never set
     * from a tile.
     */
    public void setTextVisible(int position) {
        if (answerEntries == null || answerEntries.size() == 0) {
            return;
        }
        if (position < 0 || position >= answerEntries.size()) {
            return;
        }
        TopPoetryAnswerEntry entity = answerEntries.get(position);
        entity.setVisible(true);
        answerAdapter.notifyItemChanged(position);
    }

    /**
     * Chooses the Lottie files and image folders for the opponent from author ids 1 to 8. For
     * example id 3 gives "top_poetry_third_right.json" with folder
     * "images_top_poetry_third_right". Any other id uses the bare "top_poetry_" prefix, so those
     * asset names must exist too.
     */
    private void setCharacterAnimations(int authorId) {
        StringBuilder fileName = new StringBuilder("top_poetry_");
        switch (authorId) {
            case 1:
                fileName.append("first_");
                break;
            case 2:
                fileName.append("second_");
                break;
            case 3:
                fileName.append("third_");
                break;
            case 4:
                fileName.append("fourth_");
                break;
            case 5:
                fileName.append("fifth_");
                break;
            case 6:
                fileName.append("sixth_");
                break;
            case 7:
                fileName.append("seventh_");
                break;
            case 8:
                fileName.append("eighth_");
                break;
            default:
                break;
        }
        normalPersonAnim.setAnimation(fileName.toString() + "normal.json");
        normalPersonAnim.setImageAssetsFolder("images_" + fileName.toString() + "normal");
        rightPersonAnim.setAnimation(fileName.toString() + "right.json");
        rightPersonAnim.setImageAssetsFolder("images_" + fileName.toString() + "right");
        errorPersonAnim.setAnimation(fileName.toString() + "error.json");
        errorPersonAnim.setImageAssetsFolder("images_" + fileName.toString() + "error");
    }

    /**
     * −1, 0 and 1 show and play the error, idle or right animation and hide and cancel the other
     * two; any other code changes nothing.
     */
    private void updatePersonAnimation(int personStateCode) {
        switch (personStateCode) {
            case -1:{
                errorPersonAnim.setVisibility(View.VISIBLE);
                errorPersonAnim.playAnimation();
                normalPersonAnim.setVisibility(View.GONE);
                normalPersonAnim.cancelAnimation();
                rightPersonAnim.setVisibility(View.GONE);
                rightPersonAnim.cancelAnimation();
                break;
            }
            case 0:
                normalPersonAnim.setVisibility(View.VISIBLE);
                normalPersonAnim.playAnimation();
                errorPersonAnim.setVisibility(View.GONE);
                errorPersonAnim.cancelAnimation();
                rightPersonAnim.setVisibility(View.GONE);
                rightPersonAnim.cancelAnimation();
                break;
            case 1:{
                rightPersonAnim.setVisibility(View.VISIBLE);
                rightPersonAnim.playAnimation();
                normalPersonAnim.setVisibility(View.GONE);
                normalPersonAnim.cancelAnimation();
                errorPersonAnim.setVisibility(View.GONE);
                errorPersonAnim.cancelAnimation();
                break;
            }
        }
    }

    /**
     * Same three states as updatePersonAnimation, applied to the player's own character.
     */
    private void updateMineAnimation(int mineCode) {
        switch (mineCode) {
            case -1:{
                mineErrorAnim.setVisibility(View.VISIBLE);
                mineErrorAnim.playAnimation();
                mineRightAnim.setVisibility(View.GONE);
                mineRightAnim.cancelAnimation();
                mineNormalAnim.setVisibility(View.GONE);
                mineNormalAnim.cancelAnimation();
                break;
            }
            case 0:
                mineNormalAnim.setVisibility(View.VISIBLE);
                mineNormalAnim.playAnimation();
                mineRightAnim.setVisibility(View.GONE);
                mineRightAnim.cancelAnimation();
                mineErrorAnim.setVisibility(View.GONE);
                mineErrorAnim.cancelAnimation();
                break;
            case 1:{
                mineRightAnim.setVisibility(View.VISIBLE);
                mineRightAnim.playAnimation();
                mineNormalAnim.setVisibility(View.GONE);
                mineNormalAnim.cancelAnimation();
                mineErrorAnim.setVisibility(View.GONE);
                mineErrorAnim.cancelAnimation();
                break;
            }
        }
    }

    /**
     * Registered only on the right and error animations, so when either finishes the opponent goes
     * back to idle.
     */
    Animator.AnimatorListener personAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            updatePersonAnimation(0);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Registered only on the player's right and error animations, so the player's character also
     * goes back to idle after each judgement.
     */
    Animator.AnimatorListener mineAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            updateMineAnimation(0);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Puts each character on its own line so the name reads vertically. For example "ABC" becomes
     * "A\nB\nC". split("") gives one element per UTF-16 char, and the index check keeps a trailing
     * newline off the end.
     */
    private String spaceOutText(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = text.split("");
        for (int i = 0; i < split.length; i++) {
            stringBuilder.append(split[i]);
            if (i < split.length - 1) {
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    public void showYbAnimation() {
        ingotsAnim.setVisibility(View.VISIBLE);
        ingotsAnim.playAnimation();
    }

    /**
     * Counts question cells whose first child TextView is empty, which is how blank slots show
     * once laid out; only cells currently attached to the RecyclerView are counted.
     */
    private int countBlankSlots() {
        int count = 0;
        for (int i = 0; i < questionRecyclerView.getChildCount(); i++) {
            ViewGroup questionView = (ViewGroup)questionRecyclerView.getChildAt(i);
            TextView content = (TextView)questionView.getChildAt(0);
            String charStr = content.getText().toString();
            if (TextUtils.isEmpty(charStr)) count++;
        }
        return count;
    }

    /**
     * Slides the bottom panel and the character layout down by the y50 dimension over 300ms, then
     * starts animateBoardIn from that offset.
     */
    private void hideBottomPanel() {
        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.y50);
        ObjectAnimator.ofFloat(bottomLayout, "translationY", 0f, bottomHeight).setDuration(300L).start();
        ObjectAnimator.ofFloat(mainLayout, "translationY", 0f, bottomHeight).setDuration(300L).start();
        mainLayout.postDelayed(() -> animateBoardIn(), 300);
    }

    /**
     * Reverses hideBottomPanel; it is called 500ms after the board restore, when the layout is
     * back at offset y50.
     */
    private void showBottomPanel() {
        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.y50);
        ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomHeight, 0f).setDuration(300L).start();
        ObjectAnimator.ofFloat(mainLayout, "translationY", bottomHeight, 0f).setDuration(300L).start();
    }

    @Override
    public String getPageName() {
        return "p_top_poetry";
    }
}
