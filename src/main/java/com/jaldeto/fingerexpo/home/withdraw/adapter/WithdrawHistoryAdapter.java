/*
 * Binds withdraw records into withdraw_history_item rows, each showing the amount, the request
 * time and a status text chosen from l_status. onCreateViewHolder delegates to
 * createItemViewHolder, and onBindViewHolder casts the holder and delegates to bindItem. The
 * record list is held by reference as passed in.
 */
package com.jaldeto.fingerexpo.home.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.withdraw.entity.WithDrawHistoryData;
import com.lannevel.box.R;

import java.util.List;

/**
 * Raw Adapter type, so onBindViewHolder receives the base holder and must cast it to this class's
 * ViewHolder.
 */
public class WithdrawHistoryAdapter extends RecyclerView.Adapter {

    private int selectedPosition = -1;
    private int viewType = 0;
    private Context context;
    private List<WithDrawHistoryData.DataBean.ExtractRecordsBean> dataList;

    public WithdrawHistoryAdapter(Context context, List<WithDrawHistoryData.DataBean.ExtractRecordsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView statusView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.wallet_title);
            timeView = itemView.findViewById(R.id.wallet_time);
            statusView = itemView.findViewById(R.id.money_tv_status);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so layout_ attributes on the item's root are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.withdraw_history_item, null);
        return new ViewHolder(view);
    }


    /**
     * Only l_status 1, 2, 5, 6 and 8 have a status text. Any other value clears statusView, so a
     * recycled holder shows no text of another row.
     */
    public void bindItem(final ViewHolder viewHolder, final int position) {

        final WithDrawHistoryData.DataBean.ExtractRecordsBean item = dataList.get(position);

        // The amount is shown as received, followed by "元", and the time string is shown
        // unformatted.
        viewHolder.titleView.setText("提现金额：" + item.getAmount() + "元");
        viewHolder.timeView.setText("提现时间：" + item.getExtract_time());
        if(item.getL_status() == 1){
            viewHolder.statusView.setText("审核中");
        } else if(item.getL_status() == 2){
            viewHolder.statusView.setText("打款中");
        } else if(item.getL_status() == 5){
            viewHolder.statusView.setText("已提现");
        }else if(item.getL_status() == 6){
            viewHolder.statusView.setText("退款中");
        }else if(item.getL_status() == 8){
            viewHolder.statusView.setText("已退款");
        }else{
            viewHolder.statusView.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return dataList == null ? 0 : dataList.size();
    }


}
