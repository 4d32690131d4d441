/*
 * Shows a read-only list of strings, one text cell each, laid out with the same gravity rule as
 * the question adapter: the cells split at highlightStart into two runs, and the shorter run's
 * first cell is pushed right and its last cell left. The split is fixed at construction, and no
 * cell has a click listener.
 */
package com.lannevel.box.toppoetry;

import android.content.Context;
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

public class TopPoetryQuestionDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> items;
    private Context mContext;
    private int highlightStart;
    private int highlightCount;

    public TopPoetryQuestionDialogAdapter(Context mContext, ArrayList<String> entities, int highlightStart, int highlightCount){
        this.mContext=mContext;
        this.items =entities;
        // With -1 both fields stay at their default 0, so highlightStart equals highlightCount and
        // every cell is centred.
        if(highlightStart != -1){
            this.highlightStart = highlightStart;
            this.highlightCount = highlightCount;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate=LayoutInflater.from(mContext).inflate(R.layout.item_top_poetry_dialog,null);
        return new DialogViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(items==null||items.size()==0){
            return;
        }
        DialogViewHolder dialogViewHolder= (DialogViewHolder) holder;
        String content =items.get(position);
        dialogViewHolder.mTextView.setText(content);
        if (highlightStart == highlightCount){
            dialogViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }else if(highlightStart > highlightCount){
            if (position < highlightStart){
                dialogViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }else if (position == highlightStart){
                dialogViewHolder.mLayout.setGravity(Gravity.RIGHT);
            }else if (position == (highlightStart + highlightCount - 1)){
                dialogViewHolder.mLayout.setGravity(Gravity.LEFT);
            }else {
                dialogViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }else {
            if (position >= highlightStart){
                dialogViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }else {
                if (position == 0){
                    dialogViewHolder.mLayout.setGravity(Gravity.RIGHT);
                }else if (position == highlightStart - 1){
                    dialogViewHolder.mLayout.setGravity(Gravity.LEFT);
                }else {
                    dialogViewHolder.mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }


    class DialogViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextView;
        private LinearLayout mLayout;

        public DialogViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mTextView=itemView.findViewById(R.id.loot_item_tv);
            this.mLayout = itemView.findViewById(R.id.item_top_poetry_question_ll);
        }
    }


}
