/*
 * Holds the decoded reply to a submitted picture answer: a status code and a data block with a
 * result description, the user's game progress, a reward and three further integers. The
 * description pairs the idiom with its text, and the progress holds a picture level. Any key
 * missing from the reply leaves its nested object null or its number 0.
 */
package com.lannevel.box.watchpic;

/**
 * 看图猜成语提交答案结果（game/submit_pic）
 */
public class WatchPivAnswerEntry {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private ResultDescDTO resultDesc;
        private UserGameProcessDTO user_game_process;
        private int reward;
        private int force_ad;
        private int pic_box;
        private int pic_box_max_reward;

        public ResultDescDTO getResultDesc() {
            return resultDesc;
        }

        /**
         * The getter is named after the type, not after the user_game_process field it returns.
         */
        public UserGameProcessDTO getUserGameProcessDTO() {
            return user_game_process;
        }

        public int getReward() {
            return reward;
        }

        public int getForce_ad() {
            return force_ad;
        }

        public int getPic_box() {
            return pic_box;
        }

        public int getPic_box_max_reward() {
            return pic_box_max_reward;
        }

        public static class ResultDescDTO {
            private String idiom;
            private String desc;

            public String getIdiom() {
                return idiom;
            }

            public String getDesc() {
                return desc;
            }
        }

        public static class UserGameProcessDTO {
            private int picture_level;

            public int getPicture_level() {
                return picture_level;
            }
        }
    }
}
