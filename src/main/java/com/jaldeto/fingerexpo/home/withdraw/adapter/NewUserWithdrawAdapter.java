/*
 * Binds a list of new-user withdraw options into withdraw_item rows. A row with status -1 or 2 is
 * drawn grey with a fixed label; any other row is selectable, and the selected one is highlighted.
 * Selection lives in selectedPosition: while it is -1, the first selectable row that gets bound
 * claims it, and setSelectedPosition overwrites it from outside and rebinds every row. A tap is
 * only forwarded by index to OnItemClickListener, so the adapter never changes selection on its
 * own; the listener has to call setSelectedPosition.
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

/**
 * 提现列表适配器
 */

public class NewUserWithdrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WithDrawData.DataBean.ExtractDataBean.NewerListBean> dataList;

    /**
     * -1 means nothing is picked yet, so binding auto-selects a row. -2 means the highlight was
     * cleared. 0 or more is the picked or auto-selected row.
     */
    private int selectedPosition = -1;
    /**
     * Public copy of the chosen row: the auto-picked row or the last argument to
     * setSelectedPosition. It stays -1 when neither has happened, and after
     * setSelectedPosition(-1).
     */
    public int defaultPosition = -1;

    /**
     * Updates both fields and rebinds every row. Passing -1 clears the highlight.
     */
    public void setSelectedPosition(int position) {
        // Storing -2 instead of -1 keeps bindItem from auto-selecting again, because
        // auto-selection only fires at -1. For example, setSelectedPosition(-1) leaves no row
        // highlighted on the rebind.
        selectedPosition = position == -1 ? -2 : position;
        defaultPosition = position;
        this.notifyDataSetChanged();
    }

    public NewUserWithdrawAdapter(Context context, List<WithDrawData.DataBean.ExtractDataBean.NewerListBean> dataList) {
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
        final WithDrawData.DataBean.ExtractDataBean.NewerListBean item = dataList.get(position);

        // 是否默认选中
        boolean isDefault = false;

        if (selectedPosition == position) {
            isDefault = true;
        }
        viewHolder.amountView.setText(item.getAmount() + "元");
        viewHolder.tipsView.setText(item.getReward_desc());

        Logger.d("NewUserWithdrawAdapter", selectedPosition + ">>>>>" + position + ">>>>> " + isDefault + " getStatus "+item.getStatus()+" getExtract_type "+item.getExtract_type());

        // Withdrawn (-1) and under-review (2) rows replace the reward text with a fixed status,
        // hide the label and can never become the selection.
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
            // The first selectable row bound is picked. With statuses [-1, 0, 0] bound top-down,
            // row 1 is picked and selectedPosition and defaultPosition become 1, so a later rebind
            // draws that row selected again.
            if (selectedPosition == -1 && !isDefault) {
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

            // Only extract_type 1 shows label_img. Both branches set visibility, so a recycled
            // holder does not keep another row's label.
            if (item.getExtract_type() == 1) {
                viewHolder.labelView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.labelView.setVisibility(View.GONE);
            }
        }

        // Every row, greyed ones included, forwards the position captured at bind time. Filtering
        // unselectable taps is left to the listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("NewUserWithdrawAdapter", "onItemClick onClick " + position);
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
