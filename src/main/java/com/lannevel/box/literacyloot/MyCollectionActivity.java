/*
 * Shows the user's card collection. On create it registers for event-bus messages, wires the
 * views, and posts a request whose JSON reply Gson parses into collection entries. A success reply
 * is enriched with card names and counts from the global card config, then copied into the list
 * shared with MyCollectionAdapter, which is notified to redraw. With no network, a retry layout
 * replaces the main one, and its button reruns the same request. A centered image overlay is
 * scaled open by taps on cards in the grid adapter, and scaled shut by tapping it or pressing
 * back.
 */
package com.lannevel.box.literacyloot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.customview.WrapContentLinearLayoutManager;
import com.lannevel.box.message.ReceiveGoldMessage;

import app.core.AppConfig;
import app.core.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import app.core.ImageLoader;
import app.core.Logger;
import app.core.NetworkUtils;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionActivity extends AppBoxBaseActivity implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private MyCollectionAdapter adapter;

    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * rather than reassigned; a new list would not reach the adapter.
     */
    private ArrayList<CollectionEntry.DataDTO> collectionList = new ArrayList<>();

    private LottieAnimationView ingotsAnimation;
    private RelativeLayout normalLayout;
    private RelativeLayout centerImageLayout;
    private ImageView centerImageView;

    /**
     * Prevents overlapping requests: it is set before a request is sent and cleared in both the
     * success and error callbacks.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private View noNetLayout;
    private View noNetButton;
    /**
     * Entry source read from the launching intent (default 0). The adapter passes it on to the
     * card reward dialog.
     */
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The activity itself is registered and is unregistered in onDestroy. The bus delivers to
        // the @Subscribe method onMessageEvent.
        EventBus.getDefault().register(context);

        setContentView(R.layout.activity_my_collection);

        // Views must be bound before requestData, because its offline branch toggles the layouts
        // at once.
        initViews();
        requestData();
    }

    private void initViews() {

        // Read before the adapter is built below, since the constructor stores this value.
        from = getIntent().getIntExtra("from", 0);
        normalLayout = findViewById(R.id.normal_layout);
        noNetLayout = findViewById(R.id.no_net_include);
        noNetButton = findViewById(R.id.no_net_bt);
        findViewById(R.id.back_img).setOnClickListener(this);
        recyclerView = findViewById(R.id.mRecyclerView);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyCollectionAdapter(context, collectionList, from);
        recyclerView.setAdapter(adapter);

        TextView title = findViewById(R.id.title_tv);
        title.setText("我的收藏");

        ingotsAnimation = findViewById(R.id.ingots_top);

        centerImageLayout = findViewById(R.id.center_image_rl);
        centerImageLayout.setOnClickListener(this);
        centerImageView = findViewById(R.id.center_image_view);
    }

    private void requestData() {
        // The offline check comes before the loading flag, so an offline call neither reads nor
        // sets the flag.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setNoNetVisible(true);
            return;
        }

        // A call made while a request is in flight is dropped, not queued; the retry button and
        // showYbAnimation both come through here.
        if (isLoading.get()) {
            return;
        }
        isLoading.set(true);
        String url = "http://api.example/user/cards";
        RetrofitHttpManager.post(url).execute(new SimpleCallBack<String>() {
            public void onSuccess(String response) {
                handleResponse(response);
            }

            public void onError(ApiException exception) {
                Logger.d("requestTabIndexConfig", "OnFailed---------------isLoading.get()=" + isLoading.get());
                isLoading.set(false);
            }

            // Only code 1 counts as success; any other code leaves the current list and layout
            // untouched. Any exception while parsing or showing is logged and swallowed, and the
            // flag is cleared afterwards either way.
            private void handleResponse(String json) {
                Logger.d("requestTabIndexConfig OnSucceed", json);
                try {
                    CollectionEntry collectionEntry = new Gson().fromJson(json, CollectionEntry.class);
                    if (collectionEntry.getCode() == 1) {
                        List<CollectionEntry.DataDTO> list = collectionEntry.getData();
                        showData(list);
                        // The main layout is restored only after a successful reply, which is how
                        // a retry leaves the offline screen.
                        setNoNetVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("requestTabIndexConfig", "Exception e=" + e.getMessage());
                }
                isLoading.set(false);
            }
        });
    }

    private void showData(List<CollectionEntry.DataDTO> list) {
        try {
            // The list is emptied and the adapter notified before the null checks, so a missing
            // card config or null data leaves an empty list rather than stale entries.
            collectionList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            JSONArray cardJsonArray = AppConfig.cardConfig;
            if (cardJsonArray == null || list == null) {
                return;
            }
            // Fill each entry's card name and count from the matching card config
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < cardJsonArray.length(); j++) {

                    CollectionEntry.DataDTO item = list.get(i);
                    JSONObject jsonObject = cardJsonArray.getJSONObject(j);
                    // The first config object whose card_type equals the item's wins and ends the
                    // inner loop. For example, for an item of type 3 and a config of
                    // [{card_type:1}, {card_type:3, card_name:"A", card_count:8}], j=1 matches and
                    // sets name "A" and count 8. A config object without card_type counts as type
                    // 0.
                    if (item.getCard_type() == jsonObject.optInt("card_type", 0)) {
                        item.setCardName(jsonObject.optString("card_name"));
                        item.setCardNum(jsonObject.optInt("card_count"));
                        break;
                    }
                }
            }
            // Items with no matching config are still added, keeping whatever name and count they
            // already had.
            collectionList.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNoNetVisible(boolean visible) {
        if (visible) {
            noNetLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            // The retry listener is attached each time the offline layout is shown.
            noNetButton.setOnClickListener(v -> onRetryClick(v));
        } else {
            noNetLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onRetryClick(View view) {
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.center_image_rl:
                startExitAnimation();
                break;
        }
    }

    public static void startActivity(Context context, int from) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Reloads the list and plays the ingot Lottie animation; nothing here hides the animation view
     * again.
     */
    public void showYbAnimation() {
        requestData();
        ingotsAnimation.setVisibility(View.VISIBLE);
        ingotsAnimation.playAnimation();
    }

    /**
     * Runs on the main thread because it opens a dialog; null messages and gold values of zero or
     * less are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveGoldMessage message) {
        if (message != null && message.getGold() > 0) {
            DialogHelper.showLiteracyRewardDialog(context, message.getGold());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(context);
    }

    @Override
    public String getPageName() {
        return "p_my_collection";
    }

    public void startOpenAnimation(String url) {
        centerImageLayout.setVisibility(View.VISIBLE);
        // Grows the image from zero to full size around its center over 500 ms. fillAfter keeps
        // the final scale, and the image load starts alongside the animation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        centerImageView.startAnimation(scaleAnimation);
        ImageLoader.loadImage(centerImageView, url);
    }

    public void startExitAnimation() {
        // Mirrors the open animation by shrinking to zero around the center. The layout is hidden
        // only in onAnimationEnd, so the shrink stays visible until it finishes.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {

                centerImageLayout.setVisibility(View.GONE);
                overridePendingTransition(0, 0);

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }
        });
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        centerImageView.startAnimation(scaleAnimation);
    }

    @Override
    public void onBackPressed() {
        // While the overlay is showing, back closes it instead of leaving the activity.
        if (centerImageLayout.getVisibility() == View.VISIBLE) {
            startExitAnimation();
            return;
        }
        super.onBackPressed();
    }
}
