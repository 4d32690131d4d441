/*
 * Maps the card reply into a code and a list of entries, one per card type, each with its reward,
 * status and card pictures. cardName and cardNum are transient and filled only by their setters,
 * so they start as null and 0.
 */
package com.lannevel.box.literacyloot;

import java.util.List;

/** Response of user/cards: the cards owned per card type. */
public class CollectionEntry {
    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * card_type, reward and status are ints that default to 0. card_list may be null, so count
     * cards only after a null check.
     */
    public static class DataDTO {
        private int card_type;
        private int reward;
        private int status;
        private List<CardInfo> card_list;
        private transient String cardName;
        private transient int cardNum;

        public int getCard_type() {
            return card_type;
        }

        public int getReward() {
            return reward;
        }

        public int getStatus() {
            return status;
        }

        public List<CardInfo> getCard_list() {
            return card_list;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public int getCardNum() {
            return cardNum;
        }

        public void setCardNum(int cardNum) {
            this.cardNum = cardNum;
        }
    }

    public static class CardInfo {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }
    }
}
