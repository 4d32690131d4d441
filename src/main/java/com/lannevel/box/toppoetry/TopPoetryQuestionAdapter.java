/*
 * Draws the question line of the poetry screen as text cells, some fixed and some editable slots.
 * updateData supplies the entities, a status of 0, 1 or -1 that picks the styling, the current
 * slot and a highlightStart/highlightCount split, and every change rebinds all cells. Tapping an
 * editable slot stores its index on the host TopPoetryActivity, asks it to remove text, blanks the
 * slot and makes it current. The split also sets each cell's gravity so that the shorter of the
 * two runs of cells is drawn toward its middle.
 */
package com.lannevel.box.toppoetry;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.ArrayList;

public class TopPoetryQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TopPoetryQuestionEntity> entities;
    private Context mContext;
    private int mCurrentPosition;
    /**
     * Only 0, 1 and -1 are styled in onBindViewHolder; 1 also turns off slot taps and highlights
     * one run of fixed cells.
     */
    private int status;
    /**
     * Cells before highlightStart form one run and the next highlightCount cells another; both
     * fields drive the status-1 highlight and the gravity layout.
     */
    private int highlightStart;
    private int highlightCount;


    public TopPoetryQuestionAdapter(Context mContext,ArrayList<TopPoetryQuestionEntity> entities){
        this.mContext=mContext;
        this.entities=entities;
    }

    public void updateData(ArrayList<TopPoetryQuestionEntity> entities,int status, int highlightStart, int highlightCount,int position){
        this.entities=entities;
        this.status=status;
        this.mCurrentPosition = position;
        // Passing -1 as highlightStart keeps the previous split, so callers can update only the
        // data, status and position.
        if(highlightStart != -1){
            this.highlightStart = highlightStart;
            this.highlightCount = highlightCount;
        }
        notifyDataSetChanged();
    }

    private void setCurrentPosition(int currentPosition){
        mCurrentPosition=currentPosition;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate=LayoutInflater.from(mContext).inflate(R.layout.item_top_poetry_question,null);
        return new QuestionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(entities==null||entities.size()==0){
            return;
        }
        QuestionViewHolder questionViewHolder= (QuestionViewHolder) holder;
        final TopPoetryQuestionEntity entity=entities.get(position);
        // Editable slots stay tappable and show their content only while visible, so a cleared
        // slot shows as blank.
        if(entity.isEdit()){
            questionViewHolder.mTextView.setOnClickListener(v -> onItemClicked(position,entity,v));
            if(entity.isVisible()){
                questionViewHolder.mTextView.setText(entity.getContent());

            }else{
                questionViewHolder.mTextView.setText("");
            }


            // Status 0 gives the current slot its own drawable and text colour; status -1 uses the
            // same backgrounds but one text colour for every slot.
            if(status==0){
                if(position==mCurrentPosition){
                    questionViewHolder.mTextView.setBackgroundResource(R.drawable.item_top_poetry_current);
                    questionViewHolder.mTextView.setTextColor(Color.parseColor("#210200"));
                }else{
                    questionViewHolder.mTextView.setBackgroundResource(R.drawable.item_top_poetry_normal);
                    questionViewHolder.mTextView.setTextColor(Color.parseColor("#003E37"));
                }
            }else if(status==1){
                // Status 1 paints every slot with the item_literacy_right style and removes the
                // listener set just above, so no slot can be tapped.
                questionViewHolder.mTextView.setBackgroundResource(R.drawable.item_literacy_right);
                questionViewHolder.mTextView.setTextColor(Color.parseColor("#FFFFFF"));
                questionViewHolder.mTextView.setOnClickListener(null);
            }else if (status==-1){
                if(position==mCurrentPosition){
                    questionViewHolder.mTextView.setBackgroundResource(R.drawable.item_top_poetry_current);
                    questionViewHolder.mTextView.setTextColor(Color.parseColor("#DD3131"));
                }else{
                    questionViewHolder.mTextView.setBackgroundResource(R.drawable.item_top_poetry_normal);
                    questionViewHolder.mTextView.setTextColor(Color.parseColor("#DD3131"));
                }
            }
        }else{
            // Fixed cells are reset to the normal style and made unclickable first, because a
            // recycled holder may still carry a slot's listener or an earlier highlight.
            questionViewHolder.mTextView.setText(entity.getContent());
            questionViewHolder.mTextView.setBackgroundResource(R.drawable.item_top_poetry_normal);
            questionViewHolder.mTextView.setTextColor(Color.parseColor("#003E37"));
            questionViewHolder.mTextView.setOnClickListener(null);
            if (status==1){
                // Under status 1 only the run containing the current slot lights up: with
                // highlightStart 7 and current slot 3, cells 0 to 6 do; with current slot 9, cells
                // 7 onward do.
                if (mCurrentPosition < highlightStart && position < highlightStart){
                    questionViewHolder.mTextView.setBackgroundResource(R.drawable.item_literacy_right);
                    questionViewHolder.mTextView.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (mCurrentPosition >= highlightStart && position >= highlightStart){
                    questionViewHolder.mTextView.setBackgroundResource(R.drawable.item_literacy_right);
                    questionViewHolder.mTextView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }

        // Equal values centre every cell. Otherwise the first cell of the shorter run goes right
        // and its last cell left: start 7, count 5 puts cell 7 right and cell 11 left; start 5,
        // count 7 puts cell 0 right and cell 4 left.
        if (highlightStart == highlightCount){
            questionViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }else if(highlightStart > highlightCount){
            if (position < highlightStart){
                questionViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }else if (position == highlightStart){
                questionViewHolder.mLayout.setGravity(Gravity.RIGHT);
            }else if (position == (highlightStart + highlightCount - 1)){
                questionViewHolder.mLayout.setGravity(Gravity.LEFT);
            }else {
                questionViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }else {
            if (position >= highlightStart){
                questionViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }else {
                if (position == 0){
                    questionViewHolder.mLayout.setGravity(Gravity.RIGHT);
                }else if (position == highlightStart - 1){
                    questionViewHolder.mLayout.setGravity(Gravity.LEFT);
                }else {
                    questionViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        }


    }

    /**
     * The activity gets the tapped index before removeText runs; blanking the slot and making it
     * current then rebinds every cell, so the current style moves to this slot.
     */
    private void onItemClicked(int position,TopPoetryQuestionEntity entity,View v) {
        TopPoetryActivity topPoetryActivity=(TopPoetryActivity)mContext;
        topPoetryActivity.currentSelectPosition=position;
        topPoetryActivity.removeText();
        entity.setVisible(false);
        setCurrentPosition(position);
    }

    @Override
    public int getItemCount() {
        return entities==null?0:entities.size();
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextView;
        private LinearLayout mLayout;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mTextView=itemView.findViewById(R.id.loot_item_tv);
            this.mLayout = itemView.findViewById(R.id.item_top_poetry_question_ll);
        }
    }
}
