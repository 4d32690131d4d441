/*
 * Holds a countdown, a title, an index and a round at top level, plus a list of GoldEggListBean
 * entries. Each entry has its own index, open_round, egg count, reward range and two int flags.
 * Every method stores or returns one field, and nothing checks the top-level index or round
 * against any entry.
 */
package com.jaldeto.fingerexpo.home.goldenegg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so changing its fields changes the computed one and breaks reading
 * of instances serialized earlier.
 */
public class GoldEggData implements Serializable {

    private int gold_egg_countdown;
    private String gold_egg_title;
    /**
     * countdown and gold_egg_countdown are two separate ints, and setting one does not touch the
     * other.
     */
    private int countdown;
    private int gold_egg_index;
    private int gold_egg_round;

    /**
     * Returns the stored list itself, or null if it was never set, so changes made to it show up
     * in this object.
     */
    public List<GoldEggListBean> getGold_egg_list() {
        return gold_egg_list;
    }

    public void setGold_egg_list(List<GoldEggListBean> gold_egg_list) {
        this.gold_egg_list = gold_egg_list;
    }

    private List<GoldEggListBean> gold_egg_list;

    public int getGold_egg_countdown() {
        return gold_egg_countdown;
    }

    public void setGold_egg_countdown(int gold_egg_countdown) {
        this.gold_egg_countdown = gold_egg_countdown;
    }

    public String getGold_egg_title() {
        return gold_egg_title;
    }

    public void setGold_egg_title(String gold_egg_title) {
        this.gold_egg_title = gold_egg_title;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getGold_egg_index() {
        return gold_egg_index;
    }

    public void setGold_egg_index(int gold_egg_index) {
        this.gold_egg_index = gold_egg_index;
    }

    public int getGold_egg_round() {
        return gold_egg_round;
    }

    public void setGold_egg_round(int gold_egg_round) {
        this.gold_egg_round = gold_egg_round;
    }


    /**
     * Java serialization of GoldEggData also writes each entry, which is why this nested type is
     * Serializable as well.
     */
    public static class GoldEggListBean implements Serializable {

        /**
         * force_ad and already_reward are plain ints that default to 0, and any value that is set
         * is returned unchanged.
         */
        private int force_ad;
        private int already_reward;

        public int getForce_ad() {
            return force_ad;
        }

        public int getAlready_reward() {
            return already_reward;
        }

        public void setAlready_reward(int already_reward) {
            this.already_reward = already_reward;
        }

        public void setForce_ad(int force_ad) {
            this.force_ad = force_ad;
        }

        public int getGold_egg_count() {
            return gold_egg_count;
        }

        public void setGold_egg_count(int gold_egg_count) {
            this.gold_egg_count = gold_egg_count;
        }

        private int gold_egg_count;
        private int index;
        /**
         * min_reward and max_reward are not checked against each other, so a min above the max is
         * kept as given.
         */
        private int max_reward;
        private int min_reward;
        private int open_round;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getMax_reward() {
            return max_reward;
        }

        public void setMax_reward(int max_reward) {
            this.max_reward = max_reward;
        }

        public int getMin_reward() {
            return min_reward;
        }

        public void setMin_reward(int min_reward) {
            this.min_reward = min_reward;
        }

        public int getOpen_round() {
            return open_round;
        }

        public void setOpen_round(int open_round) {
            this.open_round = open_round;
        }
    }
}
