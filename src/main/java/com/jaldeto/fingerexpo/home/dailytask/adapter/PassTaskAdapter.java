/*
 * Turns a list of CgTaskListBean records into task rows that reuse the daily task row layout,
 * setting each button's image and tap action from the task status and jump code. A tap opens the
 * reward-claim dialog, starts another screen or a HomeActivity section, or plays a rewarded ad
 * whose outcome goes to the reward API with an UPDATE_TASK event. setCgTaskList swaps in new data.
 * An optional OnTaskJumpListener is called after navigation for jump codes 0, 1, 3, 4, 5 and 6.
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
import app.core.RedRewardApi;

import java.util.HashMap;
import java.util.List;

public class PassTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null at construction; onCreateViewHolder then fills it from the parent, and the click
     * handlers use it for navigation and the HomeActivity checks.
     */
    private Context context;
    private List<TaskEntity.DataBean.CgTaskListBean> cgTaskList;
    /**
     * Stays null until setJumpListener is called; until then, taps navigate without notifying
     * anyone.
     */
    private OnTaskJumpListener jumpListener;
    public void setJumpListener(OnTaskJumpListener jumpListener){
        this.jumpListener = jumpListener;
    }
    public PassTaskAdapter(Context context, List<TaskEntity.DataBean.CgTaskListBean> cgTaskList) {
        this.context = context;
        this.cgTaskList = cgTaskList;
    }

    /**
     * A null or empty list is ignored and the old rows stay, but a refresh still happens. A
     * non-empty list is stored by reference, not copied.
     */
    public void setCgTaskList(List<TaskEntity.DataBean.CgTaskListBean> cgTaskList) {
        if(cgTaskList != null && cgTaskList.size() > 0){
            this.cgTaskList = cgTaskList;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the parent's context when none was supplied, so inflation and tap handling have
        // one.
        if(context == null){
            context = parent.getContext();
        }
        // Inflates the same task_item_daily layout as the daily list, so the ids looked up in
        // ViewHolder must exist in that layout.
        View view = LayoutInflater.from(this.context).inflate(R.layout.task_item_daily,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no list, nothing is bound. There is no catch around binding here, so an exception
        // in bindTaskItem reaches the RecyclerView.
        if (cgTaskList == null) {
            return;
        }
        bindTaskItem(holder, position);
    }

    private void bindTaskItem(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder taskHolder = (ViewHolder) holder;
        final TaskEntity.DataBean.CgTaskListBean task = cgTaskList.get(position);
        taskHolder.titleView.setText(task.getTitle());
        taskHolder.rewardView.setText("+" + task.getReward());
        // Hidden first because holders are recycled; only status 1 shows the dot again.
        taskHolder.redPoint.setVisibility(View.GONE);
        // Status 1 shows the dot and the claim images, and status 2 clears both backgrounds and
        // shows the 已领取 text. Status 0 uses the ad image for jump code 2 and the game image for
        // every other code, including 8. Text is blanked in the first two cases so a recycled row
        // loses the label.
        if( task.getStatus() == 1){
            taskHolder.redPoint.setVisibility(View.VISIBLE);
            taskHolder.btnBg.setBackgroundResource(R.drawable.go_btn);
            taskHolder.btnText.setBackgroundResource(R.drawable.get_reward_tv);
            taskHolder.btnText.setText("");
        }else if(task.getStatus() == 0 ){
            if(task.getJump() == 2) {
                taskHolder.btnBg.setBackgroundResource(R.drawable.reward_short_btn_bg);
                taskHolder.btnText.setBackgroundResource(R.drawable.go_look_ad);
                taskHolder.btnText.setText("");
            }else{
                taskHolder.btnBg.setBackgroundResource(R.drawable.reward_short_btn_bg);
                taskHolder.btnText.setBackgroundResource(R.drawable.go_game);
                taskHolder.btnText.setText("");
            }
        }else if(task.getStatus() == 2){
            // Resource id 0 removes the background instead of setting one.
            taskHolder.btnBg.setBackgroundResource(0);
            taskHolder.btnText.setBackgroundResource(0);
            taskHolder.btnText.setText("已领取");
        }
        // Bar and label follow the task counts. For example, need 10 and now 2 give a bar at 2 of
        // 10 and the text 2/10.
        taskHolder.progressBar.setMax(task.getNeed_count());
        taskHolder.progressBar.setProgress(task.getNow_count());
        taskHolder.progressText.setText(task.getNow_count() + "/" + task.getNeed_count());
        taskHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status 1 tap first switches the button to the go_pass_btn image and removes
                // the text image, then opens the claim dialog with the task id and the reward as
                // text. The next bind redraws the button from the task status. Status 2, and any
                // status other than 0 and 1, does nothing on tap.
                if( task.getStatus() == 1){
                    taskHolder.btnBg.setBackgroundResource(R.drawable.go_pass_btn);
                    taskHolder.btnText.setBackgroundResource(0);
                    taskHolder.btnText.setText("");
                    DialogHelper.showTaskRewardDialog(context,task.getTask_id(),""+task.getReward());
                }else if(task.getStatus() == 0 ){
                    // Codes 0, 1, 3, 4, 5 and 6 navigate and then notify jumpListener. For 3, 5
                    // and 6 the section switch needs a HomeActivity context, but the toast and the
                    // notification happen regardless. Code 2 plays an ad, code 8 opens
                    // WithDrawActivity without notifying, and other codes do nothing.
                    if( task.getJump() == 0){
                        HomeActivity.startMainActivity(PassTaskAdapter.this.context,"");
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        if(null != jumpListener){
                            jumpListener.onJump();
                        }
                    }else if(task.getJump() == 1){
                        AnswerActivity.startAnswerActivity(PassTaskAdapter.this.context,"");
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        if(null != jumpListener){
                            jumpListener.onJump();
                        }
                    }else if( task.getJump() == 2){
                        showRewardAd();
                    }else if( task.getJump() == 3){
                        if(context instanceof HomeActivity){
                            ((HomeActivity) context).skipWatchPicGuess();
                        }
                        DialogHelper.showErrorToast("玩游戏就可以完成任务哦～");
                        if(null != jumpListener){
                            jumpListener.onJump();
                        }
                    }else if( task.getJump() == 4){
                        PersonalActivity.startMainActivity(PassTaskAdapter.this.context);
                        if(null != jumpListener){
                            jumpListener.onJump();
                        }
                    }else if( task.getJump() == 5){
                        if(context instanceof HomeActivity){
                            ((HomeActivity) context).skipLiteracyLoot();
                        }
                        DialogHelper.showErrorToast("看玩游戏就可以完成任务哦～");
                        if(null != jumpListener){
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
                        WithDrawActivity.startMainActivity(PassTaskAdapter.this.context);
                    }
                }
            }
        });

    }
    private void showRewardAd() {
        // Ignores a fast repeat tap reported by ClickDebouncer, so one burst of taps requests only
        // one ad.
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        // Only onResult and onVideoOpen do anything; the show, close and error callbacks are
        // empty.
        AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
            @Override
            public void onAdShow(String scene) {

            }
            @Override
            public void onAdClose(String scene) {

            }

            @Override
            public void onResult(String scene, boolean result) {
                // Either outcome sends a reward request tagged with the task ad type. is_ad is "1"
                // for a true result and "0" otherwise, and each asks for an UPDATE_TASK event with
                // no callback.
                HashMap<String, String> params = new HashMap<>();
                params.put("ad_type", RedRewardApi.taskAd);
                if (!result) {
                    params.put("is_ad", "0");
                    RedRewardApi.requestAdRewardWithCallback(params, MessageEvent.UPDATE_TASK,null);
                } else {
                    params.put("is_ad", "1");
                    RedRewardApi.requestAdRewardWithCallback(params, MessageEvent.UPDATE_TASK,null);
                }
            }

            @Override
            public void onVideoOpen(String scene) {
                // Reports a b_show_video event tagged showFhReward when the video opens.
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
        // A null list counts as zero rows.
        if(cgTaskList == null) return 0;
        return cgTaskList.size();
    }

    /**
     * Finds the row views once per holder so repeated binds reuse the references.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, rewardView, progressText,btnText;
        private ProgressBar progressBar;
        private View redPoint;
        private ImageView btnBg;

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

    /**
     * Run after a tap navigates for the listed jump codes, letting the host react.
     */
    public interface OnTaskJumpListener{
        void onJump();
    }

}
