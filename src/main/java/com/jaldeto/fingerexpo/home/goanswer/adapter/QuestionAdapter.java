/*
 * Draws an idiom puzzle grid in which each WordData cell is a gap, a fixed or placed character, or
 * a blank slot, and taps edit that model in place. Two shared indexes tie the cells together:
 * selectPosition is the chosen blank slot and redPosition is the cell showing the red marker, and
 * both are set while binding as well as on clicks. A click changes WordData flags, calls
 * notifyItemChanged on each affected cell so onBindViewHolder redraws it, then informs
 * OnAnswerListener. setGridSize must come before views are created, because cell size is fixed in
 * onCreateViewHolder.
 */
package com.jaldeto.fingerexpo.home.goanswer.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.goanswer.entity.WordData;
import com.lannevel.box.R;

import app.core.ClickDebouncer;
import app.core.Logger;
import app.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    /**
     * The adapter's own list of grid cells, filled by setWords; click handlers change its WordData
     * objects directly.
     */
    private List<WordData> questionData = new ArrayList<>();
    private List<WordData> cachedData = new ArrayList<>();

    private Context context;
    /**
     * Index of the chosen blank slot, or -1 before any is chosen. It is set when a red blank is
     * bound and on each tap on a blank.
     */
    private int selectPosition = -1;
    /**
     * Grid size is used only to pick the cell size in onCreateViewHolder and defaults to 6 by 6.
     */
    private int maxRow = 6;
    private int maxColumn = 6;
    /**
     * Index of the cell showing the red marker image, or -1. It is set when a cell with redTemp or
     * hasRed is bound and reset when a green cell is bound.
     */
    private int redPosition = -1;


    private OnAnswerListener answerListener;
    AnimatorSet animatorSet = new AnimatorSet();

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.word_item, parent, false);
        TextView descView = view.findViewById(R.id.tv_desc);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descView.getLayoutParams();

        Resources resources = context.getResources();
        Logger.d("ViewHolder", ">>maxColumn " + maxColumn + " maxRow " + maxRow);
        // When both sides are at most 7, cells use the larger y41 size; a 6-row, 8-column grid,
        // for example, falls to the smaller y34 size.
        if (maxColumn <= 7 && maxRow <= 7) {
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.y41);
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.y41);
        } else {
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.y34);
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.y34);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {

            // This is reset first because holders are recycled, and a marker left from another
            // cell would otherwise stay visible.
            holder.redImage.setVisibility(View.GONE);
            // A null cell, or one with no word, is a gap in the grid: its text is hidden and only
            // a redTemp marker can show.
            if (questionData == null || questionData.get(position) == null ||
                    !StringUtils.isNotEmpty(questionData.get(position).getWord())) {
                if (questionData != null && questionData.get(position) != null) {
                    if (questionData.get(position).isRedTemp()) {
                        redPosition = position;
                        holder.redImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.redImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.redImage.setVisibility(View.GONE);
                }
                holder.descView.setVisibility(View.INVISIBLE);
            } else {
                final WordData data = questionData.get(position);

                holder.descView.setVisibility(View.VISIBLE);

                // An empty cell is a blank slot with no text. It shows the red marker if hasRed is
                // set, and if isRed is set it gets the word_color_wrong background and becomes
                // selectPosition.
                if (data.isEmpty()) {

                    holder.descView.setText("");
                    if (data.isHasRed()) {
                        redPosition = position;
                        holder.redImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.redImage.setVisibility(View.INVISIBLE);
                    }

                    if (data.isRed()) {
                        selectPosition = position;
                        holder.descView.setBackgroundResource(R.drawable.word_color_wrong);
                    } else {
                        holder.descView.setBackgroundResource(R.drawable.word_color_right);
                    }
                } else {
                    // A filled cell shows the placed selectWord on word_color_wrong if one exists.
                    // Otherwise it shows its own word, which is green and pulses when isGree and
                    // also clears redPosition.
                    holder.descView.setTextColor(Color.parseColor("#5C3B25"));

                    if (StringUtils.isNotEmpty(data.getSelectWord())) {
                        holder.descView.setText(data.getSelectWord());
                        holder.descView.setBackgroundResource(R.drawable.word_color_wrong);
                    } else {
                        if (data.isGree()) {
                            holder.descView.setBackgroundResource(R.drawable.word_gree);
                            holder.descView.setTextColor(Color.WHITE);
                            holder.redImage.setVisibility(View.GONE);
                            redPosition = -1;
                            playScaleAnimation(holder.descView);
                        } else {
                            holder.descView.setBackgroundResource(R.drawable.word_normal);

                        }

                        holder.descView.setText(data.getWord());
                    }

                }

                // The listener keeps data and position from this bind; a tap is dropped while
                // ClickDebouncer.isFastClick returns true.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickDebouncer.isFastClick()) {
                            return;
                        }
                        if (data.isEmpty()) {
                            if (selectPosition == position) {
                                return;
                            }

                            Logger.d("onBindViewHolder", "isEmpty>>>> questionData.get(position).getSelectWord() " + questionData.get(position).getSelectWord() + " redPosition " + redPosition + " questionData.get(selectPosition)isHasRed " + questionData.get(selectPosition).isHasRed() + " questionData.get(selectPosition).isEmpty() " + questionData.get(selectPosition).isEmpty());

                            if (StringUtils.isNotEmpty(questionData.get(position).getSelectWord())) {
                                data.setEmpty(true);
                                questionData.get(position).setSelectWord("");
                            }

                            // The previous selection is released only if it is still unfilled and
                            // red: it goes back to a plain empty slot and is redrawn.
                            if (StringUtils.isEmpty(questionData.get(selectPosition).getSelectWord())
                                    && questionData.get(selectPosition).isRed()) {
                                questionData.get(selectPosition).setEmpty(true);
                                questionData.get(selectPosition).setRed(false);
                                notifyItemChanged(selectPosition);
                            }

                            data.setRed(true);

                            // The marker at redPosition is dropped only once the previous
                            // selection is no longer empty, that is after it has been filled.
                            if (redPosition != -1 && !questionData.get(selectPosition).isEmpty()) {
                                questionData.get(redPosition).setHasRed(false);
                                notifyItemChanged(redPosition);
                            }


                            // Payload 200 is not read here, so without a payload-aware
                            // onBindViewHolder override RecyclerView rebinds the whole cell.
                            notifyItemChanged(position, 200);

                            if (answerListener != null) {
                                // An errorIdiomId of -1 marks a plain slot selection rather than a
                                // removal.
                                answerListener.onWordSelected(position, data, -1);
                            }

                            Logger.d("onBindViewHolder", ">>>>");
                            selectPosition = position;
                        } else {

                            // On a non-blank cell only a placed selectWord reacts to a tap. The
                            // word is taken back and the cell becomes an empty slot, while fixed
                            // and green cells ignore taps.
                            if (StringUtils.isNotEmpty(data.getSelectWord())) {
                                holder.descView.setText("");
                                data.setEmpty(true);
                                questionData.get(position).setSelectWord("");

                                Logger.d("onBindViewHolder", "isNotEmpty>>>>" + redPosition + "redPosition " + position + " selectPosition " + selectPosition);
                                // The redTemp marker is cleared only when the cell being emptied
                                // is the one flagged hasRed.
                                if (redPosition != -1 && data.isHasRed()) {
                                    questionData.get(redPosition).setRedTemp(false);
                                    notifyItemChanged(redPosition);
                                }

                                if (StringUtils.isEmpty(questionData.get(selectPosition).getSelectWord())) {
                                    questionData.get(selectPosition).setEmpty(true);
                                    questionData.get(selectPosition).setRed(false);
                                    notifyItemChanged(selectPosition);
                                }

                                if (answerListener != null) {
                                    // Reports the selected slot's clickWrongAnswerId along with
                                    // the emptied cell.
                                    answerListener.onWordSelected(position, data, questionData.get(selectPosition).getClickWrongAnswerId());
                                }
                                notifyItemChanged(position, 200);

                            }
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Any exception during binding is logged and swallowed, leaving the holder bound only
            // as far as it got.
            Logger.d("onBindViewHolder", e.toString());
        }
    }

    /**
     * Pulses the cell once by scaling both axes together from 1.1 down to 0.8 and back to 1, over
     * 800 ms with deceleration. A new AnimatorSet is built on each call, so repeated binds start
     * independent animations.
     */
    private void playScaleAnimation(TextView descView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(descView, "scaleX", 1.1f, 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(descView, "scaleY", 1.1f, 0.8f, 1f);
        animatorX.setRepeatCount(0);
        animatorY.setRepeatCount(0);
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        //两个动画同时执行
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return questionData == null ? 0 : questionData.size();
    }


    /**
     * A null or empty list keeps the current grid but still rebinds. Otherwise the cells are
     * replaced by the given WordData objects, which stay shared with the caller.
     */
    public void setWords(List<WordData> wordData) {
        if (wordData != null && wordData.size() > 0) {
            questionData.clear();
            questionData.addAll(wordData);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descView;
        private RelativeLayout rootView;
        private ImageView redImage;

        public ViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_desc);
            rootView = itemView.findViewById(R.id.root_view);
            redImage = itemView.findViewById(R.id.red_img);
        }
    }

    ;

    /**
     * Arguments come as rows then columns, and the change applies only to holders created
     * afterwards.
     */
    public void setGridSize(int mRowCounts, int mColumnCounts) {
        this.maxColumn = mColumnCounts;
        this.maxRow = mRowCounts;
    }

    public void setOnAnswerListener(OnAnswerListener listener) {
        answerListener = listener;
    }

    public interface OnAnswerListener {
        /**
         * errorIdiomId is -1 when a blank slot is selected. When a placed word is removed, it is
         * the selected slot's clickWrongAnswerId.
         */
        void onWordSelected(int position, WordData data, int errorIdiomId);
    }
}
