/*
 * Holds the navigation helpers that SettingsTest imports statically, plus withdraw tests that
 * drive WithDrawActivity, its history page and the wallet page against GameServer. The helpers
 * chain together: home() launches and waits for the account; started() drains the application's
 * recorded intents up to the wanted class; open() polls started() until the intent appears and
 * builds the activity with Robolectric; follow() returns that activity. wechat() signs in through
 * WXEntryActivity, and playFirstLevel() earns the first coins. The last test binds the two
 * adapters directly, with no activity.
 */
package com.jaldeto.fingerexpo.home.withdraw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.jaldeto.fingerexpo.home.entity.WithDrawData;
import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.SubmitActivity;
import com.jaldeto.fingerexpo.home.setting.PersonalActivity;
import com.jaldeto.fingerexpo.home.withdraw.adapter.NormalUserWithdrawAdapter;
import com.jaldeto.fingerexpo.home.withdraw.adapter.WithdrawHistoryAdapter;
import com.jaldeto.fingerexpo.home.withdraw.entity.WithDrawHistoryData;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;
import com.lannevel.box.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.AccountManager;
import app.core.RedRewardApi;
import app.core.WxApiHelper;
import wechatstandin.WeChatApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTestBase {

    public static AccountManager account() {
        return AccountManager.getInstance();
    }

    /** Starts the home screen as a fresh tourist and waits for its account and config. */
    public static Activity home() throws Exception {
        // Launcher.launch() returns before server answers land. The wait treats max energy above 0
        // together with a bgm setting of at least 0 as loaded.
        Activity home = Launcher.launch();
        waitFor(() -> account().getMaxEnergy() > 0 && account().getSettingBgm() >= 0);
        return home;
    }

    /** Drops the started activities up to one of cls, and returns its intent (null if none). */
    public static Intent started(Activity from, Class<?> cls) {
        Intent intent;
        // Each getNextStartedActivity call removes one intent, so intents of other classes ahead
        // of the match are lost to later calls. Null means the queue ran dry.
        do intent = shadowOf(from.getApplication()).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        return intent;
    }

    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // The one-element array lets the polling lambda hand out the intent it found, including
        // one started later from a server callback.
        Intent[] intent = {null};
        waitFor(() -> (intent[0] = started(from, cls)) != null);
        // setup() runs create, start, postCreate, resume and visible, so the returned activity's
        // views are laid out and clickable.
        return Robolectric.buildActivity(cls, intent[0]).setup();
    }

    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return open(from, cls).get();
    }

    /** Signs in through the app's WeChat path as a WeChat user new to the server. */
    public static void wechat(Activity activity) {
        // The nanoTime suffix gives every call its own user name.
        System.setProperty(WeChatApp.USER_PROPERTY, "u" + System.nanoTime());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The request is expected to start WXEntryActivity; building it with follow lets it
        // complete the sign-in.
        new WxApiHelper(activity).getApi().sendReq(req);
        follow(activity, WXEntryActivity.class);
        waitFor(() -> account().isLoggedIn() && !account().isTourist());
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void hits(View v, List<View> out) {
        // Keeps only views whose class is exactly View, not a subclass, that have click listeners.
        // The walk is depth-first, and playFirstLevel taps the last view found.
        if (v.getClass() == View.class && v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) hits(((ViewGroup) v).getChildAt(i), out);
    }

    /** Plays the first level from the home screen: the guide's tile, then the other tile. */
    private static void playFirstLevel(Activity home) {
        home.findViewById(R.id.home_answer).performClick();
        Activity answer = follow(home, AnswerActivity.class);
        List<View> guide = new ArrayList<>();
        // The list is refilled on every poll without being cleared, so it can hold duplicates;
        // only its last element is used.
        waitFor(() -> { hits(answer.getWindow().getDecorView(), guide); return !guide.isEmpty(); });
        guide.get(guide.size() - 1).performClick();
        // Advances the looper clock by 600 ms so delayed work queued by the first tap runs before
        // the pad is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup pad = answer.findViewById(R.id.answer_view_list);
        for (int i = 0; i < pad.getChildCount(); i++) if (pad.getChildAt(i).getVisibility() == View.VISIBLE) pad.getChildAt(i).performClick();
        // Reaching SubmitActivity marks the level as finished.
        waitFor(() -> started(home, SubmitActivity.class) != null);
        // The balance is refreshed explicitly; the first level is expected to pay exactly 3000
        // coins.
        account().refreshUserInfo();
        waitFor(() -> account().getGoldCoinBalance() == 3000);
    }

    private static ActivityController<WithDrawActivity> openWithdraw(Activity home) {
        home.findViewById(R.id.ingots_num).performClick();
        ActivityController<WithDrawActivity> page = open(home, WithDrawActivity.class);
        // Four rows bound in the second grid is taken as the sign that the option list has loaded.
        waitFor(() -> ((RecyclerView) page.get().findViewById(R.id.grid_days2)).getChildCount() == 4);
        return page;
    }

    private static View option(Activity page, int grid, int index) {
        // getChildAt indexes attached children, so the index matches the adapter position only
        // while the list is not scrolled.
        return ((RecyclerView) page.findViewById(grid)).getChildAt(index);
    }

    private static boolean highlighted(View row) {
        return shadowOf(row.findViewById(R.id.withdraw_bg).getBackground()).getCreatedFromResId() == R.drawable.withdraw_item_select;
    }

    @Test
    public void wechatUserWithdrawsTheTappedOptionAndSeesItInHistory() throws Exception {
        Activity home = home();
        playFirstLevel(home);
        wechat(home);
        WithDrawActivity page = openWithdraw(home).get();
        View content = page.findViewById(android.R.id.content);
        // The coins earned before signing in are shown on the page.
        assertEquals("3000", text(content, R.id.ingots_num));
        option(page, R.id.grid_days, 0).performClick();
        page.findViewById(R.id.withdraw_btn).performClick();
        // The confirm dialog appears only after a server answer, so it is awaited rather than read
        // at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // A second withdraw of the same option must be refused with the once-only toast.
        page.findViewById(R.id.withdraw_btn).performClick();
        waitFor(() -> "该档位只能提现一次".equals(ShadowToast.getTextOfLatestToast()));
        // The balance and the option's tip update asynchronously, hence the wait.
        waitFor(() -> text(content, R.id.ingots_num).equals("0") && text(option(page, R.id.grid_days, 0), R.id.withdraw_tips).equals("已提现"));
        assertEquals("0.0", text(content, R.id.money_tv));

        page.findViewById(R.id.withdraw_history).performClick();
        RecyclerView records = follow(page, WithDrawHistoryActivity.class).findViewById(R.id.recycler_withdraw);
        waitFor(() -> records.getChildCount() == 1);
        // The history must hold exactly one record: the 0.3 yuan withdrawal, still under review.
        assertEquals("提现金额：0.3元", text(records.getChildAt(0), R.id.wallet_title));
        assertEquals("审核中", text(records.getChildAt(0), R.id.money_tv_status));
    }

    /** A tourist is sent to log in; then the tapped option, not the first, decides the refusal shown. */
    @Test
    public void selectionRuleAndRefusals() throws Exception {
        ActivityController<WithDrawActivity> controller = openWithdraw(home());
        WithDrawActivity page = controller.get();
        page.findViewById(R.id.withdraw_btn).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login.findViewById(R.id.check_box));
        login.dismiss();

        RecyclerView options = page.findViewById(R.id.grid_days);
        // The tourist adapter is kept so the wait below can tell when the list has been rebuilt
        // after sign-in.
        RecyclerView.Adapter<?> touristList = options.getAdapter();
        // Pausing mimics the page going to the background while WXEntryActivity signs in; resume
        // brings it back for the signed-in account.
        wechat(controller.pause().get());
        controller.resume();
        // The binding reloads the list; tap only once that list is bound.
        waitFor(() -> options.getAdapter() != touristList && options.getChildCount() > 0 && highlighted(option(page, R.id.grid_days, 0)));
        // A forced rebind checks that the first option's highlight survives rebinding, not only
        // the first bind.
        options.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(highlighted(option(page, R.id.grid_days, 0)));
        page.findViewById(R.id.withdraw_btn).performClick();
        // Refusals are read from the custom toast view's tv_reward_gold. The first option fails
        // for too few coins, the second for too little newcomer balance.
        assertEquals("元宝不足，继续闯关赚元宝吧", text(ShadowToast.getLatestToast().getView(), R.id.tv_reward_gold));
        option(page, R.id.grid_days, 1).performClick();
        page.findViewById(R.id.withdraw_btn).performClick();
        assertEquals("新人福利余额不足88元", text(ShadowToast.getLatestToast().getView(), R.id.tv_reward_gold));
        // Selecting in the second grid must clear both options of the first grid, leaving one
        // selection across both grids.
        option(page, R.id.grid_days2, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(highlighted(option(page, R.id.grid_days2, 1)));
        assertFalse(highlighted(option(page, R.id.grid_days, 0)) || highlighted(option(page, R.id.grid_days, 1)));

        // With no active network, withdraw must be refused with a plain text toast.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.withdraw_btn).performClick();
        assertEquals("请连接网络！", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        // Destroying the page must unregister it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    /** Also: withdraw tapped on a page whose option list never loaded asks for an option. */
    @Test
    public void historyOffersRetryWhenTheServerCannotBeReached() throws Exception {
        Activity home = home();
        wechat(home);
        WithDrawActivity page = openWithdraw(home).get();
        // Closed in finally so the property is restored even if an assertion fails; the retry
        // after it must reach GameServer.
        AutoCloseable down = unreachable();
        page.findViewById(R.id.withdraw_history).performClick();
        Activity history = follow(page, WithDrawHistoryActivity.class);
        try {
            waitFor(() -> history.findViewById(R.id.no_net_bt).isShown());
            // A page built directly, with no intent, also fails to load its options, so withdraw
            // has no option to use.
            WithDrawActivity unloaded = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
            waitFor(() -> unloaded.findViewById(R.id.no_net_bt).isShown());
            unloaded.findViewById(R.id.withdraw_btn).performClick();
            assertEquals("请选择要提现的金额", text(ShadowToast.getLatestToast().getView(), R.id.tv_reward_gold));
        } finally {
            down.close();
        }
        history.findViewById(R.id.no_net_bt).performClick();
        // After the retry against the live server, this new user's empty history shows no_reward.
        waitFor(() -> history.findViewById(R.id.no_reward).isShown());
    }

    @Test
    public void walletPagesItsRowsTwentyAtATime() throws Exception {
        Activity home = home();
        // 21 ad rewards of 0.5 each. Each one is awaited by its running total before the next is
        // sent; for example, the 4th waits for a balance of at least 2.0.
        for (int i = 1; i <= 21; i++) {
            HashMap<String, String> ad = new HashMap<>();
            ad.put("ad_type", RedRewardApi.taskAd);
            ad.put("is_ad", "1");
            RedRewardApi.requestAdRewardWithCallback(ad, -1, null);
            double earned = i * 0.5;
            waitFor(() -> account().getCashNewer88Balance() >= earned);
        }
        home.findViewById(R.id.avatar_layout).performClick();
        Activity personal = follow(home, PersonalActivity.class);
        personal.findViewById(R.id.coin_rl).performClick();
        RecyclerView rows = follow(personal, WithDrawWalletActivity.class).findViewById(R.id.recycler_withdraw);
        // The first page is expected to hold exactly 20 of the 21 rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        assertEquals("看视频奖励", text(rows.getChildAt(0), R.id.wallet_title));
        // Reaching the last row while the server cannot be reached makes the next-page load fail.
        // settle gives that failure time to arrive before the property is restored.
        try (AutoCloseable down = unreachable()) {
            rows.smoothScrollToPosition(19);
            waitFor(() -> ((LinearLayoutManager) rows.getLayoutManager()).findLastVisibleItemPosition() == 19 && rows.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            settle(300);
        }
        // Scrolling up and back down must retry the load and append the 21st row, so one failed
        // load does not stop paging.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rows.smoothScrollToPosition(19);
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
    }

    /** A recycled history row shows no status of an earlier record, and an auto-selected option stays highlighted when rebound. */
    @Test
    public void reboundRowsShowTheirOwnState() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        // Two records bound into one holder in turn: the expected empty status shows that record 2
        // gets no label and that record 1's label was not left behind.
        WithDrawHistoryData records = GsonUtils.getGson().fromJson("{data:{extract_records:[{amount:'1',l_status:1},{amount:'2',l_status:3}]}}", WithDrawHistoryData.class);
        WithdrawHistoryAdapter history = new WithdrawHistoryAdapter(context, records.getData().getExtract_records());
        RecyclerView.ViewHolder row = history.onCreateViewHolder(parent, 0);
        history.onBindViewHolder(row, 0);
        history.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.money_tv_status));

        WithDrawData options = GsonUtils.getGson().fromJson("{data:{extract_data:{normal_list:[{amount:1,status:1}]}}}", WithDrawData.class);
        NormalUserWithdrawAdapter normal = new NormalUserWithdrawAdapter(context, options.getData().getExtract_data().getNormal_list());
        // With auto-select on, binding position 0 twice must keep it highlighted, as a
        // RecyclerView rebind would.
        normal.setAutoSelect(true);
        RecyclerView.ViewHolder option = normal.onCreateViewHolder(parent, 0);
        normal.onBindViewHolder(option, 0);
        normal.onBindViewHolder(option, 0);
        assertTrue(highlighted(option.itemView));
    }
}
