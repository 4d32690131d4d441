/*
 * Shows a row of day tabs and lets the user move a single selection among the unlocked days. Each
 * DayItemData decides its look: locked days are grey with the luck icon, unlocked days use the
 * selector background and follow their isSelect flag, and new days show a dot. selectPosition is
 * refreshed whenever a selected unlocked day is bound, and a click moves the isSelect flag from it
 * to the clicked day and rebinds both. Locked days show a toast on click instead, and with no
 * listener set clicks on unlocked days change nothing.
 */
package com.jaldeto.fingerexpo.home.newwelfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.newwelfare.entity.DayItemData;
import com.lannevel.box.R;

import app.core.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class DaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DayItemData> dayItems = new ArrayList<>();
    private OnDaySelectListener daySelectListener;
    /**
     * Index whose flag the next click clears; 0 until a selected unlocked day is bound.
     */
    private int selectPosition = 0;

    public interface OnDaySelectListener {
        void onDaySelected(int position);
    }

    public DaysAdapter(Context context) {
        this.context = context;
    }

    public void updateDays(List<DayItemData> days) {
        // Cleared first, so a null or empty argument leaves the adapter with no days.
        dayItems.clear();
        if (days != null && days.size() > 0) {
            dayItems.addAll(days);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.day_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(RecyclerView.ViewHolder h, final int position) {
        ViewHolder holder = (ViewHolder) h;
        final DayItemData item = dayItems.get(position);
        holder.dayText.setText(item.getDay());
        // When isLocked() is true, the row is drawn grey with the luck icon and cannot be
        // selected.
        if (item.isLocked()){
            holder.dayLayout.setBackgroundResource(R.drawable.btn_bg_grey);
            holder.dayText.setTextColor(Color.parseColor("#7C7C7C"));
            holder.luckIcon.setVisibility(View.VISIBLE);

        }else {
            holder.dayLayout.setBackgroundResource(R.drawable.home_day_selector);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.home_text));
            holder.luckIcon.setVisibility(View.GONE);
            if (item.isSelect()) {
                selectPosition = position;
                // Selecting both views lets the selector background and the text colour show the
                // chosen day.
                holder.dayLayout.setSelected(true);
                holder.dayText.setSelected(true);
            } else {
                holder.dayLayout.setSelected(false);
                holder.dayText.setSelected(false);
            }
        }

        if (item.isNew()){
            holder.pointView.setVisibility(View.VISIBLE);

        }else{
            // INVISIBLE rather than GONE keeps the dot's space, so rows with and without it lay
            // out alike.
            holder.pointView.setVisibility(View.INVISIBLE);

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isLocked()){
                    // The toast number is getDayNum() minus one: a day numbered 3 shows 2 before
                    // the suffix.
                    DialogHelper.showErrorToast((item.getDayNum()-1)+"天后解锁");
                }else{

                    // Selection only moves when a listener is set.
                    if (daySelectListener != null) {
                        // Example: day 0 selected, click day 2: day 0's flag is cleared, day 2's
                        // set, the listener gets 2, and rebinding day 2 sets selectPosition to 2.
                        dayItems.get(selectPosition).setSelect(false);
                        item.setSelect(true);
                        daySelectListener.onDaySelected(position);
                        notifyItemChanged(position);
                        notifyItemChanged(selectPosition);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until updateDays supplies a non-empty list.
        return dayItems == null ? 0 : dayItems.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        RelativeLayout dayLayout;
        View pointView;
        ImageView luckIcon;
        public ViewHolder(View view) {
            super(view);
            this.dayText = view.findViewById(R.id.day_tv);
            this.dayLayout = view.findViewById(R.id.day_rl);
            this.pointView = view.findViewById(R.id.day_point);
            this.luckIcon = view.findViewById(R.id.luck);
        }
    }

    public void setDaySelectListener(OnDaySelectListener listener) {
        this.daySelectListener = listener;
    }
}
