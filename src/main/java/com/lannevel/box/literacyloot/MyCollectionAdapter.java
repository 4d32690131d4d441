/*
 * Two-level list for the collection screen. Each entry in the activity's shared list becomes a row
 * with a title showing collected and required counts, a reward description and a claim button, and
 * one extra row using the "more" layout follows all entries. Each row builds a nested
 * MyCollectionGridAdapter over a copy of the entry's cards, padded with null slots up to the
 * required count. The claim button is active only for status 1; its click opens the card reward
 * dialog with the entry's reward, card type and the source passed in from the activity.
 */
package com.lannevel.box.literacyloot;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import app.core.DialogHelper;
import app.core.NetworkUtils;
import app.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the activity's collectionList itself, so that activity's clear, addAll and notify
     * are what update this adapter.
     */
    private ArrayList<CollectionEntry.DataDTO> items;
    private int source = 0;

    public MyCollectionAdapter(Context context, ArrayList<CollectionEntry.DataDTO> list, int from) {
        this.context = context;
        items = list;
        this.source = from;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Type 1 is an entry row. Any other value (2 for the trailing row, or the default type
        // when the list is empty) gets the "more" layout.
        if (viewType == 1) {
            return new GridViewHolder(layoutInflater.inflate(R.layout.collection_item_grid, null));
        } else {
            return new MoreViewHolder(layoutInflater.inflate(R.layout.collection_item_more, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (items == null) {
            return;
        }
        // Only type 1 rows are bound; the trailing row carries no data.
        int type = getItemViewType(position);
        if (type == 1) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            CollectionEntry.DataDTO item = items.get(position);
            gridViewHolder.descView.setText("集齐可获得" + item.getReward() + "元宝");
            gridViewHolder.goldButtonView.setText("领取" + item.getReward());
            // Each status branch sets both the background and the listener, because holders are
            // recycled between rows. Status 2 also replaces the button text with "已领取".
            if (item.getStatus() == 0) {
                gridViewHolder.goldLayout.setBackgroundResource(R.drawable.un_money_bt);
                gridViewHolder.goldLayout.setOnClickListener(null);
            } else if (item.getStatus() == 1) {
                gridViewHolder.goldLayout.setBackgroundResource(R.drawable.card_money_bt);
                gridViewHolder.goldLayout.setOnClickListener(v -> onGoldButtonClick(item, v));
            } else if (item.getStatus() == 2) {
                gridViewHolder.goldLayout.setBackgroundResource(R.drawable.un_money_bt);
                gridViewHolder.goldLayout.setOnClickListener(null);
                gridViewHolder.goldButtonView.setText("已领取");
            }

            List<CollectionEntry.CardInfo> cardInfoList = item.getCard_list();
            // The copy lets null padding be added without altering the entry's own card list.
            if (cardInfoList == null) {
                cardInfoList = new ArrayList<>();
            } else {
                cardInfoList = new ArrayList<>(cardInfoList);
            }
            int hasCardCount = countCards(item.getCard_list());
            // For example, with cardNum 8 and 5 cards held, diff is 3: the grid shows 5 cards and
            // 3 empty slots, and the title reads "name（5/8）" with 5 in red. When diff is zero or
            // negative, nothing is added.
            int diff = item.getCardNum() - hasCardCount;
            // Pad with empty slots for the cards not collected yet
            for (int i = 0; i < diff; i++) {
                cardInfoList.add(null);
            }
            gridViewHolder.titleView.setText(Html.fromHtml(item.getCardName() + "（<font color = '#BA3540'>" + hasCardCount + "</font>/" + item.getCardNum() + "）"));
            MyCollectionGridAdapter gridAdapter = new MyCollectionGridAdapter(context, cardInfoList);
            gridViewHolder.gridView.setAdapter(gridAdapter);
        }
    }

    private void onGoldButtonClick(CollectionEntry.DataDTO item, View v) {
        // The network is checked before the dialog opens; offline taps only show a toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "网络异常，请稍后重试");
            return;
        }
        DialogHelper.showCardReceiveDialog(context, item.getReward(), item.getCard_type(), source);
    }

    private int countCards(List<CollectionEntry.CardInfo> list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Adds one position for the trailing row, so an empty but non-null list still yields
            // one item.
            return items.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > 0) {
            // The last position is the trailing row. For example, with 3 entries, positions 0–2
            // are type 1 and position 3 is type 2.
            if (position == getItemCount() - 1) {
                return 2;
            }
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    class GridViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView gridView;
        private TextView goldButtonView, descView;
        private RelativeLayout goldLayout;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.collection_item_title);
            descView = itemView.findViewById(R.id.collection_item_desc);
            goldButtonView = itemView.findViewById(R.id.collection_item_gold_bt);
            gridView = itemView.findViewById(R.id.collection_item_grid_view);
            goldLayout = itemView.findViewById(R.id.collection_item_gold_rl);
            // Each entry's cards are laid out four per row.
            gridView.setLayoutManager(new GridLayoutManager(context, 4));
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
