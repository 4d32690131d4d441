/*
 * Lists idioms from result description beans, one text cell each, and opens a dictionary dialog
 * through DialogHelper for the tapped entry. The list passed to the constructor is kept as is
 * rather than copied, so the caller's later edits to it show after a notify call.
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

import app.core.DialogHelper;
import app.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.ViewHolder> {

    private List<SubmitEntity.DataBean.ResultDescBean> items = new ArrayList<>();
    private Context context;
    private int selectPosition = -1;

    public DictionaryAdapter(Context context, List<SubmitEntity.DataBean.ResultDescBean> data) {
        this.context = context;
        this.items = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dictionary_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A row whose bean is null or whose idiom is empty is skipped entirely, so that holder
        // gets no text and no click handler.
        if (items != null && items.get(position) != null && StringUtils.isNotEmpty(items.get(position).getIdiom())) {

            holder.descView.setText("?" + items.get(position).getIdiom());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is looked up again at click time using the bind-time position, so
                    // the dialog reads whatever the shared list holds at that index then.
                    DialogHelper.showDictionaryDialog(context, items.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    ;
}
