/*
 * Shows the user's withdrawal records in a vertical list fetched from the extract record endpoint.
 * onCreate finds the views and calls loadHistory. loadHistory shows a no-network panel when
 * offline, when the request fails or when the response cannot be parsed. A code 1 response is
 * parsed into WithDrawHistoryData and either bound to a WithdrawHistoryAdapter or, when the record
 * list is empty, replaced by an empty-state text. The retry button on the no-network panel calls
 * loadHistory again, so each retry repeats the full request and rebinds the list.
 */
package com.jaldeto.fingerexpo.home.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.jaldeto.fingerexpo.home.withdraw.adapter.WithdrawHistoryAdapter;
import com.jaldeto.fingerexpo.home.withdraw.entity.WithDrawHistoryData;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import app.core.Logger;
import app.core.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class WithDrawHistoryActivity extends AppBoxBaseActivity {
    /**
     * Set to the wall-clock time in every onCreate. Being static, it keeps the time of the latest
     * creation across instances.
     */
    public static long startTime;
    private RecyclerView historyList;
    /**
     * Created in onCreate but attached to historyList only when records arrive, so an empty or
     * failed load leaves the list without a layout manager.
     */
    private LinearLayoutManager layoutManager;
    private TextView noRewardText;
    private RelativeLayout rewardContent;
    private View noNetInclude;
    private View noNetButton;
    private RelativeLayout contentLayout;


    public static void startMainActivity(Context context) {
        Logger.d("WithDrawHistoryActivity", "startWithDrawActivity");
        Intent intent = new Intent(context, WithDrawHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while this window is visible. It is set before super.onCreate, in
        // the same order as WithDrawActivity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_withdraw_history);


        noRewardText = findViewById(R.id.no_reward);
        rewardContent = findViewById(R.id.reward_content);

        RelativeLayout backRl = findViewById(R.id.back_rl);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        historyList = findViewById(R.id.recycler_withdraw);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentLayout = findViewById(R.id.content_layout);
        noNetInclude = findViewById(R.id.no_net_include);
        noNetButton = findViewById(R.id.no_net_bt);

        // loadHistory runs only here and from the retry button. Resuming the activity does not
        // reload the records.
        loadHistory();
    }

    private void loadHistory() {
        if (!NetworkUtils.isNetworkAvailable(WithDrawHistoryActivity.this)) {
            setNoNetVisible(true);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Logger.d("WithDrawHistoryActivity", "getSignIn");
        // Sends an empty parameter map, so the server must identify the user from whatever the
        // HTTP layer attaches to the request.
        PostRequest postRequest = RetrofitHttpManager.post("https://api.service.example/extract/record").params(map);
        postRequest.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d("WithDrawHistoryActivity", "getSignIn onError " + e);
                setNoNetVisible(true);
            }

            public void handleResponse(String result) {
                Logger.d("WithDrawHistoryActivity", "getSignIn result " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        setNoNetVisible(false);
                        WithDrawHistoryData withDrawHistoryData = GsonUtils.getGson().fromJson(result, WithDrawHistoryData.class);
                        // A non-empty record list gets a new adapter on every successful load. An
                        // empty list shows noRewardText and hides rewardContent. A missing data
                        // object or record list throws here and lands in the catch, which shows
                        // the no-network panel.
                        if (withDrawHistoryData.getData().getExtract_records().size() > 0) {
                            WithdrawHistoryAdapter withdrawHistoryAdapter = new WithdrawHistoryAdapter(WithDrawHistoryActivity.this, withDrawHistoryData.getData().getExtract_records());
                            historyList.setLayoutManager(layoutManager);
                            historyList.setAdapter(withdrawHistoryAdapter);
                        } else {
                            noRewardText.setVisibility(View.VISIBLE);
                            rewardContent.setVisibility(View.GONE);
                        }

                    } else if (code == -404) {

                    } else {
                        // For codes other than 1 and -404, the server's message is shown, or a
                        // default text when that message is empty. The current views are left as
                        // they were.
                        Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(jsonObject.optString("message")) ? "请重试" : jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setNoNetVisible(true);
                }


            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.d("WithDrawHistoryActivity", "onBackPressed");
    }

    /**
     * Switches between the no-network panel and the content layout. A retry listener that calls
     * loadHistory is attached each time the panel is shown.
     */
    private void setNoNetVisible(boolean noNetVisible) {
        if (noNetVisible) {
            noNetInclude.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            noNetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadHistory();
                }
            });
        } else {
            noNetInclude.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public String getPageName() {
        // Returns the same page name as WithDrawActivity, so anything keyed on getPageName sees
        // both screens as one page.
        return "p_withdraw_page";
    }
}
