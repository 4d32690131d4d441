/*
 * Fills a RecyclerView with the quiz ranking for the day's stars; row 0 may be a podium showing
 * three people, and the other rows each show one entry. getItemViewType decides this from the
 * first list item alone: a non-null nested question list there turns position 0 into the podium.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends each holder to
 * bindSuperStar or bindNormal. Both read rankItems, which setData may replace, and bindNormal
 * numbers rows differently depending on whether the podium exists.
 */
package com.jaldeto.fingerexpo.home.todaystar.adapter;

import android.content.Context;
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
 * @Description: 今日之星答题榜
 */
public class QuesionRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set from the parent view in onCreateViewHolder when null was passed in, so inflation always
     * has a context.
     */
    private Context context;

    private List<TodayStarEntity.DataBean.GameRankBean.QuestionRankBean> rankItems;

    private QuesionRankAdapter.RankCallback callback = null;

    public QuesionRankAdapter(Context context, List<TodayStarEntity.DataBean.GameRankBean.QuestionRankBean> rankItems) {
        this.context = context;
        this.rankItems = rankItems;
    }

    /**
     * Null or empty input is ignored and the old items stay, yet notifyDataSetChanged still runs
     * and rebinds every visible row.
     */
    public void setData(List<TodayStarEntity.DataBean.GameRankBean.QuestionRankBean> beans) {
        if (beans != null && beans.size() > 0) {
            this.rankItems = beans;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // View type 0 inflates the three-slot podium layout; type 1 inflates the single-entry row.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.today_super_star_item,
                    parent, false);
            return new SuperStarViewHolder(inflate);
        } else {
            View inflateNormal = LayoutInflater.from(context).inflate(R.layout.today_normal_star_item,
                    parent, false);
            return new QuesionRankAdapter.ViewHolder(inflateNormal);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With a null list getItemCount is zero, so this return only protects a stray bind call.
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
        // The podium depends on two things: the row must be position 0, and the first item's
        // nested list must be non-null. A first item with a null nested list makes every row,
        // including row 0, a plain entry.
        if (position == 0 && rankItems.get(0).getQuestionRankBeans() != null) {
            return 0;
        } else {
            return 1;
        }
    }

    private void bindSuperStar(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder made a SuperStarViewHolder for every type 0 row.
        QuesionRankAdapter.SuperStarViewHolder holder2 = (QuesionRankAdapter.SuperStarViewHolder) holder;
        TodayStarEntity.DataBean.GameRankBean.QuestionRankBean rankItem = rankItems.get(position);
        // The first three nested entries go to the one, two and three slots in that order; fewer
        // than three entries makes get throw IndexOutOfBoundsException.
        holder2.oneStar.bindStar(rankItem.getQuestionRankBeans().get(0).getName(), rankItem.getQuestionRankBeans().get(0).getHead(),
                rankItem.getQuestionRankBeans().get(0).getCount() + "");
        holder2.twoStar.bindStar(rankItem.getQuestionRankBeans().get(1).getName(), rankItem.getQuestionRankBeans().get(1).getHead(),
                rankItem.getQuestionRankBeans().get(1).getCount() + "");
        holder2.threeStar.bindStar(rankItem.getQuestionRankBeans().get(2).getName(), rankItem.getQuestionRankBeans().get(2).getHead(),
                rankItem.getQuestionRankBeans().get(2).getCount() + "");
    }

    //后面的
    private void bindNormal(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuesionRankAdapter.ViewHolder holder2 = (QuesionRankAdapter.ViewHolder) holder;
        TodayStarEntity.DataBean.GameRankBean.QuestionRankBean rankItem = rankItems.get(position);

        // Row 1 sits directly under the podium and gets the rounded white drawable; every other
        // row is set to plain white, which also clears the rounded look from recycled views.
        if (position == 1 && rankItems.get(0).getQuestionRankBeans() != null) {
            holder2.itemView.setBackgroundResource(R.drawable.bg_round_white);
        } else {
            holder2.itemView.setBackgroundResource(R.color.white);
        }
        // The count is turned into a string before setText, so an int is never taken as a resource
        // id.
        holder2.level.setText(String.valueOf(rankItem.getCount() + ""));

        // When a podium exists, position p shows rank p + 3, so position 2 shows 5; with no
        // podium, position 2 shows 3.
        if (rankItems.get(0).getQuestionRankBeans() != null) {
            holder2.rankNum.setText(String.valueOf(position + 3));
        } else {
            holder2.rankNum.setText(String.valueOf(position + 1));
        }
        holder2.rankName.setText(rankItem.getName());
        ImageLoader.loadImage(holder2.headImg, rankItem.getHead(), R.drawable.avatar_default);
    }

    @Override
    public int getItemCount() {
        return rankItems == null ? 0 : rankItems.size();
    }

    public interface RankCallback{
    }

    /**
     * Looks up the rank number, name, count and avatar views of a single-entry row once, when the
     * holder is created.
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
     * The three podium views are found by id, so bindSuperStar's order decides which entry each
     * one shows.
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
