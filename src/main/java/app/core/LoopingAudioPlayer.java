/*
 * Plays one raw audio resource over and over through a single shared MediaPlayer. getInstance
 * creates the instance lazily under a lock. play resets the player, points it at the resource and
 * prepares it asynchronously, and onPrepared starts it. onCompletion calls play again with the
 * stored context and resource id, which closes the loop. Once release has run, the player field is
 * null and pause, resume and the replay do nothing.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 循环播放音乐
 */
public class LoopingAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private Context context;
    private int resId;

    /**
     * Public, so callers can reach the player directly, bypassing the null checks below.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists.
     */
    public static LoopingAudioPlayer instance = null;
    private static final byte[] LOCK = new byte[0];

    public LoopingAudioPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LoopingAudioPlayer getInstance() {

        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LoopingAudioPlayer();
                }
            }
        }
        return instance;
    }


    public void play(Context context, int resId) {
        try {
            // Stored so that onCompletion can replay the same resource with the same context.
            this.context = context;
            this.resId = resId;
            AssetFileDescriptor file = context.getResources().openRawResourceFd(resId);
            try {
                // setDataSource is only accepted in the idle state, and reset returns the player
                // there from any earlier state, including mid-playback.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // Returns at once; playback begins later in onPrepared.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // MediaPlayer lets the caller close the descriptor once setDataSource has
                // returned, so the file is closed even when preparing fails.
                file.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Skips start if the player is already running, so a repeated prepared callback does
            // not restart the sound.
            if (mp.isPlaying()) {
                return;
            }
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            if (this.mediaPlayer != null) {
                // Each loop goes through reset and prepare again rather than rewinding, so there
                // is a short gap between repeats.
                play(context, resId);
            }
        } catch (Exception e) {

        }
    }

    public void pause() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.pause();
        } catch (Exception e) {

        }
    }

    public void resume() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
    }

    public void release() {
        if(mediaPlayer!=null){
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Left null even if stop or release threw, so later calls treat this player as gone.
        mediaPlayer = null;
    }

}
