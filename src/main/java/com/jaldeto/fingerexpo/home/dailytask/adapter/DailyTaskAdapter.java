/*
 * Turns a list of daily task records into RecyclerView rows, each with a title, a reward, a
 * progress bar and a button whose image depends on the task status and jump code. A tap on a row
 * either opens the reward-claim dialog, starts another screen, switches a HomeActivity section, or
 * plays a rewarded ad whose outcome goes to the reward API with an UPDATE_TASK event. New data
 * arrives through setDailyTaskList. An optional OnTaskJumpListener is told after navigation for
 * jump codes 0, 1, 3, 4, 5 and 6.
 */
package com.jaldeto.fingerexpo.home.dailytask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.dailytask.entity.TaskEntity;
import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.setting.PersonalActivity;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.lannevel.box.R;
import com.lannevel.box.message.MessageEvent;

import app.core.AdManager;
import app.core.ClickDebouncer;
import app.core.DialogHelper;
import app.core.EventReporter;
import app.core.Logger;
import app.core.RedRewardApi;

import java.util.HashMap;
import java.util.List;

public class DailyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null at construction; onCreateViewHolder then fills it from the parent, and the click
     * handlers use it to start screens and for the HomeActivity checks.
     */
    private Context context;
    private List<TaskEntity.DataBean.DailyTaskListBean> dailyTaskList;
    /**
     * Optional; while it is null, taps navigate without notifying anyone.
     */
    private OnTaskJumpListener jumpListener = null;

    public DailyTaskAdapter(Context context, List<TaskEntity.DataBean.DailyTaskListBean> dailyTaskList) {
        this.context = context;
        this.dailyTaskList = dailyTaskList;
    }

    public void setJumpListener(OnTaskJumpListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    /**
     * A null or empty list is ignored and the previous rows stay, but the adapter is still
     * refreshed. A non-empty list is kept by reference, so later edits by the caller appear on the
     * next refresh.
     */
    public void setDailyTaskList(List<TaskEntity.DataBean.DailyTaskListBean> dailyTaskList) {
        if (dailyTaskList != null && dailyTaskList.size() > 0) {
            this.dailyTaskList = dailyTaskList;
        }
        Logger.d("DailyTaskDialog", "updateDailyAdapterdd:ds" + (dailyTaskList == null ? 0 : dailyTaskList.size()));
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built without one, so inflation
        // and later tap handling have a context.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.task_item_daily, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding, such as an index beyond the list, is only logged,
        // and the row keeps whatever it showed before.
        try {
            bindTaskItem(holder, position);
        } catch (Exception e) {
            Logger.d("DailyTaskAdapter", "DailyTaskAdapter error=" + e.getMessage());
        }
    }

    private void bindTaskItem(RecyclerView.ViewHolder holder, int position) {
        Logger.d("DailyTaskAdapter", "getItemCount taskEntity.getDaily_task_list=dailyTaskListBeans" + dailyTaskList);
        if (dailyTaskList == null) {
            return;
        }
        ViewHolder taskHolder = (ViewHolder) holder;
        final TaskEntity.DataBean.DailyTaskListBean task = dailyTaskList.get(position);
        taskHolder.titleView.setText(task.getTitle());
        taskHolder.rewardView.setText("+" + task.getReward());
        // The red dot is hidden first because holders are recycled; only status 1 turns it back
        // on.
        taskHolder.redPoint.setVisibility(View.GONE);
        // Status 1 shows the red dot and the claim images. Status 0 picks the button image by jump
        // code: 2, 8, or any other code. Status 2 clears both backgrounds and shows the 已领取 text
        // instead. The first two cases blank the text so a recycled row does not keep that label.
        if (task.getStatus() == 1) {
            taskHolder.redPoint.setVisibility(View.VISIBLE);
            taskHolder.btnBg.setBackgroundResource(R.drawable.go_btn);
            taskHolder.btnText.setBackgroundResource(R.drawable.get_reward_tv);
            taskHolder.btnText.setText("");

        } else if (task.getStatus() == 0) {
            taskHolder.btnText.setText("");
            if (task.getJump() == 2) {
                taskHolder.btnBg.setBackgroundResource(R.drawable.reward_short_btn_bg);
                taskHolder.btnText.setBackgroundResource(R.drawable.go_look_ad);
            } else if (task.getJump() == 8) {
                taskHolder.btnBg.setBackgroundResource(R.drawable.reward_short_btn_bg);
                taskHolder.btnText.setBackgroundResource(R.drawable.go_withdraw_tv);
            } else {
                taskHolder.btnBg.setBackgroundResource(R.drawable.reward_short_btn_bg);
                taskHolder.btnText.setBackgroundResource(R.drawable.go_game);
            }
        } else if (task.getStatus() == 2) {
            // Resource id 0 removes the background instead of setting one.
            taskHolder.btnBg.setBackgroundResource(0);
            taskHolder.btnText.setBackgroundResource(0);
            taskHolder.btnText.setText("已领取");
        }

        // The bar and the label come straight from the task counts. For example, need 5 and now 3
        // give a bar at 3 of 5 and the text 3/5.
        taskHolder.progressBar.setMax(task.getNeed_count());
        taskHolder.progressBar.setProgress(task.getNow_count());
        taskHolder.progressText.setText(task.getNow_count() + "/" + task.getNeed_count());
        // The listener reads the task captured at bind time. A row rebound to another task gets a
        // new listener that holds the new record.
        taskHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 opens the claim dialog with the task id and the reward as text. Status
                // 2, and any status other than 0 and 1, does nothing on tap.
                if (task.getStatus() == 1) {
                    DialogHelper.showTaskRewardDialog(context, task.getTask_id(), "" + task.getReward());
                } else if (task.getStatus() == 0) {
                    // Jump codes 0, 1, 3, 4, 5 and 6 navigate and then notify jumpListener. Codes
                    // 3, 5 and 6 switch sections only when the context is a HomeActivity, yet they
                    // still show the toast and notify. Code 2 plays an ad, code 8 opens
                    // WithDrawActivity without notifying, and any other code does nothing.
                    if (task.getJump() == 0) {
                        HomeActivity.startMainActivity(DailyTaskAdapter.this.context, "");
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        if (null != jumpListener) {
                            jumpListener.onJump();
                        }
                    } else if (task.getJump() == 1) {
                        AnswerActivity.startAnswerActivity(DailyTaskAdapter.this.context, "");
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        if (null != jumpListener) {
                            jumpListener.onJump();
                        }
                    } else if (task.getJump() == 2) {
                        showRewardAd();
                    } else if (task.getJump() == 3) {
                        if (context instanceof HomeActivity) {
                            ((HomeActivity) context).skipWatchPicGuess();
                        }
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        if (null != jumpListener) {
                            jumpListener.onJump();
                        }
                    } else if (task.getJump() == 4) {
                        PersonalActivity.startMainActivity(DailyTaskAdapter.this.context);
                        if (null != jumpListener) {
                            jumpListener.onJump();
                        }
                    } else if (task.getJump() == 5) {
                        if (context instanceof HomeActivity) {
                            ((HomeActivity) context).skipLiteracyLoot();
                        }
                        DialogHelper.showErrorToast("看玩游戏就可以完成任务哦～");
                        if (null != jumpListener) {
                            jumpListener.onJump();
                        }
                    } else if (task.getJump() == 6) {
                        if (context instanceof HomeActivity) {
                            ((HomeActivity) context).skipTopPoetry();
                        }
                        DialogHelper.showErrorToast("看玩游戏就可以完成任务哦～");
                        if (null != jumpListener) {
                            jumpListener.onJump();
                        }
                    }else if(task.getJump() == 8){
                            WithDrawActivity.startMainActivity(DailyTaskAdapter.this.context);
                    }
                }
            }
        });

    }
    /**
     * Returns early when ClickDebouncer reports a fast repeat tap, so a double tap does not
     * request a second ad.
     */
    private void showRewardAd() {
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        // The show, close and error callbacks are empty; only onResult and onVideoOpen do
        // anything.
        AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
            @Override
            public void onAdShow(String scene) {

            }
            @Override
            public void onAdClose(String scene) {

            }

            @Override
            public void onResult(String scene, boolean result) {
                // Both outcomes send a reward request tagged with the task ad type. is_ad is "1"
                // when the result is true and "0" otherwise, and both ask for an UPDATE_TASK event
                // with no callback.
                HashMap<String, String> params = new HashMap<>();
                params.put("ad_type", RedRewardApi.taskAd);
                if (!result) {
                    params.put("is_ad", "0");
                    RedRewardApi.requestAdRewardWithCallback(params, MessageEvent.UPDATE_TASK, null);
                } else {
                    params.put("is_ad", "1");
                    RedRewardApi.requestAdRewardWithCallback(params, MessageEvent.UPDATE_TASK, null);
                }
            }

            @Override
            public void onVideoOpen(String scene) {
                // Reports a b_show_video event tagged showFhReward each time the ad video opens.
                HashMap<String, String> params = new HashMap<>();
                params.put("dialogType", "showFhReward");
                EventReporter.report("b_show_video", params);
            }

            @Override
            public void onAdError(String scene) {

            }

        }, AdManager.getAdSlot(), null, RedRewardApi.taskAd);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        if (null == dailyTaskList) {
            return 0;
        }
        return dailyTaskList.size();
    }

    /**
     * Callback for the host, run after a tap has navigated away for the listed jump codes.
     */
    public interface OnTaskJumpListener {
        /**
         * 点击任务跳转后回调
         */
        void onJump();

    }

    /**
     * Looks up the row views from task_item_daily once per holder, so binding does not search the
     * layout again.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, rewardView, progressText, btnText;
        private ProgressBar progressBar;
        private View redPoint;
        public ImageView btnBg;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_tv);
            rewardView = view.findViewById(R.id.reward_tv);
            progressBar = view.findViewById(R.id.task_progress);
            progressText = view.findViewById(R.id.task_progress_tv);
            redPoint = view.findViewById(R.id.red_point);
            btnBg = view.findViewById(R.id.btn_bg);
            btnText = view.findViewById(R.id.btn_tv);
        }
    }
}
