/*
 * Binds a list of candidate characters to tappable cells. Tapping a visible cell reports its entry
 * to an ItemClickListener, then hides the cell by marking the entry invisible and rebinding that
 * position. Entries that are empty or marked invisible keep their cell space but show nothing.
 */
package com.lannevel.box.watchpic;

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

public class WatchPicGuessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<WatchPicRemoveEntry> entries;
    private ItemClickListener listener;

    public WatchPicGuessAdapter(Context context, ArrayList<WatchPicRemoveEntry> entries) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.entries = entries;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_watch_pic_guess_answer, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (entries == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;
        WatchPicRemoveEntry entry = entries.get(position);
        String content = entry.getContent();

        // INVISIBLE rather than GONE keeps the cell's space in the grid. Removing the listener
        // stops a recycled holder from firing for a hidden entry.
        if (TextUtils.isEmpty(content) || !entry.isVisible()) {
            viewHolder.textView.setVisibility(View.INVISIBLE);
            viewHolder.textView.setOnClickListener(null);
            return;
        }

        viewHolder.textView.setVisibility(View.VISIBLE);
        viewHolder.textView.setText(content);
        viewHolder.textView.setOnClickListener(v -> {
            // Taps on the same view id within 300 ms are dropped.
            if (ClickDebouncer.isFastClick(v.getId(), 300)) return;
            // Without a listener, the tap is ignored and the entry stays visible.
            if (listener == null) return;
            listener.onClick(entry);
            entry.setVisible(false);
            // Rebinding this position goes through the invisible branch above, which hides the
            // cell.
            notifyItemChanged(position);
        });
    }


    @Override
    public int getItemCount() {
        return entries != null ? entries.size() : 0;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    interface ItemClickListener {
        void onClick(WatchPicRemoveEntry entry);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_tv);
        }
    }
}
