/*
 * Shows a promotional salary page. A fixed set of six messages is loaded into one list that feeds
 * both a flipping marquee and an endlessly auto-scrolling recycler, and three buttons either
 * finish the page or open the reward and withdraw dialogs. Each time the page starts, it checks
 * connectivity and posts a request whose reply is only logged. The marquee flips between onStart
 * and onStop. The page is launched through startSalaryActivity, which attaches an "action" extra.
 */
package com.jaldeto.fingerexpo.home.getsalary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.jaldeto.fingerexpo.home.getsalary.adapter.AutoPollAdapter;
import com.jaldeto.fingerexpo.home.homeui.AutoPollRecyclerView;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.sunfusheng.marqueeview.MarqueeView;

import app.core.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import app.core.Logger;
import app.core.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalaryActivity extends AppBoxBaseActivity {

    private MarqueeView marqueeView;
    private AutoPollRecyclerView autoPollRecyclerView;
    /**
     * Filled once in onCreate; AutoPollAdapter keeps this same list instance and reads it on every
     * bind.
     */
    private List<String> messages = new ArrayList<>();

    /**
     * Starts this page with the given string as the "action" extra. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity Context be passed.
     */
    public static void startSalaryActivity(Context context, String action) {
        Logger.d("AnswerActivityTag", "startMainActivity");
        Intent intent = new Intent(context, SalaryActivity.class);
        intent.putExtra("action", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("AnswerActivityTag", "onResume");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return the newest launch
        // intent, with its action extra, instead of the one that first created the page.
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("AnswerActivityTag", "onCreate");
        // FLAG_KEEP_SCREEN_ON is added before super.onCreate and before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);

        // The messages are added before the marquee and adapter are set up, because both are
        // handed this list when they start.
        messages.add("    观看任何视频都能获得工资奖励！   ");
        messages.add("    与视频互动越多，工资奖励越高！   ");
        messages.add("今日看都视频越多，明日领取都工资越多！");
        messages.add("     工资可提现，赚多少，提多少！    ");
        messages.add("      工资天天赚，提现到手软！      ");
        messages.add("      活动限时开启！机不可失！      ");
        marqueeView = findViewById(R.id.marqueeView);
        autoPollRecyclerView = findViewById(R.id.auto_recyclerview);


        // The marquee starts here with its enter and exit animations; onStop pauses it and onStart
        // restarts it each time the page comes back.
        marqueeView.startWithList(messages, R.anim.flipper_in, R.anim.flipper_out);
        final AutoPollAdapter adapter = new AutoPollAdapter(messages);
        autoPollRecyclerView.setAdapter(adapter);
        // The adapter reports Integer.MAX_VALUE items, so polling can keep scrolling without
        // reaching an end of the list.
        autoPollRecyclerView.startPolling();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.salary_btn_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showSalaryRewardDialog(SalaryActivity.this);
            }
        });

        findViewById(R.id.cash_btn_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showSalaryWithdrawDialog(SalaryActivity.this);
            }
        });
    }

    /**
     * Called from onStart, so the connectivity check and request repeat every time the page
     * becomes visible again, not only on first creation.
     */
    private void loadData() {

        Logger.d("setUserVisibleHint", ">>loadData ");
        // When offline, it returns before building any request, so no callback runs in that case.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showFallback(true);
            return;
        }
        // The request is posted with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();

        RetrofitHttpManager.post("http://api.example/game/go_question")
                .params(map)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String question) {
                        // A successful reply is only written to the log; nothing on screen
                        // changes.
                        logQuestion(question);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.logError(e);
                        Logger.d("AnswerActivityTag", "onError question=e " + e);
                        showFallback(true);
                    }

                    public void logQuestion(String question) {
                        Logger.d("AnswerActivityTag", "question=" + question);

                    }
                });

    }

    /**
     * Unregisters only when already registered, because nothing on this page registers with
     * the event bus itself.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception thrown while checking or unregistering is swallowed so that destruction
        // continues.
        try {

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("AnswerActivityTag", "onStop");
        // Flipping is paused while the page is not visible and resumed in onStart.
        marqueeView.stopFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("AnswerActivityTag", "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("AnswerActivityTag", "onStart");
        // The request runs on each start, before the marquee resumes flipping.
        loadData();
        marqueeView.startFlipping();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void showFallback(boolean show) {
    }

    @Override
    public String getPageName() {
        // A constant name, the same for every launch regardless of the action extra.
        return "p_go_question_page";
    }

    // Instance state is deliberately not saved.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
