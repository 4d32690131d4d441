/*
 * Holds the reply to a submitted answer as plain Serializable data: the next questions, the
 * current level and reward figures, right/wrong flags, and nested beans for the ad reward task,
 * the popup dialog and the level text. The outer class reaches its nested beans through the
 * dialog_info, ad_reward_info and level_info fields, and DialogInfoBean in turn holds a
 * PBtnsInfoBean and a DialogInfo300. Nothing here computes values, since every method reads or
 * writes one field. Callers get back exactly what was set: null for unset objects and 0 for unset
 * numbers, except in AdRewardInfoBean, whose getters turn null into an empty string.
 */
package com.jaldeto.fingerexpo.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提交答案
 */

public class AnswerEntity implements Serializable {
    private List<QuestionnaireEntity> answer_info;//提交答案后返回给新的下一题题目
    private int game_level;// 当前关卡
    private String question_id;// 题目id
    private String continuous_win;//连对几题
    private String continuous_ratio;//连对比例
    /**
     * game_reward is a float while DialogInfoBean.ad_reward is a double, so mixing the two widens
     * the float and can show stray digits; for example, 0.1f read as a double is about
     * 0.10000000149.
     */
    private float game_reward;//关卡奖励金额
    private String music_id;//音乐id
    /**
     * Both setReward overloads write into this one float field, so the stored type is float
     * whichever overload was called.
     */
    private float reward;//当前答题奖励金额
    private String desc;//当前答题对错提示
    private DialogInfoBean dialog_info;//弹窗提现
    /**
     * As an int it reads 0 on an instance where it was never set, which by the convention in the
     * note means wrong, so an unset flag cannot be told apart from a wrong answer.
     */
    private int is_right;//是否正确 0 错误 1正确
    private int next_extract;//下一题是否触发看视频获取金币
    private AdRewardInfoBean ad_reward_info;//当前答题广告奖励
    private int ad_frequency;//广告激励视频当前闯关次数
    private LevelInfoBean level_info;//提题目文案

    /**
     * Each getter here maps a null field to an empty string, so callers can call equals or isEmpty
     * on the result without a null check. Setting null and then reading gives an empty string, not
     * null.
     */
    public static class AdRewardInfoBean implements Serializable {
        //任务类型 答题ZW_TASK_ANSWER 加金币ZW_TASK_REWARD
        private String ad_type;
        //当前提交答案id
        private String question_id;
        //当前任务单元
        private String task_order_num;
        //当前任务进度 1/3 2/3 3/3 答题任务隐藏
        private String task_level;

        public String getAd_type() {
            return ad_type == null ? "" : ad_type;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public String getQuestion_id() {
            return question_id == null ? "" : question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getTask_order_num() {
            return task_order_num == null ? "" : task_order_num;
        }

        public void setTask_order_num(String task_order_num) {
            this.task_order_num = task_order_num;
        }

        public String getTask_level() {
            return task_level == null ? "" : task_level;
        }

        public void setTask_level(String task_level) {
            this.task_level = task_level;
        }
    }

    /**
     * Carries the same three keys as LevelInfoBean but keeps current_advance as a double. Its
     * accessors are named getCurrent/setCurrent and getDesc/setDesc rather than after the fields,
     * so a mapper working by accessor sees properties current and desc, while one working by field
     * sees current_advance and level_desc. The outer level_info field uses LevelInfoBean, not this
     * class.
     */
    public static class LevelInfo implements Serializable {
        private String current_level;//当前关卡
        private double current_advance;//当前总进度
        private String level_desc;

        public String getCurrent_level() {
            return current_level;
        }

        public void setCurrent_level(String current_level) {
            this.current_level = current_level;
        }

        public double getCurrent() {
            return current_advance;
        }

        public void setCurrent(double current_advance) {
            this.current_advance = current_advance;
        }

        public String getDesc() {
            return level_desc;
        }

        public void setDesc(String level_desc) {
            this.level_desc = level_desc;
        }
    }

    //子弹窗(dialog_type==300的情况返回)
    public static class DialogInfo300 implements Serializable {
        /**
         * Reached only through DialogInfoBean.dialog_info_300. cash is a double like ad_reward,
         * and target stays 0 when it was never set.
         */
        private double cash;//奖励金额
        private String desc;//完成进度文案
        private int target;//目标完成总数量

        public double getCash() {
            return cash;
        }

        public void setCash(double cash) {
            this.cash = cash;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getTarget() {
            return target;
        }

        public void setTarget(int target) {
            this.target = target;
        }
    }

    //弹窗提现金
    public static class DialogInfoBean implements Serializable {
        private double ad_reward;//提现金额
        /**
         * This field, strTitleInfo, strMessageInfo and pBtnsInfo use camelCase among snake_case
         * neighbours, so a mapper that matches by field name expects exactly these spellings in
         * the payload.
         */
        private int dialogType;//100提现弹窗，200闯关弹窗，300答题弹窗，问答继续弹窗，400提题弹窗 500 播放视频弹窗
        private String strTitleInfo;//弹窗标题
        private String strMessageInfo;//弹窗内容
        private PBtnsInfoBean pBtnsInfo;//按钮信息 只有type=100和200的情况有
        private String reward_type;//播放视频按钮显示可获得的金币数量，type=200的情况用
        private float ratio;//提现比例（1:100）
        private DialogInfo300 dialog_info_300;//子弹窗(dialog_type==300的情况返回)
        private String force_toast_msg;//当前弹窗内容
        private int force_video;//当前是否强制广告 0=不是 1=是
        private String screen_ad;

        /**
         * Returns the stored String as is, so it is null when unset, unlike the AdRewardInfoBean
         * getters, which default to an empty string.
         */
        public String isScreen_ad() {
            return screen_ad;
        }

        public void setScreen_ad(String screen_ad) {
            this.screen_ad = screen_ad;
        }

        public String getForce_toast_msg() {
            return force_toast_msg;
        }

        public void setForce_toast_msg(String force_toast_msg) {
            this.force_toast_msg = force_toast_msg;
        }

        public int getDialogType() {
            return dialogType;
        }

        public void setDialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public int getForce_video() {
            return force_video;
        }

        public void setForce_video(int force_video) {
            this.force_video = force_video;
        }

        /**
         * By the JavaBeans rule that a name starting with two capitals keeps its case, this
         * accessor pair describes a property named PBtnsInfo, not the field name pBtnsInfo. The
         * getter returns null whenever nothing was set.
         */
        public PBtnsInfoBean getPBtnsInfo() {
            return pBtnsInfo;
        }

        public void setPBtnsInfo(PBtnsInfoBean pBtnsInfo) {
            this.pBtnsInfo = pBtnsInfo;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getStrMessageInfo() {
            return strMessageInfo;
        }

        public void setStrMessageInfo(String strMessageInfo) {
            this.strMessageInfo = strMessageInfo;
        }

        public DialogInfo300 getDialog_info_300() {
            return dialog_info_300;
        }

        public void setDialog_info_300(DialogInfo300 dialog_info_300) {
            this.dialog_info_300 = dialog_info_300;
        }

        public String getStrTitleInfo() {
            return strTitleInfo;
        }

        public void setStrTitleInfo(String strTitleInfo) {
            this.strTitleInfo = strTitleInfo;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public double getAd_reward() {
            return ad_reward;
        }

        public void setAd_reward(double ad_reward) {
            this.ad_reward = ad_reward;
        }

        public static class PBtnsInfoBean implements Serializable {
            private String desc;//网络开小差文案
            private String descs;//按钮文案
            /**
             * Held as a plain String. Values such as CLOSE or SUBMIT are not checked here, so any
             * other text is stored and returned as given.
             */
            private String strBtnType;//CLOSE 关闭按钮 SUBMIT 确定按钮

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDescs() {
                return descs;
            }

            public void setDescs(String descs) {
                this.descs = descs;
            }

            public String getStrBtnType() {
                return strBtnType;
            }

            public void setStrBtnType(String strBtnType) {
                this.strBtnType = strBtnType;
            }
        }
    }

    /**
     * Returns the same list reference that was set, so adding to or clearing the returned list
     * changes this entity. It is null until set, not an empty list.
     */
    public List<QuestionnaireEntity> getAnswer_info() {
        return answer_info;
    }

    public void setAnswer_info(List<QuestionnaireEntity> answer_info) {
        this.answer_info = answer_info;
    }

    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public String getContinuous_ratio() {
        return continuous_ratio;
    }

    public void setContinuous_ratio(String continuous_ratio) {
        this.continuous_ratio = continuous_ratio;
    }

    public float getGame_reward() {
        return game_reward;
    }

    public void setGame_reward(float game_reward) {
        this.game_reward = game_reward;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    /**
     * For overload choice, an int argument such as setReward(3) picks the int version, while
     * setReward(2.5f) picks this one. A double argument such as 2.5 matches neither and must be
     * cast to float first.
     */
    public void setReward(float reward) {
        this.reward = reward;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DialogInfoBean getDialog_info() {
        return dialog_info;
    }

    public void setDialog_info(DialogInfoBean dialog_info) {
        this.dialog_info = dialog_info;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public float getReward() {
        return reward;
    }

    /**
     * The int is widened to float, which loses precision above 2^24: setReward(16777217) reads
     * back as 16777216.0f.
     */
    public void setReward(int reward) {
        this.reward = reward;
    }

    public AdRewardInfoBean getAd_reward_info() {
        return ad_reward_info;
    }

    public void setAd_reward_info(AdRewardInfoBean ad_reward_info) {
        this.ad_reward_info = ad_reward_info;
    }

    public int getAd_frequency() {
        return ad_frequency;
    }

    public void setAd_frequency(int ad_frequency) {
        this.ad_frequency = ad_frequency;
    }

    /**
     * Returns LevelInfoBean, whose current_advance is a String. A caller needing a number must
     * parse it: Double.parseDouble("0.5") gives 0.5, while a null or non-numeric value throws.
     */
    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    /**
     * Keeps all three values as Strings, with accessors named after the fields, unlike LevelInfo.
     */
    public static class LevelInfoBean implements Serializable {
        private String current_level;//当前关卡
        private String current_advance;//当前总进度
        private String level_desc;

        public String getCurrent_level() {
            return current_level;
        }

        public void setCurrent_level(String current_level) {
            this.current_level = current_level;
        }

        public String getCurrent_advance() {
            return current_advance;
        }

        public void setCurrent_advance(String current_advance) {
            this.current_advance = current_advance;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }
    }
}
