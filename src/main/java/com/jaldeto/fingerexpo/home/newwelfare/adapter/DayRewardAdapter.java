/*
 * Shows a list of newcomer reward tasks, each with title, reward amount, progress count, progress
 * bar and a status button. The adapter keeps its own list that updateTasks replaces wholesale.
 * Each row's look and click behaviour both branch on the task's status: status 1 claims the reward
 * through RedRewardApi.saveNewerTask, status 0 routes by its jump code to another screen or to a
 * rewarded ad, status 3 shows a toast, and status 2 does nothing on click. After sending the user
 * to another screen the optional OnRewardActionListener is notified; the ad path instead reports
 * back through the reward request callback and a dialog.
 */
package com.jaldeto.fingerexpo.home.newwelfare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.newwelfare.entity.NewerRewardData;
import com.jaldeto.fingerexpo.home.setting.PersonalActivity;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.lannevel.box.R;
import com.lannevel.box.message.MessageEvent;

import app.core.AdManager;
import app.core.DialogHelper;
import app.core.EventReporter;
import app.core.Logger;
import app.core.RedRewardApi;
import app.core.ClickDebouncer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DayRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter; updateTasks copies entries in, so later changes to the caller's list
     * object do not change which rows are shown.
     */
    private List<NewerRewardData.DataBean.NewerTaskListBean> rewardTasks = new ArrayList<>();
    private OnRewardActionListener rewardListener;

    /**
     * Notified after the user is sent off to do a task
     */
    public interface OnRewardActionListener {
        void onTaskCompleted();
    }

    /**
     * Constructor for DayRewardAdapter
     * @param context Host context
     */
    public DayRewardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Update reward tasks and refresh the UI
     * @param tasks New list of reward tasks
     */
    public void updateTasks(List<NewerRewardData.DataBean.NewerTaskListBean> tasks) {
        // Cleared before the null and empty check, so passing null or an empty list leaves no rows
        // at all.
        rewardTasks.clear();
        if (tasks != null && tasks.size() > 0) {
            rewardTasks.addAll(tasks);
        }
        // Redraws every row, since items may have been added, removed or changed anywhere in the
        // list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the reward_day_item layout; there is only one view type.
        View view = LayoutInflater.from(context).inflate(R.layout.reward_day_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Bind reward task data to the UI elements
     * @param holder ViewHolder containing UI references
     * @param position Position in the reward list
     */
    private void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder rewardHolder = (ViewHolder) holder;
        final NewerRewardData.DataBean.NewerTaskListBean task = rewardTasks.get(position);

        rewardHolder.titleText.setText(task.getTitle());
        // A task whose reward is 0.3 shows "+0.3" followed by the currency suffix.
        rewardHolder.rewardText.setText("+" + task.getReward() + "元");
        // With now_count 2 and need_count 5 the label reads "(2/5)" and the bar below is 2 of 5.
        rewardHolder.progressText.setText("(" + task.getNow_count() + "/" + task.getNeed_count() + ")");
        // Max is set before progress because ProgressBar clamps progress to the current max; a
        // recycled bar with max 3 would otherwise cut a progress of 5 down to 3.
        rewardHolder.progressBar.setMax(task.getNeed_count());
        rewardHolder.progressBar.setProgress(task.getNow_count());

        // Cleared each bind so a recycled holder does not keep the text from a claimed row; only
        // status 2 sets text below.
        rewardHolder.buttonText.setText("");

        // Set button state based on task status
        if (task.getStatus() == 0) {
            // Within status 0, jump code 2 is the ad task and gets the ad button art; every other
            // jump code gets the go button art.
            if (task.getJump() == 2) {
                rewardHolder.buttonBg.setBackgroundResource(R.drawable.reward_short_btn_bg);
                rewardHolder.buttonText.setBackgroundResource(R.drawable.go_look_ad);
            } else {
                rewardHolder.buttonBg.setBackgroundResource(R.drawable.go_btn);
                rewardHolder.buttonText.setBackgroundResource(R.drawable.go_tv);
            }
        } else if (task.getStatus() == 1) {
            // Statuses 1 and 3 share the same drawables and differ only in what a click does.
            rewardHolder.buttonBg.setBackgroundResource(R.drawable.reward_short_btn_bg);
            rewardHolder.buttonText.setBackgroundResource(R.drawable.reward_short_btn_tv);
        } else if (task.getStatus() == 2) {
            // Resource 0 removes the backgrounds, leaving only the plain text.
            rewardHolder.buttonBg.setBackgroundResource(0);
            rewardHolder.buttonText.setBackgroundResource(0);
            rewardHolder.buttonText.setText("已领取");
        } else if (task.getStatus() == 3) {
            rewardHolder.buttonBg.setBackgroundResource(R.drawable.reward_short_btn_bg);
            rewardHolder.buttonText.setBackgroundResource(R.drawable.reward_short_btn_tv);
        }

        // Handle item click events based on task status
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the status and jump code from the task bound to this row; status 2 matches
                // no branch, so clicks on claimed tasks do nothing.
                if (task.getStatus() == 1) {
                    // Task completed, ready for reward claim
                    HashMap<String, String> params = new HashMap<>();
                    params.put("task_id", task.getTask_id());
                    // Claiming from the list always sends is_ad "0".
                    params.put("is_ad", "0");
                    RedRewardApi.saveNewerTask(params, context);
                } else if (task.getStatus() == 0) {
                    // Task in progress
                    if (task.getJump() == 0) {
                        // Navigate to gameplay
                        HomeActivity.startMainActivity(context, "");
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        // The listener fires after the navigation call for every jump code except
                        // 2, where the ad result flow reports instead.
                        if (rewardListener != null) {
                            rewardListener.onTaskCompleted();
                        }
                    } else if (task.getJump() == 1) {
                        // Navigate to answer page
                        AnswerActivity.startAnswerActivity(context, "");
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        if (rewardListener != null) {
                            rewardListener.onTaskCompleted();
                        }
                    } else if (task.getJump() == 2) {
                        // Watch advertisement
                        watchAd();
                    } else if (task.getJump() == 3) {
                        // Watch picture guess game
                        if (context instanceof HomeActivity) {
                            ((HomeActivity)context).skipWatchPicGuess();
                        }
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        if (rewardListener != null) {
                            rewardListener.onTaskCompleted();
                        }
                    } else if (task.getJump() == 4) {
                        // Navigate to personal center
                        PersonalActivity.startMainActivity(context);
                        if (rewardListener != null) {
                            rewardListener.onTaskCompleted();
                        }
                    } else if (task.getJump() == 5) {
                        // Navigate to literacy loot
                        if (context instanceof HomeActivity) {
                            ((HomeActivity)context).skipLiteracyLoot();
                        }
                        DialogHelper.showErrorToast("看玩游戏就可以完成任务哦～");
                        if (rewardListener != null) {
                            rewardListener.onTaskCompleted();
                        }
                    } else if (task.getJump() == 6) {
                        // Navigate to top poetry
                        if (context instanceof HomeActivity) {
                            ((HomeActivity)context).skipTopPoetry();
                        }
                        DialogHelper.showErrorToast("看玩游戏就可以完成任务哦～");
                        if (rewardListener != null) {
                            rewardListener.onTaskCompleted();
                        }
                    } else if (task.getJump() == 8) {
                        // Navigate to withdrawal page
                        WithDrawActivity.startMainActivity(context);
                        if (rewardListener != null) {
                            rewardListener.onTaskCompleted();
                        }
                    }
                } else if (task.getStatus() == 3) {
                    // Reward can only be claimed tomorrow
                    DialogHelper.showErrorToast("明天再来领取奖励哟！");
                }
            }
        });
    }

    /**
     * Initiate advertisement watching for reward
     */
    private void watchAd() {
        Logger.d(">>>>lookAd Utils.isFastClick() ");
        // Returns early without requesting an ad when ClickDebouncer.isFastClick() reports true.
        if (ClickDebouncer.isFastClick()) {
            return;
        }

        // Show rewarded ad and handle results
        AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
            @Override
            public void onAdShow(String spaceName) {
                // Reports a b_show_video event with dialogType showFhReward each time an ad is
                // shown.
                HashMap<String,String> map = new HashMap<>();
                map.put("dialogType","showFhReward");
                EventReporter.report("b_show_video",map);
            }

            // Opening, errors and closing need no handling; only display and the final result
            // matter here.
            @Override
            public void onVideoOpen(String spaceName) {
            }

            @Override
            public void onAdError(String spaceName) {
            }

            @Override
            public void onAdClose(String spaceName) {
            }

            @Override
            public void onResult(String spaceName, boolean rewardValid) {
                // Request the reward, flagged by whether the ad reward was granted
                HashMap<String,String> adParams = new HashMap<>();
                adParams.put("ad_type", RedRewardApi.taskAd);

                // Both branches make the same request and differ only in is_ad: "1" when the ad
                // reward is valid, "0" otherwise, so the user gets a reward dialog either way.
                if (!rewardValid) {
                    adParams.put("is_ad", "0");
                    // The request passes MessageEvent.UPDATE_TASK_NEWER, and the callback shows
                    // the newcomer reward dialog with the amount returned.
                    RedRewardApi.requestAdRewardWithCallback(adParams, MessageEvent.UPDATE_TASK_NEWER, new DialogHelper.DoubleCallback() {

                        @Override
                        public void onReward(Double money) {
                            DialogHelper.showNewComerRewardDialog(context,money);
                        }
                    });

                } else {
                    adParams.put("is_ad", "1");
                    RedRewardApi.requestAdRewardWithCallback(adParams, MessageEvent.UPDATE_TASK_NEWER, new DialogHelper.DoubleCallback() {

                        @Override
                        public void onReward(Double money) {
                            DialogHelper.showNewComerRewardDialog(context,money);
                        }
                    });
                }
            }

        }, AdManager.getAdSlot(), null, RedRewardApi.newer88Ad);
    }

    @Override
    public int getItemCount() {
        return rewardTasks == null ? 0 : rewardTasks.size();
    }

    /**
     * ViewHolder for reward task items
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder so bindItem only sets values.
         */
        TextView titleText;
        TextView rewardText;
        TextView progressText;
        ProgressBar progressBar;
        ImageView buttonBg;
        TextView buttonText;

        public ViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.reward_tv);
            this.rewardText = view.findViewById(R.id.reward_money);
            this.progressText = view.findViewById(R.id.progress_tv);
            this.progressBar = view.findViewById(R.id.reward_progress);
            this.buttonBg = view.findViewById(R.id.btn_bg);
            this.buttonText = view.findViewById(R.id.btn_tv);
        }
    }

    /**
     * May be left unset or set to null; every call site checks for null first.
     */
    public void setRewardListener(OnRewardActionListener listener) {
        this.rewardListener = listener;
    }
}
