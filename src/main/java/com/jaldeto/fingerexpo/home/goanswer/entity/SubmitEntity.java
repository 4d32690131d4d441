/*
 * Carries the reply to a submitted answer: a code and message plus a data object with the
 * explained idioms, reward amounts, energy, level numbers, the next rewards and the activity
 * rewards. Every class here implements Serializable, so the whole reply can be written as one
 * object. That only succeeds if the elements of activity_reward_list, typed by HomeData, are
 * serializable too. Only result_desc and is_item have setters, so they are the two fields code can
 * change after parsing; everything else stays as parsed.
 */
package com.jaldeto.fingerexpo.home.goanswer.entity;

import com.jaldeto.fingerexpo.home.entity.HomeData;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of game/submit_question.
 */
public class SubmitEntity implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Numeric reply values are plain ints, so a missing key reads as 0 rather than null. The lists
     * and activity_date read as null when missing.
     */
    public static class DataBean implements Serializable {
        private List<ResultDescBean> result_desc;
        private int show_activity;
        private int gold_red;
        private int is_item;
        private int is_novice_red;
        private int reward;
        private int gold_red_max_reward;
        private int energy;
        private int jump;
        private List<NextRewardListBean> next_reward_list;
        private int answer_level;
        private String activity_date;
        private List<HomeData.DataBean.ActivityDataBean.ActivityRewardListBean> activity_reward_list;
        private int now_item_level;
        private int next_item_level;
        private int upgrade_type;

        public List<ResultDescBean> getResult_desc() {
            return result_desc;
        }

        /**
         * Replaces the whole list reference. The list passed in is stored as is, so later changes
         * to it show through getResult_desc.
         */
        public void setResult_desc(List<ResultDescBean> result_desc) {
            this.result_desc = result_desc;
        }

        public int getShow_activity() {
            return show_activity;
        }

        public int getGold_red() {
            return gold_red;
        }

        public int getIs_item() {
            return is_item;
        }

        /**
         * Lets code overwrite the parsed is_item value, for example setting it to 0; every later
         * getIs_item call then returns that value.
         */
        public void setIs_item(int is_item) {
            this.is_item = is_item;
        }

        public int getIs_novice_red() {
            return is_novice_red;
        }

        public int getReward() {
            return reward;
        }

        public int getGold_red_max_reward() {
            return gold_red_max_reward;
        }

        public int getEnergy() {
            return energy;
        }

        public int getJump() {
            return jump;
        }

        public List<NextRewardListBean> getNext_reward_list() {
            return next_reward_list;
        }

        public int getAnswer_level() {
            return answer_level;
        }

        public String getActivity_date() {
            return activity_date;
        }

        public List<HomeData.DataBean.ActivityDataBean.ActivityRewardListBean> getActivity_reward_list() {
            return activity_reward_list;
        }

        public int getNow_item_level() {
            return now_item_level;
        }

        public int getNext_item_level() {
            return next_item_level;
        }

        public int getUpgrade_type() {
            return upgrade_type;
        }

        /**
         * One explained idiom. pinyin is a list of strings rather than one string, so callers join
         * or index it themselves.
         */
        public static class ResultDescBean implements Serializable {
            private String idiom;
            private List<String> pinyin;
            private String desc;
            private String source;

            public String getIdiom() {
                return idiom;
            }

            public List<String> getPinyin() {
                return pinyin;
            }

            public String getDesc() {
                return desc;
            }

            public String getSource() {
                return source;
            }
        }

        /**
         * A later reward entry: its level, type and need_level, all ints that default to 0.
         */
        public static class NextRewardListBean implements Serializable {
            private int level;
            private int type;
            private int need_level;

            public int getLevel() {
                return level;
            }

            public int getType() {
                return type;
            }

            public int getNeed_level() {
                return need_level;
            }
        }
    }
}
