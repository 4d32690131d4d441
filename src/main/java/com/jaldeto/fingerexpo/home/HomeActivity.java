/*
 * Runs the home screen. onCreate wires every entry icon, registers with EventBus and starts login,
 * config fetches, ad init and the splash view. Once a login is seen, the account listener fetches
 * the user config, starts the egg and energy countdowns and loads home data; bindHome then locks
 * or unlocks each icon. The static timers post their remaining time on EventBus, and
 * onMessageEvent renders it. Many other events, onNewIntent and a successful sub-screen result
 * reload home data and the title bar.
 */
package com.jaldeto.fingerexpo.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.reflect.TypeToken;
import com.jaldeto.fingerexpo.home.entity.ConfigData;
import com.jaldeto.fingerexpo.home.entity.HomeData;
import com.jaldeto.fingerexpo.home.getsalary.SalaryActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.homeui.HomeIconView;
import com.jaldeto.fingerexpo.home.homeui.TitleView;
import com.jaldeto.fingerexpo.home.homeui.upgrade.entity.MaterialsData;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.literacyloot.LiteracyLootActivity;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.millionAnswer.MillionAnswerActivity;
import com.lannevel.box.toppoetry.TopPoetryActivity;
import com.lannevel.box.watchpic.WatchPicGuessListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;

import app.core.AccountManager;
import app.core.AppConfig;
import app.core.ClickTracker;
import app.core.DailyTaskDialog;
import app.core.DialogHelper;
import app.core.EventReporter;
import app.core.GoldenEggDialog;
import app.core.HouseUpgradeDialog;
import app.core.Logger;
import app.core.NewerWelfareDialog;
import app.core.PetUpgradeDialog;
import app.core.RedRewardApi;
import app.core.RefreshEvent;
import app.core.SplashAdImpl;
import app.core.TinyRedPackManager;
import app.core.TodayStarDialog;
import app.core.TreeUpgradeDialog;

/** The home screen: the start-up, the entries to every job, and the golden-egg and energy countdowns. */
public class HomeActivity extends AppBoxBaseActivity implements View.OnClickListener {

    /**
     * FraudSdkInit writes the device token here; being static, it can be read without an instance.
     */
    public static String black_box = "";
    /**
     * Set true once startUp has initialised the ad SDK; being static, it stays true for later
     * instances in the process.
     */
    public static boolean isAdInit = false;
    /**
     * A one-shot flag: the next onResume shows the WeChat login dialog and clears it.
     */
    public static boolean isShowWxloginDialog = false;
    /**
     * Request codes for the word and poem screens; onActivityResult does not check them and
     * reloads on any RESULT_OK.
     */
    private static final int REQUEST_LITERACY = 1;
    private static final int REQUEST_POETRY = 2;
    /**
     * Shared by all instances. eggTimer is replaced on every setEggCountDown; energyTimer stays
     * non-null while counting, which blocks a second start.
     */
    private static CountDownTimer eggTimer;
    private static CountDownTimer energyTimer;

    private TitleView titleView;
    private HomeData homeData;
    /**
     * Kept so that a second upgrade dialog is not opened while one is showing.
     */
    private Dialog upgradeDialog;

    /**
     * Ignores updates until the user is logged in, then does its work once.
     */
    private final AccountManager.AccountListener loginListener = new AccountManager.AccountListener() {
        @Override
        public void updateAccountInfo() {
            if (!AccountManager.getInstance().isLoggedIn()) {
                return;
            }
            // Removed before the follow-up calls, so an account update they cause cannot run this
            // work again.
            AccountManager.getInstance().removeAccountListener(this);
            AccountManager.getInstance().fetchUserConfig();
            // false continues from the countdown the account already holds instead of refilling
            // it.
            setEggCountDown(false);
            startEnergyCountDown();
            loadHomeData();
        }
    };

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing home screen forward through onNewIntent, which
     * reloads its data. NEW_TASK lets a non-activity context start it.
     */
    public static void startMainActivity(Context context, String action) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("action", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * restart true refills the countdown from getGold_egg_countdown; false resumes from the stored
     * countdown. Nothing happens while there is no egg data.
     */
    public static void setEggCountDown(boolean restart) {
        if (AccountManager.getInstance().getGoldEggData() == null) {
            return;
        }
        if (restart) {
            AccountManager.getInstance().getGoldEggData().setCountdown(AccountManager.getInstance().getGoldEggData().getGold_egg_countdown());
        }
        if (eggTimer != null) {
            eggTimer.cancel();
        }
        // A countdown of 45 gives a 45000 ms timer ticking every second. Each tick writes the
        // seconds back, so a later call with false resumes from there.
        eggTimer = new CountDownTimer(AccountManager.getInstance().getGoldEggData().getCountdown() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The division truncates: a value just under 45000 ms shows 44.
                int seconds = (int) (millisUntilFinished / 1000);
                AccountManager.getInstance().getGoldEggData().setCountdown(seconds);
                // %02d pads to two digits, so 7 becomes 07, which the home screen shows as 00:07.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EGG_IN_RUNNING, String.format("%02d", seconds)));
            }

            @Override
            public void onFinish() {
                // Countdown 0 is the condition onClick checks before opening the golden egg
                // dialog.
                AccountManager.getInstance().getGoldEggData().setCountdown(0);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EGG_END_RUNNING));
            }
        };
        eggTimer.start();
    }

    /**
     * Starts one energy countdown unless one is already running; at full energy it posts
     * ENERGY_END_RUNNING and starts nothing.
     */
    public static void startEnergyCountDown() {
        final AccountManager account = AccountManager.getInstance();
        if (energyTimer != null) {
            return;
        }
        if (account.getEnergy() >= account.getMaxEnergy()) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.ENERGY_END_RUNNING));
            return;
        }
        // Counts down getEnergyTime seconds; 125 gives ticks of 02:05, 02:04 and so on.
        energyTimer = new CountDownTimer(account.getEnergyTime() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 500 ms rounds to the nearest second: 124996 ms shows 125, which is 02:05,
                // rather than 124.
                long seconds = (millisUntilFinished + 500) / 1000;
                EventBus.getDefault().post(new MessageEvent(MessageEvent.ENERGY_IN_RUNNING, String.format("%02d:%02d", seconds / 60, seconds % 60)));
            }

            @Override
            public void onFinish() {
                // Cleared first so that the restart below is not stopped by the guard at the top.
                energyTimer = null;
                // After the refresh, with or without new data, it starts again. That either counts
                // toward the next point or posts full.
                account.updateUserInfo(new AccountManager.RefreshCallback() {
                    @Override
                    public void onRefreshed(boolean hasNewData) {
                        startEnergyCountDown();
                    }
                });
            }
        };
        energyTimer.start();
    }

    @Override
    public String getPageName() {
        return "p_home";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        titleView = findViewById(R.id.title_view);
        // Every entry icon goes through onClick. Each id must exist in activity_home, or
        // findViewById returns null and this throws.
        for (int id : new int[]{R.id.home_answer, R.id.home_pic, R.id.home_literacy, R.id.home_poetry, R.id.home_star, R.id.home_task,
                R.id.home_newer, R.id.home_egg, R.id.home_house, R.id.home_pet, R.id.home_tree, R.id.home_million, R.id.go_salary, R.id.tiny_red_pack_anchor}) {
            findViewById(id).setOnClickListener(this);
        }
        // Registered before startUp so that events posted during start-up can reach this screen;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        startUp();
    }

    private void startUp() {
        // The listener is added before either login starts, so it can see the account update that
        // follows.
        AccountManager.getInstance().addAccountListener(loginListener);
        // A stored login is renewed with autoLogin, and a failure falls back to a tourist login;
        // with no stored login, a tourist login starts at once.
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().autoLogin(new AccountManager.LoginCallback() {
                @Override
                public void onLoginSucceeded(String message) {
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    // A refused account is cleared right after this call, so the tourist login runs after it.
                    titleView.post(AccountManager.getInstance()::loginAsTourist);
                }
            }, -1, -1);
        } else {
            AccountManager.getInstance().loginAsTourist();
        }
        // The config fetches run alongside the login. AppConfig.config stays null until its answer
        // arrives, and the upgrade dialog and story icons check for that.
        AppConfig.fetchConfig();
        AppConfig.fetchPassRup();
        AppConfig.fetchAgreementForce();
        AdTool.getAdTool().init(this);
        // Set right after the SDK init and before the splash view is built.
        isAdInit = true;
        final ViewGroup splashLayout = findViewById(R.id.splash_layout);
        // The splash view covers the home screen until it is skipped or clicked; onAdShow leaves
        // it visible.
        SplashAdImpl splashAd = new SplashAdImpl(AdTool.getAdTool().getSplashBid());
        splashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
            @Override
            public void onAdSkip() {
                splashLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(View view) {
                splashLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow(View view) {
            }
        });
        splashLayout.addView(splashAd.getView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume; playMusic checks the music setting each time.
        ClickTracker.playMusic(R.raw.bgm_new);
        if (isShowWxloginDialog) {
            isShowWxloginDialog = false;
            DialogHelper.showWxLoginDialog(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when startMainActivity brings this existing instance forward.
        loadHomeData();
        titleView.refreshInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate. The static timers are not cancelled here, so they keep
        // posting after this screen is gone.
        EventBus.getDefault().unregister(this);
    }

    private void loadHomeData() {
        // Only an answer with code 1 replaces homeData and rebinds the icons, so a failed or
        // unparsable answer keeps the old state. Parse errors, including a null result, are
        // logged.
        RetrofitHttpManager.post("http://api.server.example/" + "main/home_data").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    HomeData data = GsonUtils.getGson().fromJson(result, HomeData.class);
                    if (data.getCode() == 1) {
                        homeData = data;
                        bindHome();
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.logError(e);
            }
        });
    }

    private void bindHome() {
        // Each icon is bound to its section of the answer. House, pet and tree all follow the
        // story section's lock, and task and newer are marked waiting when their wait count is
        // above 0.
        HomeData.DataBean data = homeData.getData();
        bindIcon(R.id.home_answer, data.getAnswer_data().getLock_level(), data.getAnswer_data().getStatus(), false);
        bindIcon(R.id.home_pic, data.getPicture_data().getLock_level(), data.getPicture_data().getStatus(), false);
        bindIcon(R.id.home_literacy, data.getJudge_data().getLock_level(), data.getJudge_data().getStatus(), false);
        bindIcon(R.id.home_poetry, data.getPoem_data().getLock_level(), data.getPoem_data().getStatus(), false);
        bindIcon(R.id.home_star, data.getRank_data().getLock_level(), data.getRank_data().getStatus(), false);
        bindIcon(R.id.home_task, data.getDaily_data().getLock_level(), data.getDaily_data().getStatus(), data.getDaily_data().getWait_count() > 0);
        bindIcon(R.id.home_newer, data.getNewer_extract().getLock_level(), data.getNewer_extract().getStatus(), data.getNewer_extract().getWait_count() > 0);
        bindIcon(R.id.home_million, data.getLuckymoney_data().getLock_level(), data.getLuckymoney_data().getStatus(), false);
        for (int id : new int[]{R.id.home_house, R.id.home_pet, R.id.home_tree}) {
            bindIcon(id, data.getStory_data().getLock_level(), data.getStory_data().getStatus(), false);
        }
        // An is_upgrade of 1 opens the upgrade dialog, at most one at a time.
        if (data.getStory_data().getIs_upgrade() == 1) {
            showUpgradeDialog(data.getStory_data());
        }
    }

    /** The waiting upgrade of the tree (upgrade_type 1), house (2) or pet (3), with its current and next level's pictures. */
    private void showUpgradeDialog(HomeData.DataBean.StoryDataBean story) {
        // Skipped until the config has loaded, or while a dialog opened here is still showing.
        if (AppConfig.config == null || (upgradeDialog != null && upgradeDialog.isShowing())) {
            return;
        }
        ConfigData.DataBean.ConfigDataBean config = AppConfig.config.getData().getConfig_data();
        int type = story.getUpgrade_type();
        // Levels 0 and 0 leave nothing unlocked or selected; only the pictures are used. Any type
        // other than 1 or 3 reads the house list.
        List<MaterialsData> items = materials(type == 1 ? config.getTree_list() : type == 3 ? config.getPet_list() : config.getHouse_list(), 0, 0);
        int level = type == 1 ? story.getTree_level() : type == 3 ? story.getPet_level() : story.getHouse_level();
        // Levels are 1-based, so level 3 reads index 2; a level of 0, or one past the list,
        // throws.
        upgradeDialog = DialogHelper.showMaterialUpgradeDialog(this, items.get(level - 1).getPic(), items.get(story.getNext_item_level() - 1).getPic(), "普通升级");
    }

    private void bindIcon(int id, int lockLevel, int status, boolean waiting) {
        HomeIconView icon = findViewById(id);
        // A locked icon keeps its lock level as its tag, and onClick shows that level in a toast
        // instead of opening it; an unlocked icon clears the tag.
        icon.setTag(status == 0 ? lockLevel : null);
        icon.setLockState(status == 0);
        // The dot and the first animation run only on unlocked icons with something waiting.
        icon.setUnlockPointVisible(status == 1 && waiting);
        icon.setFirstAnimation(status == 1 && waiting, "home_icon_new.json", "", 0);
    }

    /**
     * Copies a config list through Gson JSON into MaterialsData items, so marking them leaves the
     * config unchanged. Items up to level are unlocked, and the one equal to selected is selected.
     * For level 2 and selected 2, items 1 and 2 are unlocked and item 2 is selected.
     */
    private List<MaterialsData> materials(Object list, int level, int selected) {
        List<MaterialsData> items = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(list), new TypeToken<List<MaterialsData>>() {
        }.getType());
        for (MaterialsData item : items) {
            // getLevel is text; a value that is not a number throws NumberFormatException, which
            // is not caught here.
            item.setShowLevel(Integer.parseInt(item.getLevel()));
            item.setUnLock(item.getItem_level() <= level);
            item.setSelectd(item.getItem_level() == selected);
        }
        return items;
    }

    private void report(String clickType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("homg_click_type", clickType);
        EventReporter.report("b_home_icon_click", map);
    }

    @Override
    public void onClick(View v) {
        // Any tag means locked, as set by bindIcon. So a locked icon, whatever its id, only shows
        // a toast with its unlock level, such as 5, before the fixed hint.
        if (v.getTag() != null) {
            DialogHelper.showErrorToast(v.getTag() + "关可解锁哦～");
            return;
        }
        int id = v.getId();
        if (id == R.id.home_answer) {
            report(RedRewardApi.goQuestion);
            AnswerActivity.startAnswerActivity(this, "");
        } else if (id == R.id.home_pic) {
            report(RedRewardApi.pictureGuess);
            skipWatchPicGuess();
        } else if (id == R.id.home_literacy) {
            report(RedRewardApi.wordGuess);
            skipLiteracyLoot();
        } else if (id == R.id.home_poetry) {
            report(RedRewardApi.poemGuess);
            skipTopPoetry();
        } else if (id == R.id.home_star) {
            report(RedRewardApi.todayStar);
            new TodayStarDialog(this).show();
        } else if (id == R.id.home_task) {
            report(RedRewardApi.taskDaily);
            new DailyTaskDialog(this).show();
        } else if (id == R.id.home_newer) {
            report(RedRewardApi.limitActivity);
            new NewerWelfareDialog(this).show();
        } else if (id == R.id.home_egg) {
            report(RedRewardApi.goldEggClick);
            // The dialog opens only once the countdown has reached 0; missing egg data counts as
            // not ready.
            if (AccountManager.getInstance().getGoldEggData() != null && AccountManager.getInstance().getGoldEggData().getCountdown() == 0) {
                new GoldenEggDialog(this).show();
            } else {
                DialogHelper.showErrorToast("别着急，金蛋马上就好了哦~ ");
            }
        } else if (id == R.id.go_salary) {
            SalaryActivity.startSalaryActivity(this, "");
        } else if (id == R.id.home_million) {
            startActivity(new Intent(this, MillionAnswerActivity.class));
        } else if (id == R.id.tiny_red_pack_anchor) {
            TinyRedPackManager.getInstance().requestRedPacks(this, v, false);
        } else if (homeData != null && AppConfig.config != null) {
            ConfigData.DataBean.ConfigDataBean config = AppConfig.config.getData().getConfig_data();
            HomeData.DataBean.StoryDataBean story = homeData.getData().getStory_data();
            if (id == R.id.home_house) {
                report(RedRewardApi.houseClick);
                HouseUpgradeDialog dialog = new HouseUpgradeDialog(this);
                dialog.show();
                // The list is built from the player's current and selected house levels.
                dialog.setHouseMaterials(materials(config.getHouse_list(), story.getHouse_level(), story.getSelect_house_level()));
            } else if (id == R.id.home_pet) {
                report(RedRewardApi.petClick);
                PetUpgradeDialog dialog = new PetUpgradeDialog(this);
                dialog.show();
                dialog.setPetMaterials(materials(config.getPet_list(), story.getPet_level(), story.getSelect_pet_level()));
            } else {
                report(RedRewardApi.treeClick);
                TreeUpgradeDialog dialog = new TreeUpgradeDialog(this);
                dialog.show();
                dialog.setTreeMaterials(materials(config.getTree_list(), story.getTree_level(), story.getSelect_tree_level()));
            }
        }
    }

    public void skipWatchPicGuess() {
        WatchPicGuessListActivity.startActivity(this);
    }

    public void skipLiteracyLoot() {
        // Does nothing until home data has loaded. It passes the plays left and whether
        // total_count is 0, and asks for a result.
        if (homeData != null) {
            HomeData.DataBean.JudgeDataBean judge = homeData.getData().getJudge_data();
            LiteracyLootActivity.startActivity(this, judge.getLeft_count(), judge.getTotal_count() == 0, REQUEST_LITERACY);
        }
    }

    public void skipTopPoetry() {
        if (homeData != null) {
            HomeData.DataBean.PoemDataBean poem = homeData.getData().getPoem_data();
            TopPoetryActivity.startActivity(this, poem.getLeft_count(), poem.getTotal_count() == 0, REQUEST_POETRY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any sub-screen returning RESULT_OK reloads home data and the title bar, whatever the
        // request code.
        if (resultCode == RESULT_OK) {
            loadHomeData();
            titleView.refreshInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.messageCode) {
            case MessageEvent.UPDATE_USER_CONFIG:
                // Replays the music, which playMusic gates by the current setting, and opens the
                // sign-in dialog when getShowSign is 1.
                ClickTracker.playMusic(R.raw.bgm_new);
                if (AccountManager.getInstance().getShowSign() == 1) {
                    DialogHelper.showDaysSigninDialog(this);
                }
                break;
            case MessageEvent.EGG_IN_RUNNING:
            case MessageEvent.EGG_END_RUNNING:
                // Ready when the timer has finished or the tick reads "00". A tick of "07" shows
                // 00:07 without the ready animation; ready shows the fixed ready label.
                boolean ready = event.messageCode == MessageEvent.EGG_END_RUNNING || "00".equals(event.value);
                ((TextView) findViewById(R.id.home_egg_tv)).setText(ready ? "砸金蛋" : "00:" + event.value);
                ((HomeIconView) findViewById(R.id.home_egg)).setSecondAnimation(ready, "home_egg_ready.json", "", 0);
                break;
            case MessageEvent.ENERGY_IN_RUNNING:
                titleView.setStrengthNum(event.value);
                // The energy count is shown with a space on both sides; full energy shows the
                // maximum and a fixed full label instead of the time.
                titleView.setStrengthLevel(" " + AccountManager.getInstance().getEnergy() + " ");
                break;
            case MessageEvent.ENERGY_END_RUNNING:
                titleView.setStrengthNum("已满");
                titleView.setStrengthLevel(" " + AccountManager.getInstance().getMaxEnergy() + " ");
                break;
            case MessageEvent.SHOW_HOME_GUIDE:
            case MessageEvent.UPDATE_HOME:
            case MessageEvent.UPDATE_HOME_ANIM:
            case MessageEvent.UPDATE_HOME_ANIM_ONLY:
            case MessageEvent.UPDATE_TASK_NEWER:
            case MessageEvent.UPDATE_HOME_RED_ANIM:
            case MessageEvent.UPDATE_HOME_ANIM_MET:
            case MessageEvent.UPDATE_HOME_ANIM_DATA:
            case MessageEvent.UPDATE_HOME_ANIM_MET_NORMAL:
                // Every home-update event reloads in the same way.
                loadHomeData();
                titleView.refreshInfo();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Any RefreshEvent type triggers the same reload.
        loadHomeData();
        titleView.refreshInfo();
    }
}
