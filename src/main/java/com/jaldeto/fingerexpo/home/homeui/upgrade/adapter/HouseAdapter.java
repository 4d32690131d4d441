/*
 * Shows each MaterialsData as a row with a level label and a picture, and lets the user pick one
 * unlocked row as the single selected item. The selection lives in the isSelectd flags of the
 * caller's list, while selectPosition tracks the index believed selected: the constructor scans
 * the list for it and each bind of a selected unlocked row refreshes it. A click on an unlocked
 * row clears the flag at selectPosition, sets its own flag, asks RecyclerView to rebind both rows,
 * then reports position and item_level to the listener. A click on a locked row only shows a
 * toast.
 */
package com.jaldeto.fingerexpo.home.homeui.upgrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.homeui.upgrade.entity.MaterialsData;
import com.lannevel.box.R;

import app.core.DialogHelper;
import app.core.ImageLoader;
import app.core.Logger;

import java.util.List;

public class HouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MaterialsData> materials;
    private int previousPosition = -1;
    private boolean pending = false;
    private OnItemSelectListener itemSelectListener;
    /**
     * Index whose isSelectd flag the next click will clear; stays 0 when no row in the list is
     * flagged.
     */
    private int selectPosition = 0;

    public interface OnItemSelectListener {
        void onItemSelected(int position, int item_level);
    }

    public HouseAdapter(Context context, List<MaterialsData> materials) {
        this.context = context;
        this.materials = materials;
        // If several rows are flagged the last one wins: flags at 1 and 4 leave selectPosition at
        // 4.
        for (int i = 0; i < materials.size(); i++) {
            if (materials.get(i).isSelectd()) {
                selectPosition = i;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.materials_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(RecyclerView.ViewHolder h, final int position) {
        ViewHolder holder = (ViewHolder) h;
        final MaterialsData materials = this.materials.get(position);
        holder.levelText.setText(materials.getLevel());
        // Reset first because holders are recycled; the locked branch below never touches the
        // icon, so without this a locked row could keep the icon of a selected row it was bound to
        // before.
        holder.selectedIcon.setVisibility(View.GONE);
        Logger.d("test_start", selectPosition+"selectPosition--------------end" + materials.isSelectd() +position);
        if (materials.isUnLock()) {
            holder.levelText.setText("LV."+materials.getItem_level());
            // Unlocked rows load getPic() with house_lock as the drawable passed alongside the
            // URL.
            ImageLoader.loadImage(holder.picture, materials.getPic(), R.drawable.house_lock);
            if (materials.isSelectd()){
                // selectPosition is first found by the constructor's scan of the list, so a click
                // also clears a selected row that has not been bound yet.
                selectPosition = position;
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }else{
                holder.selectedIcon.setVisibility(View.GONE);
            }
        } else {
            // Locked rows show getShowLevel() followed by a fixed suffix and load getLock_pic()
            // instead of getPic().
            holder.levelText.setText(materials.getShowLevel()+"关解锁");
            ImageLoader.loadImage(holder.picture, materials.getLock_pic(), R.drawable.pet_default_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (materials.isUnLock()) {
                    // Example: with row 2 selected, clicking row 5 clears row 2's flag, sets row
                    // 5's and rebinds both; the rebind of row 5 then moves selectPosition to 5.
                    // Clicking the already selected row clears and resets the same flag, so it
                    // stays selected.
                    HouseAdapter.this.materials.get(selectPosition).setSelectd(false);
                    materials.setSelectd(true);
                    // Hidden here only for the moment; the rebind of this position shows the icon
                    // again because the row's flag is now true.
                    holder.selectedIcon.setVisibility(View.GONE);
                    notifyItemChanged(selectPosition);
                    notifyItemChanged(position);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position, materials.getItem_level());
                    }

                } else {
                    DialogHelper.showErrorToast(materials.getShowLevel()+"关可解锁哦～");
                }



            }
        });
    }

    @Override
    public int getItemCount() {
        return materials == null ? 0 : materials.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        TextView levelText;
        ImageView selectedIcon;
        ImageView picture;

        public ViewHolder(View view) {
            super(view);
            this.levelText = view.findViewById(R.id.level_tv);
            this.selectedIcon = view.findViewById(R.id.materials_selected);
            this.picture = view.findViewById(R.id.img);
        }
    }

    public void setItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }
}
