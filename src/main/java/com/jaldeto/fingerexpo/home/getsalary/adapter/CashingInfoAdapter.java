/*
 * Shows a list of StringBox entries as rows whose single text view displays each entry's
 * getValue(). Rows are inflated with the Context given to the constructor, and the list is kept as
 * given and read again on every bind.
 */
package com.jaldeto.fingerexpo.home.getsalary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import app.core.StringBox;

import java.util.List;

public class CashingInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StringBox> items;
    private boolean checked = false;
    private int count = 0;
    private int selectedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.cashing_item, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }


    public final class ViewHolder extends RecyclerView.ViewHolder {
        TextView cashTv;

        public ViewHolder(View view) {
            super(view);
            cashTv = view.findViewById(R.id.cash_tv);
        }
    }

    public CashingInfoAdapter(Context context, List<StringBox> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * RecyclerView only asks for positions below getItemCount, so get(position) stays in range
     * whenever the list is non-null.
     */
    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        StringBox stringBox = items.get(position);
        viewHolder.cashTv.setText(stringBox.getValue());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

}
