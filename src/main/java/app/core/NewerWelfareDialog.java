/*
 * Full-screen, immersive dialog for a newcomer reward event. It loads per-day task lists from the
 * server and shows a horizontal strip of day tabs with the selected day's tasks below it. It also
 * counts down to the event's end and fills a balance bar against a target of 88 that gates a
 * withdraw button. onCreate registers the dialog with EventBus and as an AccountManager listener;
 * dismiss undoes both and cancels the timer. An UPDATE_TASK_NEWER event reloads the tasks without
 * rebuilding the day strip, and account changes redraw the balance bar. A second request fills a
 * marquee of scrolling messages.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.jaldeto.fingerexpo.home.entity.ScrollListData;
import com.jaldeto.fingerexpo.home.newwelfare.adapter.DayRewardAdapter;
import com.jaldeto.fingerexpo.home.newwelfare.adapter.DaysAdapter;
import com.jaldeto.fingerexpo.home.newwelfare.entity.DayItemData;
import com.jaldeto.fingerexpo.home.newwelfare.entity.NewerRewardData;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.utils.GridSpacingItemDecoration;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新人任务弹窗
 */

public class NewerWelfareDialog extends Dialog implements AccountManager.AccountListener {

    private RecyclerView daysRecycler;

    private DaysAdapter daysAdapter;
    private DayRewardAdapter rewardAdapter;
    /**
     * The running countdown. Each task load cancels and replaces it, and dismiss clears it.
     */
    private CountDownTimer countDownTimer;
    private TextView countDownText, moneyText;

    private MarqueeView marqueeView;
    private RelativeLayout rewardTips;

    private RecyclerView rewardRecycler;


    private ProgressBar moneyProgress ;

    private int pollInterval = 10000;

    private List<String> messages = new ArrayList<>();
    // index of the day whose tasks are shown
    private int selectedDay = 0;
    /**
     * Must be an Activity: the countdown's onTick casts it to Activity to check isFinishing.
     */
    private Context context;

    public NewerWelfareDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_comer);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The navigation bar is hidden at start. Whenever system UI visibility changes, for
        // example when the bar comes back after a touch, the listener reapplies sticky immersive
        // fullscreen flags so the bars hide again.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });

        setCanceledOnTouchOutside(false);
        window.setDimAmount(0.8f);
        daysRecycler = findViewById(R.id.grid_days);
        rewardRecycler = findViewById(R.id.reward_list);
        countDownText = findViewById(R.id.count_down_tv);

        moneyProgress = findViewById(R.id.money_progress);
        moneyText = findViewById(R.id.money_tv);
        // Paired with removeAccountListener in dismiss. While registered, updateAccountInfo keeps
        // the balance text and bar current.
        AccountManager.getInstance().addAccountListener(this);

        daysAdapter = new DaysAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        daysRecycler.setLayoutManager(manager);
        daysRecycler.setAdapter(daysAdapter);
        daysRecycler.addItemDecoration(new GridSpacingItemDecoration(7,
                context.getResources().getDimensionPixelSize(R.dimen.day_item_with), true));

        // Shows the tasks of one day. showTasks and the day-select listener swap its list through
        // updateTasks.
        rewardAdapter = new DayRewardAdapter(context);
        LinearLayoutManager rewardManager = new LinearLayoutManager(context);
        rewardManager.setOrientation(LinearLayoutManager.VERTICAL);
        rewardRecycler.setLayoutManager(rewardManager);
        rewardRecycler.setAdapter(rewardAdapter);
        rewardRecycler.addItemDecoration(new GridSpacingItemDecoration(1,
                context.getResources().getDimensionPixelSize(R.dimen.day_reward_item_with), true));

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Paired with unregister in dismiss. onMessageEvent is the subscriber that reacts to task
        // updates.
        EventBus.getDefault().register(this);
        // isRefresh is true here, so the day strip is built from the first response.
        loadNewerTasks(true);
        rewardTips = findViewById(R.id.reward_tips);
        marqueeView = findViewById(R.id.marqueeView);
        // The request carries t=newer. Its callback fills marqueeView later, so marqueeView is
        // assigned just above.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "newer");
        loadScrollList(params);


        // The balance appears as text and as a bar with maximum 88. The int cast drops any
        // fraction, so a balance of 45.9 fills 45 of 88. ProgressBar clamps values above 88 to a
        // full bar.
        moneyText.setText("" + AccountManager.getInstance().getCashNewer88Balance());
        moneyProgress.setMax(88);
        moneyProgress.setProgress((int) AccountManager.getInstance().getCashNewer88Balance());

        RelativeLayout getMoney = findViewById(R.id.get_money);

        getMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal opens only once the balance reaches 88. Below that, a toast asks the
                // user to finish the tasks below.
                if (AccountManager.getInstance().getCashNewer88Balance() >= 88) {
                    WithDrawActivity.startMainActivity(context);
                } else {
                    DialogHelper.showErrorToast("完成下面任务即可提现！");
                }
            }
        });

        // Completing a task closes the dialog, which also stops the timer and drops the listeners.
        rewardAdapter.setRewardListener(new DayRewardAdapter.OnRewardActionListener() {

            @Override
            public void onTaskCompleted() {

                Logger.d(">>>>>>>>onItemClick ");
                dismiss();

            }
        });


        // Reported once per onCreate, tagged with the limited-activity page type.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pg_type", RedRewardApi.limitActivityPage);
        EventReporter.report("b_home_icon_click_pg", hashMap);


    }

    /**
     * Assigned by the scroll-list callback and kept for the life of the dialog.
     */
    ScrollListData scrollListData = null;


    /**
     * Posts the given params. On success it parses the JSON and starts the marquee only when the
     * message list is non-empty. Request errors and parse exceptions are only logged, leaving the
     * marquee empty.
     */
    public ScrollListData loadScrollList(HashMap<String, String> map) {
        Logger.d("TodayStarDialog", "getScrollList");
        PostRequest postRequest = RetrofitHttpManager.post(
                "http://api.example/" + "main/scroll_list");
        postRequest.params(map);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                parseResult(o);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d("TodayStarDialog", "getScrollList onError " + e);
            }

            public void parseResult(String result) {
                Logger.d("TodayStarDialog", "getScrollList result " + result);
                try {
                    scrollListData = GsonUtils.getGson().fromJson(result, ScrollListData.class);
                    if (scrollListData != null && scrollListData.getData() != null && scrollListData.getData().size() > 0) {
                        marqueeView.startWithList(scrollListData.getData(), R.anim.flipper_in, R.anim.flipper_out);
                        marqueeView.startFlipping();
                    }

                } catch (Exception e) {
                    Logger.d("TodayStarDialog", e.toString());
                }
            }


        });

        // Returns whatever the field holds when execute returns. That is the callback's result
        // only if it has already run; otherwise it is null or an earlier result.
        return scrollListData;
    }


    /**
     * Posts an empty parameter map. A response code of 1 goes to showTasks. Code -404 shows the
     * "event ended" toast and dismisses. Any other code does the same and then also toasts the
     * server message, or "请重试" when that message is empty. A null parse result throws on getCode
     * and ends in the catch, where it is only logged.
     */
    private void loadNewerTasks(final boolean isRefresh) {
        String url = "http://api.example/" + "tasks/" + "newer_task_list";
        HashMap<String, String> params = new HashMap<>();
        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest.params(params);

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                parseResult(o);
            }

            @Override
            public void onError(ApiException e) {
                Logger.logError(e);
            }

            public void parseResult(String result) {
                Logger.d("TodayStarDialog", "TodayStarDialog=" + result);
                try {
                    NewerRewardData newerRewardData = GsonUtils.getGson().fromJson(result, NewerRewardData.class);
                    if (newerRewardData.getCode() == 1) {
                        showTasks(newerRewardData, isRefresh);

                    } else if (newerRewardData.getCode() == -404) {
                        DialogHelper.showErrorToast("活动已结束！");
                        dismiss();
                    } else {
                        DialogHelper.showErrorToast("活动已结束！");
                        dismiss();
                        Toast.makeText(BaseApplication.getContext(),
                                TextUtils.isEmpty(newerRewardData.getMessage()) ? "请重试"
                                        : newerRewardData.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    Logger.d("TodayStarDialog", e.toString());
                }
            }


        });
    }

    /**
     * Builds one day entry per inner task list. When isRefresh is false, the day strip already shown
     * is kept and only the task list is refreshed.
     */
    private void showTasks(final NewerRewardData newerRewardData, boolean isRefresh) {
        // Without data or a task list, nothing changes: the previous tasks and timer stay on
        // screen.
        if (newerRewardData.getData() == null || newerRewardData.getData().getNewer_task_list() == null) {
            return;
        }
        List<DayItemData> dayItemDatas = new ArrayList<>();
        for (int i = 0; i < newerRewardData.getData().getNewer_task_list().size(); i++) {

            DayItemData dayItemData = new DayItemData();
            // Labels and numbers are 1-based: index 0 becomes "第1天" with dayNum 1.
            dayItemData.setDay("第" + (i + 1) + "天");
            dayItemData.setDayNum(i + 1);
            dayItemData.setNew(false);
            dayItemData.setSelect(false);
            // In a freshly built strip the first tab is selected, matching selectedDay's starting
            // value of 0.
            if (i == 0) {
                dayItemData.setSelect(true);
            }
            // A day with no tasks is marked locked. Otherwise it is flagged new when any task
            // has status 1 or 3.
            if (newerRewardData.getData().getNewer_task_list().get(i).size() == 0) {
                dayItemData.setLocked(true);
            } else {
                dayItemData.setLocked(false);
                for (int j = 0; j < newerRewardData.getData().getNewer_task_list().get(i).size(); j++) {
                    if (newerRewardData.getData().getNewer_task_list().get(i).get(j).getStatus() == 1 ||
                            newerRewardData.getData().getNewer_task_list().get(i).get(j).getStatus() == 3) {
                        dayItemData.setNew(true);
                    }
                }
            }
            dayItemDatas.add(dayItemData);
        }
        // When isRefresh is false, dayItemDatas is built but not applied, so the tabs keep their
        // earlier state.
        if (isRefresh) {
            daysAdapter.updateDays(dayItemDatas);
        }
        // selectedDay survives reloads, so a refresh redraws the same day's tasks. If the new list
        // is shorter than selectedDay + 1, get throws, and the exception is caught and logged in
        // parseResult.
        rewardAdapter.updateTasks(newerRewardData.getData().getNewer_task_list().get(selectedDay));
        // Set again on every load, so a tab tap reads from the newest response. The tab index is
        // used directly as the list index.
        daysAdapter.setDaySelectListener(new DaysAdapter.OnDaySelectListener() {
            @Override
            public void onDaySelected(int day) {
                selectedDay = day;
                rewardAdapter.updateTasks(newerRewardData.getData().getNewer_task_list().get(day));
            }
        });
        // The server gives whole seconds; 90061 becomes 90061000 ms, which onTick below shows as 1
        // day 1 hour 1 minute 1 second.
        long countDown = newerRewardData.getData().getCountdown() * 1000L;
        // Cancelling the previous timer keeps two timers from writing the countdown text at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick under one second shows the ended text and posts UPDATE_HOME_ANIM_DATA so
                // other listeners can refresh.
                if (millisUntilFinished < 1000) {
                    countDownText.setText("活动已结束");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_DATA));
                    return;
                }
                // Stops updating the text once the host activity is finishing.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                // Each unit is removed before the next is taken. For 90061000 ms: day = 1; the
                // remaining 3661000 gives hour = 1; 61000 gives minute = 1; 1000 gives second = 1.
                long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minute = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                long second = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
                countDownText.setText("截止时间：" + day + "天" + hour + "小时" + minute + "分" + second + "秒");
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }


    /**
     * The timer is cancelled and cleared on every close so no later tick touches the views, and
     * no later event or account change reaches them.
     */
    @Override
    public void dismiss() {
        // The base dismiss runs first. The cleanup after it does not depend on the window still
        // being shown.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().removeAccountListener(this);

    }

    /**
     * Delivered on the main thread, so the reload and view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.messageCode == MessageEvent.UPDATE_TASK_NEWER) {
            // isRefresh false keeps the current day strip and selected day, and only the task list
            // and timer are renewed.
            loadNewerTasks(false);
        }
    }

    /**
     * Repeats the onCreate balance steps so the text and bar follow each account change while the
     * dialog is registered.
     */
    @Override
    public void updateAccountInfo() {

        moneyText.setText("" + AccountManager.getInstance().getCashNewer88Balance());
        moneyProgress.setMax(88);
        moneyProgress.setProgress((int) AccountManager.getInstance().getCashNewer88Balance());
    }
}
