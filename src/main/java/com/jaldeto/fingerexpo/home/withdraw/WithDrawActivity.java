/*
 * Shows the user's coin balance and its cash value, loads withdrawal options from the server into
 * two three-column grids (a new-user grid and a normal grid), and submits the chosen option as a
 * cash-extract request. onCreate finds the views and calls loadData, which starts the extract-list
 * and scroll-list requests and fills in the balance. Each extract-list response replaces
 * withDrawData and rebuilds both adapters through bindAdapters, whose click listeners keep
 * selectType and selectPosition matched to the highlighted cell. The withdraw button reads those
 * two fields, checks the chosen entry's status, and either posts extractCash or shows the entry's
 * reject text. EventBus RefreshEvents and AccountListener callbacks refresh the balance while the
 * activity is alive.
 */
package com.jaldeto.fingerexpo.home.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.entity.ScrollListData;
import com.jaldeto.fingerexpo.home.entity.WithDrawData;
import com.jaldeto.fingerexpo.home.withdraw.adapter.NewUserWithdrawAdapter;
import com.jaldeto.fingerexpo.home.withdraw.adapter.NormalUserWithdrawAdapter;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.utils.GridSpacingItemDecoration;
import com.sunfusheng.marqueeview.MarqueeView;

import app.core.AccountManager;
import app.core.ClickTracker;
import app.core.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.RefreshEvent;
import org.greenrobot.eventbus.Subscribe;
import app.core.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers itself with EventBus and AccountManager in onCreate and removes both in onDestroy, so
 * the two registrations must stay paired with those lifecycle calls.
 */
public class WithDrawActivity extends AppBoxBaseActivity implements AccountManager.AccountListener {
    private static final String TAG = "WithDrawActivityTag";
    /**
     * Set to the wall-clock time in every onCreate. Because the field is static, it holds the time
     * of the most recent creation across all instances.
     */
    public static long startTime;
    private TextView ingotsNum;
    private TextView moneyText;
    private ImageView withdrawButton;
    private TextView tipsContent;
    private RecyclerView normalUserList;
    private RecyclerView newUserList;
    private RelativeLayout contentRl;
    private RelativeLayout newUserContent;
    private RelativeLayout rewardTips;
    private MarqueeView marqueeView;

    private View noNetInclude;
    private View noNetButton;
    private RelativeLayout contentLayout;

    ScrollListData scrollList = null;
    private WithDrawData withDrawData;
    private NewUserWithdrawAdapter newUserAdapter;
    private NormalUserWithdrawAdapter normalUserAdapter;
    /**
     * -1 means nothing is chosen. Any other value is an index into newer_list or normal_list,
     * depending on selectType.
     */
    private int selectPosition = -1;
    /**
     * 1 makes selectPosition index newer_list and 2 makes it index normal_list. bindAdapters sets
     * the starting value, and each grid's item click overwrites it.
     */
    private int selectType = 1;//1是新用户


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as the
     * application context.
     */
    public static void startMainActivity(Context context) {
        Logger.d(TAG, "startWithDrawActivity");
        Intent intent = new Intent(context, WithDrawActivity.class);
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
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // first created the activity.
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate and stays in effect while this
        // window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_withdraw);
        // Registering requires the @Subscribe method below. Leaving out the matching unregister in
        // onDestroy would keep this activity referenced by the bus.
        EventBus.getDefault().register(this);
        AccountManager.getInstance().addAccountListener(this);
        RelativeLayout backRl = findViewById(R.id.back_rl);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView withdrawTips = findViewById(R.id.withdraw_tips);
        withdrawTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contentLayout = findViewById(R.id.content_layout);
        noNetInclude = findViewById(R.id.no_net_include);
        noNetButton = findViewById(R.id.no_net_bt);
        normalUserList = findViewById(R.id.grid_days2);
        newUserList = findViewById(R.id.grid_days);
        ingotsNum = findViewById(R.id.ingots_num);
        moneyText = findViewById(R.id.money_tv);
        withdrawButton = findViewById(R.id.withdraw_btn);
        tipsContent = findViewById(R.id.tips_content);
        contentRl = findViewById(R.id.content_rl);
        newUserContent = findViewById(R.id.new_user_withdraw_content);
        findViewById(R.id.withdraw_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in account that is not a tourist may open the history screen.
                // Every other case gets the login dialog instead.
                if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().isTourist()) {
                    WithDrawHistoryActivity.startMainActivity(WithDrawActivity.this);
                } else {
                    DialogHelper.showWxLoginDialog(WithDrawActivity.this);
                }
            }
        });
        // Each RecyclerView gets its own GridLayoutManager because one layout manager instance can
        // be attached to only one RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);
        newUserList.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));
        newUserList.setLayoutManager(gridLayoutManager);
        normalUserList.setLayoutManager(gridLayoutManager2);
        normalUserList.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));

        rewardTips = findViewById(R.id.reward_tips);
        marqueeView = findViewById(R.id.marqueeView);

        // Starts the network loads and fills the balance before the click listeners below are
        // attached.
        loadData();

        withdrawTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().isTourist()) {
                    // withDrawData stays null until the first successful extract-list response, so
                    // a tap before then does nothing.
                    if (withDrawData != null && withDrawData.getData() != null) {
                        DialogHelper.showWithdrawTipsDialog(WithDrawActivity.this, withDrawData.getData().getExtract_desc());
                    }
                } else {
                    DialogHelper.showWxLoginDialog(WithDrawActivity.this);
                }
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().isTourist()) {
                    // With no network, a toast is shown and no selection checks or requests run.
                    if (!NetworkUtils.isNetworkAvailable(WithDrawActivity.this)) {
                        ToastUtils.show(WithDrawActivity.this, "请连接网络！");
                        return;
                    }
                    // The adapters exist only once the extract list has loaded; until then nothing
                    // can be chosen.
                    if (normalUserAdapter == null) {
                        DialogHelper.showErrorToast(
                                "请选择要提现的金额");
                        return;
                    }

                    Logger.d(TAG, "onItemClick >>>selectType " + selectType + " selectPosition " + selectPosition + " normalUserWithdrawAdapter.selectPosition " + normalUserAdapter.defaultPosition);

                    // If the adapter for the current type reports a defaultPosition other than -1,
                    // that value replaces selectPosition. Otherwise the position from the last
                    // item click is kept. For example, selectType 2 with
                    // normalUserAdapter.defaultPosition 0 makes selectPosition 0.
                    if (selectType == 1 && newUserAdapter.defaultPosition != -1) {
                        selectPosition = newUserAdapter.defaultPosition;
                    } else if (selectType == 2 && normalUserAdapter.defaultPosition != -1) {
                        selectPosition = normalUserAdapter.defaultPosition;
                    }
                    Logger.d(TAG, "onItemClick selectType " + selectType + " selectPosition " + selectPosition + " newUserWithdrawAdapter.selectPosition " + newUserAdapter.defaultPosition);


                    // Still -1 here means neither a click nor a default produced a choice, so an
                    // error toast is shown and nothing is sent.
                    if (selectPosition == -1) {
                        DialogHelper.showErrorToast(
                                "请选择要提现的金额");
                        return;
                    }

                    Logger.d(TAG, "onItemClick AccountUtils.instance().isUserLogin() " + AccountManager.getInstance().isLoggedIn());

                    // The new-user list is used only when selectType is 1 and newer_list is
                    // non-empty. In every other case, including type 1 with an empty newer_list,
                    // the entry is read from normal_list. Status 1 sends the withdrawal; any other
                    // status shows that entry's reject_desc.
                    if (selectType == 1 && withDrawData.getData().getExtract_data().getNewer_list() != null && withDrawData.getData().getExtract_data().getNewer_list().size() > 0) {
                        if (withDrawData.getData().getExtract_data().getNewer_list().get(selectPosition).getStatus() == 1) {
                            Logger.d(TAG, "onItemClick >>>1");
                            extractCash(Double.valueOf(withDrawData.getData().getExtract_data().getNewer_list().get(selectPosition).getAmount()), withDrawData.getData().getExtract_data().getNewer_list().get(selectPosition).getExtract_id());
                        } else {
                            DialogHelper.showErrorToast(
                                    withDrawData.getData().getExtract_data().getNewer_list().get(selectPosition).getReject_desc());
                        }
                    } else {
                        if (withDrawData.getData().getExtract_data().getNormal_list().get(selectPosition).getStatus() == 1) {
                            Logger.d(TAG, "onItemClick >>>2");
                            extractCash(withDrawData.getData().getExtract_data().getNormal_list().get(selectPosition).getAmount(), withDrawData.getData().getExtract_data().getNormal_list().get(selectPosition).getExtract_id());
                        } else {
                            DialogHelper.showErrorToast(
                                    withDrawData.getData().getExtract_data().getNormal_list().get(selectPosition).getReject_desc());
                        }
                    }
                } else {
                    DialogHelper.showWxLoginDialog(WithDrawActivity.this);
                }
            }
        });

    }

    private void loadData() {
        loadExtractList();

        HashMap<String, String> map = new HashMap<>();
        map.put("t", "");
        getScrollList(map);

        // The cash figure is the coin balance divided by 10000 and rounded half-up to two
        // decimals. For example, 12345 coins gives 1.2345, which is shown as 1.23, and 56789 coins
        // gives 5.68. updateAccountInfo and the RefreshEvent handler repeat the same calculation.
        ingotsNum.setText("" + AccountManager.getInstance().getGoldCoinBalance());
        BigDecimal bigDecimal = new BigDecimal(AccountManager.getInstance().getGoldCoinBalance() / 10000f);
        double cash = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        moneyText.setText("" + cash);
    }

    private static final String URL_EXTRACT_CASH = "https://api.service.example/extract/extract_cash";
    private static final String URL_GET_EXTRACT_LIST = "https://api.service.example/extract/extract_list";

    /**
     * Posts the chosen amount and extract_id together with HomeActivity.black_box as string
     * parameters. The response handler reads the JSON "code": 1 means success, and any other code
     * except -404 shows the server's message, or a default text when that message is empty.
     */
    private void extractCash(Double amount, String extract_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", "" + amount);
        map.put("extract_id", "" + extract_id);
        map.put("black_box", HomeActivity.black_box);

        Logger.d(TAG, "getSignIn");
        PostRequest postRequest = RetrofitHttpManager.post(URL_EXTRACT_CASH).params(map);
        postRequest.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d(TAG, "getSignIn onError " + e);
            }

            public void handleResponse(String result) {
                Logger.d(TAG, "getSignIn result " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        // On success, the follow-up work waits until the result dialog is
                        // dismissed, not until the response arrives.
                        DialogHelper.showWithdrawResultDialog(WithDrawActivity.this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The steps run in this order: refresh account data, reload the
                                // extract list (which rebuilds the adapters and clears the
                                // selection), play the reward sound, then post UPDATE_SCORLL_LIST
                                // carrying the amount as text so other subscribers can react.
                                AccountManager.getInstance().refreshUserInfo();
                                loadExtractList();
                                ClickTracker.playRewardSound();

                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SCORLL_LIST, amount + ""));
                                try {
                                    // If the scroll list has already loaded, the new success line
                                    // is inserted at index 0 and the marquee restarts with the
                                    // whole list. If it has not, rewardTips is made visible and
                                    // the marquee shows only this one line.
                                    if (scrollList != null && scrollList.getData() != null) {
                                        scrollList.getData().add(0, "恭喜" + AccountManager.getInstance().getNickName() + "成功提现" + String.valueOf(amount) + "元");
                                        if (scrollList.getData() != null && scrollList.getData().size() > 0) {
                                            marqueeView.startWithList(scrollList.getData(), R.anim.flipper_in, R.anim.flipper_out);
                                            marqueeView.startFlipping();
                                        }
                                    } else {
                                        rewardTips.setVisibility(View.VISIBLE);
                                        marqueeView.startWithText("恭喜" + AccountManager.getInstance().getNickName() + "成功提现" + String.valueOf(amount) + "元", R.anim.flipper_in, R.anim.flipper_out);
                                    }
                                } catch (Exception e) {
                                    Logger.d(TAG, "Exception onError " + e);
                                }
                            }
                        });
                    } else if (code == -404) {

                    } else {
                        Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(jsonObject.optString("message")) ? "请重试" : jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * Switches between the no-network panel and the main content. Each time the panel is shown,
     * its retry button is given a listener that calls loadData, which repeats both requests and
     * the balance refresh.
     */
    private void setNoNetVisible(boolean noNetVisible) {
        if (noNetVisible) {
            noNetInclude.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            noNetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            noNetInclude.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

        }
    }

    private static final String URL_GET_SCROLL_LIST = "https://api.service.example/main/scroll_list";

    /**
     * Posts the given map to the scroll-list endpoint. The callback stores the parsed
     * ScrollListData in the scrollList field, which extractCash later prepends to, and starts the
     * marquee only when the data list is non-empty.
     */
    public ScrollListData getScrollList(HashMap<String, String> map) {
        Logger.d(TAG, "getScrollList");
        PostRequest postRequest = RetrofitHttpManager.post(URL_GET_SCROLL_LIST).params(map);
        postRequest.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d(TAG, "getScrollList onError " + e);
            }

            public void handleResponse(String result) {
                Logger.d(TAG, "getScrollList result " + result);
                try {
                    // Parse errors are caught and logged, leaving the marquee as it was.
                    scrollList = GsonUtils.getGson().fromJson(result, ScrollListData.class);
                    if (scrollList != null && scrollList.getData() != null && scrollList.getData().size() > 0) {
                        marqueeView.startWithList(scrollList.getData(), R.anim.flipper_in, R.anim.flipper_out);
                        marqueeView.startFlipping();
                    }

                } catch (Exception e) {
                    Logger.d(TAG, e.toString());
                }
            }
        });
        return scrollList;
    }

    /**
     * When offline, the no-network panel is shown and no request is sent. A request error or a
     * response that fails to parse also shows that panel, while a non-success code only shows a
     * toast.
     */
    private void loadExtractList() {
        if (!NetworkUtils.isNetworkAvailable(WithDrawActivity.this)) {
            setNoNetVisible(true);
            return;
        }
        HashMap<String, String> map = new HashMap<>( );
        Logger.d(TAG, "getSignIn");
        PostRequest postRequest = RetrofitHttpManager.post(URL_GET_EXTRACT_LIST).params(map);
        postRequest.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                handleResponse(result);
            }

            @Override
            public void onError(ApiException e) {
                Logger.d(TAG, "URL_GET_EXTRACT_LIST onError " + e);
                setNoNetVisible(true);
            }

            public void handleResponse(String result) {
                Logger.d(TAG, "URL_GET_EXTRACT_LIST result " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        setNoNetVisible(false);
                        // withDrawData is replaced and both adapters are rebuilt on every
                        // successful load, which also resets the selection.
                        withDrawData = GsonUtils.getGson().fromJson(result, WithDrawData.class);
                        if (withDrawData != null && withDrawData.getData() != null) {
                            // The short description goes into tipsContent, while the tips dialog
                            // in onCreate uses the longer extract_desc.
                            tipsContent.setText(withDrawData.getData().getExtract_desc_simple());
                        }
                        bindAdapters();

                    } else if (code == -404) {

                    } else {
                        Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(jsonObject.optString("message")) ? "请重试" : jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "URL_GET_EXTRACT_LIST Exception " + e);
                    setNoNetVisible(true);
                }


            }
        });


    }

    /**
     * Builds fresh adapters from withDrawData and expects its data and extract_data to be set.
     * When the new-user list has entries, the normal grid does not auto-select. When that list is
     * empty or missing, the new-user section is hidden and the normal grid auto-selects.
     */
    private void bindAdapters() {
        // Both adapters are built before the null check below, so getExtract_data must already be
        // non-null at this point.
        normalUserAdapter = new NormalUserWithdrawAdapter(this, withDrawData.getData().getExtract_data().getNormal_list());
        newUserAdapter = new NewUserWithdrawAdapter(this, withDrawData.getData().getExtract_data().getNewer_list());
        if (withDrawData.getData().getExtract_data() != null && withDrawData.getData().getExtract_data().getNewer_list() != null && withDrawData.getData().getExtract_data().getNewer_list().size() > 0) {
            newUserContent.setVisibility(View.VISIBLE);
            normalUserAdapter.setAutoSelect(false);
            selectType = 1;
        } else {
            newUserContent.setVisibility(View.GONE);
            normalUserAdapter.setAutoSelect(true);
            selectType = 2;
        }
        // Cleared so that an index left over from the previous lists cannot point into the newly
        // loaded ones.
        selectPosition = -1;
        newUserList.setAdapter(newUserAdapter);
        newUserAdapter.setOnItemClickListener(new NewUserWithdrawAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.d(TAG, "onItemClick newUserWithdrawAdapter position " + position + " selectPosition " + selectPosition);
                // Selecting a cell in one grid clears the highlight in the other, so at most one
                // cell across both grids is highlighted. selectType records which list
                // selectPosition now indexes.
                newUserAdapter.setSelectedPosition(position);
                normalUserAdapter.setSelectedPosition(-1);
                selectPosition = position;
                selectType = 1;

            }
        });
        normalUserList.setAdapter(normalUserAdapter);
        normalUserAdapter.setOnItemClickListener(new NormalUserWithdrawAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.d(TAG, "onItemClick normalUserWithdrawAdapter position " + position + " selectPosition " + selectPosition);
                // The same pattern in the other direction: a normal-grid click clears the new-user
                // highlight and switches selectType to 2.
                normalUserAdapter.setSelectedPosition(position);
                newUserAdapter.setSelectedPosition(-1);
                selectPosition = position;
                selectType = 2;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.d(TAG, "onBackPressed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the listener added in onCreate so AccountManager stops calling into this
        // destroyed activity.
        AccountManager.getInstance().removeAccountListener(this);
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
        return "p_withdraw_page";
    }


    /**
     * Only logs. The account-change callback leaves the screen unchanged.
     */
    public void accountStateChange() {
        Logger.d(TAG, "accountStateChange ");
    }

    @Override
    public void updateAccountInfo() {
        Logger.d(TAG, "updateAccountInfo ");
        ingotsNum.setText("" + AccountManager.getInstance().getGoldCoinBalance());
        BigDecimal bigDecimal = new BigDecimal(AccountManager.getInstance().getGoldCoinBalance() / 10000f);
        double cash = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        moneyText.setText("" + cash);
    }


    /**
     * Delivered on the main thread, so the view updates below are allowed. Only events of type 1
     * trigger work: the extract list is reloaded and the balance is redrawn, while other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if (event.type == 1) {
            loadExtractList();
            ingotsNum.setText("" + AccountManager.getInstance().getGoldCoinBalance());
            BigDecimal bigDecimal = new BigDecimal(AccountManager.getInstance().getGoldCoinBalance() / 10000f);
            double cash = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            moneyText.setText("" + cash);
        }
    }
}
