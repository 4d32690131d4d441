/*
 * Home title bar that shows gold, cash, energy and avatar from AccountManager, with clickable
 * areas for withdrawal, profile, red packets and energy. It registers itself as an account
 * listener while inflating, so each updateAccountInfo callback reruns refreshInfo and overwrites
 * the texts. Each click first reports b_home_icon_click with a homg_click_type value, then opens
 * the matching screen or dialog. setRedViewsHidden toggles the red-packet and energy areas
 * together.
 */
package com.jaldeto.fingerexpo.home.homeui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldeto.fingerexpo.home.setting.PersonalActivity;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.lannevel.box.R;

import app.core.AccountManager;
import app.core.DialogHelper;
import app.core.EventReporter;
import app.core.ImageLoader;
import app.core.RedRewardApi;

import java.util.HashMap;

/**
 * 首页标题栏封装类
 */
public class TitleView extends RelativeLayout implements AccountManager.AccountListener {

    private Context context;
    public TextView strengthLevelText;
    private TextView ingotsText;
    private ImageView headImg;
    private TextView cashText;
    private TextView strengthNumText;
    private ImageView redImg;

    private RelativeLayout redLayout;
    private RelativeLayout ingotsLayout;
    private RelativeLayout strengthLayout;


    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_title_ui, this);
        // Registers this view with the account singleton so later account changes reach
        // updateAccountInfo.
        AccountManager.getInstance().addAccountListener(this);

        // The gold count text itself is the click target that opens the withdrawal screen.
        findViewById(R.id.ingots_num).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String , String> map = new HashMap<>();
                map.put("homg_click_type", RedRewardApi.withdrawClick);
                EventReporter.report("b_home_icon_click", map);
                WithDrawActivity.startMainActivity(context);
            }
        });

        findViewById(R.id.avatar_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String , String> map = new HashMap<>();
                map.put("homg_click_type", RedRewardApi.myClick);
                EventReporter.report("b_home_icon_click", map);
                PersonalActivity.startMainActivity(context);
            }
        });

        findViewById(R.id.title_red_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String , String> map = new HashMap<>();
                map.put("homg_click_type", RedRewardApi.redPackageClick);
                EventReporter.report("b_home_icon_click", map);
                DialogHelper.showRedPackageDialog(context);
            }
        });

        // title_red_layout is looked up again here to keep a reference for setRedViewsHidden.
        redLayout = findViewById(R.id.title_red_layout);
        redImg = findViewById(R.id.img_red);
        ingotsLayout = findViewById(R.id.title_ingots_layout);
        strengthLayout = findViewById(R.id.strength_layout);

        findViewById(R.id.strength_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String , String> map = new HashMap<>();
                map.put("homg_click_type", RedRewardApi.energyClick);
                EventReporter.report("b_home_icon_click", map);
                // This test needs exact equality with the maximum. refreshInfo clamps any higher
                // energy down to the maximum, so a refreshed full bar takes this branch.
                if (AccountManager.getInstance().getEnergy() == AccountManager.getInstance().getMaxEnergy()) {
                    DialogHelper.showErrorToast("体力值已满，快去答题闯关吧～");
                } else {
                    // Opens the energy dialog with -1 as its int argument; the toast appears only
                    // when the callback reports a positive amount.
                    DialogHelper.showGetEnergyDialog(context, -1, new DialogHelper.IntCallback() {
                        @Override
                        public void onEnergy(int energy) {
                            if (energy > 0) {
                                DialogHelper.showErrorToast("奖励已发放！");
                            }
                        }
                    });
                }
            }
        });

        ingotsText = findViewById(R.id.ingots_num);
        headImg = findViewById(R.id.img_head);
        cashText = findViewById(R.id.cash_tv);
        strengthLevelText = findViewById(R.id.strength_level);
        strengthNumText = findViewById(R.id.strength_num);
        // Fills every text once at creation; after that, account callbacks keep them current.
        refreshInfo();
    }

    // 外部设置信息用
    public void setStrengthNum(String strength) {
        // Sets the caller's text unchanged; refreshInfo overwrites it only when energy is full.
        strengthNumText.setText(strength);
    }

    public void setStrengthLevel(String strengthLevel) {
        strengthLevelText.setText(strengthLevel);
    }

    // 金币,现金,体力,头像显示(通用)
    public void refreshInfo() {
        // Values are padded with a space on each side, and the cash line adds the yuan unit.
        ingotsText.setText(" " + AccountManager.getInstance().getGoldCoinBalance() + " ");
        cashText.setText(" " + AccountManager.getInstance().getCashBalance() + " 元 ");
        // strengthLevelText receives the current energy count, so any text from setStrengthLevel
        // is replaced on the next refresh.
        strengthLevelText.setText(" " + AccountManager.getInstance().getEnergy() + " ");
        if (headImg != null) {
            ImageLoader.loadImage(headImg, AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default);
        }

        // Energy at or above the maximum is written back as the maximum: 12 with a maximum of 10
        // becomes 10, and strengthNumText shows the full label. Below the maximum, strengthNumText
        // keeps whatever it last held.
        if (AccountManager.getInstance().getEnergy() >= AccountManager.getInstance().getMaxEnergy()) {
            AccountManager.getInstance().setEnergy(AccountManager.getInstance().getMaxEnergy());
            strengthNumText.setText("已满 ");
        }

    }

    @Override
    public void updateAccountInfo() {
        refreshInfo();
    }

    // 隐藏或显示红包、体力相关控件
    public void setRedViewsHidden(boolean hidden) {
        // The red icon, the energy layout and the red-packet layout change visibility together.
        if (hidden) {
            redImg.setVisibility(GONE);
            strengthLayout.setVisibility(GONE);
            redLayout.setVisibility(GONE);
        } else {
            redImg.setVisibility(VISIBLE);
            strengthLayout.setVisibility(VISIBLE);
            redLayout.setVisibility(VISIBLE);
        }
    }
}
