/*
 * Runs one round of a grid word puzzle: it fetches a question, lays its characters onto a grid,
 * blanks the answer cells and lets the player fill the lit blank from a shuffled row of tiles.
 * onStart calls loadQuestion, which calls bindQuestion to build wordList, split the placed words
 * into four-cell groups and light the first blank through selectNextGroup. Each tile tap,
 * fast-answer use or guide click goes through onCorrectAnswer, which relights finished groups and
 * lights the next blank; after the last blank, submitAnswer posts the result and opens
 * SubmitActivity. Alongside run fast-answer charges (at most 10, one regained per 15 s, kept in
 * AccountManager across pauses), rotating reward tips, red-reward dialogs, a guide overlay and
 * EventBus messages. These paths share wordList, wordsEntry, currentIndex, answerPosition and
 * selectedWord, and each one changes them in place.
 */
package com.jaldeto.fingerexpo.home.goanswer.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.model.HighLight;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.entity.ScrollListData;
import com.jaldeto.fingerexpo.home.goanswer.adapter.AnswerAdapter;
import com.jaldeto.fingerexpo.home.goanswer.adapter.QuestionAdapter;
import com.jaldeto.fingerexpo.home.goanswer.entity.QuestionEntity;
import com.jaldeto.fingerexpo.home.goanswer.entity.SubmitEntity;
import com.jaldeto.fingerexpo.home.goanswer.entity.WordData;
import com.jaldeto.fingerexpo.home.goanswer.entity.WordsData;
import com.jaldeto.fingerexpo.home.goanswer.entity.WordsDataEntry;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.message.MessageEvent;
import com.sunfusheng.marqueeview.MarqueeView;

import app.core.AccountManager;
import app.core.ClickTracker;
import app.core.ClickDebouncer;
import app.core.CountDownTimer2;
import app.core.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import app.core.EventReporter;
import app.core.GoldenEggDialog;
import app.core.GuideBuilder;
import app.core.GuideComponentBuilder;
import app.core.GuideController;
import app.core.GuideLayoutListener;
import app.core.GuideListener;
import app.core.GuideOverlayOptions;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import app.core.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AnswerActivity extends AppBoxBaseActivity implements AccountManager.AccountListener, CountDownTimer2.CountDownListener {

    /**
     * Sent as quick_pass_count on submit. It rises on every fast-answer tap that passes the
     * network and debounce checks, whether or not a charge is left, and bindQuestion does not
     * reset it.
     */
    int quickPassCount = 0;
    private String action;
    private TextView questionTitle;
    private ProgressBar goldIngotProgress;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private ProgressBar taskProgress;
    private TextView cashText;
    private int screenWidth;
    private int screenHeight;
    private TextView goldenEggText;
    private TextView fastProgressText;
    private TextView activityRewardText;

    private RelativeLayout container;
    private LinearLayout netEmptyLayout;

    private RelativeLayout fastAnswerLayout;
    private RelativeLayout goldenEggLayout;
    private RelativeLayout goldIngotLayout;
    private RelativeLayout redPackageLayout;
    private LottieAnimationView goldenEggAnim;
    private LottieAnimationView topIngotAnim;
    private LottieAnimationView bottomIngotAnim;
    private LottieAnimationView redUpAnim;
    private LottieAnimationView handGuideAnim;
    private TextView tipsText;

    private RecyclerView idiomRecycler;
    private QuestionAdapter questionAdapter;
    private AnswerAdapter answerAdapter;
    private RecyclerView answerRecycler;

    private GridLayoutManager idiomLayoutManager;  //题目表单
    private GridLayoutManager answerLayoutManager; //答案集

    /**
     * Latest parsed server response, or null until the first load. It is replaced on every
     * response, whatever its code, and read by almost every handler through getData().
     */
    private QuestionEntity question;
    private QuestionEntity.DataBean.QuestionInfoBean questionInfo;
    private String[] words;

    /**
     * maxRow and maxColumn hold the highest y and x index found in the question, not counts, so
     * the grid is maxColumn + 1 columns by maxRow + 1 rows. The starting 6 only sets the first
     * span count in onCreate.
     */
    private int maxRow = 5;
    private int maxColumn = 6;

    /**
     * selectedWord, currentIndex and answerPosition describe the lit cell: its WordData, its index
     * in wordList (equal to its adapter position) and the index in answerList of its correct tile.
     * selectNextGroup and onWordSelected set them, and -1 means none.
     */
    private WordData selectedWord;
    private int currentIndex = -1;
    /**
     * Index of the neighbour cell flagged redTemp beside a red-carrying blank. highlightRunnable
     * clears the flag and sets this back to -1 once the group lights.
     */
    private int redTempIndex = -1;
    /**
     * One WordData per grid cell in row-major order; each cell's position equals its index here,
     * so wordList.get(position) is the lookup used everywhere.
     */
    private List<WordData> wordList = new ArrayList<>();
    private List<String> answerList = new ArrayList<>();
    private List<Integer> blankPositions = new ArrayList<>();     //待作答空位
    /**
     * Cells that received a character, both blanks and given cells. bindQuestion fills it and
     * buildWordGroups groups from it; cells with no character never enter a group.
     */
    private List<WordData> placedWords = new ArrayList<>();
    /**
     * Holds the groups and the index of the group currently lit. After buildWordGroups its list is
     * the wordGroups instance itself, so clearing wordGroups also clears what wordsEntry sees.
     */
    private WordsDataEntry wordsEntry = new WordsDataEntry();
    private List<WordsData> wordGroups = new ArrayList<>();
    /**
     * Cells queued for highlightRunnable. A cell where a row and a column cross is added once per
     * group holding it, so it can appear twice.
     */
    private List<WordData> pendingHighlight = new ArrayList<>();

    private RelativeLayout rewardTipsLayout;
    private MarqueeView rewardMarquee;

    /**
     * Tile hidden after a wrong pick. The next tile tap shows it again and resets this to -1.
     */
    private int wrongAnswerIndex = -1;
    private int answerPosition = -1;
    private boolean redAssigned = false;                    // 红包是否已分配
    private int fastAnswerUses = 0;                          //本题快闭光使用次数
    private GuideController guideController;
    /**
     * Carries the what = 1 regeneration messages and also the 60 ms repeats of highlightRunnable,
     * so clearing it stops both.
     */
    private Handler timeoutHandler;

    private CountDownTimer2 countDownTimer;

    /**
     * Gap in milliseconds between hiding the tips bar and showing it again.
     */
    private int scrollInterval = 30000;
    private List<String> scrollTexts = new ArrayList<>();
    private ScrollListData scrollData = null;
    /**
     * onStart reloads the question only while this is true. Ad, energy, red-pack and home paths
     * set it false so returning does not rebuild the board; submitAnswer sets it true so the next
     * start fetches the next question.
     */
    private boolean shouldRefresh = true;
    private boolean inputEnabled = true;


    /**
     * Created while the activity is constructed, so it posts to the main looper. onDestroy clears
     * every callback on it.
     */
    Handler scrollHandler = new Handler();

    /**
     * Shows tips for 13 s, then hides them and reposts itself after scrollInterval, one cycle per
     * 43 s. The hide is posted on scrollHandler too, so onDestroy, which clears that handler,
     * cancels a pending hide. Removing only scrollRunnable does not, and the hide posts the cycle
     * again.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            showScrollTips();
            scrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardTipsLayout.setVisibility(View.GONE);
                    //13秒后隐藏，间隔scrollInterval后再次执行
                    scrollHandler.postDelayed(scrollRunnable, scrollInterval);
                }
            }, 13000);

        }
    };


    /**
     * Stored as a group's emptyNum when no blank is left. selectNextGroup only lights a group
     * whose count is below this, so real counts must stay under 10.
     */
    int maxEmptyNum = 10;
    /**
     * Latched by highlightRunnable when a lit cell carries the red reward, then read 60 ms after
     * the last cell lights to choose between the reward dialog and the ingot animation.
     */
    boolean redPending = false;

    //已答对的空位数
    final int[] rightCounter = {0};

    /**
     * Shows the tips bar, then either flips the next three texts or refetches. The check here is
     * fewer than 3 while flipScrollTexts needs more than 3, so a list of exactly three goes to
     * flipScrollTexts, which then refetches. Any exception is logged and the bar stays shown.
     */
    private void showScrollTips() {
        try {
            //展示Tips
            rewardTipsLayout.setVisibility(View.VISIBLE);

            if (scrollData == null || scrollData.getData() == null || scrollData.getData().size() < 3) {
                //scrollData为空或者data为空或者条数小于3的时候刷新一下数据
                scrollHandler.removeCallbacks(scrollRunnable);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("t", "");
                getScrollList(hashMap);
            } else {
                //条数足够时照常翻转显示
                flipScrollTexts();
            }

        } catch (Exception e) {
            Logger.d("AnswerActivityTag", "getScrolistCurrent Exception " + e);
        }
    }

    /**
     * Consumes the list three items per call. With 7 items the first cycle shows items 0–2 and
     * leaves 4, the second shows the next three and leaves 1, and on the third cycle
     * showScrollTips sees fewer than 3 and refetches.
     */
    private void flipScrollTexts() {
        if (scrollData.getData() != null && scrollData.getData().size() > 3) {
            scrollTexts.clear();

            scrollTexts.add(scrollData.getData().get(0));
            scrollTexts.add(scrollData.getData().get(1));
            scrollTexts.add(scrollData.getData().get(2));

            //每次将前面三条记录取出并从data中移除
            scrollData.getData().remove(0);
            // Each remove(0) shifts the rest down, so three calls in a row drop the three items
            // just copied into scrollTexts.
            scrollData.getData().remove(0);
            scrollData.getData().remove(0);

            if (scrollTexts != null && scrollTexts.size() > 0) {
                rewardMarquee.startWithList(scrollTexts, R.anim.flipper_in, R.anim.flipper_out);
                rewardMarquee.startFlipping();
            }
        } else {
            //条数不足时重新刷新一下数据
            scrollHandler.removeCallbacks(scrollRunnable);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("t", "");
            getScrollList(hashMap);
        }

    }

    /**
     * 获取滚动的信息
     */
    public ScrollListData getScrollList(HashMap<String, String> params) {
        // Returns scrollData as it is at call time. The new response is parsed later in onSuccess,
        // and the callers in this class ignore the return value.
        PostRequest post = RetrofitHttpManager.post("https://quiz.example/main/scroll_list");
        post.params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d("AnswerActivityTag", "getScrollList result " + result);
                        try {
                            // The parse replaces scrollData whole, dropping any items not yet
                            // shown. A body that fails to parse is logged and leaves the previous
                            // value.
                            scrollData = GsonUtils.getGson().fromJson(result, ScrollListData.class);
                            // A short list waits for the next cycle; flipScrollTexts would fetch
                            // again at once, without end.
                            if (scrollData.getData() != null && scrollData.getData().size() > 3) {
                                flipScrollTexts();
                            }
                        } catch (Exception e) {
                            Logger.d("AnswerActivityTag", e.toString());
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.d("AnswerActivityTag", "getScrollList onError " + e);
                    }
                });
        return scrollData;
    }


    ///显示Guide
    private void showGuide(final boolean guide) {

        // Any click on a highlighted view counts as picking the right tile. It repeats the core of
        // onCorrectAnswer: it counts the blank, hides the correct tile, clears a wrong pick, marks
        // the cell done and queues every group holding the cell for lighting.
        View.OnClickListener listener = view -> {
            rightCounter[0]++;
            // getChildAt indexes attached child views, so this takes child index to equal adapter
            // position. That holds only while every answer tile is laid out in order.
            answerRecycler.getChildAt(answerPosition).setVisibility(View.INVISIBLE);
            wordList.get(currentIndex).setClickWrongAnswerId(-1);
            wordList.get(currentIndex).setEmpty(false);
            wordList.get(currentIndex).setSelectWord("");
            wordList.get(currentIndex).setGree(true);

            for (int i = 0; i < wordsEntry.getWordsDataList().size(); i++) {
                for (int j = 0; j < wordsEntry.getWordsDataList().get(i).getIdiomsList().size(); j++) {
                    // Compared by reference, so only groups holding this exact WordData match. A
                    // cell where a row and a column cross queues both groups.
                    if (wordList.get(currentIndex) == wordsEntry.getWordsDataList().get(i).getIdiomsList().get(j)) {
                        pendingHighlight.addAll(wordsEntry.getWordsDataList().get(i).getIdiomsList());
                    }
                }
            }
            startHighlightAnimation();

            questionAdapter.notifyItemChanged(currentIndex);

            //非新手引导时播放奖励动画，否则寻找下一组
            if (!guide) {
                // This path is reached from SHOW_ANSWER_GUIDE. It stops the idle countdown and
                // plays the ingot animation instead of lighting the next blank.
                countDownTimer.cancel();

                bottomIngotAnim.setVisibility(View.VISIBLE);
                bottomIngotAnim.playAnimation();
                ClickTracker.playIngotSound();

                bottomIngotAnim.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Submission here only happens on a novice-red question. Otherwise the
                        // board stays as it is after the animation.
                        if (question.getData().getIs_novice_red() == 1) {
                            submitAnswer();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // After 1.5 s the tile highlight set in showGuide is cleared on the adapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //取消状态
                        answerAdapter.setSelectedPosition(-1);
                    }
                }, 1500);
            } else {
                // In the novice guide the next blank is lit at once, so play continues after the
                // overlay closes.
                selectNextGroup();
                countDownTimer.cancel();
            }
            // Closes the overlay after the click has been handled; the novice reporting and reward
            // dialog are in onRemoved below.
            guideController.remove();
        };

        GuideOverlayOptions options = new GuideOverlayOptions.HighlightOptionsBuilder().setOnClickListener(listener).build();
        GuideComponentBuilder guideComponentBuilder = GuideComponentBuilder.newInstance();

        // Every cell of the currently selected group is highlighted. The child index comes from
        // the cell's position, which relies on the grid's children matching wordList order.
        for (int k = 0; k < wordsEntry.getWordsDataList().get(wordsEntry.getCurrentSelectPosition()).getIdiomsList().size(); k++) {
            //聚焦
            View item = idiomRecycler.getChildAt(wordsEntry.getWordsDataList().get(wordsEntry.getCurrentSelectPosition()).getIdiomsList().get(k).getPosition());
            guideComponentBuilder.addHighLight(item, HighLight.Shape.RECTANGLE, options);
        }
        // The correct tile is marked selected on the adapter before it is added as the last
        // highlight.
        answerAdapter.setSelectedPosition(answerPosition);
        guideComponentBuilder.addHighLight(answerRecycler.getChildAt(answerPosition), HighLight.Shape.RECTANGLE, options);

        guideComponentBuilder.setEverywhereCancelable(false).setLayoutRes(R.layout.guide_layout_home2, new int[0]).setOnLayoutInflatedListener(new GuideLayoutListener() {
            @Override
            public void onLayoutInflated(View view, GuideController guideController) {
                TextView tipsView = view.findViewById(R.id.content_tipps);
                // The hint names the correct tile's text, taken from answerList at answerPosition.
                tipsView.setText("点击\"" + answerList.get(answerPosition) + "\",补全成语");
            }
        });
        guideController = GuideBuilder.with(this)
                .setLabel("answer")
                .setAnchor(container)
                .alwaysShow(true)
                .addGuidePage(guideComponentBuilder)
                .setOnGuideChangedListener(new GuideListener() {
                    @Override
                    public void onRemoved(GuideController guideController) {
                        // Only the novice guide reports step 5 and opens the red reward dialog
                        // with the question's maximum cash reward.
                        if (guide) {
                            Map<String, String> map = new HashMap<>();
                            map.put("guide_position", "5");
                            EventReporter.report("u_click_new_user_guide", map);
                            DialogHelper.showRedRewardDialog(AnswerActivity.this, question.getData().getCash_red_max_reward());
                        }
                    }

                    @Override
                    public void onShowed(GuideController guideController) {

                    }
                })
                .show();
    }

    ///加载题目
    private void loadQuestion(final boolean refresh) {
        //无网络时直接返回
        if (!NetworkUtils.isNetworkAvailable(this)) {
            onQuestionFailed(true);
            return;
        }
        // The request carries an empty parameter map, so the server alone decides which question
        // comes back. Code 1 shows it, code -2 offers energy, and any other code toasts the server
        // message or a retry text.
        HashMap<String, String> params = new HashMap<String, String>();

        PostRequest post = RetrofitHttpManager.post("https://quiz.example/game/go_question");
        post.params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.logError(e);
                        Logger.d("AnswerActivityTag", "onError question=e " + e);
                        onQuestionFailed(true);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d("AnswerActivityTag", "question=" + result);

                        try {
                            // question is replaced before the code is checked, so even a failed
                            // response becomes the question that later readers of getData() see.
                            question = GsonUtils.getGson().fromJson(result, QuestionEntity.class);
                            if (question.getCode() == 1) {
                                idiomRecycler.setVisibility(View.VISIBLE);

                                HashMap<String, String> mapEvent = new HashMap<>();
                                mapEvent.put("level", "" + question.getData().getTotal_answer_count());
                                EventReporter.report("b_answer_question_show", mapEvent);

                                // Energy and the visibility of the ingot entry are updated on
                                // every code-1 response, including refresh = false.
                                AccountManager.getInstance().setEnergy(question.getData().getEnergy());
                                //当接口获取到最新数据，如果有活动列表，圆形小红包入口显示
                                if (question.getData().getActivity_reward_list() == null ||
                                        question.getData().getActivity_reward_list().size() == 0) {
                                    goldIngotLayout.setVisibility(View.GONE);
                                } else {
                                    goldIngotLayout.setVisibility(View.VISIBLE);
                                }

                                // With refresh false, which comes from UPDATE_ANSWER_IGNOT_ANIM,
                                // the title, progress bars and board are left as they are, and the
                                // player keeps the current board.
                                if (refresh){
                                    questionTitle.setText("第" + question.getData().getTotal_answer_count() + "关");
                                    goldIngotProgress.setMax(question.getData().getNext_activity());
                                    // For example, next_activity 20 and now_answer_count 7 give a
                                    // bar at 7 of 20 and the text 7/20.
                                    goldIngotProgress.setProgress(question.getData().getNow_answer_count());

                                    progressText.setText(question.getData().getNow_answer_count() + "/" + question.getData().getNext_activity());
                                    //当关数达到6时显示快闭光
                                    if (question.getData().getTotal_answer_count() >= 6) {
                                        fastAnswerLayout.setVisibility(View.VISIBLE);
                                        if (countDownTimer != null) {
                                            countDownTimer.start();
                                        }
                                    }
                                    if (question.getData().getShow_red_bar() == 1) {
                                        progressLayout.setVisibility(View.VISIBLE);
                                        // The bar counts down remaining levels against a fixed 16.
                                        // For example, red_bar_progress 4 draws 12 of 16 and the
                                        // text names 4 levels left.
                                        taskProgress.setMax(16);
                                        taskProgress.setProgress((16 - question.getData().getRed_bar_progress()));
                                        tipsText.setText("答完" + question.getData().getRed_bar_progress() + "关后即可领取现金红包");
                                    } else {
                                        progressLayout.setVisibility(View.GONE);
                                    }
                                    bindQuestion();
                                }
                            } else if (question.getCode() == -2) {
                                JSONObject jsonObject = new JSONObject(result);
                                // getJSONObject throws when data is missing, which the catch below
                                // turns into onQuestionFailed. A missing jump gives 0 from optInt.
                                int energy = jsonObject.getJSONObject("data").optInt("jump");
                                // The energy callback reloads the question, while any dismissal of
                                // this dialog finishes the activity.
                                DialogHelper.showGetEnergyDialog(AnswerActivity.this, energy, new DialogHelper.IntCallback() {
                                    @Override
                                    public void onEnergy(int energy) {
                                        if (energy > 0) {
                                            DialogHelper.showErrorToast("奖励已发放！");
                                        }
                                        loadQuestion(true);
                                    }
                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        AnswerActivity.this.finish();
                                    }
                                });
                            } else {
                                // The toast uses the application context, so it does not depend on
                                // this activity staying alive.
                                Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(question.getMessage()) ? "请重试" : question.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Logger.d("AnswerActivityTag", e.toString());
                            onQuestionFailed(true);
                        }
                    }
                });
    }


    /**
     * Rebuilds the whole board from question. The order matters: words must be set before
     * answerShuffle, answerList must exist before blanks are marked, and placedWords must be
     * filled before buildWordGroups.
     */
    private void bindQuestion() {
        if (AccountManager.getInstance().getGoldEggData() != null && AccountManager.getInstance().getGoldEggData().getGold_egg_list() != null && AccountManager.getInstance().getGoldEggData().getGold_egg_list().size() > 0) {
            goldenEggLayout.setVisibility(View.VISIBLE);
            goldenEggText.setText(AccountManager.getInstance().getGoldEggData().getGold_egg_title());
        } else {
            goldenEggLayout.setVisibility(View.GONE);
        }
        // Per-question state is reset here. currentIndex, selectedWord and answerPosition are not
        // reset; they change only when selectNextGroup finds a group.
        redAssigned = false;
        wordList.clear();
        blankPositions.clear();
        answerList.clear();
        placedWords.clear();
        wordGroups.clear();
        fastAnswerUses = 0;
        questionInfo = question.getData().getQuestion_info();
        //奖励值
        showRewardText();
        words = questionInfo.getWord();                          //文字
        int[] posx = questionInfo.getPosx();                     //x坐标
        int[] posy = questionInfo.getPosy();                     //y坐标
        int[] answer = questionInfo.getAnswer();                 //答案

        rightCounter[0] = 0;

        //查找最大xy坐标
        maxRow = findMax(posy, 0, posy.length - 1, 0);
        // Both limits come from findMax. For example, posx {0,1,2,3} gives maxColumn 3, so the
        // grid gets four columns.
        maxColumn = findMax(posx, 0, posx.length - 1, 0);

        //马上应用
        questionAdapter.setGridSize(maxColumn + 1, maxRow + 1);

        //答案拼图打乱
        answerShuffle(answer);

        //动态设置网格布局列数
        idiomLayoutManager.setSpanCount(maxColumn + 1);

        // The tile grid is at most five wide. Seven answers give 5 columns in two rows; three
        // answers give a single row of 3.
        if (answer.length > 5) {
            answerLayoutManager.setSpanCount(5);
        } else {
            answerLayoutManager.setSpanCount(answer.length);
        }
        //设置答案适配器
        setupAnswerAdapter();
        //遍历二维数组
        int index = 0;
        // Rows are built from the top, with posy = maxRow - row, so the first list row is the
        // highest y. With maxRow 3 and maxColumn 4 there are 20 cells; position 0 is (0,3) and
        // position 19 is (4,0).
        for (int row = 0; row < maxRow + 1; row++) {
            for (int col = 0; col < maxColumn + 1; col++) {
                WordData wordData = new WordData();
                wordData.setPosition(index++);
                wordData.setPosx(col);
                wordData.setWord("");
                wordData.setPosy(maxRow - row);
                // Every cell starts empty with no character. Cells that never get a character stay
                // empty, but they never reach placedWords and so never count as blanks in a group.
                wordData.setEmpty(true);
                wordData.setRight(false);
                wordData.setRed(false);
                wordData.setClickWrongAnswerId(-1);
                wordData.setSelectWord("");
                wordData.setGree(false);
                wordData.setHasRed(false);
                wordData.setRedTemp(false);
                wordData.setAnswerPosition(-1);
                wordList.add(wordData);
            }
        }
        //填充答案
        blankPositions.clear(); // 清空旧数据
        // Each cell is checked against every coordinate pair. A cell with no match keeps an empty
        // word; a coordinate listed twice takes the later character and enters placedWords twice.
        for (int k = 0; k < wordList.size(); k++) {
            for (int l = 0; l < posx.length; l++) {
                if (posx[l] == wordList.get(k).getPosx() && posy[l] == wordList.get(k).getPosy()) {
                    wordList.get(k).setWord(words[l]);
                    wordList.get(k).setEmpty(false);
                    //标记需要作答的空位
                    for (int m = 0; m < answerList.size(); m++) {
                        // Compared with ==, which checks reference identity, not equal text. If
                        // answer holds the same index twice, the cell is added to blankPositions
                        // twice and keeps the last matching m as its answerPosition.
                        if (wordList.get(k).getWord() == answerList.get(m)) {
                            wordList.get(k).setEmpty(true);            //空缺状态
                            wordList.get(k).setAnswerPosition(m);      //对应答案的位置
                            blankPositions.add(wordList.get(k).getPosition()); //加入到空位集合中
                        }
                    }
                    // Both given cells and blanks go into placedWords, since a group needs all its
                    // characters.
                    placedWords.add(wordList.get(k));
                }
            }
        }

        // Groups are built and the first blank is lit before the adapter gets its data, so the
        // first bind already shows the lit cell.
        buildWordGroups();

        // The adapter receives this same wordList, so later setter calls on a WordData show up
        // after notifyItemChanged without another setWords.
        questionAdapter.setWords(wordList);

        // 设置选中回调
        questionAdapter.setOnAnswerListener(new QuestionAdapter.OnAnswerListener() {
            @Override
            public void onWordSelected(int pos, WordData word, int ansPosition) {
                // Tapping a cell makes it current. If it holds a wrong pick, that tile is shown
                // again; otherwise, if the adapter passes an earlier tile index, that tile is
                // shown again.
                selectedWord = word;
                currentIndex = pos;
                answerPosition = selectedWord.getAnswerPosition();

                if (ansPosition == -1) {//未选择过答案时重置
                    wrongAnswerIndex = -1;
                }
                if (word.getClickWrongAnswerId() != -1) {
                    answerRecycler.getChildAt(selectedWord.getClickWrongAnswerId()).setVisibility(View.VISIBLE);
                } else {
                    if (ansPosition != -1) {
                        answerRecycler.getChildAt(ansPosition).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // On a novice-red question the guide starts through post, which runs after the pending
        // layout so showGuide's getChildAt calls find attached children.
        if (question.getData().getIs_novice_red() == 1) {
            action = "";
            if (idiomRecycler == null) return;
            idiomRecycler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<>();
                    map.put("guide_position", "4");
                    EventReporter.report("u_click_new_user_guide", map);
                    showGuide(true);
                }
            });
        }
    }


    ///创建成语组-自动点亮下一组
    private void buildWordGroups() {

        // Columns are scanned first, then rows. A line of exactly four placed cells is a group, a
        // longer line is trimmed to its run of four, and a line of fewer than four is skipped. For
        // example, a column with cells at posy 0,1,2,3,5 becomes a group of the first four.
        List<List<WordData>> newList = new ArrayList<>();

        for (int x = 0; x < maxColumn + 1; x++) {
            List<WordData> tempList = new ArrayList<>();
            for (int i = 0; i < placedWords.size(); i++) {
                if (placedWords.get(i).getPosx() == x) {
                    tempList.add(placedWords.get(i));
                }
            }
            if (tempList.size() >= 4) {
                if (tempList.size() == 4) {
                    newList.add(tempList);
                    for (int i = 0; i < tempList.size(); i++) {
                    }
                } else {
                    newList.add(trimRunByY(tempList));
                }
            }
        }

        for (int y = 0; y < maxRow + 1; y++) {
            List<WordData> tempList = new ArrayList<>();
            for (int i = 0; i < placedWords.size(); i++) {
                if (placedWords.get(i).getPosy() == y) {
                    tempList.add(placedWords.get(i));
                }
            }
            if (tempList.size() >= 4) {
                if (tempList.size() == 4) {
                    newList.add(tempList);
                    for (int i = 0; i < tempList.size(); i++) {
                    }
                } else {
                    newList.add(trimRunByX(tempList));
                }
            }
        }

        // A single emptyList instance is given to every group, so each group's list holds the
        // blanks of all groups scanned so far, until refreshEmptyNums rewrites it.
        List<WordData> emptyList = new ArrayList<>();
        int emptyNum = 0;

        for (int j = 0; j < newList.size(); j++) {
            WordsData wordsData = new WordsData();
            for (int k = 0; k < newList.get(j).size(); k++) {
                if (newList.get(j).get(k).isEmpty() == true) {
                    emptyList.add(newList.get(j).get(k));
                    emptyNum++;
                }
            }
            wordsData.setIdiomsList(newList.get(j));
            // A group with no blanks is stored with maxEmptyNum, so selectNextGroup never picks
            // it.
            if (emptyNum > 0) {
                wordsData.setEmptyNum(emptyNum);
                emptyNum = 0;
            } else {
                wordsData.setEmptyNum(maxEmptyNum);
            }

            wordsData.setEmptyWordDataList(emptyList);

            wordGroups.add(wordsData);
            // The same wordGroups instance is set on every pass, so wordsEntry sees each group as
            // soon as it is added.
            wordsEntry.setWordsDataList(wordGroups);

            // After the last group has been added, the group with the fewest blanks is lit; both
            // branches do the same thing.
            if (j == newList.size() - 1) {
                if (question.getData().getIs_novice_red() == 1 && action.equals("guide")) {
                    //点亮组
                    selectNextGroup();

                } else {
                    //点亮组
                    selectNextGroup();
                }
            }
        }
    }

    //奖励文本
    private void showRewardText() {
        // Shows the reward value of the current question, read from the latest response.
        activityRewardText.setText(question.getData().getActivity_reward() + "元宝");
    }

    //获取空缺数
    private void refreshEmptyNums() {
        // Recounts blanks in every group after a cell is filled, which overwrites the decrement
        // that selectNextGroup made. Each blank found clears the group's emptyWordDataList first,
        // so the list ends holding only the last blank. A group with two blanks, one now filled,
        // gets 1.
        List<WordsData> wordsDataList = wordsEntry.getWordsDataList();
        int emptyNum = 0;

        for (int i = 0; i < wordsDataList.size(); i++) {
            for (int j = 0; j < wordsDataList.get(i).getIdiomsList().size(); j++) {
                if (wordsDataList.get(i).getIdiomsList().get(j).isEmpty() == true) {
                    //新的空格了;
                    wordsDataList.get(i).getEmptyWordDataList().clear();
                    wordsDataList.get(i).getEmptyWordDataList().add(wordsDataList.get(i).getIdiomsList().get(j));
                    emptyNum++;
                }
            }
            if (emptyNum > 0) {
                wordsDataList.get(i).setEmptyNum(emptyNum);
                emptyNum = 0;
            } else {
                wordsDataList.get(i).setEmptyNum(maxEmptyNum);

            }
        }
    }

    //选取下一个有空缺的组
    private void selectNextGroup() {
        // Picks the group with the lowest emptyNum, and the first one wins ties. Counts {2, 1, 10}
        // pick index 1. An empty group list throws at get(0).
        int num = wordsEntry.getWordsDataList().get(0).getEmptyNum();
        int index = 0;
        for (int i = 0; i < wordsEntry.getWordsDataList().size(); i++) {
            if (wordsEntry.getWordsDataList().get(i).getEmptyNum() < num) {
                num = wordsEntry.getWordsDataList().get(i).getEmptyNum();
                index = i;
            }
            // The lighting step runs inside the loop, but only on the last iteration, once the
            // minimum is final.
            if (i == wordsEntry.getWordsDataList().size() - 1) {
                if (wordsEntry.getWordsDataList().get(index).getEmptyNum() < maxEmptyNum) {
                    wordsEntry.setCurrentSelectPosition(index); //确定选择的位置
                    //单个元素点亮
                    for (int k = 0; k < wordsEntry.getWordsDataList().get(index).getIdiomsList().size(); k++) {
                        if (wordsEntry.getWordsDataList().get(index).getIdiomsList().get(k).isEmpty() == true) {
                            //点亮-并找到当前点亮的WordData的位置
                            wordsEntry.getWordsDataList().get(index).getIdiomsList().get(k).setRed(true);
                            //赋予第一个有效的值
                            if (!redAssigned && question.getData().getHas_red() == 1) {
                                // Only the first blank lit in a question gets the red reward, and
                                // only when has_red is 1; bindQuestion resets redAssigned.
                                redAssigned = true;
                                wordsEntry.getWordsDataList().get(index).getIdiomsList().get(k).setHasRed(true);
                                wordsEntry.getWordsDataList().get(index).setHasRed(true);
                            }
                            //允许输入
                            inputEnabled = true;
                            // 空缺数-1
                            wordsEntry.getWordsDataList().get(index).setEmptyNum(wordsEntry.getWordsDataList().get(index).getEmptyNum() - 1);
                            // The decrement counts the lit blank as taken. A group with one blank
                            // drops to 0 and is stored as maxEmptyNum, so it is not picked again
                            // before refreshEmptyNums recounts.
                            if (wordsEntry.getWordsDataList().get(index).getEmptyNum() == 0) {
                                wordsEntry.getWordsDataList().get(index).setEmptyNum(maxEmptyNum);
                            }
                            //设置选择的答案
                            currentIndex = wordsEntry.getWordsDataList().get(index).getIdiomsList().get(k).getPosition();
                            //点亮位置
                            questionAdapter.notifyItemChanged(this.currentIndex);
                            selectedWord = wordsEntry.getWordsDataList().get(index).getIdiomsList().get(k);
                            answerPosition = wordsEntry.getWordsDataList().get(index).getIdiomsList().get(k).getAnswerPosition();
                            // Only the first empty cell of the chosen group is lit.
                            break;
                        }
                    }
                }
            }
        }
    }

    //使用快闭光
    private void useFastAnswer() {
        // Spends one charge to answer the lit blank as if its correct tile were picked; with no
        // charges it offers an energy dialog instead.
        ClickTracker.playClickSound();

        //如果有该条形答案消失需要还原
        if (selectedWord.getClickWrongAnswerId() != -1) {
            answerRecycler.getChildAt(selectedWord.getClickWrongAnswerId()).setVisibility(View.VISIBLE);
        }
        // fastCount holds the charges refreshFastCount credited for time away, which the stored
        // count lacks, so the store follows fastCount rather than the other way round.
        AccountManager.getInstance().setPictureLimit(fastCount);
        //次数扣除-直到为0
        if (fastCount != 0 && fastCount >= 0) {
            // onCorrectAnswer relies on currentIndex and answerPosition already pointing at a lit
            // blank, as selectNextGroup or onWordSelected leaves them.
            onCorrectAnswer();
            fastAnswerUses++;

            //开始每隔15s计数
            if (fastCount < 11) {
                // hasMessages keeps a single regeneration chain. Dropping from 10 to 9 starts one,
                // and later uses while it runs do not add a second.
                if (!timeoutHandler.hasMessages(1)) {
                    Message message = timeoutHandler.obtainMessage();
                    message.what = 1;
                    timeoutHandler.sendMessageDelayed(message, 15 * 1000);
                }
            }
            // The charge is taken after onCorrectAnswer, and the stored limit follows on the next
            // line.
            fastCount--;

            AccountManager.getInstance().setPictureLimit(fastCount);

            // The store is capped at 10 again in case fastCount came in above it.
            if (fastCount > 10) {
                fastCount = 10;
                AccountManager.getInstance().setPictureLimit(fastCount);
            }

            fastProgressText.setText(fastCount + "/" + 10);
        } else {
            // Reached at zero charges, or below, which is forced back to 0.
            fastCount = 0;
            //弹窗
            DialogHelper.showEnergyDialog(this, new DialogHelper.IntCallback() {
                @Override
                public void onEnergy(int energy) {
                    // Cleared so the next onStart keeps the current board instead of reloading.
                    shouldRefresh = false;
                    if (energy > 0) {
                        DialogHelper.showErrorToast("奖励已发放！");
                    }
                    // Granted energy is added and capped. For example, 0 + 3 gives 3, and 0 + 15
                    // gives 10.
                    fastCount = fastCount + energy;
                    if (fastCount > 10) {
                        fastCount = 10;
                    }
                    AccountManager.getInstance().setPictureLimit(fastCount);
                    fastProgressText.setText(fastCount + "/" + 10);
                }
            });
        }
    }

    //计数器初始化
    private void initTimeoutHandler() {
        //次数上限为10
        if (fastCount > 10) {
            fastCount = 10;
            AccountManager.getInstance().setPictureLimit(fastCount);
        }
        // Needs refreshFastCount to have run first, so the count credited for time away is capped
        // and shown before regeneration starts.
        fastProgressText.setText(fastCount + "/" + 10);
        // Created on the main thread in onCreate, so ticks arrive on the main looper. Each what =
        // 1 tick adds one charge and queues the next tick 15 s later until the count reaches 10.
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // 每15秒恢复一次
                    fastCount++;
                    AccountManager.getInstance().setPictureLimit(fastCount);
                    if (fastCount > 10) {
                        fastCount = 10;
                        AccountManager.getInstance().setPictureLimit(fastCount);
                    }
                    fastProgressText.setText(fastCount + "/" + 10);
                    if (fastCount < 10) {
                        Message message = Message.obtain();
                        message.what = 1;
                        sendMessageDelayed(message, 15 * 1000);
                    } else {
                        timeoutHandler.removeMessages(1);
                    }
                }
            }
        };
        // fastCount < 11 holds for any capped count, so a tick is always queued. At 10 that tick
        // raises the count to 11, caps it back to 10 and ends the chain.
        if (fastCount < 11) {
            if (!timeoutHandler.hasMessages(1)) {
                Message message = timeoutHandler.obtainMessage();
                message.what = 1;
                timeoutHandler.sendMessageDelayed(message, 15 * 1000);
            }
        }
    }

    //点亮动画
    private void startHighlightAnimation() {
        // Rewinds the queue index and runs the first step at once; later steps repost themselves
        // every 60 ms.
        ClickTracker.playLightUpSound();
        highlightIndex = 0;
        highlightHandler.postDelayed(highlightRunnable, 0);
    }

    //点亮
    int highlightIndex = 0;

    /**
     * Only starts highlightRunnable; its repeats are posted on timeoutHandler.
     */
    Handler highlightHandler = new Handler();
    Runnable highlightRunnable = new Runnable() {
        @Override
        public void run() {
            if (highlightIndex < pendingHighlight.size()) {
                // The next step is posted first, so the chain goes on whether this step lights a
                // cell or not. Four queued cells light at 0, 60, 120 and 180 ms, and a fifth run
                // at 240 ms takes the else branch.
                timeoutHandler.postDelayed(this, 60);
                //预先点亮
                wordList.get(pendingHighlight.get(highlightIndex).getPosition()).setGree(true);
                wordList.get(pendingHighlight.get(highlightIndex).getPosition()).setRed(false);
                //红包Bar可用
                if (wordList.get(pendingHighlight.get(highlightIndex).getPosition()).isHasRed() == true && redPending == false && question.getData().getHas_red() == 1) {
                    redPending = true;
                }
                questionAdapter.notifyItemChanged(pendingHighlight.get(highlightIndex).getPosition());
                // At the last cell the queue is emptied, and 60 ms later the code chooses between
                // the reward dialog and the ingot animation.
                if (highlightIndex == pendingHighlight.size() - 1) {
                    pendingHighlight.clear();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //首次且第一个有效值显示弹窗
                            if (redPending && question.getData().getIs_novice_red() == 0) {
                                redPending = false;
                                question.getData().setHas_red(0);
                                if (redTempIndex != -1) {
                                    wordList.get(redTempIndex).setRedTemp(false);//下一题重置
                                    questionAdapter.notifyItemChanged(redTempIndex);
                                    redTempIndex = -1;
                                }
                                // The dialog gets the maximum cash reward and a flag that is true
                                // only when cash_red_force_video is 1.
                                DialogHelper.showRedRewardAdDialog(AnswerActivity.this, question.getData().getCash_red_max_reward(),
                                        question.getData().getCash_red_force_video() == 1)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                redPending = false;
                                                ClickTracker.playLightUpSound();
                                                // The replay finds the queue already empty, so its
                                                // first run takes the else branch and just resets.
                                                highlightIndex = 0; //重新点亮
                                                highlightHandler.postDelayed(highlightRunnable, 0);
                                                // This completes a deferred submit: onCorrectAnswer
                                                // does not submit when the last filled cell carries
                                                // the red reward, so the submit waits until this
                                                // dialog is dismissed.
                                                if (rightCounter[0] == answerList.size() && wordList.get(currentIndex).isHasRed()) {
                                                    submitAnswer();
                                                }
                                            }
                                        });
                            } else {
                                redPending = false;

                                // Without the red reward, the ingot animation plays for non-novice
                                // questions after each group lights.
                                if (question.getData().getIs_novice_red() == 0) {
                                    bottomIngotAnim.setVisibility(View.VISIBLE);
                                    bottomIngotAnim.playAnimation();
                                    ClickTracker.playIngotSound();
                                }

                                if (redTempIndex != -1) {
                                    wordList.get(redTempIndex).setRedTemp(false);//下一题重置
                                    questionAdapter.notifyItemChanged(redTempIndex);
                                    redTempIndex = -1;
                                }
                            }
                            highlightIndex = 0;
                            // Removes a pending repeat from timeoutHandler, the handler the
                            // runnable reposts on.
                            timeoutHandler.removeCallbacks(highlightRunnable);
                        }
                    }, 60);
                }
                highlightIndex++;
            } else {
                timeoutHandler.removeCallbacks(highlightRunnable);
                highlightIndex = 0;
                pendingHighlight.clear();
            }
        }
    };

    @Override
    public void onTimeOut(CountDownTimer2 timer) {
        if (fastCount > 0) {
            handGuideAnim.setVisibility(View.VISIBLE);
            handGuideAnim.playAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On level 6 and above every touch restarts the countdown and hides the hint, so onTimeOut
        // fires only after a quiet spell. super still delivers the touch.
        if (countDownTimer != null && question != null && question.getData() != null && question.getData().getTotal_answer_count() >= 6) {
            countDownTimer.restart();
            handGuideAnim.cancelAnimation();
            handGuideAnim.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }


    //答对处理
    private void onCorrectAnswer() {
        // Treats the lit cell as correctly filled, lights any finished group and then either
        // submits or lights the next blank.
        inputEnabled = false;
        if (answerPosition != -1) {
            answerRecycler.getChildAt(answerPosition).setVisibility(View.INVISIBLE);
        }
        //首次且第一个有效值显示弹窗
        if (question.getData().getHas_red() == 1 && wordList.get(currentIndex).isHasRed() == true) {
            if (currentIndex >= 1 && StringUtils.isNotEmpty(wordList.get(currentIndex - 1).getWord())
                    && (wordList.get(currentIndex - 1).getPosy() == wordList.get(currentIndex).getPosy())) {
                redTempIndex = currentIndex - 1;
            } else if (wordList.size() > currentIndex + 1 && StringUtils.isNotEmpty(wordList.get(currentIndex + 1).getWord())
                    && (wordList.get(currentIndex + 1).getPosy() == wordList.get(currentIndex).getPosy())) {
                redTempIndex = currentIndex + 1;
            } else if (currentIndex >= 4 && StringUtils.isNotEmpty(wordList.get(currentIndex - 4).getWord())
                    && (wordList.get(currentIndex - 4).getPosx() == wordList.get(currentIndex).getPosx())) {
                redTempIndex = currentIndex - 4;
            } else if (wordList.size() > currentIndex + 4 && StringUtils.isNotEmpty(wordList.get(currentIndex + 4).getWord())
                    && (wordList.get(currentIndex + 4).getPosx() == wordList.get(currentIndex).getPosx())) {
                redTempIndex = currentIndex + 4;
            }

            if (redTempIndex != -1) {
                wordList.get(redTempIndex).setRedTemp(true);
                questionAdapter.notifyItemChanged(redTempIndex);
            }
        }

        //数量同步
        wordList.get(currentIndex).setClickWrongAnswerId(-1);
        // The cell is marked filled before refreshEmptyNums, so the recount leaves it out.
        wordList.get(currentIndex).setEmpty(false);
        wordList.get(currentIndex).setSelectWord("");
        refreshEmptyNums();

        // The queue is cleared so that only the groups found below animate.
        pendingHighlight.clear();

        for (int i = 0; i < wordsEntry.getWordsDataList().size(); i++) {
            for (int j = 0; j < wordsEntry.getWordsDataList().get(i).getIdiomsList().size(); j++) {
                // Collects groups to light. The first case is a group that the current cell has
                // just completed, now marked maxEmptyNum. The second applies on the last blank,
                // where rightCounter + 1 reaches the answer count: any group holding a still-lit
                // cell whose word equals the chosen answer.
                if ((wordList.get(currentIndex) == wordsEntry.getWordsDataList().get(i).getIdiomsList().get(j) && wordsEntry.getWordsDataList().get(i).getEmptyNum() == maxEmptyNum)
                        || (((rightCounter[0] + 1) == answerList.size()) && answerList.get(answerPosition).equals(wordsEntry.getWordsDataList().get(i).getIdiomsList().get(j).getWord())
                        && wordsEntry.getWordsDataList().get(i).getIdiomsList().get(j).isRed() == true)) {
                    pendingHighlight.addAll(wordsEntry.getWordsDataList().get(i).getIdiomsList());
                }
            }
        }

        startHighlightAnimation();

        questionAdapter.notifyItemChanged(currentIndex);

        // Incremented only after the scan above, which is why that check compares rightCounter +
        // 1.
        rightCounter[0]++;

        // With three answers the third correct cell submits 800 ms later, unless that cell carries
        // the red reward; in that case highlightRunnable's dialog dismissal submits.
        if ((rightCounter[0] == answerList.size()) && !wordList.get(currentIndex).isHasRed()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    submitAnswer();
                }
            }, 800);
        } else {
            final int delay;
            // More than 3 queued cells means at least one full group is lighting, so the next
            // blank lights 500 ms later instead of at once.
            if (pendingHighlight.size() > 3) {
                delay = 500;
            } else {
                delay = 0;
            }
            inputEnabled = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputEnabled = true;
                    selectNextGroup();
                }
            }, delay);
        }
    }

    //答案适配器访问
    private void setupAnswerAdapter() {
        // Binds the shuffled tiles and handles tile taps. The wrong-pick marker starts cleared for
        // each new question.
        wrongAnswerIndex = -1;
        answerAdapter.setWords(answerList);
        answerAdapter.setOnWordClickListener(new AnswerAdapter.OnWordClickListener() {
            @Override
            public void onWordClick(int pos, String word) {
                // Taps that ClickDebouncer reports as too fast are dropped.
                if (ClickDebouncer.isFastClick() == false) {
                    pendingHighlight.clear();
                    //还原上次点错的答案
                    if (wrongAnswerIndex != -1) {
                        answerRecycler.getChildAt(wrongAnswerIndex).setVisibility(View.VISIBLE);
                        wrongAnswerIndex = -1;
                    }
                    // Text is compared with equals, so any tile with the right character is
                    // accepted. onCorrectAnswer then hides the tile at answerPosition, which can
                    // differ from pos when two tiles share text.
                    if (word.equals(selectedWord.getWord())) {
                        //锁定按钮-自动查找下组激活
                        onCorrectAnswer();
                    } else {
                        ClickTracker.playWrongSound();
                        //点击错误答案位置做标记
                        wrongAnswerIndex = pos;
                        // A wrong pick is recorded on the cell so onWordSelected can show the tile
                        // again. The cell then shows the picked character through selectWord.
                        wordList.get(currentIndex).setClickWrongAnswerId(pos);
                        answerRecycler.getChildAt(wrongAnswerIndex).setVisibility(View.INVISIBLE);

                        wordList.get(currentIndex).setEmpty(false);
                        wordList.get(currentIndex).setSelectWord(word);

                        // The same neighbour search as in onCorrectAnswer flags redTemp when a
                        // wrong pick lands on the red-carrying blank.
                        if (question.getData().getHas_red() == 1 && wordList.get(currentIndex).isHasRed() == true) {
                            if (currentIndex >= 1 && StringUtils.isNotEmpty(wordList.get(currentIndex - 1).getWord())
                                    && (wordList.get(currentIndex - 1).getPosy() == wordList.get(currentIndex).getPosy())) {
                                redTempIndex = currentIndex - 1;
                            } else if (wordList.size() > currentIndex + 1 && StringUtils.isNotEmpty(wordList.get(currentIndex + 1).getWord())
                                    && (wordList.get(currentIndex + 1).getPosy() == wordList.get(currentIndex).getPosy())) {
                                redTempIndex = currentIndex + 1;
                            } else if (currentIndex >= 4 && StringUtils.isNotEmpty(wordList.get(currentIndex - 4).getWord())
                                    && (wordList.get(currentIndex - 4).getPosx() == wordList.get(currentIndex).getPosx())) {
                                redTempIndex = currentIndex - 4;
                            } else if (wordList.size() > currentIndex + 4 && StringUtils.isNotEmpty(wordList.get(currentIndex + 4).getWord())
                                    && (wordList.get(currentIndex + 4).getPosx() == wordList.get(currentIndex).getPosx())) {
                                redTempIndex = currentIndex + 4;
                            }

                            if (redTempIndex != -1) {
                                wordList.get(redTempIndex).setRedTemp(true);
                                questionAdapter.notifyItemChanged(redTempIndex);
                            }
                        }
                        questionAdapter.notifyItemChanged(currentIndex);
                    }
                }
            }
        });
    }


    ///提交结果
    private void submitAnswer() {
        // Stops the ingot animation and sets shouldRefresh, so the next onStart fetches the
        // following question.
        bottomIngotAnim.cancelAnimation();
        bottomIngotAnim.setVisibility(View.GONE);
        shouldRefresh = true;
        HashMap<String, String> paramsubmit = new HashMap<>();
        // Always sent as correct, together with the fast-answer tap count.
        paramsubmit.put("is_right", String.valueOf(1));
        paramsubmit.put("quick_pass_count", "" + quickPassCount);
        PostRequest postsubmit = RetrofitHttpManager.post("https://quiz.example/game/submit_question");
        postsubmit.params(paramsubmit)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Logger.logError(e);
                        Logger.d("AnswerActivityTag", "onError question=e " + e);
                        onQuestionFailed(true);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d("AnswerActivityTag", "question=" + result);
                        try {
                            Map<String, String> mapEvent = new HashMap<>();
                            mapEvent.put("level", "" + question.getData().getTotal_answer_count());
                            EventReporter.report("b_answer_question_submit", mapEvent);

                            SubmitEntity submit = GsonUtils.getGson().fromJson(result, SubmitEntity.class);
                            JSONObject jsonObject = new JSONObject(result);
                            // The code is read from the raw JSON. Code 1 opens SubmitActivity with
                            // the server's data plus the local result_desc, -404 is silent, and
                            // any other code toasts the message.
                            int code = jsonObject.optInt("code");

                            if (code == 1) {
                                submit.getData().setResult_desc(question.getData().getQuestion_info().getResult_desc());

                                SubmitActivity.startSubmitActivity(AnswerActivity.this,
                                        submit.getData(), question);
                                // The board is hidden once SubmitActivity is started.
                                idiomRecycler.setVisibility(View.GONE);

                            } else if (submit.getCode() != -404) {
                                Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(submit.getMessage()) ? "请重试" : submit.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Logger.d("AnswerActivityTag", e.toString());
                            onQuestionFailed(true);
                        }
                    }
                });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity. The action extra is read once in onCreate.
     */
    public static void startAnswerActivity(Context context, String action) {
        Logger.d("AnswerActivityTag", "startAnswerActivity");
        Intent intent = new Intent(context, AnswerActivity.class);
        intent.putExtra("action", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void updateAccountInfo() {
        // Called through AccountListener; shows the cash balance with the currency suffix.
        cashText.setText(AccountManager.getInstance().getCashBalance() + "元");
    }

    /**
     * Fast-answer charges, kept from 0 to 10; saved through setPictureLimit on pause and stop.
     */
    int fastCount = 0;
    long awayTime = 0;
    int fastCountDelta = 0;

    /**
     * Stamps now as the sign time, then credits one charge for each full 15 s since the last pause
     * or stop. For example, away 50 s gives 3, so a stored 5 becomes 8, and a stored 9 caps at 10.
     * A lastLoginTime of 0 keeps the stored count.
     */
    private void refreshFastCount() {
        AccountManager.getInstance().setLastSignTime(System.currentTimeMillis()); //再进来的时间
        fastCount = AccountManager.getInstance().getPictureLimit();

        if (AccountManager.getInstance().getLastLoginTime() != 0) {
            awayTime = AccountManager.getInstance().getLastSignTime() - AccountManager.getInstance().getLastLoginTime();
            Logger.d("AnswerActivityTag", "getFastStartTime awayTime " + awayTime);
            if (awayTime > 0) {
                fastCountDelta = (int) (awayTime / (15 * 1000));
            }
            Logger.d("AnswerActivityTag", "getFastStartTime countDown " + fastCountDelta);
            Logger.d("AnswerActivityTag", "getFastStartTime AccountUtils.instance().getFastCountNum() " + AccountManager.getInstance().getPictureLimit());
            // Recomputed from the stored count rather than added to fastCount, so onCreate and
            // onStart both running gives one credit, not two.
            fastCount = AccountManager.getInstance().getPictureLimit() + fastCountDelta;
            if (fastCount > 10) {
                fastCount = 10;
            }
        }
    }

    @Override
    public String getPageName() {
        return "p_go_question_page";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("AnswerActivityTag", "onCreate");
        // The keep-screen-on flag is set before super.onCreate and holds while this window is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        AccountManager.getInstance().addAccountListener(this);

        container = findViewById(R.id.layout_container);
        netEmptyLayout = findViewById(R.id.layout_net_empty);
        idiomRecycler = findViewById(R.id.idiom_recycler);                               //背景成语
        answerRecycler = findViewById(R.id.answer_view_list);                           //答案成语
        questionTitle = findViewById(R.id.question_title);                             //问题答案
        fastAnswerLayout = findViewById(R.id.fast_answer);                              //快闭光

        goldIngotProgress = findViewById(R.id.gold_ingot_progress);                    //小红包
        goldIngotLayout = findViewById(R.id.gold_ingot_view);
        redPackageLayout = findViewById(R.id.red_package_rl);

        progressText = findViewById(R.id.progress_tv);                                  //进度
        fastProgressText = findViewById(R.id.fast_progress_num);
        progressLayout = findViewById(R.id.progrss_rl);
        taskProgress = findViewById(R.id.task_progress);
        cashText = findViewById(R.id.cash_tv);
        handGuideAnim = findViewById(R.id.hand_guide);

        goldenEggText = findViewById(R.id.golden_egg_tv);                            //金蛋文字
        goldenEggAnim = findViewById(R.id.golden_egg_anim);                           //金蛋
        topIngotAnim = findViewById(R.id.ingots_top);                                  //奖励成功-顶部
        redUpAnim = findViewById(R.id.red_up);                                         //红包雨
        activityRewardText = findViewById(R.id.progress_activity_pop);
        tipsText = findViewById(R.id.tips1);
        cashText.setText(AccountManager.getInstance().getCashBalance() + "元");


        // The span count starts at maxColumn; bindQuestion sets it to the real width.
        idiomLayoutManager = new GridLayoutManager(this, maxColumn);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        //android屏幕像素高度
        screenHeight = displayMetrics.heightPixels;
        //android屏幕像素宽度
        screenWidth = displayMetrics.widthPixels;

        idiomRecycler.setLayoutManager(idiomLayoutManager);

        answerLayoutManager = new GridLayoutManager(this, 5);
        answerRecycler.setLayoutManager(answerLayoutManager);


        bottomIngotAnim = findViewById(R.id.ingots_bottom);                           //奖励动画-底部
        //金蛋Layout
        goldenEggLayout = findViewById(R.id.golden_egg_view);

        goldenEggLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The golden egg dialog opens only when the stored countdown is 0; otherwise a
                // wait message is shown.
                if (AccountManager.getInstance().getGoldEggData().getCountdown() == 0) {
                    new GoldenEggDialog(AnswerActivity.this).show();
                } else {
                    DialogHelper.showErrorToast("别着急，金蛋马上就好了哦~ ");
                }
            }
        });
        findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startMainActivity(AnswerActivity.this, "");
            }
        });
        questionAdapter = new QuestionAdapter(this);
        answerAdapter = new AnswerAdapter(this);
        answerRecycler.setAdapter(answerAdapter);
        idiomRecycler.setAdapter(questionAdapter);

        action = getIntent().getStringExtra("action");
        //注册事件
        EventBus.getDefault().register(this);

        goldIngotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickDebouncer.isFastClick()) {
                    return; // 防止重复点击
                }
                if (question == null) {
                    return;
                }
                if (question.getData().getActivity_reward_list() == null) {
                    return;
                }
                if (question.getData().getActivity_reward_list().size() > 0) {
                    // The server countdown is in seconds, converted here to milliseconds. A
                    // nonzero lastPlayTime from AccountManager is used instead.
                    long countdownMillis = question.getData().getCountdown() * 1000L;
                    if (AccountManager.getInstance().getLastPlayTime() != 0) {
                        countdownMillis = AccountManager.getInstance().getLastPlayTime();
                    }
                    DialogHelper.showLimitActivityDialog(AnswerActivity.this, countdownMillis, question.getData().getActivity_title(),
                            question.getData().getActivity_date(),
                            question.getData().getActivity_desc(),
                            question.getData().getNow_answer_count(),
                            question.getData().getActivity_reward_list());
                }
            }
        });


        redPackageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showRedPackageDialog(AnswerActivity.this);
            }
        });


        fastAnswerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes before debounce, so offline taps always show the
                // message.
                if (!NetworkUtils.isNetworkAvailable(AnswerActivity.this)) {
                    ToastUtils.show(AnswerActivity.this, "无网络");
                    return;
                }
                if (ClickDebouncer.isFastClick()) {
                    return; // 防止重复点击
                }
                // The tap is counted before useFastAnswer, even when no charge is left.
                quickPassCount++;
                useFastAnswer();
                handGuideAnim.cancelAnimation();
                handGuideAnim.setVisibility(View.GONE);
            }

        });

        // The countdown is only created here. loadQuestion starts it on level 6 and above, and
        // dispatchTouchEvent restarts it.
        countDownTimer = new CountDownTimer2(10000);
        countDownTimer.setCountDownListener(this);
        refreshFastCount();

        initTimeoutHandler();

        rewardTipsLayout = findViewById(R.id.reward_tips);
        rewardMarquee = findViewById(R.id.marqueeView);

        // The tips cycle starts right away, independent of the question load in onStart.
        scrollHandler.postDelayed(scrollRunnable, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.d("AnswerActivityTag", "onResume");
        // The balance may change while another screen is shown, so it is read again on each
        // resume.
        cashText.setText(AccountManager.getInstance().getCashBalance() + "元");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, but the action field read in
        // onCreate is not updated.
        setIntent(intent);
        refreshFastCount();
    }

    public void accountStateChange() {

    }

    public void onHomeClick() {
        Logger.d("AnswerActivityTag", "onHomeClick ");
        // Keeps the current board when the user comes back.
        shouldRefresh = false;
    }

    public void onRecentClick() {

    }

    private void onQuestionFailed(boolean show) {
    }

    @Override
    public void onDestroy() {
        // The handlers are cleared with null, which drops every pending message and runnable,
        // including the tips hide and the highlight repeats.
        super.onDestroy();
        AccountManager.getInstance().removeAccountListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            if (highlightHandler != null) {
                highlightHandler.removeCallbacksAndMessages(null);
            }
            if (scrollHandler != null) {
                scrollHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {

        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop time and charge count saved here are what refreshFastCount uses on return;
        // onPause saves the same pair.
        AccountManager.getInstance().setLastLoginTime(System.currentTimeMillis());//最后一次操作的时间
        AccountManager.getInstance().setPictureLimit(fastCount);

        if (scrollHandler != null) {
            scrollHandler.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountManager.getInstance().setLastLoginTime(System.currentTimeMillis());//最后一次操作的时间
        AccountManager.getInstance().setPictureLimit(fastCount);

        if (bottomIngotAnim != null) {
            bottomIngotAnim.cancelAnimation();
            bottomIngotAnim.setVisibility(View.GONE);
        }

        if (guideController != null) {
            guideController.remove();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only when shouldRefresh allows, then restarts the egg countdown while egg data
        // lists any eggs.
        if (shouldRefresh) {
            loadQuestion(true);
            if (AccountManager.getInstance().getGoldEggData() != null && AccountManager.getInstance().getGoldEggData().getGold_egg_list() != null && AccountManager.getInstance().getGoldEggData().getGold_egg_list().size() > 0) {
                Logger.d("AnswerActivityTag", "setEggCountDown>>>>>AnswerActivity ");
                HomeActivity.setEggCountDown(false);
            }
        }
        // Runs on every start, so time spent on other screens is credited.
        refreshFastCount();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Recursively narrows [start, end], carrying the larger endpoint as max. {3,1,2} gives 3. A
     * one-element array returns the initial max argument, and an empty array throws on array[0].
     */
    private int findMax(int[] array, int start, int end, int max) {
        if (start == end) return max;
        if (array[start] > array[end]) {
            return findMax(array, start, end - 1, array[start]);
        } else {
            return findMax(array, start + 1, end, array[end]);
        }
    }

    /**
     * Maps each answer index to its character, then shuffles. answer {2,0} gives words[2] and
     * words[0] in random order. The same String objects go in, which the reference check in
     * bindQuestion depends on.
     */
    public void answerShuffle(int[] answer) {  //打乱答案
        answerList.clear();
        for (int i = 0; i < answer.length; i++) {
            answerList.add(words[answer[i]]);
        }
        Collections.shuffle(answerList);
    }

    ///条形数据整理
    private List<WordData> trimRunByY(List<WordData> wordDataList) {
        // Sorts the column's y values and splits them into runs of consecutive values. It then
        // removes every cell in the last run whose length is not four. For 0,1,2,3,5 the runs are
        // [0–3] and [5], so the cell at 5 goes.
        Integer[] posyArray = new Integer[wordDataList.size()];
        for (int i = 0; i < wordDataList.size(); i++) {
            posyArray[i] = wordDataList.get(i).getPosy();
        }
        Arrays.sort(posyArray);

        List<List<Integer>> runs = new ArrayList<>();
        List<Integer> currentRun = new ArrayList<>();
        currentRun.add(posyArray[0]);

        for (int i = 0; i < posyArray.length - 1; i++) {
            if (posyArray[i + 1].intValue() == posyArray[i].intValue() + 1) {
                currentRun.add(posyArray[i + 1]);
            } else {
                runs.add(currentRun);
                currentRun = new ArrayList<>();
                currentRun.add(posyArray[i + 1]);
            }
        }
        runs.add(currentRun);

        // If every run has length four, index stays 0 and the first run is removed.
        int index = 0;
        for (int i = 0; i < runs.size(); i++) {
            if (runs.get(i).size() != 4) {
                index = i;
            }
        }
        for (int i = 0; i < wordDataList.size(); i++) {
            for (int j = 0; j < runs.get(index).size(); j++) {
                if (wordDataList.get(i).getPosy() == runs.get(index).get(j).intValue()) {
                    // remove(i--) steps back so the element that shifted into slot i is checked
                    // next.
                    wordDataList.remove(i--);
                    break;
                }
            }
        }
        return wordDataList;
    }

    ///条形数据整理
    private List<WordData> trimRunByX(List<WordData> wordDataList) {
        // Does the same as trimRunByY along x for a row: it keeps the run of four consecutive
        // columns and removes the last run of any other length.
        Integer[] posxArray = new Integer[wordDataList.size()];
        for (int i = 0; i < wordDataList.size(); i++) {
            posxArray[i] = wordDataList.get(i).getPosx();
        }
        Arrays.sort(posxArray);

        List<List<Integer>> runs = new ArrayList<>();
        List<Integer> currentRun = new ArrayList<>();
        currentRun.add(posxArray[0]);

        for (int i = 0; i < posxArray.length - 1; i++) {
            if (posxArray[i + 1].intValue() == posxArray[i].intValue() + 1) {
                currentRun.add(posxArray[i + 1]);
            } else {
                runs.add(currentRun);
                currentRun = new ArrayList<>();
                currentRun.add(posxArray[i + 1]);
            }
        }
        runs.add(currentRun);

        int index = 0;
        for (int i = 0; i < runs.size(); i++) {
            if (runs.get(i).size() != 4) {
                index = i;
            }
        }

        for (int i = 0; i < wordDataList.size(); i++) {
            for (int j = 0; j < runs.get(index).size(); j++) {
                if (wordDataList.get(i).getPosx() == runs.get(index).get(j).intValue()) {
                    wordDataList.remove(i--);
                    break;
                }
            }
        }
        return wordDataList;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread through EventBus. Each case changes only views and flags, except
        // the reward case, which also reloads without rebuilding the board.
        switch (event.messageCode) {
            case MessageEvent.UPDATE_ANSWER_IGNOT_ANIM: //金币变化和成语
                ClickTracker.playRewardSound();
                topIngotAnim.setVisibility(View.VISIBLE);
                topIngotAnim.playAnimation();
                // refresh false updates energy and the ingot entry only, so the current board
                // stays.
                loadQuestion(false);
                break;

            case MessageEvent.EGG_IN_RUNNING: //倒计时
                // "00" marks the end of the egg countdown. Any other value is shown as seconds and
                // pauses the egg animation.
                if (event.value.equals("00")) {
                    if (AccountManager.getInstance().getGoldEggData() != null) {
                        goldenEggText.setText(AccountManager.getInstance().getGoldEggData().getGold_egg_title());
                    }
                    goldenEggAnim.playAnimation();
                } else {
                    goldenEggText.setText("00:" + event.value);
                    goldenEggAnim.cancelAnimation();
                }
                break;
            case MessageEvent.EGG_END_RUNNING: //领取金蛋

                if (AccountManager.getInstance().getGoldEggData() != null) {
                    goldenEggText.setText(AccountManager.getInstance().getGoldEggData().getGold_egg_title());
                }
                goldenEggAnim.playAnimation();
                break;
            case MessageEvent.SHOW_ANSWER_GUIDE: //新手指导

                Logger.d("setNewGuide", ">>onMessageEvent ");
                // The next group is lit before showGuide, which reads the selected group and
                // answerPosition.
                selectNextGroup();
                Map<String, String> map = new HashMap<>();
                map.put("guide_position", "7");
                EventReporter.report("u_click_new_user_guide", map);
                showGuide(false);
                break;
            case MessageEvent.ANSWER_ADVIDEO_SHOW:
                // Keeps the board when the user returns from the ad video.
                shouldRefresh = false;
                Logger.d("AnswerActivityTag", ">>onMessageEvent ANSWER_ADVIDEO_SHOW ");
                break;
            case MessageEvent.UPDATE_ANSWER_RED_ANIM: // 宝箱
                shouldRefresh = false;
                // The second sound is passed a 200 delay, and the red-pack animation plays while
                // shouldRefresh keeps the board.
                ClickTracker.playSound(R.raw.sound_redpack_collect, 0L);
                ClickTracker.playSound(R.raw.red, 200L);
                redUpAnim.setVisibility(View.VISIBLE);
                redUpAnim.playAnimation();
                break;
        }
    }


}
