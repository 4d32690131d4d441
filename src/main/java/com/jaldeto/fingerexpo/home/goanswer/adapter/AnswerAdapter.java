/*
 * Shows candidate answer words, one text cell per string, and reports each tap to the host through
 * OnWordClickListener with the tapped index and word. The host supplies words with setWords and
 * can mark one row with setSelectedPosition, which makes that row play a Lottie hand animation.
 * Both setters trigger a full rebind.
 */
package com.jaldeto.fingerexpo.home.goanswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lannevel.box.R;

import app.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {

    private List<String> words = new ArrayList<>();
    private Context context;
    private int selectPosition = -1;
    /**
     * Index of the row that shows the hand guide, where -1 means no row is marked; only
     * setSelectedPosition changes it.
     */
    private int selectedPosition = -1;
    private OnWordClickListener listener;

    /**
     * A full rebind is used because moving the guide touches two rows: it turns on at the new
     * index and off at the old one. Passing -1 hides it on every row.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public AnswerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.answer_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (words != null && words.get(position) != null) {
            final String data = words.get(position);
            Logger.d("onBindViewHolder", ">>questionData " + words.size() + " data " + data);
            holder.descView.setText(data);
            // The cell is forced visible only when no guide row is set; otherwise its visibility
            // stays as it was.
            if (selectedPosition==-1) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            if (selectedPosition == position){
                holder.handGuide.setVisibility(View.VISIBLE);
                holder.handGuide.playAnimation();
            }else {
                // A recycled holder may still be animating, so its animation is cancelled before
                // the view is hidden.
                holder.handGuide.cancelAnimation();
                holder.handGuide.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("onBindViewHolder", ">>selectPosition "+selectPosition);

                    if (listener != null) {
                        // position and data are captured at bind time, so the callback reports the
                        // index and word this holder was last bound with.
                        listener.onWordClick(position,data);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    /**
     * A null or empty list leaves the current words in place but still rebinds. Otherwise the
     * strings are copied into the adapter's own list.
     */
    public void setWords(List<String> wordData) {
        if (wordData != null && wordData.size() > 0) {
            Logger.d("onBindViewHolder", "vv>>wordData " + wordData.size());
            words.clear();
            words.addAll(wordData);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descView;
        private RelativeLayout rootView;
        private LottieAnimationView handGuide;


        public ViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_desc);
            rootView = itemView.findViewById(R.id.root_view);
            handGuide = itemView.findViewById(R.id.hand_guide);
        }
    }

    ;

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.listener = listener;
    }

    public interface OnWordClickListener {
        void onWordClick(int position,String word);
    }
}
