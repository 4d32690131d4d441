/*
 * Provides four lazily created player slots, reached through the primary to quaternary getters.
 * Each slot owns its own MediaPlayer, so up to four sounds can overlap. All four getters use
 * double-checked creation under one shared lock. play resets the slot's player, sets the raw
 * resource and prepares it asynchronously, and onPrepared starts it. No completion listener is
 * set, so each clip plays once. Calling play again on the same slot cuts off whatever that slot
 * was playing.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayerPool implements MediaPlayer.OnPreparedListener {

    /**
     * Public, so callers can reach the player directly; it becomes null after release.
     */
    public MediaPlayer mediaPlayer;

    public static MusicPlayerPool primaryInstance = null;
    public static MusicPlayerPool secondaryInstance = null;
    public static MusicPlayerPool tertiaryInstance = null;
    public static MusicPlayerPool quaternaryInstance = null;

    /**
     * A single lock guards all four slots, so the first creation of different slots runs one at a
     * time.
     */
    private static final byte[] LOCK = new byte[0];

    public MusicPlayerPool() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the slot; later calls return the same object, even after its player
     * has been released.
     */
    public static MusicPlayerPool getPrimary() {
        if (primaryInstance == null) {
            synchronized (LOCK) {
                if (primaryInstance == null) {
                    primaryInstance = new MusicPlayerPool();
                }
            }
        }
        return primaryInstance;
    }

    public static MusicPlayerPool getSecondary() {
        if (secondaryInstance == null) {
            synchronized (LOCK) {
                if (secondaryInstance == null) {
                    secondaryInstance = new MusicPlayerPool();
                }
            }
        }
        return secondaryInstance;
    }

    public static MusicPlayerPool getTertiary() {
        if (tertiaryInstance == null) {
            synchronized (LOCK) {
                if (tertiaryInstance == null) {
                    tertiaryInstance = new MusicPlayerPool();
                }
            }
        }
        return tertiaryInstance;
    }

    public static MusicPlayerPool getQuaternary() {
        if (quaternaryInstance == null) {
            synchronized (LOCK) {
                if (quaternaryInstance == null) {
                    quaternaryInstance = new MusicPlayerPool();
                }
            }
        }
        return quaternaryInstance;
    }


    public void play(Context context, int resId) {
        try{
              // openRawResourceFd throws for an invalid id; the outer catch only logs it, so
              // nothing plays.
              AssetFileDescriptor file = context.getResources().openRawResourceFd(resId);
              try {
                  // Stops and clears any sound this slot was playing, because setDataSource needs
                  // the idle state.
                  mediaPlayer.reset();
                  mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                  mediaPlayer.prepareAsync();
              } catch (IOException e) {
                  e.printStackTrace();
              } finally {
                  // Closed right after setDataSource, which MediaPlayer allows; the finally also
                  // runs when preparing fails.
                  file.close();
              }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try{
            // Skips start if the player is already running, so a repeated prepared callback does
            // not restart the clip.
            if(mp.isPlaying()){
                return;
            }
            mp.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stop can throw if the player never started; the exception is logged and the player is still
     * treated as released.
     */
    public void release(){
        if(mediaPlayer!=null){
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The static field still points at this object, so the getter keeps returning a slot whose
        // player is null.
        mediaPlayer = null;
    }

}
