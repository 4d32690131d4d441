/*
 * Lets the user turn personalized recommendations on or off. The shared value AppConfig.sourceType
 * holds the setting, and 1 means on. onResume reads that value into the icon. A tap flips the
 * value and the icon first and then posts the new status to the server. The callback flips both
 * back if the request fails or the reply's code is anything other than 1.
 */
package com.jaldeto.fingerexpo.home.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import app.core.AppConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class PersonalizedActivity extends AppBoxBaseActivity {
    /**
     * Copy of AppConfig.sourceType taken on each resume; the tap handler reads and writes the
     * global value, not this field.
     */
    private int status = 1;
    private ImageView toggleIcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized);
        toggleIcon = findViewById(R.id.checkbox_icon);
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a change made elsewhere while this screen was away shows when
        // it returns.
        status = AppConfig.sourceType;
        // Only exactly 1 shows the open icon; 0 or any other value shows closed.
        if (AppConfig.sourceType == 1) {
            // 个性化推荐认可
            toggleIcon.setBackgroundResource(R.drawable.open_persion);
        }else{
            // 关闭
            toggleIcon.setBackgroundResource(R.drawable.close_persion);
        }
    }
    private void bindClickListeners() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.checkbox_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global value and the icon change before the request is sent. A request that
                // fails, or that the server refuses, turns them back.
                if(AppConfig.sourceType == 1){
                    // 当前是confirmed 要切换到disable
                    toggleIcon.setBackgroundResource(R.drawable.close_persion);
                    AppConfig.sourceType = 0;
                }else{
                    toggleIcon.setBackgroundResource(R.drawable.open_persion);
                    AppConfig.sourceType = 1;
                }

                HashMap<String,String> params = new HashMap<>();
                // The new state is sent as the string "0" or "1".
                params.put("status",AppConfig.sourceType + "");
                RetrofitHttpManager.post("http://app-server.example/user/modify_reco_switch").params(params)
                        .execute(new SimpleCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                // The success payload is cast to String and treated as JSON text.
                                handleResponse((String)o);
                            }

                            @Override
                            public void onError(ApiException e) {
                                // The server kept the state from before the tap.
                                AppConfig.sourceType = AppConfig.sourceType == 1 ? 0 : 1;
                                // Worked case: tapping from 1 sends "0", and a failure turns the
                                // global back to 1 and the icon back to open.
                                toggleIcon.setBackgroundResource(AppConfig.sourceType == 1 ? R.drawable.open_persion : R.drawable.close_persion);
                            }

                            // A reply without a code field gives 0 from optInt and counts as
                            // refused. A body that fails to parse as JSON reaches the catch, and
                            // both paths revert through onError(null).
                            public void handleResponse(String result) {
                                try {
                                    if (new JSONObject(result).optInt("code") != 1) {
                                        onError(null);
                                    }
                                } catch (Exception e) {
                                    onError(null);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public String getPageName() {
        return "p_personal_settings";
    }
}
