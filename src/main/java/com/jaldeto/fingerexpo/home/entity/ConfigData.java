/*
 * Holds the result of a configuration request as a Serializable tree. An outer envelope carries
 * code, ecp, message and data, and a DataBean pairs the configuration with an is_encrypt flag. A
 * ConfigDataBean holds a maximum picture level and four lists of card, house, pet and tree
 * entries. Every method only reads or writes one field, so nothing is validated, decoded or
 * defaulted: unset objects and lists read as null and unset numbers as 0. Reaching a list takes a
 * chain such as getData().getConfig_data().getHouse_list(), and any link in it may be null.
 */
package com.jaldeto.fingerexpo.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取配置
 */

public class ConfigData implements Serializable {

    /**
     * code and ecp are plain ints with no meaning enforced here. Both read 0 when never set, so a
     * 0 cannot be told apart from an absent value.
     */
    private int code;
    private DataBean data;
    private int ecp;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getEcp() {
        return ecp;
    }

    public void setEcp(int ecp) {
        this.ecp = ecp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {

        private ConfigDataBean config_data;
        /**
         * The flag is only stored. Nothing in this class treats config_data differently when it is
         * true.
         */
        private boolean is_encrypt;

        public ConfigDataBean getConfig_data() {
            return config_data;
        }

        public void setConfig_data(ConfigDataBean config_data) {
            this.config_data = config_data;
        }

        /**
         * The boolean getter adds the is prefix to the field name is_encrypt, so by JavaBeans
         * rules this pair describes a property called is_encrypt.
         */
        public boolean isIs_encrypt() {
            return is_encrypt;
        }

        public void setIs_encrypt(boolean is_encrypt) {
            this.is_encrypt = is_encrypt;
        }

        public static class ConfigDataBean implements Serializable {

            /**
             * An int that reads 0 when unset. Nothing here ties it to the level values inside the
             * lists below.
             */
            private int picture_max_level;
            private List<CardConfigBean> card_config;
            private List<HouseListBean> house_list;
            private List<PetListBean> pet_list;
            private List<TreeListBean> tree_list;

            public int getPicture_max_level() {
                return picture_max_level;
            }

            public void setPicture_max_level(int picture_max_level) {
                this.picture_max_level = picture_max_level;
            }

            /**
             * Each list getter returns the stored reference, so changes to a returned list change
             * this bean. Each list is null until set, not empty.
             */
            public List<CardConfigBean> getCard_config() {
                return card_config;
            }

            public void setCard_config(List<CardConfigBean> card_config) {
                this.card_config = card_config;
            }

            public List<HouseListBean> getHouse_list() {
                return house_list;
            }

            public void setHouse_list(List<HouseListBean> house_list) {
                this.house_list = house_list;
            }

            public List<PetListBean> getPet_list() {
                return pet_list;
            }

            public void setPet_list(List<PetListBean> pet_list) {
                this.pet_list = pet_list;
            }

            public List<TreeListBean> getTree_list() {
                return tree_list;
            }

            public void setTree_list(List<TreeListBean> tree_list) {
                this.tree_list = tree_list;
            }

            /**
             * card_type is an int and card_name its text. Nothing checks that a type appears only
             * once in card_config, so duplicates are kept in the list as given.
             */
            public static class CardConfigBean implements Serializable {

                private int card_count;
                private String card_name;
                private int card_type;

                public int getCard_count() {
                    return card_count;
                }

                public void setCard_count(int card_count) {
                    this.card_count = card_count;
                }

                public String getCard_name() {
                    return card_name;
                }

                public void setCard_name(String card_name) {
                    this.card_name = card_name;
                }

                public int getCard_type() {
                    return card_type;
                }

                public void setCard_type(int card_type) {
                    this.card_type = card_type;
                }
            }

            /**
             * HouseListBean, PetListBean and TreeListBean declare the same four fields and
             * accessors, yet they are separate classes. A list of one cannot be passed where a
             * list of another is expected, so code handling all three must repeat itself or
             * convert between them.
             */
            public static class HouseListBean implements Serializable {

                /**
                 * item_level and level are two independent ints. Both read 0 when unset, and no
                 * ordering or range between them is enforced.
                 */
                private int item_level;
                private int level;
                /**
                 * lock_pic and pic are two picture strings held side by side with no null default.
                 * A caller choosing between them must handle null for either one.
                 */
                private String lock_pic;
                private String pic;

                public int getItem_level() {
                    return item_level;
                }

                public void setItem_level(int item_level) {
                    this.item_level = item_level;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public String getLock_pic() {
                    return lock_pic;
                }

                public void setLock_pic(String lock_pic) {
                    this.lock_pic = lock_pic;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }
            }

            /**
             * Same shape as HouseListBean. A change to the fields of one of the three item classes
             * has to be made in each to keep them alike.
             */
            public static class PetListBean implements Serializable {

                private int item_level;
                private int level;
                private String lock_pic;
                private String pic;

                public int getItem_level() {
                    return item_level;
                }

                public void setItem_level(int item_level) {
                    this.item_level = item_level;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public String getLock_pic() {
                    return lock_pic;
                }

                public void setLock_pic(String lock_pic) {
                    this.lock_pic = lock_pic;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }
            }

            /**
             * The last of the three identically shaped item classes, used as the element type of
             * tree_list in ConfigDataBean.
             */
            public static class TreeListBean implements Serializable {

                private int item_level;
                private int level;
                private String lock_pic;
                private String pic;

                public int getItem_level() {
                    return item_level;
                }

                public void setItem_level(int item_level) {
                    this.item_level = item_level;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public String getLock_pic() {
                    return lock_pic;
                }

                public void setLock_pic(String lock_pic) {
                    this.lock_pic = lock_pic;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }
            }
        }
    }
}
