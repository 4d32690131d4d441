/*
 * Binds wallet balance records into wallet_item rows with description, operation time and amount,
 * each shown as received. The list is held by reference, so rows the activity appends to it appear
 * after notifyDataSetChanged.
 */
package com.jaldeto.fingerexpo.home.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.withdraw.entity.WalletData;
import com.lannevel.box.R;

import app.core.Logger;

import java.util.List;

public class WithdrawWalletAdapter extends RecyclerView.Adapter {

    private int selectedPosition = -1;
    private int viewType = 0;
    private Context context;
    private List<WalletData.DataBean> dataList;

    public WithdrawWalletAdapter(Context context, List<WalletData.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        // dataList.size() is read here, so the constructor needs a non-null list, even though
        // getItemCount tolerates null.
        Logger.d("ccyy", "URL_GET_BALANCE_DETAIL  walletDataList.size() " + dataList.size());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView amountView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.wallet_title);
            timeView = itemView.findViewById(R.id.wallet_time);
            amountView = itemView.findViewById(R.id.money_tv);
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
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_item, null);
        return new ViewHolder(view);
    }


    public void bindItem(final ViewHolder viewHolder, final int position) {

        final WalletData.DataBean item = dataList.get(position);
        Logger.d("ccyy", "URL_GET_BALANCE_DETAIL  walletData " + item);
        viewHolder.titleView.setText(item.getDesc());
        viewHolder.timeView.setText(item.getOperate_time());
        viewHolder.amountView.setText(item.getAmount());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return dataList == null ? 0 : dataList.size();
    }


}
