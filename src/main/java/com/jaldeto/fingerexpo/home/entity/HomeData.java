/*
 * Mutable, Serializable holder for one response: a top-level integer code, a message, an ecp value
 * and a DataBean payload that groups a set of nested section beans. Every nested type is a static
 * inner class with private fields and paired get/set methods that read and write those fields
 * directly, with no validation, copying or derived values. Each of the ten section beans carries
 * the same lock_level, key, name and status fields and adds its own counters or nested objects. No
 * call order is required: setters may run at any time, and any field never set keeps its Java
 * default, 0 for numbers and null for objects and lists.
 */
package com.jaldeto.fingerexpo.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes this object and everything reachable from it. No
 * serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming a member therefore changes that id, and bytes written before the change no
 * longer deserialize into the changed class (InvalidClassException).
 */
public class HomeData implements Serializable {
    /**
     * ecp and code are primitive ints, so a value that was never set reads as 0, and callers
     * cannot tell an explicit 0 from an unset field.
     */
    private int ecp;
    private int code;
    /**
     * Null until setData runs, so a chain such as getData().getRank_data() must check for null at
     * each step.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored DataBean itself rather than a copy, so a change made through the returned
     * object is seen by every holder of this HomeData.
     */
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

    /**
     * Payload with one reference per section bean plus several account-wide int counters. Each
     * section getter returns null when that section was never assigned, so every section must be
     * null-checked on its own; one present section says nothing about the others.
     */
    public static class DataBean implements Serializable {
        /**
         * answer_level and jump are plain ints with no range checks, so negative or out-of-range
         * values are stored as given.
         */
        private int answer_level;
        private int jump;
        private AnswerDataBean answer_data;
        private DailyDataBean daily_data;
        private JudgeDataBean judge_data;
        private LuckymoneyDataBean luckymoney_data;
        private NewerExtractBean newer_extract;
        private PictureDataBean picture_data;
        private PoemDataBean poem_data;
        private RankDataBean rank_data;

        /**
         * These two sections are declared apart from the others but are held and accessed the same
         * way, through a getter returning the stored reference and a setter replacing it.
         */
        private ActivityDataBean activity_data;
        private StoryDataBean story_data;

        /**
         * Reads answer_level unchanged; nothing here links it to AnswerDataBean's now_level, so
         * the two can disagree.
         */
        public int getAnswer_level() {
            return answer_level;
        }

        public int getJump() {
            return jump;
        }

        public void setJump(int jump) {
            this.jump = jump;
        }

        public void setAnswer_level(int answer_level) {
            this.answer_level = answer_level;
        }

        public int getShow_extract_reward() {
            return show_extract_reward;
        }

        public void setShow_extract_reward(int show_extract_reward) {
            this.show_extract_reward = show_extract_reward;
        }

        public int getExtract_reward() {
            return extract_reward;
        }

        public void setExtract_reward(int extract_reward) {
            this.extract_reward = extract_reward;
        }

        /**
         * These three counters are declared below the accessors that use them. Java allows this
         * because a field's visibility inside its class does not depend on where it is written.
         * Default serialization also records fields by name, not by source position.
         */
        private int show_extract_reward;
        private int extract_reward;
        private int energy;


        public int getEnergy() {
            return energy;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }


        /**
         * Like every section getter in DataBean, this returns the stored reference, so edits made
         * to the returned bean change this payload.
         */
        public ActivityDataBean getActivity_data() {
            return activity_data;
        }

        public void setActivity_data(ActivityDataBean activity_data) {
            this.activity_data = activity_data;
        }

        public AnswerDataBean getAnswer_data() {
            return answer_data;
        }

        public void setAnswer_data(AnswerDataBean answer_data) {
            this.answer_data = answer_data;
        }

        public DailyDataBean getDaily_data() {
            return daily_data;
        }

        public void setDaily_data(DailyDataBean daily_data) {
            this.daily_data = daily_data;
        }

        public JudgeDataBean getJudge_data() {
            return judge_data;
        }

        public void setJudge_data(JudgeDataBean judge_data) {
            this.judge_data = judge_data;
        }

        public LuckymoneyDataBean getLuckymoney_data() {
            return luckymoney_data;
        }

        public void setLuckymoney_data(LuckymoneyDataBean luckymoney_data) {
            this.luckymoney_data = luckymoney_data;
        }

        public NewerExtractBean getNewer_extract() {
            return newer_extract;
        }

        public void setNewer_extract(NewerExtractBean newer_extract) {
            this.newer_extract = newer_extract;
        }

        public PictureDataBean getPicture_data() {
            return picture_data;
        }

        public void setPicture_data(PictureDataBean picture_data) {
            this.picture_data = picture_data;
        }

        public PoemDataBean getPoem_data() {
            return poem_data;
        }

        public void setPoem_data(PoemDataBean poem_data) {
            this.poem_data = poem_data;
        }

        public RankDataBean getRank_data() {
            return rank_data;
        }

        public void setRank_data(RankDataBean rank_data) {
            this.rank_data = rank_data;
        }

        public StoryDataBean getStory_data() {
            return story_data;
        }

        public void setStory_data(StoryDataBean story_data) {
            this.story_data = story_data;
        }

        /**
         * Largest section bean. It keeps three parallel groups of level, selected level and
         * picture fields for pet, tree and house, plus upgrade state, a tree gold amount, a list
         * of gold entries and a nested man_info object. Nothing keeps a selected level and its
         * current level in step; for example, setting select_tree_level to 4 leaves tree_level at
         * whatever it held.
         */
        public static class StoryDataBean implements Serializable {

            private int is_upgrade;
            private int upgrade_type;
            private int select_pet_level;
            private int pet_level;
            private String pet_pic;
            private String key;
            private int select_tree_level;
            private int tree_level;
            private String tree_pic;
            private int next_item_level;
            private int select_house_level;
            private int house_level;
            private String house_pic;
            private String name;
            private int status;
            private int tree_gold;
            private List<PetGoldListBean> pet_gold_list;
            private ManInfoBean man_info;
            private int upgrade_max_reward;
            private int tree_ts;
            /**
             * This bean gives lock_level a getter but no setter, so code using the accessors
             * cannot move it from its default 0. It is filled only by something that writes the
             * field directly, such as deserialization.
             */
            private int lock_level;

            public int getLock_level() {
                return lock_level;
            }

            /**
             * tree_ts is an int like the other fields here, so any value passed to the setter is
             * kept exactly, with no unit conversion.
             */
            public int getTree_ts() {
                return tree_ts;
            }

            public void setTree_ts(int tree_ts) {
                this.tree_ts = tree_ts;
            }

            public int getNext_item_level() {
                return next_item_level;
            }

            public void setNext_item_level(int next_item_level) {
                this.next_item_level = next_item_level;
            }

            public int getTree_gold() {
                return tree_gold;
            }

            public void setTree_gold(int tree_gold) {
                this.tree_gold = tree_gold;
            }

            /**
             * Returns the list object itself, which may be null. Adding or removing entries
             * through it changes this bean's contents directly.
             */
            public List<PetGoldListBean> getPet_gold_list() {
                return pet_gold_list;
            }

            /**
             * Stores the caller's list reference without copying. For serialization to succeed,
             * the list's runtime class and every element must be Serializable. ArrayList of
             * PetGoldListBean satisfies this; a non-serializable list makes writeObject throw
             * NotSerializableException.
             */
            public void setPet_gold_list(List<PetGoldListBean> pet_gold_list) {
                this.pet_gold_list = pet_gold_list;
            }

            public int getHouse_level() {
                return house_level;
            }

            public void setHouse_level(int house_level) {
                this.house_level = house_level;
            }

            public String getHouse_pic() {
                return house_pic;
            }

            public void setHouse_pic(String house_pic) {
                this.house_pic = house_pic;
            }

            public int getIs_upgrade() {
                return is_upgrade;
            }

            public void setIs_upgrade(int is_upgrade) {
                this.is_upgrade = is_upgrade;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            /**
             * Returns null when man_info was never set, so callers must check before use.
             */
            public ManInfoBean getMan_info() {
                return man_info;
            }

            public void setMan_info(ManInfoBean man_info) {
                this.man_info = man_info;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPet_level() {
                return pet_level;
            }

            public void setPet_level(int pet_level) {
                this.pet_level = pet_level;
            }

            public String getPet_pic() {
                return pet_pic;
            }

            public void setPet_pic(String pet_pic) {
                this.pet_pic = pet_pic;
            }

            public int getSelect_house_level() {
                return select_house_level;
            }

            public void setSelect_house_level(int select_house_level) {
                this.select_house_level = select_house_level;
            }

            public int getSelect_pet_level() {
                return select_pet_level;
            }

            public void setSelect_pet_level(int select_pet_level) {
                this.select_pet_level = select_pet_level;
            }

            public int getSelect_tree_level() {
                return select_tree_level;
            }

            public void setSelect_tree_level(int select_tree_level) {
                this.select_tree_level = select_tree_level;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getTree_level() {
                return tree_level;
            }

            public void setTree_level(int tree_level) {
                this.tree_level = tree_level;
            }

            public String getTree_pic() {
                return tree_pic;
            }

            public void setTree_pic(String tree_pic) {
                this.tree_pic = tree_pic;
            }

            public int getUpgrade_max_reward() {
                return upgrade_max_reward;
            }

            public void setUpgrade_max_reward(int upgrade_max_reward) {
                this.upgrade_max_reward = upgrade_max_reward;
            }

            public int getUpgrade_type() {
                return upgrade_type;
            }

            public void setUpgrade_type(int upgrade_type) {
                this.upgrade_type = upgrade_type;
            }

            /**
             * Declares no fields or methods, so an instance carries no state and serializes as its
             * class description alone.
             */
            public static class ManInfoBean implements Serializable {
            }

            /**
             * Element type of pet_gold_list, pairing an int gold amount with a String source. Both
             * default to 0 and null respectively until set.
             */
            public static class PetGoldListBean implements Serializable {

                private int gold;
                private String source;

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }
            }
        }

        /**
         * Smallest section bean, holding only the four fields that every section shares. status
         * and lock_level are ints stored as given, with no mapping to named states here.
         */
        public static class RankDataBean implements Serializable {

            private int lock_level;
            private String key;
            private String name;
            private int status;

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Three separate counters follow the shared fields. This class never derives one counter
         * from another; for example, setting today_count to 3 leaves left_count and total_count
         * unchanged. Any relation between them must be kept by the code that fills them.
         */
        public static class PoemDataBean implements Serializable {

            private int left_count;
            private int lock_level;
            private String key;
            private String name;
            private int status;
            private int today_count;
            private int total_count;

            public int getLeft_count() {
                return left_count;
            }

            public void setLeft_count(int left_count) {
                this.left_count = left_count;
            }

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getToday_count() {
                return today_count;
            }

            public void setToday_count(int today_count) {
                this.today_count = today_count;
            }

            public int getTotal_count() {
                return total_count;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }
        }

        /**
         * Adds now_level, remove_count and tips_count to the shared fields. These are independent
         * ints with no bounds, so a negative remove_count is stored as given.
         */
        public static class PictureDataBean implements Serializable {

            private int now_level;
            private int lock_level;
            private int remove_count;
            private String key;
            private String name;
            private int status;
            private int tips_count;

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNow_level() {
                return now_level;
            }

            public void setNow_level(int now_level) {
                this.now_level = now_level;
            }

            public int getRemove_count() {
                return remove_count;
            }

            public void setRemove_count(int remove_count) {
                this.remove_count = remove_count;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getTips_count() {
                return tips_count;
            }

            public void setTips_count(int tips_count) {
                this.tips_count = tips_count;
            }
        }

        /**
         * Adds an active day count, a wait count and a reward amount to the shared fields.
         */
        public static class NewerExtractBean implements Serializable {

            private int active_day;
            /**
             * This is a boxed Double, unlike the int fields around it, so it can be null.
             * Assigning getNewer88_reward() to a primitive double unboxes it and throws
             * NullPointerException when the field was never set.
             */
            private Double newer88_reward;
            private int lock_level;
            private int wait_count;
            private String key;
            private String name;
            private int status;

            /**
             * Returns the stored Double unchanged, which may be null.
             */
            public Double getNewer88_reward() {
                return newer88_reward;
            }

            public void setNewer88_reward(Double newer88_reward) {
                this.newer88_reward = newer88_reward;
            }

            public int getActive_day() {
                return active_day;
            }

            public void setActive_day(int active_day) {
                this.active_day = active_day;
            }

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getWait_count() {
                return wait_count;
            }

            public void setWait_count(int wait_count) {
                this.wait_count = wait_count;
            }
        }

        /**
         * Adds relive_card_count plus today and total counts to the shared fields. All are
         * independent ints with no limits, so arithmetic on them elsewhere can overflow past
         * Integer.MAX_VALUE.
         */
        public static class LuckymoneyDataBean implements Serializable {

            private int lock_level;
            private String key;
            private String name;
            private int relive_card_count;
            private int status;
            private int today_count;
            private int total_count;

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getRelive_card_count() {
                return relive_card_count;
            }

            public void setRelive_card_count(int relive_card_count) {
                this.relive_card_count = relive_card_count;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getToday_count() {
                return today_count;
            }

            public void setToday_count(int today_count) {
                this.today_count = today_count;
            }

            public int getTotal_count() {
                return total_count;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }
        }

        /**
         * Has exactly the same fields as PoemDataBean but is a separate type. Instances of the two
         * are not interchangeable, and values must be copied field by field to move between them.
         */
        public static class JudgeDataBean implements Serializable {

            private int left_count;
            private int lock_level;
            private String key;
            private String name;
            private int status;
            private int today_count;
            private int total_count;

            public int getLeft_count() {
                return left_count;
            }

            public void setLeft_count(int left_count) {
                this.left_count = left_count;
            }

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getToday_count() {
                return today_count;
            }

            public void setToday_count(int today_count) {
                this.today_count = today_count;
            }

            public int getTotal_count() {
                return total_count;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }
        }

        /**
         * Adds wait_count to the shared fields. This is the same name as the field in
         * NewerExtractBean, but the two are stored separately, so updating one does not touch the
         * other.
         */
        public static class DailyDataBean implements Serializable {

            private int lock_level;
            private String key;
            private String name;
            private int status;
            private int wait_count;

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getWait_count() {
                return wait_count;
            }

            public void setWait_count(int wait_count) {
                this.wait_count = wait_count;
            }
        }

        /**
         * Adds now_level and a nested next_reward object to the shared fields.
         */
        public static class AnswerDataBean implements Serializable {

            private int now_level;
            /**
             * Null until setNext_reward runs, so reading getNext_reward().getLevel() needs a null
             * check first.
             */
            private NextReward next_reward;
            private int lock_level;
            private String key;
            private String name;
            private int status;

            public NextReward getNext_reward() {
                return next_reward;
            }

            public void setNext_reward(NextReward next_reward) {
                this.next_reward = next_reward;
            }

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNow_level() {
                return now_level;
            }

            public void setNow_level(int now_level) {
                this.now_level = now_level;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Four plain int fields describing a reward step, all defaulting to 0. need_level and
             * level are stored independently; this class does not compare them with
             * AnswerDataBean's now_level.
             */
            public static class NextReward implements Serializable {

                private int item_level;
                private int level;
                private int need_level;
                private int type;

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

                public int getNeed_level() {
                    return need_level;
                }

                public void setNeed_level(int need_level) {
                    this.need_level = need_level;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }

        /**
         * Richest section after StoryDataBean. It holds title, date and description strings, an
         * answer count, its own activity_status next to the shared status, a countdown and a list
         * of reward entries.
         */
        public static class ActivityDataBean implements Serializable {

            private String activity_title;
            /**
             * activity_date is kept as a String, so no parsing or date validation happens in this
             * class. Any text passed to the setter is returned unchanged.
             */
            private String activity_date;
            private String activity_desc;
            private int lock_level;
            private int now_answer_count;
            /**
             * activity_status and status are separate fields. Setting one leaves the other as it
             * was, so callers must choose the one they mean.
             */
            private int activity_status;
            private String key;
            /**
             * The only long field in the whole graph, so it keeps values beyond int range. For
             * example, 3,000,000,000 is stored intact, whereas that number would overflow an int.
             */
            private long countdown;
            private String name;
            private int status;
            /**
             * May be null when unset. When set, the list and each ActivityRewardListBean must be
             * Serializable for the enclosing HomeData to serialize.
             */
            private List<ActivityRewardListBean> activity_reward_list;

            public int getLock_level() {
                return lock_level;
            }

            public void setLock_level(int lock_level) {
                this.lock_level = lock_level;
            }

            public String getActivity_date() {
                return activity_date;
            }

            public void setActivity_date(String activity_date) {
                this.activity_date = activity_date;
            }

            public String getActivity_desc() {
                return activity_desc;
            }

            public void setActivity_desc(String activity_desc) {
                this.activity_desc = activity_desc;
            }

            public int getActivity_status() {
                return activity_status;
            }

            public void setActivity_status(int activity_status) {
                this.activity_status = activity_status;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public void setActivity_title(String activity_title) {
                this.activity_title = activity_title;
            }

            public long getCountdown() {
                return countdown;
            }

            public void setCountdown(long countdown) {
                this.countdown = countdown;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNow_answer_count() {
                return now_answer_count;
            }

            public void setNow_answer_count(int now_answer_count) {
                this.now_answer_count = now_answer_count;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Returns the stored list, not a copy, so sorting or editing it changes the order and
             * contents seen through this bean.
             */
            public List<ActivityRewardListBean> getActivity_reward_list() {
                return activity_reward_list;
            }

            public void setActivity_reward_list(List<ActivityRewardListBean> activity_reward_list) {
                this.activity_reward_list = activity_reward_list;
            }

            /**
             * One entry of activity_reward_list. Its activity_status is its own field and is not
             * linked to the enclosing bean's activity_status.
             */
            public static class ActivityRewardListBean implements Serializable {
                private int activity_status;
                private int answer_count;
                private int reward;
                /**
                 * reward is an int amount while reward_type is free text, so this class does not
                 * restrict the accepted type values.
                 */
                private String reward_type;

                public int getActivity_status() {
                    return activity_status;
                }

                public void setActivity_status(int activity_status) {
                    this.activity_status = activity_status;
                }

                public int getAnswer_count() {
                    return answer_count;
                }

                public void setAnswer_count(int answer_count) {
                    this.answer_count = answer_count;
                }

                public int getReward() {
                    return reward;
                }

                public void setReward(int reward) {
                    this.reward = reward;
                }

                public String getReward_type() {
                    return reward_type;
                }

                public void setReward_type(String reward_type) {
                    this.reward_type = reward_type;
                }
            }
        }
    }
}
