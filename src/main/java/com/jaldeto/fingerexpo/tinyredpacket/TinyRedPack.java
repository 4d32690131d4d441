/*
 * Tracks one red pack's remaining seconds, which countDownTime lowers by one per call, and its
 * total wait.
 */
package com.jaldeto.fingerexpo.tinyredpacket;

/** One tiny red pack: seconds until it opens and its whole wait. */
public class TinyRedPack {
    private int need_time;
    private long total_time;

    public int getNeed_time() {
        return need_time;
    }

    public long getTotal_time() {
        return total_time;
    }

    /**
     * Stops at 0: from 1 it goes to 0, and at 0 it stays 0.
     */
    public void countDownTime() {
        if (need_time > 0) need_time--;
    }
}
