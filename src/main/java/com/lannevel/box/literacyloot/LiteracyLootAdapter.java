/*
 * Renders one idiom as a row of cells, drawing each position in one of four ways: a normal cell, a
 * blank awaiting input, a blank judged right, or a blank judged wrong. setData replaces the
 * characters, blank positions and judgement state together and rebinds every cell.
 * onBindViewHolder derives each cell's look from those three values alone, so the holders keep no
 * per-cell state.
 */
package com.lannevel.box.literacyloot;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.ArrayList;

/** The idiom's cells: blanks (indices) are empty while state is 0; state 1 marks them right, -1 wrong. */
public class LiteracyLootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mChars;
    private ArrayList<Integer> mIndices;
    private int state;

    /**
     * Until setData runs, indices are null and state is 0, so every cell shows its character in
     * the normal style.
     */
    public LiteracyLootAdapter(Context context, ArrayList<String> chars) {
        this.mContext = context;
        this.mChars = chars;
    }

    /**
     * Null indices keep the previous blanks, so a caller can change only the characters and the
     * state, for example to show a judgement.
     */
    public void setData(ArrayList<String> chars, ArrayList<Integer> indices, int state) {
        this.mChars = chars;
        if (indices != null) {
            this.mIndices = indices;
        }
        this.state = state;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CellViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_literacy_loot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = ((CellViewHolder) holder).mTextView;
        // A position is a blank only when indices lists it.
        boolean blank = mIndices != null && mIndices.contains(position);
        // A blank hides its character only while state is 0; at 1 or -1 the character stored at
        // that position shows.
        textView.setText(blank && state == 0 ? "" : mChars.get(position));
        if (blank && state == 1) {
            textView.setBackgroundResource(R.drawable.item_literacy_right);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // Blanks reaching here are at state 0 or -1 and keep the current-cell background; only
            // a blank at -1 gets red text.
            textView.setBackgroundResource(blank ? R.drawable.item_top_poetry_current : R.drawable.item_top_poetry_normal);
            textView.setTextColor(Color.parseColor(blank && state == -1 ? "#DD3131" : "#003E37"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells instead of failing.
        return mChars == null ? 0 : mChars.size();
    }

    class CellViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public CellViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mTextView = itemView.findViewById(R.id.loot_item_tv);
        }
    }
}
