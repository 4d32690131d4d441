/*
 * Maps the newcomer-task reply into a code, a message and a data object holding a countdown and a
 * nested task list. Fields have no setters, so they hold only parsed values or defaults.
 */
package com.jaldeto.fingerexpo.home.newwelfare.entity;

import java.util.List;

/** tasks/newer_task_list: the newcomer tasks, one list per day, and the seconds left. */
public class NewerRewardData {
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

    public static class DataBean {
        /**
         * Kept as a long. For example, 3725 seconds is 1 hour, 2 minutes and 5 seconds.
         */
        private long countdown;
        /**
         * The outer index picks the day and the inner index the task, so
         * getNewer_task_list().get(0).get(1) is the second task of the first day. Either level may
         * be null or shorter than expected.
         */
        private List<List<NewerTaskListBean>> newer_task_list;

        public long getCountdown() {
            return countdown;
        }

        public List<List<NewerTaskListBean>> getNewer_task_list() {
            return newer_task_list;
        }

        public static class NewerTaskListBean {
            private String task_id;
            private String title;
            private String reward;
            private int now_count;
            private int need_count;
            private int status;
            private int jump;

            public String getTask_id() {
                return task_id;
            }

            public String getTitle() {
                return title;
            }

            public String getReward() {
                return reward;
            }

            public int getNow_count() {
                return now_count;
            }

            public int getNeed_count() {
                return need_count;
            }

            public int getStatus() {
                return status;
            }

            public int getJump() {
                return jump;
            }
        }
    }
}
