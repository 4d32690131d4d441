/*
 * Holds the decoded reply to a submitted answer: a status code, and a data block with the reward
 * amount, the won card's picture URL and name, and the type of an ad reward. Fields are private
 * and have only getters, so values arrive through parsing, and any key the reply lacks stays null
 * or 0.
 */
package com.lannevel.box.literacyloot;

/** Response of game/submit_word and game/submit_poetry: the reward or the card won. */
public class LiteraccyLootReceiveEntity {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    /**
     * card_info and ad_reward_info are null when absent, so callers check them before reading
     * their getters.
     */
    public static class DataDTO {
        private CardInfoDTO card_info;
        private int reward;
        private AdRewardInfoDTO ad_reward_info;

        public CardInfoDTO getCard_info() {
            return card_info;
        }

        public int getReward() {
            return reward;
        }

        public AdRewardInfoDTO getAd_reward_info() {
            return ad_reward_info;
        }

        public static class CardInfoDTO {
            private String pic_url;
            private String card_name;

            public String getPic_url() {
                return pic_url;
            }

            public String getCard_name() {
                return card_name;
            }
        }

        public static class AdRewardInfoDTO {
            private String ad_type;

            public String getAd_type() {
                return ad_type;
            }
        }
    }
}
