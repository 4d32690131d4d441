/*
 * Shows a full-screen dialog with two task lists, a daily list and a pass list, in one
 * RecyclerView whose adapter is swapped by two tab buttons. onCreate builds both adapters over
 * lists this dialog owns, then loadTasks posts to the task endpoint and handleResponse refills
 * both lists and re-shows whichever tab selectedTab names. While the dialog is registered on the
 * EventBus, an UPDATE_TASK message plays the ingot animation and reloads the lists. The close
 * button or a jump reported by either adapter dismisses the dialog, which also unregisters it from
 * the bus.
 */
package app.core;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.jaldeto.fingerexpo.home.dailytask.adapter.DailyTaskAdapter;
import com.jaldeto.fingerexpo.home.dailytask.adapter.PassTaskAdapter;
import com.jaldeto.fingerexpo.home.dailytask.entity.TaskEntity;
import com.jaldeto.fingerexpo.home.homeui.TitleView;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.message.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class DailyTaskDialog extends Dialog {

    private TitleView titleView;
    private Context context;
    private RecyclerView taskRecycler;
    private DailyTaskAdapter dailyAdapter;
    private PassTaskAdapter passAdapter;
    private List<TaskEntity.DataBean.DailyTaskListBean> dailyTaskList;
    private List<TaskEntity.DataBean.CgTaskListBean> passTaskList;
    private Button dailyTab;
    private Button passTab;
    private LottieAnimationView ingotsAnim;
    /**
     * 1 means the daily tab and 2 the pass tab; handleResponse reads it, so a reload keeps the tab
     * the user last picked.
     */
    private int selectedTab = 1;
    /**
     * Holds the last parsed response; every load overwrites it, even one whose code is not 1.
     */
    private TaskEntity taskEntity;

    public DailyTaskDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_task);
        // Stretches the dialog window over the whole screen instead of the size the theme would
        // give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Only the navigation bar is hidden at first; the listener below widens this to the sticky
        // immersive set after the first system UI change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-apply the immersive flags whenever the system UI changes
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });

        // Touches outside the dialog do not close it, and the content behind is dimmed to 0.8.
        setCanceledOnTouchOutside(false);
        getWindow().setDimAmount(0.8f);
        dailyTab = findViewById(R.id.daily_tab);
        passTab = findViewById(R.id.pass_tab);
        taskRecycler = findViewById(R.id.recycler_task);
        ingotsAnim = findViewById(R.id.ingots_top);
        titleView = findViewById(R.id.title_layout);
        // The red views of the shared title bar stay hidden in this dialog.
        titleView.setRedViewsHidden(true);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each adapter is built over a list owned here; handleResponse clears and refills these
        // same list objects rather than replacing them.
        this.dailyTaskList = new ArrayList<>();
        this.dailyAdapter = new DailyTaskAdapter(context, this.dailyTaskList);
        // When the adapter reports a jump, the dialog closes.
        this.dailyAdapter.setJumpListener(new DailyTaskAdapter.OnTaskJumpListener() {
            @Override
            public void onJump() {
                dismiss();
            }
        });

        this.passTaskList = new ArrayList<>();
        this.passAdapter = new PassTaskAdapter(context, this.passTaskList);
        this.passAdapter.setJumpListener(new PassTaskAdapter.OnTaskJumpListener() {
            @Override
            public void onJump() {
                dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        taskRecycler.setLayoutManager(layoutManager);
        // The daily adapter is shown first, which matches the initial selectedTab of 1.
        taskRecycler.setAdapter(dailyAdapter);

        findViewById(R.id.daily_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is recorded before switching, so a later reload in handleResponse
                // restores this choice.
                selectedTab = 1;
                showDailyTab();
            }
        });

        findViewById(R.id.pass_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 2;
                showPassTab();
            }
        });
        // Registration happens once here, before the first load; dismiss undoes it. Between the
        // two, onMessageEvent receives bus messages on the main thread.
        EventBus.getDefault().register(this);
        loadTasks();

        // Reports that the daily task page was opened, tagged with its page type.
        HashMap<String,String> map = new HashMap<>();
        map.put("pg_type", RedRewardApi.taskDailyPage);
        EventReporter.report("b_home_icon_click_pg",map);
    }

    /**
     * Marks the daily button selected and the pass button not, then attaches the daily adapter to
     * the RecyclerView.
     */
    private void showDailyTab() {
        Logger.d("DailyTaskDialog","updateDailyAdapterdd:"+dailyTaskList.size());
        dailyTab.setSelected(true);
        passTab.setSelected(false);
        taskRecycler.setAdapter(dailyAdapter);
        Logger.d("DailyTaskDialog","updateDailyAdapter:"+dailyTaskList.size());

    }

    /**
     * The mirror of showDailyTab: the pass button is selected and the pass adapter is attached.
     */
    private void showPassTab() {
        dailyTab.setSelected(false);
        passTab.setSelected(true);
        taskRecycler.setAdapter(passAdapter);
        Logger.d("DailyTaskDialog","updatePassAdapter:"+passTaskList.size());
    }



    /**
     * Requests both task lists with an empty parameter map. A failed request is only logged and
     * leaves the current lists as they were.
     */
    private void loadTasks() {

        HashMap<String, String> params = new HashMap<>();
        RetrofitHttpManager.post("http://api.example/tasks/task_list").params(params).execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
                // The body arrives as Object and is cast to the raw JSON string.
                handleResponse((String) t);
            }

            @Override
            public void onError(ApiException e) {
                Logger.logError(e);
            }

            public void handleResponse(String result) {
                Logger.d("DailyTaskDialog","DailyTaskDialog="+result);
                // A malformed body, an empty body or a null data block end in this catch. The
                // lists may already be cleared by then. A null task list leaves its tab empty.
                try {
                    taskEntity = GsonUtils.getGson().fromJson(result, TaskEntity.class);

                    // Code 1 means success. Both lists are cleared first, so a reload replaces
                    // rather than appends: 3 daily tasks followed by a reload that returns 2
                    // leaves 2.
                    if(taskEntity.getCode() == 1){
                        dailyTaskList.clear();
                        passTaskList.clear();
                        if (taskEntity.getData().getDaily_task_list() != null) {
                            dailyTaskList.addAll(taskEntity.getData().getDaily_task_list());
                        }
                        if (taskEntity.getData().getCg_task_list() != null) {
                            passTaskList.addAll(taskEntity.getData().getCg_task_list());
                        }
                        Logger.d("DailyTaskDialog","updateDailyAdaptervvv:"+dailyTaskList.size()+" taskEntity.getData().getDaily_task_list() "+taskEntity.getData().getDaily_task_list());

                        Logger.d("DailyTaskDialog","updateDailyAdapterddd:"+dailyTaskList.size());
                        // The same list objects go back to both adapters; re-showing the current
                        // tab then re-attaches its adapter.
                        dailyAdapter.setDailyTaskList(dailyTaskList);
                        Logger.d("DailyTaskDialog","updateDailyAdapterdd:s"+dailyTaskList.size());
                        passAdapter.setCgTaskList(passTaskList);
                        if (selectedTab == 1) {
                            showDailyTab();
                        } else {
                            showPassTab();
                        }
                    }else if(taskEntity.getCode() != -404){
                        Toast.makeText(BaseApplication.getContext(),TextUtils.isEmpty(taskEntity.getMessage())?"请重试":taskEntity.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Logger.d("DailyTaskDialog",e.toString());
                }
            }
        });
    }


    /**
     * Unregisters after the window closes, so no UPDATE_TASK reload or animation runs for a
     * dismissed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. Only UPDATE_TASK is acted on; other codes
     * are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Logger.d("DailyTaskDialog","onMessageEvent code="+messageEvent.messageCode);
        switch (messageEvent.messageCode){
            case MessageEvent.UPDATE_TASK:
                ClickTracker.stopSound();
                titleView.setVisibility(View.VISIBLE);
                ingotsAnim.setVisibility(View.VISIBLE);
                ingotsAnim.playAnimation();
                // Old listeners are cleared before one is added, so repeated UPDATE_TASK events do
                // not pile up listeners that each hide the title bar.
                ingotsAnim.removeAllAnimatorListeners();
                ingotsAnim.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // When the ingot animation ends, the title bar is hidden again but keeps
                        // its space (INVISIBLE, not GONE).
                        titleView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // Both lists reload while the animation plays, and the tab in use is kept.
                loadTasks();
                break;
        }
    }
}
