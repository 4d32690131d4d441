/*
 * Binds MaterialsData rows to a level label, a picture and a selected icon, allowing one unlocked
 * row to carry the isSelectd flag at a time. The constructor finds the first selectPosition by
 * scanning the list, and each bind of a flagged unlocked row updates it. On click, an unlocked row
 * takes the flag from the row at selectPosition, both positions are rebound, and the listener, if
 * set, receives the position and item_level. A locked row answers a click with a toast built from
 * getShowLevel() and changes nothing.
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

import java.util.List;

public class TreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MaterialsData> materials;
    private int previousPosition = -1;
    private boolean pending = false;
    private OnItemSelectListener itemSelectListener;
    /**
     * Index cleared by the next click on an unlocked row; 0 when the list has no flagged row.
     */
    private int selectPosition = 0;

    public interface OnItemSelectListener {
        void onItemSelected(int position, int item_level);
    }

    public TreeAdapter(Context context, List<MaterialsData> materials) {
        this.context = context;
        this.materials = materials;
        // When several rows are flagged the highest index is kept, e.g. 2 and 6 give 6.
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
        // Reset so a recycled holder does not carry over the icon of a row it showed earlier.
        holder.selectedIcon.setVisibility(View.GONE);
        if (materials.isUnLock()) {
            holder.levelText.setText("LV." + materials.getItem_level());
            // tree_default_img is passed with the URL for both unlocked and locked rows.
            ImageLoader.loadImage(holder.picture, materials.getPic(), R.drawable.tree_default_img);
            if (materials.isSelectd()) {
                // selectPosition is first found by the constructor's scan of the list, so a click
                // also clears a selected row that has not been bound yet.
                selectPosition = position;
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            // Locked rows show getShowLevel() followed by a fixed suffix and load getLock_pic().
            holder.levelText.setText(materials.getShowLevel() + "关解锁");
            ImageLoader.loadImage(holder.picture, materials.getLock_pic(), R.drawable.tree_default_img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (materials.isUnLock()) {
                    // Example: selected row 0, click row 3: row 0 loses its flag, row 3 gains it,
                    // both are rebound, and binding row 3 sets selectPosition to 3. Re-clicking
                    // the selected row clears and sets the same flag, leaving it selected.
                    TreeAdapter.this.materials.get(selectPosition).setSelectd(false);
                    materials.setSelectd(true);
                    // The icon comes back when this position is rebound, because its flag is now
                    // true.
                    holder.selectedIcon.setVisibility(View.GONE);
                    notifyItemChanged(selectPosition);
                    notifyItemChanged(position);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position, materials.getItem_level());
                    }
                } else {
                    DialogHelper.showErrorToast(materials.getShowLevel() + "关可解锁哦～");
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
