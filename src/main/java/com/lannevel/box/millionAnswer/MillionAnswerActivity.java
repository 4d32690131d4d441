/*
 * Screen that inflates the activity_million_answer layout in onCreate and reports the fixed page
 * name p_million_answer through getPageName, which a supertype declares for overriding.
 */
package com.lannevel.box.millionAnswer;

import android.os.Bundle;
import android.view.View;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

public class MillionAnswerActivity extends AppBoxBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_million_answer);

    }

    @Override
    public String getPageName() {
        return "p_million_answer";
    }

    @Override
    public void onClick(View v) {

    }


}
