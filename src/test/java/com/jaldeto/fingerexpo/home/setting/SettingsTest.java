/*
 * Drives the personal centre and settings screens end to end under Robolectric, always reaching
 * them the way a user does: the home avatar opens PersonalActivity, its gear icon opens
 * PersonalSettingsActivity, and follow() builds each started activity from its recorded intent.
 * Settings that must persist are checked after restart(), which resets the process-wide statics
 * through newInstall() without clearing saved preferences and then relaunches home. Saves are
 * observed through an account listener or by polling with waitFor, because server answers arrive
 * on the main looper.
 */
package com.jaldeto.fingerexpo.home.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawActivity;
import com.jaldeto.fingerexpo.home.withdraw.WithDrawWalletActivity;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.R;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.core.AppConfig;
import app.core.LoopingAudioPlayer;

import static com.jaldeto.fingerexpo.home.withdraw.WithdrawTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares toggles by the resource id their background was inflated from, not by drawable
     * instance.
     */
    private static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Taps the home avatar and builds the activity that tap started.
     */
    private static Activity personal(Activity home) {
        home.findViewById(R.id.avatar_layout).performClick();
        return follow(home, PersonalActivity.class);
    }

    /**
     * Each call goes through the personal centre, so it also builds a new PersonalActivity on the
     * way.
     */
    private static Activity settings(Activity home) {
        Activity personal = personal(home);
        personal.findViewById(R.id.setting_img).performClick();
        return follow(personal, PersonalSettingsActivity.class);
    }

    /** The next start of the same install: a new process, so its statics start over too. */
    private Activity restart() throws Exception {
        // Logout leaves this static flag set. newInstall does not touch it, so it is cleared here
        // by hand, as a new process would.
        HomeActivity.isShowWxloginDialog = false;
        // Preferences written earlier in the test are not cleared, so the new account instance
        // reads back what was saved.
        newInstall();
        return home();
    }

    /**
     * The login dialog is recognised by its check_box view.
     */
    private static void loginDialogShownAndClosed() {
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login.findViewById(R.id.check_box));
        login.dismiss();
    }

    @Test
    public void personalCenterShowsTheAccountAndOpensWalletAndWithdraw() throws Exception {
        Activity personal = personal(home());
        assertEquals(account().getNickName(), text(personal, R.id.avatar_name));
        assertEquals("ID: " + account().getUserId(), text(personal, R.id.user_id));
        // A fresh tourist starts with zero coins and a zero cash balance, shown as "0" and "0.0".
        assertEquals("0", text(personal, R.id.coin_count));
        assertEquals("0.0", text(personal, R.id.red_count));
        assertEquals(1, ((ViewGroup) personal.findViewById(R.id.ad_rl_inner)).getChildCount());
        personal.findViewById(R.id.coin_rl).performClick();
        // started() drains the recorded intents up to the wallet one, so the withdraw check below
        // sees only intents started after it.
        assertNotNull(started(personal, WithDrawWalletActivity.class));
        personal.findViewById(R.id.withdraw_red_rl).performClick();
        assertNotNull(started(personal, WithDrawActivity.class));
    }

    @Test
    public void musicAndSoundsTurnedOffStayOffAfterRestart() throws Exception {
        Activity personal = personal(home());
        assertEquals(R.drawable.toggle_open, background(personal, R.id.bg_music_toggle));
        // The one-element array lets the listener lambda set a flag that the test resets between
        // the two toggles.
        boolean[] saved = {false};
        account().addAccountListener(() -> saved[0] = true);
        personal.findViewById(R.id.bg_music_toggle).performClick();
        waitFor(() -> saved[0]);
        // Each toggle's save is awaited separately, so the second wait cannot be satisfied by the
        // first save.
        saved[0] = false;
        personal.findViewById(R.id.bg_game_toggle).performClick();
        waitFor(() -> saved[0]);
        assertEquals(R.drawable.toggle_close, background(personal, R.id.bg_music_toggle));

        personal = personal(restart());
        // After restart the new AccountManager must read bgm 0 back, and the looping player must
        // not have started.
        assertEquals(0, account().getSettingBgm());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(LoopingAudioPlayer.getInstance().mediaPlayer).getState());
        assertEquals(R.drawable.toggle_close, background(personal, R.id.bg_music_toggle));
        assertEquals(R.drawable.toggle_close, background(personal, R.id.bg_game_toggle));
        personal.findViewById(R.id.bg_music_toggle).performClick();
        // Idling the main looper runs queued work before the player state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(LoopingAudioPlayer.getInstance().mediaPlayer).getState());
    }

    @Test
    public void recommendationsSwitchedOffStayOffOnReturn() throws Exception {
        Activity setting = settings(home());
        setting.findViewById(R.id.personalized).performClick();
        Activity reco = follow(setting, PersonalizedActivity.class);
        assertEquals(R.drawable.open_persion, background(reco, R.id.checkbox_icon));
        reco.findViewById(R.id.checkbox_icon).performClick();
        assertEquals(R.drawable.close_persion, background(reco, R.id.checkbox_icon));
        // While the server cannot be reached, the second tap must leave the icon closed and
        // AppConfig.sourceType at 0.
        try (AutoCloseable down = unreachable()) {
            reco.findViewById(R.id.checkbox_icon).performClick();
            // The lambda needs an effectively final reference, and reco is reassigned after
            // restart.
            Activity unsaved = reco;
            waitFor(() -> background(unsaved, R.id.checkbox_icon) == R.drawable.close_persion && AppConfig.sourceType == 0);
        }

        setting = settings(restart());
        setting.findViewById(R.id.personalized).performClick();
        reco = follow(setting, PersonalizedActivity.class);
        // After restart the page must show the off state that the first, successful tap saved.
        assertEquals(R.drawable.close_persion, background(reco, R.id.checkbox_icon));
    }

    @Test
    public void webPagesOpenTheUrlsFromTheConfigAndAboutShowsVersionAndChannel() throws Exception {
        String server = System.getProperty(RetrofitHttpManager.SERVER_PROPERTY);
        Activity setting = settings(home());
        // Waits until the configured help-centre URL points at this server, so the loop checks
        // configured URLs rather than whatever the field held before.
        waitFor(() -> AppConfig.helpCenterUrl.startsWith(server));
        // Parallel arrays: tapping rows[i] must load server + pages[i]. For example, item_kefu
        // must load server + "/page/help".
        int[] rows = {R.id.item_kefu, R.id.item_customer_service, R.id.item_customer_rules, R.id.item_unregister_account};
        String[] pages = {"/page/help", "/page/agreement", "/page/privacy", "/page/cancel"};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            // follow consumes each web activity's intent, so every round sees only the intent its
            // own click produced.
            Activity web = follow(setting, X5WebViewActivity.class);
            assertEquals(server + pages[i], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        setting.findViewById(R.id.item_about_us).performClick();
        Activity about = follow(setting, AboutUsActivity.class);
        assertEquals("版本号：1.0.0", text(about, R.id.tv_app_version));
        assertEquals("渠道：standin", text(about, R.id.setting_channel));
    }

    @Test
    public void logoutMakesTheNextStartANewTourist() throws Exception {
        Activity home = home();
        // This first logout tap comes from a tourist and only brings up the login dialog.
        settings(home).findViewById(R.id.tv_logout).performClick();
        loginDialogShownAndClosed();
        wechat(home);
        String wechatUser = account().getUserId();
        Activity personal = personal(home);
        personal.findViewById(R.id.setting_img).performClick();
        // open() is used instead of follow() to keep the controller, so the activity can be
        // destroyed and its EventBus registration checked.
        ActivityController<PersonalSettingsActivity> controller = open(personal, PersonalSettingsActivity.class);
        Activity setting = controller.get();
        assertEquals("退出登录", text(setting, R.id.tv_logout));
        setting.findViewById(R.id.tv_logout).performClick();
        // For a signed-in user, logout must finish the screen at once, log the account out and set
        // HomeActivity's login-dialog flag.
        assertTrue(setting.isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(setting));
        assertFalse(account().isLoggedIn());
        assertTrue(HomeActivity.isShowWxloginDialog);
        // The personal centre built before logout is still alive; its wallet row must now ask for
        // login.
        personal.findViewById(R.id.coin_rl).performClick();
        loginDialogShownAndClosed();

        // Only the side effects are needed: the next launch must create a new tourist whose id
        // differs from the WeChat one.
        restart();
        assertTrue(account().isTourist());
        assertNotEquals(wechatUser, account().getUserId());
    }
}
