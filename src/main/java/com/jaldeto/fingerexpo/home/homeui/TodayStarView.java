/*
 * Card for one featured player. The hat and number-icon drawables come from the starIcon styleable
 * at construction, and bindStar fills in the name, avatar and pass count.
 */
package com.jaldeto.fingerexpo.home.homeui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.R;

import app.core.ImageLoader;

/**
 * 今日之星封装类
 */
public class TodayStarView extends RelativeLayout {

    private Context context;
    private ImageView avatarImg;
    private TextView nameText;
    private TextView passLevelText;
    private Drawable hatBackground;
    private Drawable numIconBackground;

    public TodayStarView(Context context) {
        this(context, null);
    }

    public TodayStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The drawables are read and the array recycled before initViews, which applies them to
        // the star_hat and num_icon children.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.starIcon);
        hatBackground = styledAttributes.getDrawable(R.styleable.starIcon_star_a_hat);
        numIconBackground = styledAttributes.getDrawable(R.styleable.starIcon_star_b_num_icon);
        styledAttributes.recycle();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.today_star_ui, this);
        findViewById(R.id.star_hat).setBackground(hatBackground);
        findViewById(R.id.num_icon).setBackground(numIconBackground);
        nameText = findViewById(R.id.name_tv);
        passLevelText = findViewById(R.id.pass_level_num);
        avatarImg = findViewById(R.id.star_avatar_img);
    }

    // 绑定头像,名字,通关数量
    public void bindStar(String name, String imageUrl, String passNum) {
        nameText.setText(name);
        passLevelText.setText("" + passNum);
        Drawable passLevelImg = context.getResources().getDrawable(R.drawable.ingots);
        // passNum must be non-null. Text without the character 关 gets an ingot icon on its left
        // with 20 px padding, such as "500"; text like "12关" shows with no icon.
        if (!passNum.contains("关")) {
            passLevelText.setCompoundDrawablePadding(20);
            passLevelText.setCompoundDrawablesWithIntrinsicBounds(passLevelImg, null, null, null);
        } else {
            passLevelText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        ImageLoader.loadImage(avatarImg, imageUrl, R.drawable.avatar_default);
    }

}
