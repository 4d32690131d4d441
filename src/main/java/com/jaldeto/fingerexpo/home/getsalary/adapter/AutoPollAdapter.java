/*
 * Feeds an auto-scrolling RecyclerView with a list of strings that repeats without end: it reports
 * Integer.MAX_VALUE items and maps each position back into the list by remainder. Holders are made
 * by createItemHolder and filled by bindItem, and the RecyclerView overrides delegate to these two
 * methods.
 */
package com.jaldeto.fingerexpo.home.getsalary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter {

    private final List<String> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only place holders are made.
        bindItem((MessageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageView;

        public MessageViewHolder(View view) {
            super(view);
            messageView = view.findViewById(R.id.message);
        }
    }

    public AutoPollAdapter(List<String> items) {
        this.items = items;
    }

    public MessageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auto_item_view, parent, false);
        return new MessageViewHolder(itemView);
    }

    // The item count is unbounded, so positions wrap around the message list.
    public void bindItem(MessageViewHolder holder, int position) {
        // With six messages, position 13 gives 13 % 6 = 1, the second message; the list must not
        // be empty, since a remainder by zero throws ArithmeticException.
        String item = items.get(position % items.size());
        holder.messageView.setText(item);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
