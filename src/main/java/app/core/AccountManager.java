/*
 * Holds the signed-in user's identity and account state in one process-wide instance and runs the
 * login and refresh requests that fill it. The yid, user name and user id live in static fields.
 * The constructor seeds them from preferences, saveAccount writes them back, and setYid also
 * copies the yid into the HTTP cookie store so later requests carry it. Each login path (auto,
 * WeChat, tourist, tourist WeChat binding) posts a request and, on code 1, stores the new identity
 * and calls onLoginSuccess. That starts updateUserInfo, which pulls balances and profile fields.
 * Listener add, remove and notify are all posted to the main thread, so they run there in posting
 * order.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.entity.UserConfigData;
import com.jaldeto.fingerexpo.home.goldenegg.entity.GoldEggData;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.message.BoxGuideMessage;
import com.lannevel.box.message.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息
 */
public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();
    private static volatile AccountManager instance = null;
    private Context context = null;

    /**
     * Starts as "yid_not_init" until the constructor reads preferences. isLoggedIn treats this
     * value, the preference default "yid_read_failed" and "yid_logout" as not logged in. The field
     * is static, so every caller shares it.
     */
    private static volatile String yid = "yid_not_init";
    /**
     * The identity fields are static while the balances are instance fields. Because getInstance
     * only ever builds one object, both kinds hold one value per process.
     */
    private static String userName = "";
    private static String userId = "";
    private static String createTime = "";
    private static String alipayAccount = "";
    private static String realName = "";
    private static String wechatOpenId = "";
    /**
     * Defaults to true. logout puts it back to true, and updateUserInfo uses true when
     * has_password is absent.
     */
    private static boolean hasPassword = true;
    private static String userType = "";
    /**
     * Public and static, and overwritten on each successful updateUserInfo, with 0 when the level
     * key is absent.
     */
    public static int level = 0;

    /**
     * Filled by updateUserInfo through optDouble, which gives NaN rather than 0 when cash_balance
     * is missing. logout resets it to 0.
     */
    private double cashBalance = 0.00d;
    private long diamondBalance = 0;//钻石余额
    private long cashTicket = 0;//现金券余额
    private long vipCashTicket = 0;//vip现金券余额
    public String qq = "";
    /**
     * The auto-login response is read from the key is_tourist, updateUserInfo reads is_tourists,
     * and loginAsTourist forces it to true. logout resets it to false.
     */
    private boolean isTourist = false;//是否游客


    private String sessionToken = "";
    public String remark = "";
    private String avatarImage = "";//图像url
    private String nickName = "";//昵称
    /**
     * Stays "-1" until updateUserInfo runs; after that optString gives an empty string when
     * readTimePlan is absent.
     */
    public String readTimePlan = "-1";
    public String bindPhone = "";
    public String answerDesc = "";
    public String answerUrl = "";


    /**
     * Returns the public field declared further down, which updateUserInfo replaces with
     * total_play_video_count (0 if absent).
     */
    public int getPlayVideoCount() {
        return playVideoCount;
    }

    public void setPlayVideoCount(int playVideoCount) {
        this.playVideoCount = playVideoCount;
    }

    /**
     * Replaced from gold_coin_balance on each successful updateUserInfo and reset to 0 by logout.
     */
    private long goldCoinBalance = 0;               //金币余额
    /**
     * The current value is sent to the server as the "en" parameter of updateUserInfo, then
     * replaced by the server's energy value in the response.
     */
    private int energy = 0;               //体力
    /**
     * Read from the data object, not from user_data like energy.
     */
    private int maxEnergy = 0;             //最大体力
    private int jump = 1;
    /**
     * Keeps the default of 10 until the first successful updateUserInfo; after that a missing
     * energy_time key makes it 0.
     */
    private int energyTime = 10;
    private long lastSyncTime = 0;
    private String cashEndDate = "";
    private String cashStartDate = "";
    /**
     * Default of 10; changed only through setPictureLimit.
     */
    private int pictureLimit = 10;
    private long lastLoginTime = 0;
    private long lastSignTime = 0;
    private String gender;
    private String birthDay;
    private boolean autoLoginEnabled = true;
    /**
     * -1 until fetchUserConfig succeeds, then taken from the config data.
     */
    private int settingBgm = -1;
    private int settingGameBgm = -1;
    private int showSign;
    /**
     * Null until fetchUserConfig parses a response, so getSignList can return null.
     */
    private List<UserConfigData.DataBean.SignListBean> signList;

    public List<UserConfigData.DataBean.SignListBean> getSignList() {
        return signList;
    }

    private long lastPlayTime = 0;

    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private final static byte[] lock = new byte[0];

    /**
     * Bound to the main looper, so listener list changes and listener callbacks always run on the
     * UI thread.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until updateUserInfo parses gold_egg_data. If Gson fails, the earlier value is kept.
     */
    private GoldEggData goldEggData;
    public boolean otherBan = false;
    public int playVideoCount = 0;
    /**
     * Set by onLoginSuccess. logout does not reset it.
     */
    public boolean hasLoggedIn = false;
    /**
     * Gates retryAutoLogin and makes the failure branch of autoLogin log out only the first time.
     * loginAsTourist also sets it before sending its request.
     */
    public boolean autoLoginDone = false;

    /**
     * Keeps a second autoLogin from starting while one is in flight. Both the success and the
     * error path clear it.
     */
    private AtomicBoolean autoLoginRunning = new AtomicBoolean(false);
    /**
     * Read with getDouble in updateUserInfo, so a missing cash_newer88_balance throws and skips
     * every field after it.
     */
    public double cashNewer88Balance;
    public String noviceExtractStatus;
    public String unionId;
    /**
     * The tmp fields are filled only by the code 8888 branch of bindWechatForTourist, from its
     * user_tmp object.
     */
    public String tmpAvatarImage;
    public String tmpNickName;
    public double tmpCashBalance;
    public long tmpGoldCoinBalance;
    public String tmpWechatUnionId;
    public String tmpPhoneNumber;
    public boolean riskStatus;
    public String wechatNickname;
    public int dailyCoinClaimCount;
    public int reservedCount;
    public boolean reservedFlag;
    private String idCard;
    private double extractCashUpperLimit;
    public int tipsCount;
    public int removeCount;
    public int pictureLevel;

    /**
     * Set from the whole user/config response parsed by Gson in fetchUserConfig.
     */
    private UserConfigData userConfig;

    public UserConfigData getUserConfig() {
        return userConfig;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public int getShowSign() {
        return showSign;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getLastSignTime() {
        return lastSignTime;
    }

    public void setLastSignTime(long lastSignTime) {
        this.lastSignTime = lastSignTime;
    }

    public double getCashNewer88Balance() {
        return cashNewer88Balance;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setCashNewer88Balance(double cashNewer88Balance) {
        this.cashNewer88Balance = cashNewer88Balance;
    }

    public int getEnergyTime() {
        return energyTime;
    }

    public int getPictureLimit() {
        return pictureLimit;
    }

    public void setPictureLimit(int pictureLimit) {
        this.pictureLimit = pictureLimit;
    }

    public String getCashEndDate() {
        return cashEndDate;
    }

    public String getCashStartDate() {
        return cashStartDate;
    }

    /**
     * Replaced by each autoLogin call that gets past the running check. loginAsTourist reports to
     * whatever callback is stored here, possibly null.
     */
    private LoginCallback loginCallback;

    /**
     * onLoginFailed receives -1 with a generic message for network or parse failures, and the
     * server's code and message otherwise.
     */
    public interface LoginCallback {
        void onLoginSucceeded(String message);

        void onLoginFailed(int code, String msg);
    }

    /**
     * updateUserInfo calls this only after a code 1 response, and always with true; errors never
     * reach it.
     */
    public interface RefreshCallback {
        void onRefreshed(boolean hasNewData);
    }

    /**
     * Reads the three identity keys from the account preferences file. A missing yid becomes
     * "yid_read_failed", which isLoggedIn reports as not logged in. The cookie is added here so
     * the first request after startup already carries the stored yid.
     */
    private AccountManager() {
        context = BaseApplication.getContext();
        yid = PrefsUtils.getString("file_user_account_data", "key_user_account_yid", "yid_read_failed");
        userName = PrefsUtils.getString("file_user_account_data", "key_user_account_uname", "");
        userId = PrefsUtils.getString("file_user_account_data", "key_user_account_uid", "");
        CookieUtils.addCookie("yid", getYid());
    }

    public int getSettingBgm() {
        return settingBgm;
    }

    public void setSettingBgm(int settingBgm) {
        this.settingBgm = settingBgm;
    }

    public int getSettingGameBgm() {
        return settingGameBgm;
    }

    public void setSettingGameBgm(int settingGameBgm) {
        this.settingGameBgm = settingGameBgm;
    }

    public int getMaxEnergy() {
        return maxEnergy;
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the volatile field makes the second check see a fully built object.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setUserType(String type) {
        userType = type;
    }

    /**
     * Persists the three values and then updates the static fields. It does not touch the cookie,
     * so callers that change the yid also call setYid. updateUserInfo calls it with the current
     * yid only to persist the refreshed name and id.
     */
    public void saveAccount(String yid, String uname, String uid) {
        PrefsUtils.putString("file_user_account_data", "key_user_account_yid", yid);
        PrefsUtils.putString("file_user_account_data", "key_user_account_uname", uname);
        PrefsUtils.putString("file_user_account_data", "key_user_account_uid", uid);
        AccountManager.yid = yid;
        AccountManager.userId = uid;
        AccountManager.userName = uname;
    }

    /**
     * Removes only the stored preferences; the in-memory fields keep their values. logout clears
     * those itself before calling this.
     */
    public void clearAccount() {
        PrefsUtils.remove("file_user_account_data", "key_user_account_yid");
        PrefsUtils.remove("file_user_account_data", "key_user_account_uname");
        PrefsUtils.remove("file_user_account_data", "key_user_account_uid");
    }


    /**
     * Type 1 forces a new auto login. Any other type runs it only while autoLoginDone is still
     * false. The call passes no callback and -1 for both flags.
     */
    public void retryAutoLogin(int type) {
        try {
            Logger.d("hasExcuAutoLoginMethod" + autoLoginDone);
            if (!autoLoginDone || type == 1) {
                autoLogin(null, -1, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 自动登录 login/auto_submit
     */
    public void autoLogin(final LoginCallback cb, final int hasAssembleProp, final int hasRewardCard) {
        // getAndSet returns the previous value. If a request is already running, this call returns
        // without sending anything and never calls its own cb.
        if (autoLoginRunning.getAndSet(true)) {
            return;
        }
        autoLoginRunning.set(true);
        // Stored in the field so the shared response handlers, and later loginAsTourist, can
        // report to it.
        loginCallback = cb;
        PostRequest postRequest = RetrofitHttpManager.post("http://api.app.example/login/auto_submit");
        postRequest.params("black_box", HomeActivity.black_box);
        // onSuccess forwards the raw response string; each parse method calls super.onSuccess
        // first.
        postRequest.execute(new TongdunInitCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseAutoLoginResult((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Cleared so a later retryAutoLogin can start a new request.
                autoLoginRunning.set(false);
                Logger.d(TAG, "autoLogin onError e=" + e.getMessage());
                if (loginCallback != null && context != null) {
                    loginCallback.onLoginFailed(-1, context.getString(R.string.error_unknown));
                }
            }

            // On code 1 it copies the identity from data and starts the profile refresh before
            // calling the callback. On any other code it reports failure and, only the first time,
            // logs out with stored preferences removed. Any exception, including a missing code or
            // message key, becomes onLoginFailed(-1).
            public void parseAutoLoginResult(String result) {
                super.onSuccess(result);
                autoLoginRunning.set(false);
                try {
                    Logger.d(TAG, "autoLogin onSuccess result=" + result);
                    JSONObject json = new JSONObject(result);
                    final int code = json.getInt("code");
                    String msg = json.getString("message");
                    if (code == 1) {
                        autoLoginDone = true;
                        final String yidTmp = json.getJSONObject("data").getString("yid");
                        userName = json.getJSONObject("data").getString("user_name");
                        userId = json.getJSONObject("data").getString("user_id");
                        isTourist = json.optJSONObject("data").optBoolean("is_tourist");
                        // Example: stored yid "a1" and response yid "a1" leave the cookie and
                        // preferences alone. A response yid "b2" goes through setYid (cookie) and
                        // saveAccount (preferences).
                        if (!TextUtils.equals(yid, yidTmp)) {
                            setYid(yidTmp);
                            saveAccount(yidTmp, userName, userId);
                        }
                        // Runs before the callback, so the refresh request has started but not
                        // finished when onLoginSucceeded runs, and balances may still be the old
                        // ones.
                        onLoginSuccess();
                        if (loginCallback != null) {
                            loginCallback.onLoginSucceeded(msg);
                        }
                    } else {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailed(code, msg);
                        }
                        // After the first failure sets the flag, a later failed retry, such as
                        // retryAutoLogin(1), only reports the failure and leaves the account in
                        // place.
                        if (!autoLoginDone) {
                            autoLoginDone = true;
                            Logger.d("autoLogin failed", msg);
                            logout(true, hasAssembleProp, hasRewardCard);
                        }
                    }
                } catch (Exception e) {
                    if (loginCallback != null && context != null) {
                        loginCallback.onLoginFailed(-1, context.getString(R.string.error_unknown));
                    }
                }
            }
        });
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        // Example: logout sets the yid to "", which is none of the sentinels, so the emptiness
        // check returns false. Any other non-empty value counts as logged in.
        boolean hasInitYID = TextUtils.equals("yid_not_init", yid)
                || TextUtils.equals("yid_read_failed", yid)
                || TextUtils.equals("yid_logout", yid);
        if (hasInitYID) {
            return false;
        } else {
            return !StringUtils.isEmpty(yid);
        }
    }

    /**
     * 是否是游客用户
     */
    public boolean isTourist() {
        return isTourist;
    }

    /**
     * Every successful login path comes through here, so each one is followed by a profile
     * refresh.
     */
    private void onLoginSuccess() {
        hasLoggedIn = true;
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        updateUserInfo(null);
    }

    //更新账户内容
    public void updateUserInfo(final RefreshCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("yid", yid);
        // Example: energy 5 is sent as the string "5".
        params.put("en", "" + AccountManager.getInstance().getEnergy());
        Logger.d(TAG, "updateUserInfo yid=" + AccountManager.getInstance().yid);
        PostRequest postRequest = RetrofitHttpManager.post("http://api.app.example/user/info");
        postRequest.params(params);
        postRequest.execute(new TongdunInitCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseUserInfoResult((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.d(TAG, "smsLogin onError e=" + e.getMessage());
            }

            public void parseUserInfoResult(String result) {
                super.onSuccess(result);
                Logger.d(TAG, "updateUserInfo onSuccess result=" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    final int code = json.getInt("code");
                    if (code == 1) {
                        // data and gold_egg_data are read with getJSONObject, so if either is
                        // missing the outer catch skips the whole update. The inner try only
                        // covers the Gson conversion.
                        JSONObject data = json.getJSONObject("data");
                        JSONObject egg = data.getJSONObject("gold_egg_data");
                        try {
                            Gson gson = GsonUtils.getGson();
                            goldEggData = gson.fromJson(egg.toString(), GoldEggData.class);
                        } catch (Exception e) {
                            Logger.d(TAG, "updateUserInfo:--" + e.toString());
                        }
                        // user_data is required too, and it holds most of the account fields
                        // below.
                        JSONObject user = data.getJSONObject("user_data");
                        //封号
                        otherBan = user.optBoolean("other_ban");
                        //视频总次数
                        playVideoCount = data.optInt("total_play_video_count");
                        cashNewer88Balance = user.getDouble("cash_newer88_balance");
                        cashBalance = user.optDouble("cash_balance");
                        goldCoinBalance = user.optLong("gold_coin_balance");
                        energy = user.optInt("energy");
                        // maxEnergy, energyTime, jump and the cash dates come from data, not from
                        // user_data.
                        maxEnergy = data.optInt("max_energy");
                        energyTime = data.optInt("energy_time");
                        jump = data.optInt("jump");
                        cashEndDate = data.optString("cash_end_date", "");
                        cashStartDate = data.optString("cash_start_date");
                        Logger.d("updateUserInfo:--", "cash_newer88_balance=" + cashNewer88Balance);
                        // Read with getString, so a missing _id aborts the rest of the update.
                        userId = user.getString("_id");
                        userName = user.optString("user_name", "");
                        unionId = user.optString("unionid", "");
                        alipayAccount = user.optString("alipay_account", "");
                        wechatOpenId = user.optString("wechat_open_id", "");
                        idCard = user.optString("id_card", "");
                        realName = user.optString("real_name", "");
                        hasPassword = user.optBoolean("has_password", true);
                        diamondBalance = user.optLong("diamond_balance");
                        vipCashTicket = user.optLong("vip_cash_ticket");
                        cashTicket = user.optLong("cash_ticket");
                        qq = user.optString("qq");
                        nickName = user.optString("nick_name");
                        avatarImage = user.optString("avatar_image");
                        // Defaults to true when risk_status is absent.
                        riskStatus = user.optBoolean("risk_status", true);
                        wechatNickname = user.optString("wechat_nickname");
                        createTime = user.optString("create_time");
                        level = user.optInt("level", 0);
                        isTourist = user.optBoolean("is_tourists", false);
                        gender = user.optString("gender");
                        birthDay = user.optString("birth_day");
                        readTimePlan = user.optString("readTimePlan");
                        extractCashUpperLimit = user.optDouble("extract_cash_upper_limit");
                        String wechatUrl = user.optString("wechat_headimgurl");
                        tipsCount = user.optInt("tips_count");
                        removeCount = user.optInt("remove_count");
                        Logger.d("updateUserInfo:--", nickName + " wechat_nickname " + wechatNickname + " " + nickName.equals("null"));
                        //昵称为空时使用微信昵称
                        if (StringUtils.isEmpty(nickName) || nickName.equals("null")) {
                            nickName = StringUtils.isNotEmpty(wechatNickname) ? wechatNickname : null;
                        }
                        // Same fallback for the avatar: wechat_headimgurl when avatar_image is
                        // empty, otherwise null.
                        if (StringUtils.isEmpty(avatarImage)) {
                            avatarImage = StringUtils.isNotEmpty(wechatUrl) ? wechatUrl : null;
                            Logger.d(TAG, "avatar_image=" + avatarImage);
                        }
                        // Required object. Example: if pictureMaxLevel were 50, a server level of
                        // 5 becomes 6, while 50 stays 50.
                        JSONObject gameProcess = data.getJSONObject("user_game_process");
                        pictureLevel = gameProcess.optInt("picture_level");
                        if (pictureLevel < AppConfig.pictureMaxLevel) {
                            pictureLevel++;
                        }
                        noviceExtractStatus = user.optString("novice_extract_status");
                        // Called after userId, gender and createTime are set, so the ad SDK gets
                        // this response's values.
                        reportUserInfo();
                        Logger.d("updateUserInfo:--", "nick_name=" + nickName + ";birth_day=" + birthDay + ";gender=" + gender + ";avatar_image=" + avatarImage);
                        // Persists the refreshed name and id under the existing yid.
                        saveAccount(yid, userName, userId);
                        // The tourist flag is stored under its own key next to the identity keys.
                        PrefsUtils.putBoolean("file_user_account_data", "key_user_account_is_tourists", isTourist);
                        setUserType(user.optString("type", ""));
                        // Listeners are called because updateInfo is true.
                        notifyAccountListeners(false, true, true);
                        if (callback != null) {
                            callback.onRefreshed(true);
                        }
                    }
                } catch (Exception e) {
                    Logger.d("updateUserInfo:--", "--Exception " + e.getMessage());
                }
            }
        });
    }

    /**
     * Posts the yid to the config endpoint. On code 1 it parses the whole response into
     * UserConfigData, copies the sound, sign and source-type settings and posts
     * UPDATE_USER_CONFIG. Errors are only logged.
     */
    public void fetchUserConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("yid", yid);
        Logger.d(TAG, "updateUserInfo yid=" + AccountManager.getInstance().yid);
        PostRequest postRequest = RetrofitHttpManager.post("http://api.app.example/user/config");
        postRequest.params(params);
        postRequest.execute(new TongdunInitCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseUserConfigResult((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.d(TAG, "smsLogin onError e=" + e.getMessage());
            }

            public void parseUserConfigResult(String result) {
                super.onSuccess(result);
                Logger.d(TAG, "updateUserInfo onSuccess result=" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    final int code = json.getInt("code");
                    if (code == 1) {
                        try {
                            // userConfig is assigned before the copies. If getData() fails
                            // partway, userConfig is new while the copied settings keep their old
                            // values and no event is posted.
                            userConfig = GsonUtils.getGson().fromJson(result, UserConfigData.class);
                            settingBgm = userConfig.getData().getSetting_bgm();
                            settingGameBgm = userConfig.getData().getSetting_game_bgm();
                            showSign = userConfig.getData().getShow_sign();
                            signList = userConfig.getData().getSign_list();
                            AppConfig.sourceType = userConfig.getData().getReco_switch();
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_CONFIG));
                        } catch (Exception e) {
                            Logger.d(TAG, e.toString());
                        }
                    }
                } catch (Exception e) {
                    Logger.d("updateUserInfo:--", "Exception " + e.getMessage());
                }
            }
        });
    }


    //向广告SDK上报用户基础信息
    private void reportUserInfo() {
        try {
            Logger.d("bobge", "gender=" + gender);
            JSONObject metaInfo = new JSONObject();
            metaInfo.put("user_id", userId);
            metaInfo.put("gender", gender);
            metaInfo.put("create_time", createTime);
            if (HomeActivity.isAdInit) {
                AdTool.getAdTool().getAdxManager().setUserInfo(BaseApplication.getContext(), metaInfo.toString(), null);
            }
        } catch (Exception ignored) {
        }
    }

    public String getUserId() {
        return userId;
    }

    //退出登录：清除登录信息
    private void logout(boolean userLogOut, final int hasAssembleProp, final int hasRewardCard) {
        setYid("");
        userName = "";
        userId = "";
        cashBalance = 0.00d;
        goldCoinBalance = 0;
        avatarImage = "";
        alipayAccount = "";
        wechatOpenId = "";
        realName = "";
        hasPassword = true;
        qq = "";
        isTourist = false;
        setUserType("");
        CookieUtils.removeCookie("yid");

        // With userLogOut false the stored preferences remain, so the next start restores the old
        // yid from them.
        if (userLogOut) {
            clearAccount();
        }
        notifyAccountListeners(true, true, true);
    }

    //用户数据手动清除
    public void logoutAndClear(boolean userLogOut) {
        logout(userLogOut, -1, -1);
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public String getYid() {
        Logger.d(TAG, "getYID  yid=" + yid);
        return yid;
    }

    /**
     * Synchronized on the instance. The cookie is rewritten on every call, so it always matches
     * the static yid.
     */
    public synchronized void setYid(String yid) {
        AccountManager.yid = yid;
        CookieUtils.addCookie("yid", getYid());
        Logger.d(TAG, "setYID  yid=" + yid);
    }

    //金币余额
    public long getGoldCoinBalance() {
        return goldCoinBalance;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public GoldEggData getGoldEggData() {
        return goldEggData;
    }

    /**
     * Can return null when updateUserInfo found neither a nickname nor a WeChat nickname.
     */
    public String getNickName() {
        Logger.d("updateUserInfo--4", nickName);
        return nickName;
    }

    public interface AccountListener {
        void updateAccountInfo();
    }

    /**
     * Changed and read only inside main-thread runnables, with a lock around each access as well.
     */
    private final List<AccountListener> accountListeners = new ArrayList<>();

    /**
     * The add is posted, so a notification already queued on the main thread runs before this
     * listener joins. The list is an ArrayList, so adding the same listener twice makes it fire
     * twice.
     */
    public void addAccountListener(final AccountListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    synchronized (accountListeners) {
                        accountListeners.add(listener);
                    }
                }
            }
        });

    }

    /**
     * The removal is posted too. A listener that removes itself inside updateAccountInfo therefore
     * does not change the list while it is being iterated.
     */
    public void removeAccountListener(final AccountListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    synchronized (accountListeners) {
                        accountListeners.remove(listener);
                    }
                }
            }
        });
    }

    /**
     * Listeners are called only when updateInfo is true; they run on the main thread in the order
     * they were added.
     */
    public void notifyAccountListeners(final boolean notifyAuto, final boolean updateInfo, final boolean async) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (accountListeners) {
                    for (AccountListener listener : accountListeners) {
                        if (listener != null) {
                            if (updateInfo) {
                                listener.updateAccountInfo();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 微信登录
     */
    public void loginWithWeChat(String wechatCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("wechat_code", wechatCode);
        params.put("black_box", HomeActivity.black_box);
        PostRequest post = RetrofitHttpManager.post("http://api.app.example/login/wechat_submit");
        post.params(params);
        post.execute(new TongdunInitCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseWechatLoginResult((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HashMap<String, String> params = new HashMap<>();
                params.put("code", "-1");
                params.put("msg", e.getMessage());
                EventReporter.report("wechat_login", params);
                Logger.d(TAG, "loginWithWeChat onError e=" + e.getMessage());
            }

            public void parseWechatLoginResult(String result) {
                super.onSuccess(result);
                Logger.d(TAG, "loginWithWeChat onSuccess result=" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt gives 0 when code is missing, which goes to the failure branch.
                    final int code = json.optInt("code");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", code + "");
                    EventReporter.report("wechat_login", params);
                    String message = json.optString("message");
                    if (code == 1) {
                        JSONObject data = json.optJSONObject("data");
                        final String yidTmp = data.getString("yid");
                        setYid(yidTmp);
                        userId = data.getString("user_id");
                        nickName = data.getString("nickname");
                        avatarImage = data.getString("headimgurl");
                        // A registration is reported only when the response marks the login as a
                        // new WeChat registration.
                        if (data.optBoolean("wechat_register")) {
                            AnalyticsReporter.reportRegister();
                        }
                        // The nickname is saved as the user name.
                        saveAccount(yidTmp, nickName, userId);
                        EventBus.getDefault().post(new BoxGuideMessage(3));
                        Toast.makeText(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        // With updateInfo false this call reaches no listener. Listeners hear of
                        // the login when the refresh started by onLoginSuccess notifies them.
                        notifyAccountListeners(true, false, true);
                        onLoginSuccess();
                        EventBus.getDefault().post(new RefreshEvent(1));
                    } else if (code != -6666) {
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                        EventBus.getDefault().post(new RefreshEvent(2));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //游客登录：游客id登录
    public void loginAsTourist() {
        if (isLoggedIn()) {
            return;
        }
        autoLoginDone = true;
        PostRequest postRequest = RetrofitHttpManager.post("http://api.app.example/login/tourists_submit");
        postRequest.execute(new TongdunInitCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseTouristsResult((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.d(TAG, "touristsLogin onError e=" + e.getMessage());
            }

            public void parseTouristsResult(String result) {
                super.onSuccess(result);
                try {
                    Logger.d(TAG, "touristsLogin onSuccess result=" + result);
                    JSONObject json = new JSONObject(result);
                    final int code = json.getInt("code");
                    String msg = json.getString("message");
                    if (code == 1) {
                        // 游客
                        AnalyticsReporter.reportRegister();
                        autoLoginDone = true;
                        //保存用户yid标识
                        final String yidTmp = json.getJSONObject("data").getString("yid");
                        userName = json.getJSONObject("data").getString("user_name");
                        userId = json.getJSONObject("data").getString("user_id");
                        // Forced to true regardless of what the response says.
                        isTourist = true;
                        if (!TextUtils.equals(yid, yidTmp)) {
                            setYid(yidTmp);

                            saveAccount(yidTmp, userName, userId);
                        }
                        onLoginSuccess();
                        notifyAccountListeners(true, false, true);
                        // Uses the callback stored by the last autoLogin, if any.
                        if (loginCallback != null) {
                            loginCallback.onLoginSucceeded(msg);
                        }
                    } else {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailed(code, msg);
                        }
                        Logger.d("touristsLogin failed", msg);
                    }
                } catch (Exception e) {
                    Logger.d("touristsLogin failed", e.getMessage());
                }
            }
        });
    }


    /**
     * 游客绑定微信号（wechat_code和游客绑定）
     */
    public void bindWechatForTourist(String wechatCode) {
        Map<String, String> params = new HashMap<>();
        params.put("wechat_code", wechatCode);
        params.put("black_box", HomeActivity.black_box);
        PostRequest post = RetrofitHttpManager.post("http://api.app.example/login/tourists_bind_wechat");
        post.params(params);
        post.execute(new TongdunInitCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseBindResult((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HashMap<String, String> params = new HashMap<>();
                params.put("code", "-1");
                params.put("msg", e.getMessage());
                EventReporter.report("tourists_bind_wechat", params);
                Logger.d(TAG, "loginWithWechatByTourists onError e=" + e.getMessage());
                // Shows the generic error text through the stored context.
                Toast.makeText(BaseApplication.getContext(), context.getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
            }

            public void parseBindResult(String result) {
                super.onSuccess(result);
                Logger.d(TAG, "loginWithWechatByTourists onSuccess result=" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    final int code = json.optInt("code");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("code", code + "");
                    EventReporter.report("tourists_bind_wechat", params);
                    String message = json.optString("message");
                    // Called before userId is replaced below, so it carries the user id held
                    // before the bind.
                    AnalyticsReporter.reportRegistration(userId, code);
                    if (code == 1) {
                        JSONObject data = json.optJSONObject("data");
                        final String yidTmp = data.getString("yid");
                        setYid(yidTmp);
                        userId = data.getString("user_id");
                        nickName = data.optString("nickname");
                        avatarImage = data.optString("headimgurl");
                        String bindPhoneRes = data.optString("bind_phone");
                        // Persists the new yid, with the nickname stored as the user name.
                        saveAccount(yidTmp, nickName, userId);
                        data.optString("answer_desc");
                        data.optString("answer_url");
                        Toast.makeText(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        onLoginSuccess();
                        EventBus.getDefault().post(new RefreshEvent(1));
                        String noviceCash = data.optString("novice_cash");
                    } else if (code == 8888) {
                        Logger.d("loginWithWechatByTourists", "code ");
                        JSONObject data = json.optJSONObject("data");
                        JSONObject user = data.optJSONObject("user");
                        final String yidTmp = user.optString("yid");
                        setYid(yidTmp);
                        userId = user.optString("_id");
                        nickName = user.optString("nick_name");
                        avatarImage = user.optString("headimgurl");
                        String bindPhoneRes = user.optString("bind_phone");
                        JSONObject userTmp = data.optJSONObject("user_tmp");
                        if (userTmp != null) {
                            tmpCashBalance = userTmp.optDouble("cash_balance");
                            tmpGoldCoinBalance = userTmp.optLong("gold_coin_balance");
                            tmpAvatarImage = userTmp.optString("headimgurl");
                            String wechatUrl = userTmp.optString("wechat_headimgurl");
                            // Example: headimgurl "" and wechat_headimgurl "u" give "u"; if both
                            // are empty the value becomes null.
                            if (StringUtils.isEmpty(tmpAvatarImage)) {
                                tmpAvatarImage = StringUtils.isNotEmpty(wechatUrl) ? wechatUrl : null;
                            }
                            tmpNickName = userTmp.optString("nick_name");
                            wechatNickname = userTmp.optString("wechat_nickname");
                            if (StringUtils.isEmpty(tmpNickName)) {
                                tmpNickName = StringUtils.isNotEmpty(wechatNickname) ? wechatNickname : null;
                            }
                            tmpPhoneNumber = userTmp.optString("phone_number");
                            // Runs after the WeChat fallback. If both names were empty, the
                            // phone_number value is used, which is itself "" when absent.
                            if (StringUtils.isEmpty(tmpNickName)) {
                                tmpNickName = tmpPhoneNumber;
                            }
                            tmpWechatUnionId = userTmp.optString("wechat_unionid");
                        }
                        saveAccount(yidTmp, nickName, userId);
                    } else if (code != -6666 && !TextUtils.isEmpty(message)) {
                        Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Logger.d("WxLogin OnFailed2", e.getMessage());
                }
            }
        });

    }

}
