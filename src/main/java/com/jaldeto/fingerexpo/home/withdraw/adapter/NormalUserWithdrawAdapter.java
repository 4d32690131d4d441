/*
 * Binds a list of normal-user withdraw options into withdraw_item rows. A row with status -1 or 2
 * is drawn grey with a fixed label; any other row is selectable, and the selected one is
 * highlighted. Auto-selection of the first selectable row happens only while autoSelect is true
 * and selectedPosition is -1. setSelectedPosition stores its argument directly and rebinds. Taps
 * are forwarded by index to OnItemClickListener without changing selection, so the listener must
 * call setSelectedPosition for a highlight to move.
 */
package com.jaldeto.fingerexpo.home.withdraw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.entity.WithDrawData;
import com.lannevel.box.R;

import app.core.Logger;

import java.util.List;

public class NormalUserWithdrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WithDrawData.DataBean.ExtractDataBean.NormalListBean> dataList;

    /**
     * -1 nothing picked, 0 or more the picked or auto-selected row.
     */
    private int selectedPosition = -1;
    /**
     * Off by default, so no row is highlighted until the caller picks one. setAutoSelect does not
     * rebind, so it takes effect on the next bind.
     */
    private boolean autoSelect = false;
    /**
     * The row shown as selected, set by auto-selection or by setSelectedPosition.
     */
    public int defaultPosition = -1;

    /**
     * Updates both fields and rebinds every row.
     */
    public void setSelectedPosition(int position) {
        // -1 is stored as is, so with autoSelect on, the next rebind auto-picks the first
        // selectable row again.
        selectedPosition = position;
        defaultPosition = position;
        this.notifyDataSetChanged();
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public NormalUserWithdrawAdapter(Context context, List<WithDrawData.DataBean.ExtractDataBean.NormalListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        TextView amountView;
        TextView tipsView;
        RelativeLayout backgroundView;
        TextView labelView;

        public ViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.withdraw_tv);
            tipsView = itemView.findViewById(R.id.withdraw_tips);
            backgroundView = itemView.findViewById(R.id.withdraw_bg);
            labelView = itemView.findViewById(R.id.label_img);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_ attributes on the item's root are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.withdraw_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        // Assumes position is within dataList, which getItemCount guarantees for
        // RecyclerView-driven binds.
        final WithDrawData.DataBean.ExtractDataBean.NormalListBean item = dataList.get(position);

        // 是否默认选中
        boolean isDefault = false;
        // The explicit choice wins. A row matching selectedPosition is drawn selected only if its
        // status lets it reach the selectable branch.
        if (selectedPosition == position) {
            isDefault = true;
        }
        viewHolder.amountView.setText(item.getAmount() + "元");
        viewHolder.tipsView.setText(item.getReward_desc());

        Logger.d("", "onItemClick normalUserWithdrawAdapter position " + position + " selectedIdx " + selectedPosition);



        // Withdrawn (-1) and under-review (2) rows replace the reward text with a fixed status and
        // hide the label, and they are never auto-selected.
        if (item.getStatus() == -1) {

            viewHolder.amountView.setTextColor(Color.parseColor("#A9A9A9"));
            viewHolder.tipsView.setTextColor(Color.parseColor("#A9A9A9"));
            viewHolder.backgroundView.setBackgroundResource(R.drawable.withdraw_item_unable);
            viewHolder.tipsView.setText("已提现");
            viewHolder.labelView.setVisibility(View.GONE);

        } else if (item.getStatus() == 2) {
            viewHolder.amountView.setTextColor(Color.parseColor("#A9A9A9"));
            viewHolder.tipsView.setTextColor(Color.parseColor("#A9A9A9"));
            viewHolder.backgroundView.setBackgroundResource(R.drawable.withdraw_item_unable);
            viewHolder.tipsView.setText("审核中");
            viewHolder.labelView.setVisibility(View.GONE);
        } else {
            // With autoSelect on, the first selectable row bound is highlighted and recorded in
            // selectedPosition and defaultPosition. No other row is then picked, and a rebind of
            // that row draws it selected again.
            if (selectedPosition == -1 && !isDefault && autoSelect) {
                selectedPosition = position;
                isDefault = true;
                defaultPosition = position;
            }
            if (isDefault) {
                viewHolder.amountView.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.tipsView.setTextColor(Color.parseColor("#FBF969"));
                viewHolder.backgroundView.setBackgroundResource(R.drawable.withdraw_item_select);
            } else {
                viewHolder.amountView.setTextColor(Color.parseColor("#5FAA4D"));
                viewHolder.tipsView.setTextColor(Color.parseColor("#73400A"));
                viewHolder.backgroundView.setBackgroundResource(R.drawable.withdraw_item_normal);
            }

            // Only extract_type 1 shows label_img. Both branches set visibility, so recycled
            // holders do not keep a stale label.
            if (item.getExtract_type() == 1) {
                viewHolder.labelView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.labelView.setVisibility(View.GONE);
            }
        }

        // Every row, greyed ones included, forwards the position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Optional listener; while it is null, taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int idx);
    }
}
