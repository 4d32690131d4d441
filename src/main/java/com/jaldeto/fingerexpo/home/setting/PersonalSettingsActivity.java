/*
 * Shows the settings page: the account's avatar, name and id. The logout button also works as a
 * login button, and rows open web pages for help, the user agreement, privacy and account
 * cancellation. Other rows open the about and personalization screens. initViews rereads account
 * state in onCreate, again in every onStart, and whenever a RefreshEvent of type 1 arrives on the
 * main thread. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so the handler only receives events between those two calls.
 */
package com.jaldeto.fingerexpo.home.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeto.fingerexpo.home.HomeActivity;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import app.core.AccountManager;
import app.core.AppConfig;
import app.core.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.core.ImageLoader;
import app.core.Logger;
import app.core.RefreshEvent;

import org.greenrobot.eventbus.ThreadMode;

public class PersonalSettingsActivity extends AppBoxBaseActivity {
    /**
     * Static and shared by all instances; overwritten by each onCreate.
     */
    public static long startTime = 0;

    private TextView userNameText;
    private TextView userIdText;
    private TextView logoutText;
    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, as PersonalActivity does
     * through its own helper.
     */
    public static void startMainActivity(Context context) {
        Logger.d("SettingActivity", "startMainActivity");
        Intent intent = new Intent(context, PersonalSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_setting);
        // Registered once per instance here and released in onDestroy; moving this to onStart
        // without a matching unregister would register the same subscriber twice.
        EventBus.getDefault().register(this);
        // initViews runs before bindClickListeners, so the back listener from bindClickListeners
        // wins at first; onStart then calls initViews again and puts its own back listener back.
        // Both just finish.
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // The four web rows pass the same extras (from "p_user", black title colour) and differ
        // only in the URL from AppConfig and the page title.
        findViewById(R.id.item_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                X5WebViewActivity.startWebViewActivity(PersonalSettingsActivity.this, AppConfig.helpCenterUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "常见问题");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalSettingsActivity.this.finish();
            }
        });

        findViewById(R.id.item_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                X5WebViewActivity.startWebViewActivity(PersonalSettingsActivity.this, AppConfig.userAgreementUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        findViewById(R.id.item_customer_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                X5WebViewActivity.startWebViewActivity(PersonalSettingsActivity.this, AppConfig.userPrivacyUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        findViewById(R.id.item_unregister_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                X5WebViewActivity.startWebViewActivity(PersonalSettingsActivity.this, AppConfig.userCancelUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "账号注销");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        findViewById(R.id.item_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from this Activity, so no NEW_TASK flag is needed.
                Intent intent = new Intent(PersonalSettingsActivity.this, AboutUsActivity.class);
                PersonalSettingsActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalSettingsActivity.this, PersonalizedActivity.class);
                PersonalSettingsActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tourist or logged-out account gets the login dialog; only a real logged-in
                // account is logged out.
                if (AccountManager.getInstance().isTourist() || !AccountManager.getInstance().isLoggedIn()) {
                    DialogHelper.showWxLoginDialog(PersonalSettingsActivity.this);
                } else {
                    // The HomeActivity static flag is set before logoutAndClear(true) runs, then
                    // this page closes.
                    HomeActivity.isShowWxloginDialog = true;
                    AccountManager.getInstance().logoutAndClear(true);
                    PersonalSettingsActivity.this.finish();
                }
            }
        });
    }

    /**
     * Returns early while logoutText is still null, that is before initViews has looked up the
     * views.
     */
    private void updateLoginState() {
        if(logoutText == null){
            return;
        }
        // Tourist or logged out: "未登录" (not logged in), an empty id and "立即登录" (log in now).
        // Otherwise the button reads "退出登录" (log out).
        if (AccountManager.getInstance().isTourist() || !AccountManager.getInstance().isLoggedIn()) {
            userNameText.setText("未登录");
            userIdText.setText("");
            logoutText.setText("立即登录");
        } else {
            logoutText.setText("退出登录");
            userNameText.setText(AccountManager.getInstance().getNickName());
            // Overwrites the "ID:" text set in initViews with an "id:" prefix, so a logged-in
            // account ends up showing "id:" followed by the user id.
            userIdText.setText("id:" + AccountManager.getInstance().getUserId());
        }
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userIdText = findViewById(R.id.user_id);
        ImageView avatarImg = findViewById(R.id.avatar_img);
        userNameText = findViewById(R.id.user_name);
        logoutText = findViewById(R.id.tv_logout);
        // Reloads the avatar with the default drawable as placeholder every time initViews runs.
        ImageLoader.loadImage(avatarImg,AccountManager.getInstance().getAvatarImage(),R.drawable.avatar_default);
        userNameText.setText(AccountManager.getInstance().getNickName());
        userIdText.setText("ID:"+ AccountManager.getInstance().getUserId());
        updateLoginState();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so initViews can touch views; events
     * with any type other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event){
        if(event.type == 1){
            // 刷新屏幕
            initViews();
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Logger.d("SettingActivity", "onBackPressed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Logger.d("SettingActivity", "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("SettingActivity", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("SettingActivity", "onStart");
        // Rereads account state each time the page becomes visible, so coming back from a login
        // flow shows the new name and button text.
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public String getPageName() {
        return "p_setting_page";
    }


}
