/*
 * Shows the answer characters for the poetry screen as text cells, one per TopPoetryAnswerEntry. A
 * cell is drawn only while its entry has content and is visible. Tapping a cell passes the entry
 * to the registered ItemClickListener, then hides the entry and rebinds only that cell, so a
 * character can be picked once until its entry is made visible again. Taps are ignored while the
 * host TopPoetryActivity has isNoAnswer set, so the context passed in must be that activity or a
 * tap throws ClassCastException.
 */
package com.lannevel.box.toppoetry;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import app.core.ClickDebouncer;

import java.util.ArrayList;

public class TopPoetryAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TopPoetryAnswerEntry> mEntries;
    private Context mContext;
    private ItemClickListener listener;

    /**
     * Keeps the caller's list reference, so changes made to the entries elsewhere show up on the
     * next rebind.
     */
    public TopPoetryAnswerAdapter(Context context,ArrayList<TopPoetryAnswerEntry> entries){
        this.mContext=context;
        this.mEntries=entries;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate=LayoutInflater.from(mContext).inflate(R.layout.item_top_poetry_answer,null);
        return new AnswerViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(mEntries==null||mEntries.size()==0){
            return;
        }
        AnswerViewHolder answerViewHolder= (AnswerViewHolder) holder;
        final TopPoetryAnswerEntry entry=mEntries.get(position);
        String wordStr = entry.getContent();
        // INVISIBLE rather than GONE keeps the cell's space, so the remaining cells do not shift
        // when a character is used.
        if(TextUtils.isEmpty(wordStr) || !entry.isVisible()){
            answerViewHolder.mTextView.setVisibility(View.INVISIBLE);
            answerViewHolder.mTextView.setOnClickListener(null);
        }else{
            answerViewHolder.mTextView.setVisibility(View.VISIBLE);
            answerViewHolder.mTextView.setText(wordStr);
            answerViewHolder.mTextView.setOnClickListener(v -> onItemClicked(entry,position,v));
        }

    }

    /**
     * Debounced per view id with a 300 ms window; the position is the one captured when the cell
     * was bound.
     */
    private void onItemClicked(TopPoetryAnswerEntry entry,int position,View v){
        if (ClickDebouncer.isFastClick(v.getId(),300L)) {
            return;
        }
        if(listener!=null&&!((TopPoetryActivity)mContext).isNoAnswer) {
            listener.onClick(entry);
            entry.setVisible(false);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return mEntries==null?0:mEntries.size();
    }


    class AnswerViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextView;

        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mTextView=itemView.findViewById(R.id.loot_item_tv);
        }
    }


    interface ItemClickListener{
        void onClick(TopPoetryAnswerEntry entry);
    }


    public void setItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }
}
