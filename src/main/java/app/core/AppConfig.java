/*
 * Holds app-wide settings in static fields that start with defaults and are refreshed from the
 * server. fetchConfig posts to the config endpoint. Its callback first hands the raw body to
 * TongdunInitCallBack.onSuccess, which may start fraud-SDK initialization. It then parses the body
 * and, only when code is 1, overwrites the URL fields, the encryption switch, the card config and
 * the picture limit, and may report activation. fetchPassRup takes the same callback path but
 * reads only the activate flag.
 */
package app.core;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.utils.EncryptUtil;
import com.jaldeto.fingerexpo.home.entity.ConfigData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
    private static final String TAG = AppConfig.class.getSimpleName();

    //用户服务协议
    public static String userAgreementUrl = "http://h5.brand.example/user?package_name=com.example.app";
    //隐私协议
    public static String userPrivacyUrl = "http://h5.brand.example/?package_name=com.example.app";
    //注销网址
    public static String userCancelUrl = "http://static.brand.example/h5/online/index.html#/is_log_out";
    //帮助中心
    public static String helpCenterUrl = "http://static.brand.example/h5/online/index.html#/help_center";
    public static String musicH5Url = "http://files.brand.example/music_h5/test/index.html#/main_index?version_name=";

    public static int reviewingName;
    public static boolean enabledFlag;

    public static boolean pendingFlag;
    public static String pendingText = "";

    public static int retryCount = 0;
    public static ConfigData config;
    /**
     * Used as is until a config response with code 1 arrives, and set back to 1500 if that
     * response omits picture_max_level.
     */
    public static int pictureMaxLevel = 1500;
    public static int sourceType = 1;
    //双开是否显示
    public static boolean shuangkaiRoot = false;
    /**
     * Raw card_config array from config_data; it stays null until a successful response, and
     * optJSONArray sets it back to null when the key is absent.
     */
    public static JSONArray cardConfig;

    /**
     * Returns at once and the fields change later on the callback thread; errors go to
     * TongdunInitCallBack.onError.
     */
    public static void fetchConfig() {
        String url = "https://api.brand.example/config";
        RetrofitHttpManager.post(url)
                .execute(new TongdunInitCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    public void handleResponse(String s) {
                        // Runs the base-class step first, so fraud-SDK initialization is attempted
                        // for every successful body whatever its code; onSuccess is overridden
                        // here, so this explicit super call is the only way that step happens.
                        super.onSuccess(s);
                        try {
                            // Parsed from the whole body before the code check, so config is
                            // replaced even when code is not 1, and it keeps this new value if the
                            // JSON parsing below throws.
                            config = GsonUtils.getGson().fromJson(s, ConfigData.class);
                            JSONObject object = new JSONObject(s);
                            int code = object.optInt("code");
                            JSONObject data = object.optJSONObject("data");
                            JSONObject configData = data.optJSONObject("config_data");
                            // Any other code, including 0 when the key is missing, leaves the
                            // remaining fields untouched.
                            if (code == 1) {
                                // optString yields an empty string for a missing key, so an
                                // incomplete config_data blanks the matching URL rather than
                                // keeping the default.
                                AppConfig.userAgreementUrl = configData.optString("user_agreement");

                                AppConfig.userPrivacyUrl = configData.optString("user_privacy_url");
                                AppConfig.helpCenterUrl = configData.optString("help_center_url");
                                AppConfig.userCancelUrl = configData.optString("user_cancel_url");
                                // Encryption and shuangkai_root are read from data, not
                                // config_data; both end up false when absent.
                                EncryptUtil.encrypt = data.optBoolean("is_encrypt", false);
                                //是否开启双开
                                AppConfig.shuangkaiRoot = data.optBoolean("shuangkai_root");

                                // optInt gives 0 when reviewing_name is missing.
                                AppConfig.reviewingName = configData.optInt("reviewing_name");
                                boolean isActivate = configData.optBoolean("activate");
                                if (isActivate) {
                                    // Activation may be reported by both fetchConfig and
                                    // fetchPassRup if both responses set activate.
                                    AnalyticsReporter.reportActivate();
                                }

                                cardConfig = configData.optJSONArray("card_config");
                                pictureMaxLevel = configData.optInt("picture_max_level", 1500);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    //请求协议接口
    public static void fetchAgreementForce() {
        // 执行请求
        String url = "https://api.brand.example/agreement_force";
        RetrofitHttpManager.post(url)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        handleResponse(s);
                    }

                    public void handleResponse(String s) {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * Uses the same base callback, so the fraud-SDK step runs here too; only the activate flag is
     * read from data, defaulting to false.
     */
    public static void fetchPassRup() {
        String url = "https://api.brand.example/pass_rup";
        RetrofitHttpManager.post(url)
                .execute(new TongdunInitCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        handleResponse(s);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    public void handleResponse(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.optInt("code");
                            JSONObject data = object.optJSONObject("data");
                            if (code == 1) {
                                //是否上报激活
                                boolean isActivate = data.optBoolean("activate", false);
                                if (isActivate) {
                                    AnalyticsReporter.reportActivate();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Listeners registered through addCallback and removeCallback; every access locks on the list
     * itself, so registrations from different threads do not interleave.
     */
    private static final List<BoolCallback> callbacks = new ArrayList<>();

    public static void addCallback(BoolCallback cb) {
        synchronized (callbacks) {
            callbacks.add(cb);
        }
    }

    /**
     * remove relies on equals and drops only the first matching entry when the same callback was
     * added twice.
     */
    public static void removeCallback(BoolCallback cb) {
        synchronized (callbacks) {
            callbacks.remove(cb);
        }
    }
}
