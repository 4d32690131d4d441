/*
 * Holds the decoded reply for one picture question: a status code and a data block with a select
 * level and the question. The question carries a picture URL, a list of strings to choose from,
 * the idiom, and a subject id kept as a string. Only getters exist, so values arrive through
 * parsing, and a missing key leaves null or 0.
 */
package com.lannevel.box.watchpic;

import java.util.List;

/**
 * 看图猜成语题目（game/pic_guess）
 */
public class WatchPicGuessEntry {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int select_level;
        private QuestionInfoDTO questionInfo;

        public int getSelect_level() {
            return select_level;
        }

        public QuestionInfoDTO getQuestionInfo() {
            return questionInfo;
        }

        public static class QuestionInfoDTO {
            private String picUrl;
            private List<String> selectList;
            private String idiom;
            private String subject_id;

            public String getPicUrl() {
                return picUrl;
            }

            public List<String> getSelectList() {
                return selectList;
            }

            public String getIdiom() {
                return idiom;
            }

            public String getSubject_id() {
                return subject_id;
            }
        }
    }
}
