/*
 * Home-screen icon tile whose artwork, lottie animations, lock badge, bottom label background and
 * rotating light are switched by its setters. The constructor reads drawables from the homeIcon
 * styleable before inflating home_icon_ui, so the values are ready when initViews applies them.
 * Two lottie views share one slot with the static icon: each animation setter hides the other
 * lottie and then shows either its own lottie or the icon. Bottom label backgrounds depend on both
 * lock state and the global AppConfig.reviewingName flag.
 */
package com.jaldeto.fingerexpo.home.homeui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lannevel.box.R;

import app.core.AppConfig;
import app.core.StringUtils;

/**
 * 首页icon封装类
 */
public class HomeIconView extends RelativeLayout {

    private Context context;
    private ImageView icon;
    private LottieAnimationView iconAnim;
    private LottieAnimationView iconAnim2;
    private ImageView iconNew;

    private Drawable bottomBackground;
    private Drawable bottomUnlockedBackground;
    private Drawable bottomLockedBackground;
    private Drawable bottomDefaultBackground;

    private View unlockPoint;
    private ImageView homeLock;
    private ImageView bottomText;
    private ImageView homeLight;
    private Drawable iconBackground;

    private int styleType = 0;

    public HomeIconView(Context context) {
        this(context, null);
    }

    public HomeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // All attribute reads happen before recycle, which releases the TypedArray for reuse.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.homeIcon);
        iconBackground = attrArray.getDrawable(R.styleable.homeIcon_icon_b_bg);
        // 不同审核状态背景不同
        bottomBackground = attrArray.getDrawable(R.styleable.homeIcon_icon_c_bottom_bg);
        bottomUnlockedBackground = attrArray.getDrawable(R.styleable.homeIcon_icon_d_bottom_unlocked);
        bottomLockedBackground = attrArray.getDrawable(R.styleable.homeIcon_icon_f_bottom_locked);
        bottomDefaultBackground = attrArray.getDrawable(R.styleable.homeIcon_icon_e_bottom_default);

        styleType = attrArray.getInt(R.styleable.homeIcon_icon_a_style, 0);
        attrArray.recycle();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_icon_ui, this);
        icon = view.findViewById(R.id.icon);
        icon.setBackground(iconBackground);
        unlockPoint = view.findViewById(R.id.unclock_point);
        homeLock = view.findViewById(R.id.home_lock);
        iconAnim = view.findViewById(R.id.icon_anim);
        iconAnim2 = view.findViewById(R.id.icon_anim2);
        bottomText = view.findViewById(R.id.bottom_text);
        iconNew = view.findViewById(R.id.icon_new);
        homeLight = view.findViewById(R.id.home_light);

        // 根据审核状态来设置具体布局
        bottomText.setBackground(bottomBackground);
        // reviewingName equal to 1 selects the plain bottom background; any other value selects
        // the default one.
        if (AppConfig.reviewingName == 1) {
            bottomText.setBackground(bottomBackground);
        } else {
            bottomText.setBackground(bottomDefaultBackground);
        }
    }

    // 第一个 lottie，图片，参数，资源文件，index
    public void setFirstAnimation(boolean needAnim, String fileName, String imgFolder, int bitmapId) {
        // Hiding the second lottie first keeps only one animation visible. A lottie plays only
        // when needAnim is true and fileName is non-empty. With needAnim true and no file,
        // bitmapId becomes the icon background. With needAnim false, the icon keeps whatever
        // background it already has and bitmapId is ignored.
        iconAnim2.setVisibility(GONE);
        if (needAnim) {
            if (StringUtils.isNotEmpty(fileName)) {
                icon.setVisibility(GONE);
                iconAnim.setVisibility(VISIBLE);
                // The image folder is set before the animation is loaded, so image layers
                // referenced by the file resolve against it.
                iconAnim.setImageAssetsFolder(imgFolder);
                iconAnim.setAnimation(fileName);
                iconAnim.playAnimation();
            } else {
                icon.setVisibility(VISIBLE);
                iconAnim.setVisibility(GONE);
                icon.setBackgroundResource(bitmapId);
            }
        } else {
            icon.setVisibility(VISIBLE);
            iconAnim.setVisibility(GONE);
        }
    }

    // 设置第二个lottie
    public void setSecondAnimation(boolean needAnim, String fileName, String imgFolder, int bitmapId) {
        // Mirror of setFirstAnimation for the second lottie view, with the same three cases; it
        // hides the first lottie so the two never show together.
        iconAnim.setVisibility(GONE);
        if (needAnim) {
            if (StringUtils.isNotEmpty(fileName)) {
                icon.setVisibility(GONE);
                iconAnim2.setVisibility(VISIBLE);
                iconAnim2.setImageAssetsFolder(imgFolder);
                iconAnim2.setAnimation(fileName);
                iconAnim2.playAnimation();
            } else {
                icon.setVisibility(VISIBLE);
                iconAnim2.setVisibility(GONE);
                icon.setBackgroundResource(bitmapId);
            }
        } else {
            icon.setVisibility(VISIBLE);
            iconAnim2.setVisibility(GONE);
        }
    }

    public void setUnlockPointVisible(boolean visible) {
        if (visible) {
            unlockPoint.setVisibility(VISIBLE);
        } else {
            unlockPoint.setVisibility(GONE);
        }
    }

    // 设置里面锁的状态
    public void setLockState(boolean isLocked) {
        // Bottom background by case: locked with reviewingName 1 uses the unlocked attribute, and
        // locked otherwise uses the default one. Unlocked with reviewingName 1 uses the plain
        // background, and unlocked otherwise uses the locked attribute.
        if (isLocked) {
            homeLock.setVisibility(VISIBLE);
            // Restores the attribute icon background, replacing any bitmapId set by an animation
            // setter.
            icon.setBackground(iconBackground);
            // 设置不同状态下，背景
            if(AppConfig.reviewingName == 1){
                bottomText.setBackground(bottomUnlockedBackground);
            }else{
                bottomText.setBackground(bottomDefaultBackground);
            }
        } else {
            homeLock.setVisibility(GONE);
            if(AppConfig.reviewingName == 1){
                bottomText.setBackground(bottomBackground);
            }else{
                bottomText.setBackground(bottomLockedBackground);
            }
        }
    }

    // 显示光线，并设置是否需要转动
    public void setLightAnimating(boolean needAni) {
        // Shows the light and the new badge and hides the icon. Nothing here restores the icon; it
        // becomes visible again through the static branches of the animation setters.
        homeLight.setVisibility(View.VISIBLE);
        iconNew.setVisibility(View.VISIBLE);
        icon.setVisibility(GONE);
        if (needAni) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            // A linear interpolator keeps the rotation at a constant speed instead of easing
            // within each cycle.
            animation.setInterpolator(new LinearInterpolator());
            if (animation != null) {
                homeLight.startAnimation(animation);
            } else {
                homeLight.setAnimation(animation);
                homeLight.startAnimation(animation);
            }
        } else {
            // Only stops the rotation; the light and badge stay visible.
            homeLight.clearAnimation();
        }
    }
}
