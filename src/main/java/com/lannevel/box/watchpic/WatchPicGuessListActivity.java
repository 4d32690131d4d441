/*
 * Shows the level map as a reversed vertical list, so the first row of levels sits at the bottom.
 * It scrolls once toward the current level's flag when a row holder reports its geometry. Levels
 * are opened with request code QUESTCODE. A RESULT_OK reply reloads the level from AccountManager,
 * refreshes the list and allows one more scroll.
 */
package com.lannevel.box.watchpic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.customview.WrapContentLinearLayoutManager;

import app.core.AccountManager;
import app.core.AppConfig;
import app.core.ClickTracker;

public class WatchPicGuessListActivity extends AppBoxBaseActivity implements View.OnClickListener {
    private Context context;
    public static final int QUESTCODE = 100;

    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private WatchPicGuessListAdapter adapter;
    private int currentLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_pic_guess_list);
        context = this;
        initViews();
    }

    private void initViews() {
        currentLevel = AccountManager.getInstance().pictureLevel;
        findViewById(R.id.activity_watch_pic_guess_list_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        // reverseLayout set to true lays adapter position 0 out at the bottom of the list.
        layoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WatchPicGuessListAdapter(context, AppConfig.pictureMaxLevel, currentLevel);
        recyclerView.setAdapter(adapter);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WatchPicGuessListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_watch_pic_guess_list_back:
                ClickTracker.playClickSound();
                finish();
                break;
        }
    }

    /**
     * Every newly built row holder calls scrollToCurrentPosition, so this gate lets only the first
     * call scroll, after creation or after a successful result.
     */
    private boolean shouldScroll = true;

    public void scrollToCurrentPosition(int rowHeight, int flagTop, int flagHeight,
            int screenHeight) {
        if (!shouldScroll)   return;
        shouldScroll = false;

        // Half the screen height minus the space between the flag's bottom and the row's bottom.
        // Example: screenHeight 2400, rowHeight 2000, flagTop 1500 and flagHeight 250 give 1200 -
        // 250 = 950.
        int scrollToMove = screenHeight / 2 - (rowHeight - (flagTop + flagHeight));

        // Posted to the view's message queue, so the scroll runs later rather than inside the
        // adapter's holder creation.
        recyclerView.post(() -> scrollToLevel(rowHeight, scrollToMove));
    }

    private final static int LEVEL_NUMBER = 8;

    private void scrollToLevel(int rowHeight, int scrollToMove) {
        // Rows hold 8 levels each. With the numbers above and currentLevel 20: row 2, 4000 px of
        // rows, move 4000 - 950 = 3050, scrolled as dy -3050.
        int row = currentLevel / LEVEL_NUMBER;
        int levelRowTotalHeight = row * rowHeight;

        int move = levelRowTotalHeight - scrollToMove;
        recyclerView.scrollBy(0, -move);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == QUESTCODE) {
            shouldScroll = true;
            currentLevel = AccountManager.getInstance().pictureLevel;
            // The flag's place and label are fixed when a LevelRowHolder is built, so
            // setCurrentLevel alone only rebinds circle colors and flag visibility. The list is
            // detached and reattached before it runs.
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setCurrentLevel(currentLevel);
        }
    }

    @Override
    public String getPageName() {
        return "p_watch_pic_guess_list";
    }
}
