/*
 * Fills one entry's card slots in the four-column grid that MyCollectionAdapter creates. A slot
 * holding a card with a picture URL loads that image; tapping it asks the hosting
 * MyCollectionActivity to open its enlarged overlay with the same URL. Null slots and cards
 * without a URL show the empty-slot drawable and ignore taps.
 */
package com.lannevel.box.literacyloot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import app.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CollectionEntry.CardInfo> cards;

    public MyCollectionGridAdapter(Context context, List<CollectionEntry.CardInfo> list) {
        this.context = context;
        // The cast needs an ArrayList; MyCollectionAdapter passes a newly built ArrayList in both
        // of its branches.
        cards = (ArrayList<CollectionEntry.CardInfo>) list;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new CardItemViewHolder(layoutInflater.inflate(R.layout.collection_item_grid_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (cards == null) {
            return;
        }

        CollectionEntry.CardInfo info = cards.get(position);
        CardItemViewHolder viewHolder = (CardItemViewHolder) holder;
        // Both branches set or clear the listener, because recycled holders move between filled
        // and empty slots.
        if (info != null && !TextUtils.isEmpty(info.getPic_url())) {
            ImageLoader.loadImage(viewHolder.imageView, info.getPic_url());
            viewHolder.imageView.setOnClickListener(v -> onCardClick(info, v));
        } else {
            viewHolder.imageView.setImageResource(R.drawable.grid_item_iv_bg);
            viewHolder.imageView.setOnClickListener(null);
        }
    }

    private void onCardClick(CollectionEntry.CardInfo info, View v) {
        // A tap opens the overlay only when the context is MyCollectionActivity; in any other
        // context it does nothing.
        if (context instanceof MyCollectionActivity) {
            ((MyCollectionActivity) context).startOpenAnimation(info.getPic_url());
        }
    }

    @Override
    public int getItemCount() {
        if (cards != null) {
            return cards.size();
        }
        return 0;
    }

    class CardItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public CardItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.collection_item_grid_iv);
        }
    }
}
