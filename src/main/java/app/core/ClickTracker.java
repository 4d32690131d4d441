/*
 * Plays short effects in turn on four MusicPlayerPool slots and looping music on
 * LoopingAudioPlayer, each gated by its own account setting. Effects are posted to the main
 * looper, optionally delayed. stopSound drops every pending post and resets all four players.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;

/** The app's sounds: short sounds on the four MusicPlayerPool slots, music on LoopingAudioPlayer, each as the user's switches allow. */
public class ClickTracker {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static int nextSlot;

    public static void playSound(int raw) {
        playSound(raw, 0);
    }

    public static void playSound(final int raw, long delayMs) {
        // The effect switch is getSettingGameBgm, read when the call is made rather than when the
        // delayed post runs; any value but 1 drops the sound.
        if (AccountManager.getInstance().getSettingGameBgm() != 1) return;
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nextSlot is touched only on the main thread, so consecutive sounds take slots 0,
                // 1, 2, 3, 0 and so on. After int overflow the remainder is negative, and slot()
                // sends it to the fourth player.
                slot(nextSlot++ % 4).play(BaseApplication.getContext(), raw);
            }
        }, delayMs);
    }

    public static void stopSound() {
        // A null token removes every pending callback on this handler, which means every delayed
        // sound not yet played.
        HANDLER.removeCallbacksAndMessages(null);
        for (int i = 0; i < 4; i++) {
            try {
                // Each reset has its own guard, so one failing player does not stop the others
                // from being reset.
                slot(i).mediaPlayer.reset();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    public static void playMusic(int raw) {
        // Music has its own switch, getSettingBgm; any value but 1 leaves the music untouched.
        if (AccountManager.getInstance().getSettingBgm() != 1) return;
        LoopingAudioPlayer.getInstance().play(BaseApplication.getContext(), raw);
    }

    public static void pauseMusic() {
        LoopingAudioPlayer.getInstance().pause();
    }

    public static void playClickSound() {
        playSound(R.raw.sound_click);
    }

    public static void playWrongSound() {
        playSound(R.raw.sound_wrong);
    }

    public static void playIngotSound() {
        playSound(R.raw.sound_ingot);
    }

    public static void playLightUpSound() {
        playSound(R.raw.sound_light_up);
    }

    public static void playRewardSound() {
        playSound(R.raw.sound_reward);
    }

    public static void playFireworksSound() {
        playSound(R.raw.sound_fireworks);
    }

    /**
     * Maps 0, 1 and 2 to the first three pool players; every other value, negative ones included,
     * maps to the fourth.
     */
    private static MusicPlayerPool slot(int i) {
        switch (i) {
            case 0:
                return MusicPlayerPool.getPrimary();
            case 1:
                return MusicPlayerPool.getSecondary();
            case 2:
                return MusicPlayerPool.getTertiary();
            default:
                return MusicPlayerPool.getQuaternary();
        }
    }
}
