/*
 * Fills a RecyclerView with the reward ranking for the day's stars, where each count is shown next
 * to an ingots icon. getItemViewType checks the first RewardRankBean: if its nested list is
 * non-null, row 0 is a three-person podium fed from that nested list. Otherwise every row is a
 * single entry. onCreateViewHolder and onBindViewHolder both follow that type choice, while
 * setData swaps the rankItems list they share. bindNormal also needs the stored context to load
 * the icon.
 */
package com.jaldeto.fingerexpo.home.todaystar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldeto.fingerexpo.home.homeui.TodayStarView;
import com.jaldeto.fingerexpo.home.todaystar.entity.TodayStarEntity;
import com.lannevel.box.R;

import app.core.ImageLoader;

import java.util.List;

/**
 *
 * @Description: 今日之星打赏榜
 */
public class RewardRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation and for loading the ingots drawable; when null it is taken from the
     * parent view in onCreateViewHolder, which runs before bindNormal.
     */
    private Context context;

    private List<TodayStarEntity.DataBean.RewardRankBean> rankItems;

    public RewardRankAdapter(Context context, List<TodayStarEntity.DataBean.RewardRankBean> rankItems) {
        this.context = context;
        this.rankItems = rankItems;
    }

    /**
     * Null or empty input leaves rankItems unchanged, but the adapter still asks for a full
     * redraw.
     */
    public void setData(List<TodayStarEntity.DataBean.RewardRankBean> beans) {
        if (beans != null && beans.size() > 0) {
            this.rankItems = beans;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null)
            context = parent.getContext();
        // Type 0 inflates the podium layout and type 1 the single-entry layout, the only two
        // values getItemViewType returns.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.today_super_star_item,
                    parent, false);
            return new SuperStarViewHolder(inflate);
        } else {
            View inflateNormal = LayoutInflater.from(context).inflate(R.layout.today_normal_star_item,
                    parent, false);
            return new ViewHolder(inflateNormal);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list reports a count of zero, so this only stops a bind when no items exist.
        if (rankItems == null) return;
        if (getItemViewType(position) == 0) {
            bindSuperStar(holder, position);
        } else if (getItemViewType(position) == 1) {
            bindNormal(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (rankItems == null) return 0;
        // Row 0 is the podium only when the first reward item's nested list is non-null; with
        // [A(nested), B] the types are 0 and 1, and with [A(null), B] they are 1 and 1.
        if (position == 0 && rankItems.get(0).getRewardRankBeans() != null) {
            return 0;
        } else {
            return 1;
        }
    }


    //前三名
    private void bindSuperStar(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Cast is valid since type 0 holders are created as SuperStarViewHolder.
        SuperStarViewHolder holder = (SuperStarViewHolder) viewHolder;
        TodayStarEntity.DataBean.RewardRankBean rankItem = rankItems.get(position);
        // Nested entries 0, 1 and 2 map to slots one, two and three, so the nested list must have
        // at least three entries or get throws IndexOutOfBoundsException.
        holder.oneStar.bindStar(rankItem.getRewardRankBeans().get(0).getName(), rankItem.getRewardRankBeans().get(0).getHead(),
                rankItem.getRewardRankBeans().get(0).getCount() + "");
        holder.twoStar.bindStar(rankItem.getRewardRankBeans().get(1).getName(), rankItem.getRewardRankBeans().get(1).getHead(),
                rankItem.getRewardRankBeans().get(1).getCount() + "");
        holder.threeStar.bindStar(rankItem.getRewardRankBeans().get(2).getName(), rankItem.getRewardRankBeans().get(2).getHead(),
                rankItem.getRewardRankBeans().get(2).getCount() + "");
    }

    //处理非前三名
    private void bindNormal(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        TodayStarEntity.DataBean.RewardRankBean rankItem = rankItems.get(position);

        // Only the row directly under the podium takes the rounded white drawable; all other rows
        // get plain white, so a recycled row never keeps the wrong background.
        if (position == 1&& rankItems.get(0).getRewardRankBeans() != null) {
            holder.itemView.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            holder.itemView.setBackgroundResource(R.color.white);
        }
        holder.level.setText("" + rankItem.getCount());
        // The icon is set again on every bind and drawn left of the count at its intrinsic size,
        // with a gap of 20 pixels between icon and text.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ingots);
        holder.level.setCompoundDrawablePadding(20);
        holder.level.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // The podium takes ranks 1 to 3 in one row, so position 1 shows rank 4 here; without it,
        // position 0 shows rank 1.
        if (rankItems.get(0).getRewardRankBeans() != null) {
            holder.rankNum.setText("" + (position + 3));
        } else {
            holder.rankNum.setText("" + (position + 1));
        }

        holder.rankName.setText(rankItem.getName());
        ImageLoader.loadImage(holder.headImg, rankItem.getHead(), R.drawable.avatar_default);

    }

    @Override
    public int getItemCount() {
        return rankItems == null ? 0 : rankItems.size();
    }

    /**
     * Finds the views of a single-entry row once by id; bindNormal then only sets their text,
     * image and icon.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rankNum;
        public TextView rankName;
        public TextView level;
        public ImageView headImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rankNum = itemView.findViewById(R.id.rank_num);
            rankName = itemView.findViewById(R.id.rank_name);
            level = itemView.findViewById(R.id.level);
            headImg = itemView.findViewById(R.id.my_head_img);
        }
    }

    /**
     * Slots are found by id, so entry 0 shows in one_star, entry 1 in two_star and entry 2 in
     * three_star regardless of field order.
     */
    public final class SuperStarViewHolder extends RecyclerView.ViewHolder {
        public TodayStarView twoStar;
        public TodayStarView oneStar;
        public TodayStarView threeStar;

        public SuperStarViewHolder(@NonNull View itemView) {
            super(itemView);
            twoStar = itemView.findViewById(R.id.two_star);
            oneStar = itemView.findViewById(R.id.one_star);
            threeStar = itemView.findViewById(R.id.three_star);
        }
    }
}
