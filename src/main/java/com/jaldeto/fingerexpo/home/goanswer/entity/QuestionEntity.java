/*
 * Holds one response as a status code, a message, an ecp value and a DataBean payload. DataBean
 * adds activity, reward-bar and answer-count values and one QuestionInfoBean, which carries arrays
 * and idiom lists for a single question. All three classes only store and return what their
 * setters receive. None of them validates, copies or derives a value, so any rule about ranges or
 * matching lengths must be kept by whatever fills them.
 */
package com.jaldeto.fingerexpo.home.goanswer.entity;

import com.jaldeto.fingerexpo.home.entity.HomeData;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID, Java computes one from the class shape. Adding, removing or retyping a
 * field changes it, and data serialized before the change then fails to deserialize with an
 * InvalidClassException.
 */
public class QuestionEntity implements Serializable {
    /**
     * code and ecp default to 0, and message and data to null, until their setters run, so an
     * unset code cannot be told apart from a received 0.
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

    /**
     * Returns null when setData was never called, so callers must check before reaching into the
     * payload.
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
     * Java serialization of a DataBean also writes question_info and every element of
     * activity_reward_list, so those element types must be serializable too, or writing fails with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String activity_date;
        private String activity_desc;
        private int activity_reward;
        /**
         * The element type is nested in HomeData, so a change to that class changes what this list
         * holds.
         */
        private List<HomeData.DataBean.ActivityDataBean.ActivityRewardListBean> activity_reward_list;
        private String activity_title;
        private int cash_red_max_reward;
        private int cash_red_force_video;
        /**
         * countdown is a long here, unlike the int countdown in GoldEggData, so values above
         * 2147483647 are kept.
         */
        private long countdown;
        private int energy;
        /**
         * has_red, is_novice_red and show_red_bar are ints rather than booleans, and any int that
         * is set is returned unchanged.
         */
        private int has_red;
        private int is_novice_red;
        private int level;
        private int next_activity;
        /**
         * now_answer_count and total_answer_count are stored independently, and nothing keeps the
         * first at or below the second.
         */
        private int now_answer_count;
        private QuestionInfoBean question_info;
        private int red_bar_progress;
        private int show_red_bar;
        private int total_answer_count;

        public int getCash_red_max_reward() {
            return cash_red_max_reward;
        }

        public void setCash_red_max_reward(int cash_red_max_reward) {
            this.cash_red_max_reward = cash_red_max_reward;
        }

        public int getEnergy() {
            return energy;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public int getShow_red_bar() {
            return show_red_bar;
        }

        public int getTotal_answer_count() {
            return total_answer_count;
        }

        public int getCash_red_force_video() {
            return cash_red_force_video;
        }

        public void setCash_red_force_video(int cash_red_force_video) {
            this.cash_red_force_video = cash_red_force_video;
        }

        public void setTotal_answer_count(int total_answer_count) {
            this.total_answer_count = total_answer_count;
        }

        public void setShow_red_bar(int show_red_bar) {
            this.show_red_bar = show_red_bar;
        }

        public int getIs_novice_red() {
            return is_novice_red;
        }

        public void setIs_novice_red(int is_novice_red) {
            this.is_novice_red = is_novice_red;
        }

        public int getRed_bar_progress() {
            return red_bar_progress;
        }

        public void setRed_bar_progress(int red_bar_progress) {
            this.red_bar_progress = red_bar_progress;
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

        public int getActivity_reward() {
            return activity_reward;
        }

        public void setActivity_reward(int activity_reward) {
            this.activity_reward = activity_reward;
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

        public int getHas_red() {
            return has_red;
        }

        public void setHas_red(int has_red) {
            this.has_red = has_red;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getNext_activity() {
            return next_activity;
        }

        public void setNext_activity(int next_activity) {
            this.next_activity = next_activity;
        }

        public int getNow_answer_count() {
            return now_answer_count;
        }

        public void setNow_answer_count(int now_answer_count) {
            this.now_answer_count = now_answer_count;
        }

        public QuestionInfoBean getQuestion_info() {
            return question_info;
        }

        public void setQuestion_info(QuestionInfoBean question_info) {
            this.question_info = question_info;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * DataBean.
         */
        public List<HomeData.DataBean.ActivityDataBean.ActivityRewardListBean> getActivity_reward_list() {
            return activity_reward_list;
        }

        public void setActivity_reward_list(List<HomeData.DataBean.ActivityDataBean.ActivityRewardListBean> activity_reward_list) {
            this.activity_reward_list = activity_reward_list;
        }

        /**
         * answer, posx, posy and word are separate arrays with no length check between them. Code
         * that reads them with one shared index must make sure each array is long enough.
         */
        public static class QuestionInfoBean implements Serializable {
            private int[] answer;
            /**
             * barrier is typed List<?>, so its elements come out as Object and need a cast by the
             * reader.
             */
            private List<?> barrier;
            /**
             * hard_idioms is a list of lists, and an inner list may be empty or null because
             * nothing here rejects either.
             */
            private List<List<String>> hard_idioms;
            private int id;
            private List<String> idiom;
            private int[] posx;
            private int[] posy;
            /**
             * The element type is nested in SubmitEntity, so a change there changes what
             * result_desc holds.
             */
            private List<SubmitEntity.DataBean.ResultDescBean> result_desc;
            private String [] word;

            public List<SubmitEntity.DataBean.ResultDescBean> getResult_desc() {
                return result_desc;
            }

            public void setResult_desc(List<SubmitEntity.DataBean.ResultDescBean> result_desc) {
                this.result_desc = result_desc;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Returns the array itself, not a copy. Writing into it, or into the posx, posy or
             * word arrays from their getters, changes this question for every holder of the
             * reference.
             */
            public int[] getAnswer() {
                return answer;
            }

            public void setAnswer(int[] answer) {
                this.answer = answer;
            }

            public List<?> getBarrier() {
                return barrier;
            }

            public void setBarrier(List<?> barrier) {
                this.barrier = barrier;
            }

            public List<List<String>> getHard_idioms() {
                return hard_idioms;
            }

            public void setHard_idioms(List<List<String>> hard_idioms) {
                this.hard_idioms = hard_idioms;
            }

            public List<String> getIdiom() {
                return idiom;
            }

            public void setIdiom(List<String> idiom) {
                this.idiom = idiom;
            }

            public int[] getPosx() {
                return posx;
            }

            public void setPosx(int[] posx) {
                this.posx = posx;
            }

            public int[] getPosy() {
                return posy;
            }

            public void setPosy(int[] posy) {
                this.posy = posy;
            }

            public String[] getWord() {
                return word;
            }

            public void setWord(String[] word) {
                this.word = word;
            }

        }
    }
}
