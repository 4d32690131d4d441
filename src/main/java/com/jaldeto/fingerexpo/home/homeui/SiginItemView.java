/*
 * Single day cell of a sign-in dialog. bindItem sets its look from a state code, a title and a
 * reward count. For the claimable day it also attaches a click that opens the sign-in result
 * dialog and dismisses the host dialog.
 */
package com.jaldeto.fingerexpo.home.homeui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.R;

import app.core.DialogHelper;

public class SiginItemView extends RelativeLayout {

    private TextView daysText;
    private TextView rewardNumText;
    private ImageView rewardImg;
    private Context context;
    private RelativeLayout rootView;
    private View maskView;
    private ImageView sigInBox;
    private ImageView maskImg;

    public SiginItemView(Context context) {
        this(context, null);
    }

    // 设置三种样式，普通状态，选中状态，过期状态
    public SiginItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.sigin_item_view, this);
        maskView = findViewById(R.id.mask_view);
        daysText = findViewById(R.id.days_tv);
        rewardNumText = findViewById(R.id.reward_num_tv);
        rewardImg = findViewById(R.id.reward_img);
        rootView = findViewById(R.id.rootview);
        sigInBox = findViewById(R.id.sigin_box);
        maskImg = findViewById(R.id.mask_img);
    }

    // 字符串标题，标题下面的数量，奖励图片样式，签到状态(1为可领取，2为已领取，其余为普通)
    public void bindItem(Dialog dialog, int position,Context context, String titleStr, String rewardNum, int isOpenSiginBox, int isCurrentSignIn) {
        // Replaces the stored context with the one passed in. titleStr must be non-null, since
        // equals is called on it below.
        this.context = context;
        // 如果是已领取状态，显示遮罩
        if (isCurrentSignIn == 2) {
            // In the claimed state the mask covers the cell, and isOpenSiginBox 1 picks the
            // many-ingots picture over the single one. Any other state drops the mask and shows
            // many ingots.
            maskView.setVisibility(VISIBLE);
            maskImg.setVisibility(VISIBLE);
            if(isOpenSiginBox == 1){
                rewardImg.setBackgroundResource(R.drawable.ingots_many);
            }else{
                rewardImg.setBackgroundResource(R.drawable.ingots);
            }
        } else {
            maskView.setVisibility(GONE);
            maskImg.setVisibility(GONE);
            rewardImg.setBackgroundResource(R.drawable.ingots_many);
        }

        // 如果为当前天选中状态，需要显示领取控件
        if (isCurrentSignIn == 1) {
            // Only state 1 installs the click listener. For position 3 the result dialog receives
            // 2, and the passed dialog is dismissed after the result dialog opens.
            rootView.setBackgroundResource(R.drawable.sigin_reward_select);
            daysText.setText("可领取");
            daysText.setTextColor(context.getResources().getColor(R.color.white));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showSigninResultDialog(context,position - 1);
                    dialog.dismiss();
                }
            });
        } else {
            rootView.setBackgroundResource(R.drawable.sigin_item_normal);
            // Other states show the title in brown in place of the claim label.
            daysText.setTextColor(Color.parseColor("#AC7240"));
            daysText.setText(titleStr);
        }

        // ItemView 中标题显示为：第XX天
        if (titleStr.equals("第七天")) {
            // The seventh-day cell hides the count and reward picture and shows the box image
            // instead; other days show rewardNum and hide the box.
            rewardNumText.setVisibility(GONE);
            rewardImg.setVisibility(GONE);
            rewardImg.setBackgroundResource(R.drawable.sigin_box_img);
            sigInBox.setVisibility(VISIBLE);
        } else {
            rewardNumText.setText(rewardNum);
            sigInBox.setVisibility(GONE);
        }

    }

}
