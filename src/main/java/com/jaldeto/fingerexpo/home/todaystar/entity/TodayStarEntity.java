/*
 * Maps the ranking reply: my own rank and count for questions, pictures and rewards, plus the
 * leaderboards. The picture and question boards sit inside game_rank, while the reward board sits
 * directly in data. All three row types extend RankBean for name, head and count. Each subclass
 * also has a transient list of its own type that only its setter fills, letting one row carry a
 * group of rows of its kind.
 */
package com.jaldeto.fingerexpo.home.todaystar.entity;

import java.util.List;

/** main/today_rank: my ranks and the question, picture and wealth rankings. */
public class TodayStarEntity {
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
     * Shared leaderboard row. count is a string, so sorting or adding counts needs parsing first.
     */
    public static class RankBean {
        private String name;
        private String head;
        private String count;

        public String getName() {
            return name;
        }

        public String getHead() {
            return head;
        }

        public String getCount() {
            return count;
        }
    }

    /**
     * Every my_ value is a string, so a rank can hold any text the reply sends, and it is null
     * when the key is missing.
     */
    public static class DataBean {
        private String my_question_rank;
        private String my_question_count;
        private String my_pic_rank;
        private String my_pic_count;
        private String my_reward_rank;
        private String my_reward_count;
        private GameRankBean game_rank;
        private List<RewardRankBean> reward_rank;

        public String getMy_question_rank() {
            return my_question_rank;
        }

        public String getMy_question_count() {
            return my_question_count;
        }

        public String getMy_pic_rank() {
            return my_pic_rank;
        }

        public String getMy_pic_count() {
            return my_pic_count;
        }

        public String getMy_reward_rank() {
            return my_reward_rank;
        }

        public String getMy_reward_count() {
            return my_reward_count;
        }

        public GameRankBean getGame_rank() {
            return game_rank;
        }

        public List<RewardRankBean> getReward_rank() {
            return reward_rank;
        }

        /**
         * game_rank itself may be null, so callers check it before reading either list.
         */
        public static class GameRankBean {
            private List<PicRankBean> pic_rank;
            private List<QuestionRankBean> question_rank;

            public List<PicRankBean> getPic_rank() {
                return pic_rank;
            }

            public List<QuestionRankBean> getQuestion_rank() {
                return question_rank;
            }

            public static class PicRankBean extends RankBean {
                /**
                 * Transient, so Java serialization skips it. It stays null until setPicRankBeans
                 * stores a list, which is kept by reference.
                 */
                private transient List<PicRankBean> picRankBeans;

                public List<PicRankBean> getPicRankBeans() {
                    return picRankBeans;
                }

                public void setPicRankBeans(List<PicRankBean> picRankBeans) {
                    this.picRankBeans = picRankBeans;
                }
            }

            public static class QuestionRankBean extends RankBean {
                /**
                 * Same arrangement as in PicRankBean: null until setQuestionRankBeans runs, and
                 * the list given is stored by reference, not copied.
                 */
                private transient List<QuestionRankBean> questionRankBeans;

                public List<QuestionRankBean> getQuestionRankBeans() {
                    return questionRankBeans;
                }

                public void setQuestionRankBeans(List<QuestionRankBean> questionRankBeans) {
                    this.questionRankBeans = questionRankBeans;
                }
            }
        }

        public static class RewardRankBean extends RankBean {
            /**
             * Reward rows sit outside game_rank. This list, like the other two, is set only
             * through its setter and is null before that.
             */
            private transient List<RewardRankBean> rewardRankBeans;

            public List<RewardRankBean> getRewardRankBeans() {
                return rewardRankBeans;
            }

            public void setRewardRankBeans(List<RewardRankBean> rewardRankBeans) {
                this.rewardRankBeans = rewardRankBeans;
            }
        }
    }
}
