/*
 * Holds the parsed task-list reply: a code and message, then a data object with two lists of task
 * rows, the daily tasks and the cg tasks. No setter or constructor assigns any field, so each
 * field stays at its default (0 or null) unless it is filled reflectively from the reply. Callers
 * must null-check both lists.
 */
package com.jaldeto.fingerexpo.home.dailytask.entity;

import java.util.List;

/** tasks/task_list: the daily and level ("cg") tasks. */
public class TaskEntity {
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
        private List<DailyTaskListBean> daily_task_list;
        private List<CgTaskListBean> cg_task_list;

        public List<DailyTaskListBean> getDaily_task_list() {
            return daily_task_list;
        }

        public List<CgTaskListBean> getCg_task_list() {
            return cg_task_list;
        }

        /**
         * One task row. Progress is now_count out of need_count, for example 2 of 5. Status and
         * jump are plain ints, read as they arrive.
         */
        public static class DailyTaskListBean {
            private String task_id;
            private String title;
            private String reward;
            private int status;
            private int jump;
            private int need_count;
            private int now_count;

            public String getTask_id() {
                return task_id;
            }

            public String getTitle() {
                return title;
            }

            public String getReward() {
                return reward;
            }

            public int getStatus() {
                return status;
            }

            public int getJump() {
                return jump;
            }

            public int getNeed_count() {
                return need_count;
            }

            public int getNow_count() {
                return now_count;
            }
        }

        /**
         * Adds nothing, so a cg task carries exactly the daily-task fields, and code written for
         * DailyTaskListBean also accepts it.
         */
        public static class CgTaskListBean extends DailyTaskListBean {
        }
    }
}
