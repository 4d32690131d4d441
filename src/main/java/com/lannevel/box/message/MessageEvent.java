/*
 * Wraps one integer message code, optionally paired with a string, in a Serializable object, so
 * senders and receivers can agree on what happened by comparing the code against the constants
 * declared here. The constants run from 1 through 33 with no value repeated, so each code maps to
 * exactly one name.
 */
package com.lannevel.box.message;

import java.io.Serializable;

public class MessageEvent implements Serializable {
    public final static int SHOW_HOME_GUIDE = 1;
    public final static int CHANGE_TAB_CODE = 2; //切换Tab
    public final static int UPDATE_USER_CONFIG = 3;
    public final static int SHARE_SUCCESS_REWARD_CODE = 4; //分享成功
    public final static int SHOW_KEFU_DIALOG_CODE = 5;

    public final static int UPDATE_HOME_IGNORT = 6; //刷新首页页面数据


    public final static int UPDATE_LIKE_STATUS = 7;
    public final static int UPDATE_VIRUS_DATA = 8;
    public final static int SHOW_ALL_FRIEND = 9;
    public final static int SHOW_ANSWER_GUIDE = 10;
    public final static int SHOW_SUBMIT_GUIDE = 11;
    public final static int GO_NEXT_QUESTION = 12;
    public final static int GO_NEW_GUILDE = 13;
    public final static int REFRESH_SCROLL_LISST = 14;

    public final static int ANSWER_ADVIDEO_SHOW = 15;
    public final static int UPDATE_TASK = 16;
    public final static int UPDATE_SCORLL_LIST = 17;
    public final static int UPDATE_NEW_USER_TASK = 18;

    public final static int UPDATE_HOME = 19; //刷新首页页面数据
    public final static int UPDATE_HOME_ANIM = 20;
    public final static int UPDATE_SUBMIT_ANIM = 21;
    public final static int UPDATE_ANSWER_RED_ANIM = 22;
    public final static int UPDATE_HOME_ANIM_ONLY = 23;

    public final static int UPDATE_TASK_NEWER = 24;

    public final static int UPDATE_HOME_RED_ANIM = 25;

    /**
     * 鸡蛋任务倒计时
     */
    public final static int EGG_IN_RUNNING = 26;
    public final static int EGG_END_RUNNING = 27;

    public final static int ENERGY_IN_RUNNING = 28;
    public final static int ENERGY_END_RUNNING = 29;

    public final static int UPDATE_ANSWER_IGNOT_ANIM = 30;


    //首页动画
    public final static int UPDATE_HOME_ANIM_MET = 31;
    public final static int UPDATE_HOME_ANIM_DATA = 32;
    public final static int UPDATE_HOME_ANIM_MET_NORMAL = 33;


    /**
     * Starts at -1, but both constructors overwrite it, so every instance carries the code it was
     * built with.
     */
    public int messageCode = -1;
    /**
     * Optional payload that the single-argument constructor leaves null.
     */
    public String value;


    public MessageEvent(int code) {
        messageCode = code;
    }

    /**
     * Pairs the code with a string payload for receivers that need more than the code itself.
     */
    public MessageEvent(int code, String val) {
        messageCode = code;
        value = val;
    }
}
