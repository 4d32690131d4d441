/*
 * Robolectric tests that run account flows through the launched app. They cover a first and a
 * repeated start as tourist, WeChat login and tourist binding through WeChatApp answering an auth
 * request, and failures for an empty or refused code, an unreachable server, a reply without data
 * and an unknown saved account. Inherited helpers poll for conditions and control the server and
 * the install. Many assertions compare AccountManager's yid with the one saved in preferences,
 * checking that memory and storage agree.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaldeto.fingerexpo.home.HomeActivity;
import com.lannevel.box.AppTestBase;
import com.lannevel.box.Launcher;
import com.lannevel.box.R;
import com.lannevel.box.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import wechatstandin.WeChatApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    private static AccountManager account() {
        return AccountManager.getInstance();
    }

    private static String savedYid() {
        return PrefsUtils.getString("file_user_account_data", "key_user_account_yid", "");
    }

    /**
     * Returns only once the account data has loaded, shown by a max energy above 0 and a non-null
     * sign list.
     */
    private static Activity startedHome() throws Exception {
        Activity home = Launcher.launch();
        waitFor(() -> account().getMaxEnergy() > 0 && account().getSignList() != null);
        return home;
    }

    /** Closes the app and starts it again on the same install: statics start anew, the preferences stay. */
    private Activity restart(Activity running) throws Exception {
        running.finish();
        // The static flag is cleared by hand so the new start sees it false.
        HomeActivity.isShowWxloginDialog = false;
        newInstall();
        return Launcher.launch();
    }

    /** The WeChat app answers an auth request with this code; the answer opens WXEntryActivity. */
    private static void weChatAnswers(String code) {
        // WeChatApp sends its answer as a started activity. That intent is taken from the
        // application's started list and used to start WXEntryActivity, as the system would.
        WeChatApp.deliverAuth(RuntimeEnvironment.getApplication(), code, "state");
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        start(WXEntryActivity.class, answer);
    }

    private static String weChatLogin(String name) {
        // The code is "wx_" plus the name, and the tests expect the nickname to come back as that
        // name. The wait accepts any logged-in non-tourist, so this works both with no account and
        // from a tourist.
        weChatAnswers("wx_" + name);
        waitFor(() -> account().isLoggedIn() && !account().isTourist() && account().getMaxEnergy() > 0);
        return account().getYid();
    }

    @Test
    public void firstStartGivesNewTouristWithServerBalancesAndConfig() throws Exception {
        // Clearing these statics first means the wait below can pass only if this start loads them
        // again.
        AppConfig.config = null;
        AppConfig.cardConfig = null;
        HomeActivity.black_box = "";
        Activity home = startedHome();
        assertTrue(account().isTourist());
        assertEquals(account().getYid(), savedYid());
        assertEquals(" 5 ", ((TextView) home.findViewById(R.id.strength_level)).getText().toString());
        assertEquals(7, account().getSignList().size());
        waitFor(() -> AppConfig.config != null && AppConfig.cardConfig != null && !HomeActivity.black_box.isEmpty());
        assertTrue(AppConfig.userPrivacyUrl.endsWith("/page/privacy"));
    }

    @Test
    public void secondStartLogsSameAccountInAgain() throws Exception {
        Activity home = startedHome();
        String yid = account().getYid();
        // Preferences survive the restart, so auto login finds the saved yid and must bring back
        // the same tourist.
        restart(home);
        waitFor(() -> account().autoLoginDone && account().getMaxEnergy() > 0);
        assertEquals(yid, account().getYid());
        assertTrue(account().isTourist());
    }

    @Test
    public void weChatAnswerLogsIn() {
        // nanoTime keeps the name unique, so no earlier run's account can match it.
        String name = "login" + System.nanoTime();
        String yid = weChatLogin(name);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(yid, savedYid());
        assertEquals(name, account().getNickName());
    }

    @Test
    public void weChatAnswerBindsTourist() throws Exception {
        startedHome();
        String tourist = account().getYid();
        String name = "bind" + System.nanoTime();
        // Getting the tourist's own yid back shows the code was bound to that account rather than
        // switched to another.
        assertEquals(tourist, weChatLogin(name));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, account().getNickName());
    }

    @Test
    public void emptyOrRefusedCodeShowsServerMessage() throws Exception {
        weChatAnswers("");
        waitFor(() -> "微信授权失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account().isLoggedIn());
        startedHome();
        String tourist = account().getYid();
        // Reset because the first half left this very text as the latest toast, which would
        // satisfy the second wait at once.
        ShadowToast.reset();
        weChatAnswers("refused");
        waitFor(() -> "微信授权失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tourist, account().getYid());
    }

    @Test
    public void unreachableServerEndsInOnError() throws Exception {
        startedHome();
        String tourist = account().getYid();
        try (AutoCloseable down = unreachable()) {
            weChatAnswers("wx_offline");
            waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(tourist, account().getYid());
        assertTrue(account().isTourist());
    }

    @Test
    public void autoLoginAnswerWithoutDataEndsInLoginFailed() throws Exception {
        // One-element array so the callback can store its code; 0 means no call yet, which the
        // wait polls for.
        int[] failed = {0};
        try (AutoCloseable server = answering("{\"code\":1,\"message\":\"ok\"}")) {
            account().autoLogin(new AccountManager.LoginCallback() {
                @Override
                public void onLoginSucceeded(String message) {
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    failed[0] = code;
                }
            }, -1, -1);
            waitFor(() -> failed[0] != 0);
        }
        assertEquals(-1, failed[0]);
    }

    @Test
    public void savedAccountTheServerRefusesGivesNewTouristInTheSameStart() throws Exception {
        // Seeds a yid the server does not know; the same launch must replace it with a new
        // tourist.
        PrefsUtils.putString("file_user_account_data", "key_user_account_yid", "unknown");
        Activity home = startedHome();
        assertTrue(account().isTourist());
        assertNotEquals("unknown", savedYid());
        assertEquals(account().getYid(), savedYid());
        waitFor(() -> " 5 ".equals(((TextView) home.findViewById(R.id.strength_level)).getText().toString()));
    }

    @Test
    public void touristBindingTakenWeChatSwitchesToThatAccount() throws Exception {
        String name = "taken" + System.nanoTime();
        String existing = weChatLogin(name);
        boolean[] told = {false};
        account().addAccountListener(() -> told[0] = true);
        // Listeners hear of the logout only once the main looper runs, hence the idle before the
        // check.
        account().logoutAndClear(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);
        startedHome();
        assertNotEquals(existing, account().getYid());
        // A fresh tourist answering with the taken account's code must switch to that account and
        // save its yid.
        weChatAnswers("wx_" + name);
        waitFor(() -> existing.equals(account().getYid()));
        assertEquals(existing, savedYid());
        assertEquals(name, account().getNickName());
    }
}
