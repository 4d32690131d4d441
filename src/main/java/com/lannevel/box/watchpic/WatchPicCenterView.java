/*
 * Shows a four-slot answer row for a picture guessing round and keeps one slot selected. The
 * selected slot is marked by a Lottie animation aligned over it, while the other slots show a dot
 * drawable. Characters arrive through setText into the selected slot, and the selection then moves
 * to the first empty slot. Once all four slots hold text, their concatenation goes to the hosting
 * WatchPicGuessActivity's verifyAnswer. Each filled slot's tag holds the candidate's position, and
 * emptying a slot hands that position back to the activity through setTextVisible so the candidate
 * can reappear.
 */
package com.lannevel.box.watchpic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lannevel.box.R;

import app.core.ClickTracker;

import java.util.ArrayList;

public class WatchPicCenterView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private Drawable pointDrawable;

    /**
     * Parallel to choiceTexts: index i in both lists is the same slot, and setBgView loops over
     * this list's size while also indexing choiceTexts.
     */
    private ArrayList<View> choiceBackgrounds;
    private ArrayList<TextView> choiceTexts;

    private LottieAnimationView animationView;
    private RelativeLayout.LayoutParams animationParams;
    /**
     * initView sets it to 0; setText, clearCurrentChoice and showWrongState index the lists with
     * it, so it must be within 0 to 3 when they run.
     */
    private int selectedIndex = -1; // Current selected index, -1 means no selection.

    public WatchPicCenterView(Context context) {
        super(context);
        initView(context);
    }

    public WatchPicCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WatchPicCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        choiceTexts = new ArrayList<>();
        choiceBackgrounds = new ArrayList<>();

        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.include_watch_pic_guess_center, this);
        TextView choice_tv_first = rootView.findViewById(R.id.choice_tv_first);
        choice_tv_first.setOnClickListener(this);
        TextView choice_tv_second = rootView.findViewById(R.id.choice_tv_second);
        choice_tv_second.setOnClickListener(this);
        TextView choice_tv_third = rootView.findViewById(R.id.choice_tv_third);
        choice_tv_third.setOnClickListener(this);
        TextView choice_tv_fourth = rootView.findViewById(R.id.choice_tv_fourth);
        choice_tv_fourth.setOnClickListener(this);

        choiceTexts.add(choice_tv_first);
        choiceTexts.add(choice_tv_second);
        choiceTexts.add(choice_tv_third);
        choiceTexts.add(choice_tv_fourth);

        View choice_bg_first = rootView.findViewById(R.id.choice_bg_first);
        View choice_bg_second = rootView.findViewById(R.id.choice_bg_second);
        View choice_bg_third = rootView.findViewById(R.id.choice_bg_third);
        View choice_bg_fourth = rootView.findViewById(R.id.choice_bg_fourth);

        choiceBackgrounds.add(choice_bg_first);
        choiceBackgrounds.add(choice_bg_second);
        choiceBackgrounds.add(choice_bg_third);
        choiceBackgrounds.add(choice_bg_fourth);

        pointDrawable = context.getDrawable(R.drawable.center_choice_point);
        animationView = rootView.findViewById(R.id.lottie_animation);
        // The layout params are kept so setBgView can change the animation's alignment rules in
        // place.
        animationParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();

        // Selecting slot 0 here gives selectedIndex a valid value before any setText call.
        setBgView(0);
    }

    /**
     * Every text goes back to the default color, which undoes showWrongState's red. The selected
     * slot loses its dot background and gets the animation aligned to its container, and the
     * others get the dot. A value outside 0 to 3 still sets selectedIndex but matches no slot, so
     * the animation keeps its previous place and visibility.
     */
    public void setBgView(int selected) {
        this.selectedIndex = selected;
        for (int i = 0; i < choiceBackgrounds.size(); i++) {
            choiceTexts.get(i).setTextColor(Color.parseColor("#650600"));
            View view = choiceBackgrounds.get(i);
            if (selected == i) {
                animationView.setVisibility(View.VISIBLE);
                view.setBackground(null);
                if (selected == 0) {
                    // addRule on a verb that is already set replaces its anchor, so reselecting
                    // moves the animation without removing the old rules first.
                    animationParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.first_rl);
                    animationParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.first_rl);
                } else if (selected == 1) {
                    animationParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.second_rl);
                    animationParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.second_rl);
                } else if (selected == 2) {
                    animationParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.third_rl);
                    animationParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.third_rl);
                } else if (selected == 3) {
                    animationParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.fourth_rl);
                    animationParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fourth_rl);
                }
            } else {
                view.setBackground(pointDrawable);
            }
        }
    }

    /**
     * Example: with slots "A", "", "C", "" and slot 1 selected, "B" fills slot 1 and the selection
     * moves to slot 3. Filling slot 3 then sends "ABCD" to verifyAnswer, and the selection stays
     * on slot 3. The context must be a WatchPicGuessActivity.
     */
    public void setText(WatchPicRemoveEntry entry) {
        Log.e("WatchPicCenterView", "setText: " + entry.getContent());
        // A slot that already holds text is emptied first, so its earlier candidate is returned to
        // the activity before being overwritten.
        if (!TextUtils.isEmpty(choiceTexts.get(selectedIndex).getText().toString())) {
            clearCurrentChoice();
        }

        choiceTexts.get(selectedIndex).setText(entry.getContent());
        // The tag keeps the candidate's position so that emptying this slot later can restore that
        // candidate.
        choiceTexts.get(selectedIndex).setTag(entry.getcPosition());

        boolean allFilled = true;
        for (int i = 0; i < choiceTexts.size(); i++) {
            if (TextUtils.isEmpty(choiceTexts.get(i).getText().toString())) {
                allFilled = false;
                setBgView(i);
                break;
            }
        }

        if (allFilled) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < choiceTexts.size(); i++) {
                sb.append(choiceTexts.get(i).getText());
            }

            ((WatchPicGuessActivity) context).verifyAnswer(sb.toString());
        }
    }

    /**
     * Joins all slots with a comma after each one, empty slots included, e.g. "A,,C,D,".
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < choiceTexts.size(); i++) {
            sb.append(choiceTexts.get(i).getText().toString());
            sb.append(",");
        }

        return sb.toString();
    }

    /**
     * Empties the selected slot and returns its candidate to the activity, and does nothing if the
     * slot is already empty. If every slot is empty afterwards, the activity is told to hide its
     * clear control.
     */
    public void clearCurrentChoice() {
        if (TextUtils.isEmpty(choiceTexts.get(selectedIndex).getText().toString())) {
            return;
        }
        choiceTexts.get(selectedIndex).setText("");
        Object tag = choiceTexts.get(selectedIndex).getTag();
        // A slot filled without a tag is emptied but returns nothing and skips the all-empty check
        // below.
        if (tag == null) return;

        int position = (int) tag;
        choiceTexts.get(selectedIndex).setTag(null);
        ((WatchPicGuessActivity) context).setTextVisible(position);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < choiceTexts.size(); i++) {
            sb.append(choiceTexts.get(i).getText());
        }

        if (TextUtils.isEmpty(sb.toString())) {
            ((WatchPicGuessActivity) context).setClearVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a slot selects it and then empties it, so tapping a filled slot sends its
        // character back to the candidates.
        ClickTracker.playClickSound();
        switch (v.getId()) {
            case R.id.choice_tv_first:
                setBgView(0);
                clearCurrentChoice();
                break;
            case R.id.choice_tv_second:
                setBgView(1);
                clearCurrentChoice();
                break;
            case R.id.choice_tv_third:
                setBgView(2);
                clearCurrentChoice();
                break;
            case R.id.choice_tv_fourth:
                setBgView(3);
                clearCurrentChoice();
                break;
        }
    }

    /**
     * Resets the selection to slot 0, empties every slot and returns each tagged candidate. Unlike
     * clearCurrentChoice, it does not call setClearVisible.
     */
    public void clearAllChoices() {
        setBgView(0);
        for (int i = 0; i < choiceTexts.size(); i++) {
            choiceTexts.get(i).setText("");
            Object tag = choiceTexts.get(i).getTag();
            if (tag != null) {
                int position = (int) tag;
                ((WatchPicGuessActivity) context).setTextVisible(position);
                choiceTexts.get(i).setTag(null);
            }
        }
    }

    /**
     * Marks a wrong answer: the selected slot gets its dot back, the animation is hidden and all
     * texts turn red. The next setBgView restores the default color and shows the animation again.
     */
    public void showWrongState() {
        choiceBackgrounds.get(selectedIndex).setBackground(pointDrawable);
        animationView.setVisibility(View.GONE);
        for (int i = 0; i < choiceTexts.size(); i++) {
            choiceTexts.get(i).setTextColor(Color.RED);
        }
    }

    /**
     * Sends the activity the hint character for the first empty slot; split("") yields one string
     * per char, so answer "ABCD" with slots 0 and 1 filled sends "C". If all slots are filled,
     * they are cleared and the first character is sent. answerStr must have a character at each
     * index this reaches.
     */
    public void setNoticeBt(String answerStr) {
        String[] chars = answerStr.split("");
        boolean allFilled = true;
        for (int i = 0; i < choiceTexts.size(); i++) {
            if (TextUtils.isEmpty(choiceTexts.get(i).getText().toString())) {
                ((WatchPicGuessActivity) context).setNoticeBt(chars[i]);
                allFilled = false;
                break;
            }
        }

        if (allFilled) {
            clearAllChoices();
            ((WatchPicGuessActivity) context).setNoticeBt(chars[0]);
        }
    }

    /**
     * Moves the first slot whose text equals target into the selected slot by emptying it and
     * replaying its content and tag through setText. If that slot is the selected one, it is
     * refilled with the same text and the selection moves to the first empty slot.
     */
    public void clearChoiceByText(String target) {
        for (int i = 0; i < choiceTexts.size(); i = i + 1) {
            String content = choiceTexts.get(i).getText().toString();
            if (!target.equals(content)) {
                continue;
            }

            WatchPicRemoveEntry entry = new WatchPicRemoveEntry();
            entry.setContent(content);
            entry.setcPosition((Integer) choiceTexts.get(i).getTag());

            // Emptying the slot before setText means setText's scan for the next empty slot can
            // land on this vacated slot.
            choiceTexts.get(i).setText("");
            choiceTexts.get(i).setTag(null);

            setText(entry);
            break;
        }
    }
}
