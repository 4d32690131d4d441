/*
 * RelativeLayout that fills itself from the go_salary_view layout; only the constructor that takes
 * an attribute set inflates it, so an instance built with just a Context has no children.
 */
package com.jaldeto.fingerexpo.home.homeui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lannevel.box.R;

public class GoSalaryView extends RelativeLayout {
    public GoSalaryView(Context context) {
        super(context);
    }

    public GoSalaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.go_salary_view,this);
    }
}
