/*
 * Maps the user/config reply into a code and a data object of flags, reward strings and a list of
 * sign-in rows. Fields have no setters, so their values come only from parsing and stay 0 or null
 * when a key is missing.
 */
package com.jaldeto.fingerexpo.home.entity;

import java.util.List;

/** user/config: the user's settings and the seven-day sign-in list. */
public class UserConfigData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The settings arrive as ints rather than booleans, so callers compare them to numbers
     * themselves. novice_reward and week_reward are kept as strings.
     */
    public static class DataBean {
        private int setting_bgm;
        private int setting_game_bgm;
        private int show_sign;
        private List<SignListBean> sign_list;
        private int reco_switch;
        private String novice_reward;
        private String week_reward;

        public int getSetting_bgm() {
            return setting_bgm;
        }

        public int getSetting_game_bgm() {
            return setting_game_bgm;
        }

        public int getShow_sign() {
            return show_sign;
        }

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        public int getReco_switch() {
            return reco_switch;
        }

        public String getNovice_reward() {
            return novice_reward;
        }

        public String getWeek_reward() {
            return week_reward;
        }

        /**
         * One sign-in day. min and max are strings, so any numeric use needs parsing first; is_ad
         * and status are raw ints.
         */
        public static class SignListBean {
            private String max;
            private String min;
            private int is_ad;
            private int status;

            public String getMax() {
                return max;
            }

            public String getMin() {
                return min;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
