/*
 * Lays out the level map as rows of eight circles on a background image scaled to the screen
 * width. Circles are placed at design offsets scaled by the ratio of screen width to a 360 dp
 * design width. Binding colors each circle by comparing its level with currentLevel and hides
 * levels past totalLevels. Tapping a circle at or below currentLevel opens WatchPicGuessActivity
 * with request code QUESTCODE. Each holder also builds a flag over the current level's circle,
 * reports its geometry to WatchPicGuessListActivity, and shows it only in row currentLevel / 8;
 * the context must be that activity.
 */
package com.lannevel.box.watchpic;

import android.app.Activity;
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

import com.jaldeto.fingerexpo.customview.StrokeTextView;
import com.lannevel.box.R;

import app.core.ClickTracker;
import app.core.DialogHelper;
import app.core.DisplayUtils;
import app.core.NetworkUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WatchPicGuessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private final int levelsPerRow = 8;

    private int totalLevels;
    private int currentLevel;
    private int screenWidth;
    private int screenHeight;

    /**
     * Both values are overwritten in the constructor with 360 dp and 859 dp in pixels, and
     * together they fix the background's aspect ratio.
     */
    private int designWidth = 1080;
    private int designHeight = 2577;

    public WatchPicGuessListAdapter(Context context, int levels, int currentLevel) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        totalLevels = levels;
        this.currentLevel = currentLevel;
        designWidth = DisplayUtils.dp2px(context, 360);
        designHeight = DisplayUtils.dp2px(context, 859);
    }

    /**
     * Rebinds every row with the new level, changing circle colors and which row shows its flag.
     * Flag placement and label stay as set in each holder's constructor.
     */
    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_watch_pic_guess_list, null);
        return new LevelRowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LevelRowHolder viewHolder = (LevelRowHolder) holder;
        RelativeLayout itemView = (RelativeLayout) viewHolder.itemView;
        for (int column = 0; column < levelsPerRow; column++) {
            // Levels run from right to left in column order, so column 7 holds a row's lowest
            // level: in row 1, column 7 is level 9 and column 0 is level 16.
            int level = position * levelsPerRow + (levelsPerRow - column);
            // The +1 skips the row layout's first child, so the circles added in LevelRowHolder
            // are expected at indices 1 to 8.
            StrokeTextView textView = (StrokeTextView) itemView.getChildAt(column + 1);
            // Only the last row can pass totalLevels; e.g. with 50 levels, levels 51 to 56 in row
            // 6 are left invisible.
            if (level > totalLevels) {
                textView.setVisibility(View.INVISIBLE);
                continue;
            }

            textView.setVisibility(View.VISIBLE);
            // Passed levels are red with their number, the current level is yellow with no text,
            // and later levels are green.
            if (level < currentLevel) {
                textView.setBackgroundResource(R.drawable.circle_red);
                textView.setText(String.valueOf(level));
                textView.setTextColor(Color.parseColor("#FAD8D1"));
                textView.setStrokeColor(Color.parseColor("#AE4B35"));
            } else if (level == currentLevel) {
                textView.setBackgroundResource(R.drawable.circle_yellow);
                textView.setText("");
            } else {
                textView.setBackgroundResource(R.drawable.circle_green);
                textView.setText(String.valueOf(level));
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setStrokeColor(Color.parseColor("#A8B688"));
            }

            // Every visible level gets a listener, and locked levels are turned away in
            // onLevelClick.
            textView.setOnClickListener((view) -> onLevelClick(level, view));
        }

        if (viewHolder.currentView != null) {
            // Integer division picks the row, e.g. level 11 gives row 1 and level 16 gives row 2.
            int row = currentLevel / levelsPerRow;
            if (row == position) {
                viewHolder.currentView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.currentView.setVisibility(View.GONE);
            }
        }
    }

    private void onLevelClick(int level, View view) {
        // The network check runs before the click sound and before the lock check.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DialogHelper.showErrorToast("网络异常，请稍后重试");
            return;
        }
        ClickTracker.playClickSound();
        if (level > currentLevel) {
            DialogHelper.showErrorToast("请解锁前面关卡");
            return;
        }
        WatchPicGuessActivity.startActivity((Activity) context, WatchPicGuessListActivity.QUESTCODE,
                level, currentLevel, false);
    }

    @Override
    public int getItemCount() {
        // Rows needed, rounded up: 50 levels give 6 + 1 = 7 rows, and 48 give 6.
        int extra = totalLevels % levelsPerRow == 0 ? 0 : 1;
        return totalLevels / levelsPerRow + extra;
    }

    class LevelRowHolder extends RecyclerView.ViewHolder {
        private View currentView;

        public LevelRowHolder(@NonNull View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.bg_iv);
            // Keeps the design aspect ratio. At 3 px per dp the design is 1080 by 2577 px, so a
            // 1440 px wide screen gives 1440 * 2577 / 1080 = 3436.
            int bgHeight = screenWidth * designHeight / designWidth;
            imageView.getLayoutParams().height = bgHeight;
            imageView.getLayoutParams().width = screenWidth;
            RelativeLayout rowLayout = (RelativeLayout) itemView;
            BigDecimal screenWidthDecimal = new BigDecimal(screenWidth);
            BigDecimal designWidthDecimal = new BigDecimal(designWidth);
            // Scale factor, rounded half-up to four decimals; e.g. 1440 / 1080 gives 1.3333.
            double k = screenWidthDecimal.divide(designWidthDecimal, 4, RoundingMode.HALF_UP).doubleValue();
            for (int index = 0; index < levelsPerRow; index++) {
                StrokeTextView view = (StrokeTextView) inflater.inflate(R.layout.item_item_watch_pic_guess_list, null);
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dp2px(context, 60), DisplayUtils.dp2px(context, 33));
                // Index 0 pins to the top of the row. The others set topMargin to bgHeight minus a
                // scaled design distance from the row's bottom, with index 7 lowest.
                if (index == 7) {
                    textParams.leftMargin = DisplayUtils.dp2px(context, 139);
                    textParams.topMargin = (int) (bgHeight - DisplayUtils.dp2px(context, 110) * k);
                } else if (index == 6) {
                    textParams.leftMargin = DisplayUtils.dp2px(context, 255);
                    textParams.topMargin = (int) (bgHeight - DisplayUtils.dp2px(context, 225) * k);
                } else if (index == 5) {
                    textParams.leftMargin = DisplayUtils.dp2px(context, 184);
                    textParams.topMargin = (int) (bgHeight - DisplayUtils.dp2px(context, 346) * k);
                } else if (index == 4) {
                    textParams.leftMargin = DisplayUtils.dp2px(context, 57);
                    textParams.topMargin = (int) (bgHeight - DisplayUtils.dp2px(context, 431) * k);
                } else if (index == 3) {
                    textParams.leftMargin = DisplayUtils.dp2px(context, 135);
                    textParams.topMargin = (int) (bgHeight - DisplayUtils.dp2px(context, 553) * k);
                } else if (index == 2) {
                    textParams.leftMargin = DisplayUtils.dp2px(context, 249);
                    textParams.topMargin = (int) (bgHeight - DisplayUtils.dp2px(context, 647) * k);
                } else if (index == 1) {
                    textParams.leftMargin = DisplayUtils.dp2px(context, 203);
                    textParams.topMargin = (int) (bgHeight - DisplayUtils.dp2px(context, 766) * k);
                } else {
                    textParams.leftMargin = DisplayUtils.dp2px(context, 65);
                    textParams.topMargin = 0;
                }

                // Left margins from the branches above are scaled by k here, while top margins
                // were already scaled inside each branch.
                textParams.leftMargin = (int) (textParams.leftMargin * k);
                rowLayout.addView(view, textParams);
            }

            RelativeLayout.LayoutParams textParams = null;
            // When currentLevel is a multiple of 8, child 1 (column 0) supplies the left margin.
            // The flag then sits at the row's bottom, bgHeight - 92 dp, rather than above a
            // circle.
            if (currentLevel % levelsPerRow == 0) {
                textParams = (RelativeLayout.LayoutParams) rowLayout.getChildAt(1).getLayoutParams();
                RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dp2px(context, 103), DisplayUtils.dp2px(context, 92));
                // The label shows currentLevel as it was when this holder was built.
                currentView = inflater.inflate(R.layout.item_item_watch_pic_guess_current, null);
                TextView textView = currentView.findViewById(R.id.current_level);
                textView.setText("第" + currentLevel + "关");
                currentView.findViewById(R.id.pic_guess_current_tv).setOnClickListener(this::onCurrentLevelClick);
                // The flag starts 22 dp left of the circle's left edge.
                flagParams.leftMargin = textParams.leftMargin - DisplayUtils.dp2px(context, 22);
                flagParams.topMargin = bgHeight - DisplayUtils.dp2px(context, 92);
                ((WatchPicGuessListActivity) context).scrollToCurrentPosition(bgHeight,
                        flagParams.topMargin, flagParams.height, screenHeight);
                // The geometry report above reaches the activity before the flag is added, and
                // only the first report after a reset scrolls the list.
                rowLayout.addView(currentView, flagParams);
            } else {
                // Maps the level's remainder to a child index; e.g. currentLevel 11 gives 8 - 3 +
                // 1 = 6, the child for column 5, which is level 11 in row 1.
                int viewPosition = levelsPerRow - currentLevel % levelsPerRow + 1;
                textParams = (RelativeLayout.LayoutParams) rowLayout.getChildAt(viewPosition).getLayoutParams();
                RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dp2px(context, 103), DisplayUtils.dp2px(context, 92));
                currentView = inflater.inflate(R.layout.item_item_watch_pic_guess_current, null);
                TextView textView = currentView.findViewById(R.id.current_level);
                textView.setText("第" + currentLevel + "关");
                currentView.findViewById(R.id.pic_guess_current_tv).setOnClickListener(this::onCurrentLevelTap);
                flagParams.leftMargin = textParams.leftMargin - DisplayUtils.dp2px(context, 22);
                // The flag sits 92 dp above the circle's top.
                flagParams.topMargin = textParams.topMargin - DisplayUtils.dp2px(context, 92);
                ((WatchPicGuessListActivity) context).scrollToCurrentPosition(bgHeight,
                        flagParams.topMargin, flagParams.height, screenHeight);
                rowLayout.addView(currentView, flagParams);
            }
        }

        /**
         * Opens the current level after the network check. onCurrentLevelTap below does the same
         * and is attached in the other placement branch.
         */
        private void onCurrentLevelClick(View view) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                DialogHelper.showErrorToast("网络异常，请稍后重试");
                return;
            }
            ClickTracker.playClickSound();
            WatchPicGuessActivity.startActivity((Activity) context, WatchPicGuessListActivity.QUESTCODE,
                    currentLevel, currentLevel, false);
        }

        private void onCurrentLevelTap(View view) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                DialogHelper.showErrorToast("网络异常，请稍后重试");
                return;
            }
            ClickTracker.playClickSound();
            WatchPicGuessActivity.startActivity((Activity) context, WatchPicGuessListActivity.QUESTCODE,
                    currentLevel, currentLevel, false);
        }
    }
}
