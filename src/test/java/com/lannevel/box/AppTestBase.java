/*
 * Provides the shared Robolectric setup: one GameServer per JVM on a free port, with
 * RetrofitHttpManager.SERVER_PROPERTY pointing at it, and a per-test reset of process-wide statics
 * through reflection. Helpers run the main looper until a condition holds, and redirect the server
 * property to an unreachable port or a fixed-answer server for the life of an AutoCloseable.
 * Others read private listener collections through reflection so tests can count registrations.
 */
package com.lannevel.box;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.utils.BaseLottieAnimator;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.core.AccountManager;
import standin.GameServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs tests against the server stand-in on 127.0.0.1, which the HTTP setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so it survives across test classes in the same JVM and GameServer starts only once;
     * port 0 lets the system choose a free port.
     */
    private static GameServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) server = GameServer.start(0);
        // Set before every class, so each class starts pointed at GameServer whatever an earlier
        // class left in the property.
        System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, server.url());
    }

    /** Each test is a new install, as a new process would be: the account singleton reads the fresh preferences again,
     *  the click clock starts anew, and the home screen's static countdowns (their looper gone with the last test) are cleared.
     *  Every sound file plays for a minute. */
    @Before
    public void newInstall() throws Exception {
        // Robolectric's player needs media info for every source before it can prepare: 60000 ms
        // duration, no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // These reflective lookups depend on the exact field names; renaming a field makes every
        // test fail here with NoSuchFieldException.
        java.lang.reflect.Field instance = app.core.AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        java.lang.reflect.Field lastClick = app.core.ClickDebouncer.class.getDeclaredField("lastTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        java.lang.reflect.Field lastId = app.core.ClickDebouncer.class.getDeclaredField("lastId");
        lastId.setAccessible(true);
        lastId.set(null, 0);
        for (String timer : new String[]{"eggTimer", "energyTimer"}) {
            java.lang.reflect.Field field = com.jaldeto.fingerexpo.home.HomeActivity.class.getDeclaredField(timer);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (answers from the server arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Real time bounds the wait, while the looper's own clock advances 20 ms per round, so
        // delayed posts run about when they would on a device.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                // The sleep gives HTTP threads time to answer before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the satisfying round left queued before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending answers from the server arrive for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition turns true only when the time is up, so the looper keeps running
        // throughout.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A new user's start from the launcher, once the home screen has settled: its data bound (the locked million
     *  entry carries its level) and the day's sign-in dialog shown, which is closed. */
    public static Activity launchHome() throws Exception {
        Activity home = Launcher.launch();
        waitFor(() -> home.findViewById(R.id.home_million).getTag() != null && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        return home;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Points the HTTP setting at a port on this machine where nothing answers, until closed. */
    public static AutoCloseable unreachable() throws IOException {
        // Binds port 0 to obtain a free port, then try-with-resources closes the socket, so
        // nothing is listening there when requests arrive.
        try (ServerSocket free = new ServerSocket(0)) {
            return pointedAt("http://127.0.0.1:" + free.getLocalPort());
        }
    }

    private static AutoCloseable pointedAt(String server) {
        // The current value is captured so closing restores whatever was set before, which lets
        // these redirections nest.
        String standin = System.getProperty(RetrofitHttpManager.SERVER_PROPERTY);
        System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, server);
        return () -> System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, standin);
    }

    /** Points the HTTP setting at a server on this machine that answers every path with this body, until closed. */
    public static AutoCloseable answering(String body) throws IOException {
        // Listens on loopback at a free port, with the default backlog.
        HttpServer fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the character count.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fixed.start();
        AutoCloseable restore = pointedAt("http://127.0.0.1:" + fixed.getAddress().getPort());
        // Restores the property first, then stops the server with no delay.
        return () -> {
            restore.close();
            fixed.stop(0);
        };
    }

    /** The listeners AccountManager keeps, once its pending adds and removes have run. */
    public static List<?> accountListeners() throws Exception {
        // Idling first lets queued adds and removes reach the list.
        shadowOf(Looper.getMainLooper()).idle();
        return (List<?>) field(AccountManager.getInstance(), AccountManager.class, "accountListeners");
    }

    /** The listeners on a Lottie view, which Lottie keeps in its animator's own set. */
    public static int animatorListeners(View animation) throws Exception {
        Object drawable = field(animation, LottieAnimationView.class, "lottieDrawable");
        // Follows LottieAnimationView to its LottieDrawable, then to the animator's listener set,
        // and counts it.
        return ((Set<?>) field(field(drawable, LottieDrawable.class, "animator"), BaseLottieAnimator.class, "listeners")).size();
    }

    public static Object field(Object object, Class<?> cls, String name) throws Exception {
        // getDeclaredField looks only at cls itself, so for an inherited field the declaring class
        // must be passed.
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
