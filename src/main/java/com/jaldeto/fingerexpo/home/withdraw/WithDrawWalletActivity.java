/*
 * Shows the user's coin balance with its yuan equivalent, and fills a RecyclerView with balance
 * records fetched page by page from a POST endpoint. onCreate builds the views and requests page
 * 1. In parseResponse, a non-empty first page becomes walletDataList and is handed to a new
 * adapter by setupRecyclerView, while an empty first page swaps in the no-reward view. Later pages
 * are requested from LoadMoreHelper's listener, which advances pageNum first. They are appended to
 * the same list object the adapter holds, and load-more is turned on or off by whether a full page
 * of 20 came back.
 */
package com.jaldeto.fingerexpo.home.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.jaldeto.fingerexpo.home.withdraw.adapter.WithdrawWalletAdapter;
import com.jaldeto.fingerexpo.home.withdraw.entity.WalletData;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import app.core.Logger;
import core.LoadMoreHelper;
import app.core.AccountManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 钱包界面
 */
public class WithDrawWalletActivity extends AppBoxBaseActivity {

    /**
     * Wall-clock time in milliseconds, reset each time onCreate runs. It is static, so it is
     * readable without an instance and is shared by every instance of this activity.
     */
    public static long startTime;
    private TextView noRewardView;
    private RelativeLayout rewardContentView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as an
     * application context.
     */
    public static void startMainActivity(Context context) {
        Logger.d("WithDrawHistoryActivity", "startWithDrawActivity");
        Intent intent = new Intent(context, WithDrawWalletActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private RecyclerView recyclerView;
    private WithdrawWalletAdapter adapter;

    private LoadMoreHelper loadMoreHelper;
    private LinearLayoutManager layoutManager;

    /**
     * Sent to the server as the "total" parameter. The end-of-list test in parseResponse compares
     * against the literal 20, not against this field.
     */
    private int pageSize = 20;
    /**
     * Only the load-more path uses this. It is advanced before the request, and a failed load-more
     * takes it back.
     */
    private int pageNum = 1;
    /**
     * After a non-empty first page this references the parsed page list, and the adapter holds
     * that same object, so addAll on later pages shows up in the adapter after
     * notifyDataSetChanged.
     */
    private List<WalletData.DataBean> walletDataList = new ArrayList<>();


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it rather than the one that
        // first created the activity.
        setIntent(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flag is added before super.onCreate, so it is already set when the content
        // view is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_withdraw_wallet);

        TextView moneyNum = findViewById(R.id.money_num);
        noRewardView = findViewById(R.id.no_reward);
        rewardContentView = findViewById(R.id.reward_content);

        moneyNum.setText("" + AccountManager.getInstance().getGoldCoinBalance());
        TextView moneyTv = findViewById(R.id.money_tv);
        // The coin balance is divided by 10000 as a float, then rounded half-up to two decimals.
        // For example, 12345 coins gives 1.2345, which shows as "≈1.23元".
        moneyTv.setText("≈" + new BigDecimal(AccountManager.getInstance().getGoldCoinBalance() / (10000f)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "元");
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.wallet_withdraw_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the withdraw screen on top of this one, and this activity stays in the
                // back stack.
                WithDrawActivity.startMainActivity(WithDrawWalletActivity.this);

            }
        });

        recyclerView = findViewById(R.id.recycler_withdraw);

        // The helper is attached to the RecyclerView before any adapter or layout manager exists;
        // both are only set once the first page arrives.
        loadMoreHelper = new LoadMoreHelper(recyclerView);
        loadMoreHelper.setOnLoadMoreListener(new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is incremented before the request. onError decrements it again, so a
                // retry asks for the same page.
                pageNum++;
                loadPage(pageNum, pageSize);
            }
        });

        // Created here but attached only in setupRecyclerView, so with an empty first page the
        // RecyclerView never gets a layout manager.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The first page is requested with a literal 1, which leaves pageNum at its initial value
        // of 1.
        loadPage(1, pageSize);
    }

    /**
     * Builds the adapter over whatever walletDataList currently references. It is called only
     * after a first page that has at least one row.
     */
    private void setupRecyclerView() {

        adapter = new WithdrawWalletAdapter(this, walletDataList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Both values travel as string form parameters. The response arrives later on the callback,
     * and page is captured there to choose between replacing and appending.
     */
    private void loadPage(int page, int total) {
        Logger.d("WithDrawHistoryActivity", "URL_GET_BALANCE_DETAIL  dd page " + page);
        PostRequest postRequest = RetrofitHttpManager.post("https://api.app.example/user/balance_detail")
                .params("page", "" + page)
                .params("total", "" + total);
        postRequest.execute(new SimpleCallBack<Object>() {

            private WalletData walletData;

            @Override
            public void onError(ApiException e) {
                // The next load-more asks again for the page that failed.
                if (page > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The callback is typed Object, and the body is read here as a String before any
                // parsing.
                String result = (String) o;
                parseResponse(result);
            }


            public void parseResponse(String result) {
                Logger.d("WithDrawHistoryActivity", "URL_GET_LIKE_MUSIC_LIST  result " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 1 is handled. Any other code, or a missing code (which optInt
                    // reads as 0), leaves the list and the views unchanged.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        jsonObject.optJSONObject("data");

                        walletData = GsonUtils.getGson().fromJson(result, WalletData.class);
                        Logger.d("WithDrawHistoryActivity", "URL_GET_LIKE_MUSIC_LIST  page " + page);
                        if (page > 1) {

                            walletDataList.addAll(walletData.getData());

                            Logger.d("WithDrawHistoryActivity", "URL_GET_LIKE_MUSIC_LIST  walletData.getData().size() " + walletData.getData().size());
                            // A short page marks the end of the list. For example, 12 rows
                            // disables load-more, while exactly 20 keeps it enabled for another
                            // request.
                            if ((walletData.getData().size()) < 20) {
                                loadMoreHelper.setLoadMoreEnabled(false);
                            } else {
                                loadMoreHelper.setLoadMoreEnabled(true);
                            }

                            adapter.notifyDataSetChanged();


                        } else {

                            walletData = GsonUtils.getGson().fromJson(result, WalletData.class);
                            // The first page replaces the list reference rather than filling the
                            // existing list.
                            walletDataList = walletData.getData();
                            Logger.d("WithDrawHistoryActivity", "URL_GET_LIKE_MUSIC_LIST  walletDataList.size()  " + walletDataList.size());

                            // With zero records, the no_reward view is shown and the content area
                            // is hidden, and no adapter is created.
                            if (walletData.getData().size() > 0) {
                                setupRecyclerView();
                            } else {
                                noRewardView.setVisibility(View.VISIBLE);
                                rewardContentView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, a Gson failure or a null data list all land here. They are
                    // only logged, and the list and views stay as they were.
                    Logger.d("WithDrawHistoryActivity", "URL_GET_LIKE_MUSIC_LIST  Exception " + e);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Logger.d("WithDrawHistoryActivity", "onBackPressed");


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
        // Fixed page identifier returned to AppBoxBaseActivity.
        return "p_withdraw_page";
    }
}
