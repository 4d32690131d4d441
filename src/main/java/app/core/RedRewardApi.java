/*
 * Wraps the app's reward and task endpoints: each public method posts a form map through
 * RetrofitHttpManager and parses the JSON reply in an anonymous SimpleCallBack. A reply whose
 * "code" is 1 counts as success, and most handlers then call AccountManager.refreshUserInfo and
 * report the outcome either to a DialogHelper callback from the caller or by posting MessageEvent
 * or ReceiveGoldMessage on the default EventBus. Network errors are only logged, and any exception
 * while parsing a reply is caught and ignored, so callers get no signal in either case. The public
 * string fields are slot and page keys that callers can pass, for example as the ad_type of
 * reportAdReward.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.message.ReceiveGoldMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class RedRewardApi {
    //广告位
    public static String goldEggAd = "gold_egg_ad";
    public static String todayStar = "today_star";
    public static String limitActivity = "limit_activity";
    public static String pictureGuess = "picture_guess";
    public static String wordGuess = "word_guess";
    public static String poemGuess = "peom_guess";
    public static String taskDaily = "task_daily";
    public static String goldEggClick = "gold_egg_click";
    public static String petIgnore = "pet_ignort";
    public static String treeReward = "tree_reward";
    public static String goQuestion = "go_question";
    public static String updateClick = "update_click";
    public static String houseClick = "house_click";
    public static String petClick = "pet_click";
    public static String treeClick = "tree_click";
    public static String myClick = "my_click";
    public static String withdrawClick = "withdraw_click";
    public static String withdrawDialogClick = "withdraw_dialog_click";
    public static String energyClick = "energy_click";
    public static String newer88Click = "newer_88_click";
    public static String redPackageClick = "red_package_click";

    //广告位
    public static String todayStarPage = "today_star_pg";
    public static String limitActivityPage = "limit_activity_pg";
    public static String pictureGuessPage = "picture_guess_pg";
    public static String wordGuessPage = "word_guess_pg";
    public static String poemGuessPage = "peom_guess_pg";
    public static String taskDailyPage = "task_daily_pg";
    public static String ybRed = "yb_red";
    public static String goldEggClickPage = "gold_egg_click_pg";
    public static String petIgnorePage = "pet_ignort_pg";
    public static String treeRewardPage = "tree_reward_pg";
    public static String goQuestionPage = "go_question_pg";
    public static String updateClickPage = "update_click_pg";
    public static String houseClickPage = "house_click_pg";
    public static String petClickPage = "pet_click_pg";
    public static String treeClickPage = "tree_click_pg";
    public static String myClickPage = "my_click_pg";
    public static String withdrawClickPage = "withdraw_click_pg";
    public static String withdrawDialogClickPage = "withdraw_dialog_click_pg";
    public static String energyClickPage = "energy_click_pg";
    public static String newer88ClickPage = "newer_88_click_pg";

    public static String activityKey = "activity";
    public static String hundredRed = "hundred_red";
    //图片识物的广告坑位
    public static String picBox = "pic_box";
    public static String picGuessRemoveInterfere = "pic_guess_remove_interfere";
    public static String picGuessNotice = "pic_guess_notice";
    public static String picGuessForce = "pic_guess_force";
    //金蛋广告位
    public static String goldEgg = "gold_egg";

    //我的宠物挂宠物广告位
    public static String petGold = "pet_gold";

    //集卡rewards
    public static String card = "card";
    public static String taskAd = "task_ad";
    public static String freeGold = "free_gold";

    public static String wordGuessError = "word_guess_error";
    public static String wordGuessLevelSuccess = "word_guess_level_success";
    public static String myCardDoubleFromWordGuess = "my_card_double_from_word_guess";

    public static String poemGuessTimeOut = "peom_guess_time_out";
    public static String poemGuessLevelSuccess = "peom_guess_level_success";
    public static String myCardDoubleFromPoemGuess = "my_card_double_from_peom_guess";

    public static String hundredRedAd = "hundred_red_ad";
    public static String ybRedAd = "yb_red_ad";

    public static String fastClickAd = "fast_click_ad";
    public static String signInAd = "sigin_ad";
    public static String taskRewardAd = "task_reward_ad";
    public static String updateAd = "update_ad";
    public static String energyAd = "energy_ad";
    public static String newer88Ad = "newer_88_ad";
    /**
     * Tag used for every log line this class writes.
     */
    private static String logTag = "RedRequestUtil";
    private static int requestCount = 0;

    //点击广告后服务器加金币
    public static void reportAdReward(String ad_type, int adSuccess, int cardType) {
        // The caller gets no result back: a successful reply only refreshes the account and, when
        // the server granted coins, broadcasts a ReceiveGoldMessage carrying the amount.
        Logger.d(logTag, "addAdReward");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ad_type", ad_type);
        hashMap.put("is_ad", String.valueOf(adSuccess));
        // -1 means no card type, so the card_type key is left out of the request entirely; any
        // other value, including 0, is sent.
        if (cardType != -1) {
            hashMap.put("card_type", String.valueOf(cardType));
        }
        // The current time in milliseconds is sent as ts on every call.
        hashMap.put("ts", String.valueOf(System.currentTimeMillis()));
        RetrofitHttpManager.post("http://api.server.example/tasks/ad_reward")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "addAdReward onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "addAdReward result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when code is missing or not numeric, which counts as
                    // failure here; with no data object the reward line throws and the catch below
                    // ends the handler.
                    if (jsonObject.optInt("code") == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int reward = data.optInt("reward");
                        // A reward of 0 or less posts nothing and skips the refresh.
                        if (reward > 0) {
                            AccountManager.getInstance().refreshUserInfo();
                            EventBus.getDefault().post(new ReceiveGoldMessage(reward));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    //点击广告后服务器加金币
    public static void requestAdRewardWithCallback(Map<String, String> hashMap, int msgId, DialogHelper.DoubleCallback onRewardBackListener) {
        // Unlike reportAdReward, the caller builds the parameter map and learns the reward amount
        // through onRewardBackListener; the map passed in is modified, because ts is written into
        // it.
        Logger.d(logTag, "addAdReward");
        hashMap.put("ts", String.valueOf(System.currentTimeMillis()));
        RetrofitHttpManager.post("http://api.server.example/tasks/ad_reward")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "addAdReward onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "addAdReward result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws when code is absent, so a reply without code ends in the catch
                    // and shows neither the toast nor the callback.
                    if (jsonObject.getInt("code") == 1) {
                        // The msgId event, when msgId is not -1, is posted before the balances are
                        // read, so it goes out even if the user_data parsing below then fails.
                        if (msgId != -1) {
                            EventBus.getDefault().post(new MessageEvent(msgId));
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject userData = data.getJSONObject("user_data");
                        // getDouble makes cash_newer88_balance mandatory: if it is missing, the
                        // exception skips everything after it, including the callback.
                        // cash_balance uses optDouble, which yields NaN when absent instead of
                        // throwing.
                        AccountManager.getInstance().setCashNewer88Balance(userData.getDouble("cash_newer88_balance"));
                        AccountManager.getInstance().setCashBalance(userData.optDouble("cash_balance"));
                        // optDouble yields NaN when reward is missing, and that NaN is what the
                        // listener receives.
                        Double rewards = data.optDouble("reward");
                        Logger.d(logTag, "addAdReward onSuccess onRewardBackListener " + onRewardBackListener);
                        AccountManager.getInstance().refreshUserInfo();
                        if (onRewardBackListener != null) {
                            onRewardBackListener.onReward(rewards);
                        }
                    } else {
                        // Any code other than 1 shows the server's message as a short toast,
                        // falling back to a fixed retry text when the message is empty or absent.
                        Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(jsonObject.optString("message")) ? "请重试" : jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Posts the caller's map as is, with no timestamp, and on code 1 hands data.energy to
     * intCallback.onEnergy, or 0 if that field is missing.
     */
    public static void fetchEnergy(Map<String, String> hashMap, DialogHelper.IntCallback intCallback) {
        Logger.d(logTag, "addAdReward");
        RetrofitHttpManager.post("http://api.server.example/user/energy")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "addAdReward onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "addAdReward result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int energy = data.optInt("energy");
                        AccountManager.getInstance().refreshUserInfo();
                        if (intCallback != null) {
                            intCallback.onEnergy(energy);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Refreshes the account for any parseable reply, whatever its code. It then posts the msgId
     * event, when msgId is not -1, only after any reward is shown: at once when the reward is 0,
     * otherwise when the literacy reward dialog is dismissed.
     */
    public static void upgradeItem(Context context, Map<String, String> hashMap, int msgId) {
        Logger.d(logTag, "addAdReward");
        RetrofitHttpManager.post("http://api.server.example/main/upgrade_item")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "addAdReward onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "addAdReward result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    AccountManager.getInstance().refreshUserInfo();
                    // A reply without a data object throws here, after the refresh, so no msgId
                    // event is posted in that case.
                    JSONObject data = jsonObject.getJSONObject("data");
                    int reward = data.optInt("reward");
                    if (reward > 0) {
                        // Because the event is posted from the dismiss listener, it fires only
                        // after the user closes the dialog; e.g. reward 20 shows the dialog, and
                        // the event follows on dismiss.
                        DialogHelper.showLiteracyRewardDialog(context, reward).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (msgId != -1) {
                                    EventBus.getDefault().post(new MessageEvent(msgId));
                                }
                            }
                        });
                    } else {
                        if (msgId != -1) {
                            EventBus.getDefault().post(new MessageEvent(msgId));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * The only effect of a reply is an account refresh; the code is not checked, so any reply that
     * parses as JSON triggers it.
     */
    public static void saveUserSetting(HashMap<String, String> hashMap) {
        Logger.d(logTag, "addAdReward");
        RetrofitHttpManager.post("http://api.server.example/user/setting")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "addAdReward onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "addAdReward result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    AccountManager.getInstance().refreshUserInfo();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Refreshes the account for any parseable reply and, when data.reward is above 0, passes it to
     * intCallback.onEnergy; a reward of 0 or a null callback ends without any signal.
     */
    public static void requestSignIn(Map<String, String> hashMap,int signType, DialogHelper.IntCallback intCallback) {
        Logger.d(logTag, "getSignIn");
        RetrofitHttpManager.post("http://api.server.example/main/sign_in")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "getSignIn onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "getSignIn result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    AccountManager.getInstance().refreshUserInfo();
                    JSONObject data = jsonObject.getJSONObject("data");
                    int reward = data.optInt("reward");
                    if (reward > 0) {
                        if (intCallback != null) {
                            intCallback.onEnergy(reward);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Handles the reply like requestSignIn, except that a positive reward with no callback is
     * announced through two events instead.
     */
    public static void saveTask(Map<String, String> hashMap, DialogHelper.IntCallback intCallback) {
        Logger.d(logTag, "getSignIn");
        RetrofitHttpManager.post("http://api.server.example/tasks/save_task")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "getSignIn onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "getSignIn result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    AccountManager.getInstance().refreshUserInfo();
                    JSONObject data = jsonObject.getJSONObject("data");
                    int reward = data.optInt("reward");
                    if (reward > 0) {
                        if (intCallback != null) {
                            intCallback.onEnergy(reward);
                        } else {
                            // Without a callback, UPDATE_TASK and then UPDATE_HOME_ANIM_DATA are
                            // posted; e.g. reward 5 with a null callback posts both events, and
                            // reward 0 posts neither.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_TASK));
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_DATA));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Unlike the other task calls, this one checks code. On 1 it refreshes the account, shows the
     * newcomer reward dialog with data.reward and posts UPDATE_TASK_NEWER; otherwise it toasts the
     * server message, or a fixed fallback text when that is empty.
     */
    public static void saveNewerTask(HashMap<String, String> hashMap,Context context) {
        Logger.d(logTag, "getSignIn");
        RetrofitHttpManager.post("http://api.server.example/tasks/save_newer_task")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "getSignIn onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "getSignIn result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.optInt("code") == 1){
                        AccountManager.getInstance().refreshUserInfo();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optDouble gives NaN if reward is absent, and that value reaches the
                        // dialog unchanged.
                        Double reward = data.optDouble("reward");
                        AccountManager.getInstance().refreshUserInfo();
                        DialogHelper.showNewComerRewardDialog(context,reward);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_TASK_NEWER));
                    }else{
                        Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(jsonObject.optString("message")) ? "活动已结束" : jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Posts UPDATE_HOME for any reply that parses as JSON, whatever its code; a reply that is not
     * JSON posts nothing.
     */
    public static void selectItem(HashMap<String, String> hashMap) {
        Logger.d(logTag, "getSignIn");
        RetrofitHttpManager.post("http://api.server.example/main/select_item")
                .params(hashMap).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.d(logTag, "getSignIn onError " + e);
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Logger.d(logTag, "getSignIn result " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME));
                } catch (Exception e) {
                }
            }
        });

    }
}
