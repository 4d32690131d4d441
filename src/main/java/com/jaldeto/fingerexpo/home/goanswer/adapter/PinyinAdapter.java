/*
 * Shows one idiom as a row of cells, each pairing a pinyin syllable with the character at the same
 * index. The bean is read once in the constructor, so later changes to it are not picked up.
 */
package com.jaldeto.fingerexpo.home.goanswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.goanswer.entity.SubmitEntity;
import com.lannevel.box.R;

import app.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PinyinAdapter extends RecyclerView.Adapter<PinyinAdapter.ViewHolder> {

    private List<String> pinyinList = new ArrayList<>();
    private Context context;
    private SubmitEntity.DataBean.ResultDescBean idiomBean;
    private String[] characters;

    public PinyinAdapter(Context context, SubmitEntity.DataBean.ResultDescBean idiomBean) {
        this.context = context;
        this.idiomBean = idiomBean;

        // The item count follows the pinyin list, and each position also indexes characters. The
        // idiom is therefore expected to have at least as many characters as there are pinyin
        // entries.
        pinyinList.addAll(idiomBean.getPinyin());
        // Splitting on the empty pattern breaks the idiom into single-character strings, so
        // characters[i] pairs with pinyin entry i.
        characters = idiomBean.getIdiom().split("");

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pinyin_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null or empty syllable leaves the holder unchanged.
        if (pinyinList != null && pinyinList.get(position) != null &&
                StringUtils.isNotEmpty(pinyinList.get(position))) {

            holder.pinyinView.setText(pinyinList.get(position));
            holder.wordView.setText(characters[position]);
        }
    }

    @Override
    public int getItemCount() {
        return pinyinList == null ? 0 : pinyinList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView pinyinView;
        private TextView wordView;

        public ViewHolder(View itemView) {
            super(itemView);
            pinyinView = itemView.findViewById(R.id.pinyin_tv);
            wordView = itemView.findViewById(R.id.word_tv);
        }
    }

    ;
}
