/*
 * Holds the decoded reply listing a run of idiom questions: a status code and a data block with a
 * total time, the questions and two counts. Each question carries the idiom, a list of word
 * strings, a list of integer indices and a description. The getters return the fields as parsed,
 * so a missing key leaves a list null and a number 0.
 */
package com.lannevel.box.literacyloot;

import java.util.List;

/** Response of game/judge_word: the run of idioms. */
public class LiteracyLootEntity {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int totalTime;
        private List<QuestionInfoDTO> questionInfo;
        private int count;
        private int totalCount;

        public int getTotalTime() {
            return totalTime;
        }

        public List<QuestionInfoDTO> getQuestionInfo() {
            return questionInfo;
        }

        public int getCount() {
            return count;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public static class QuestionInfoDTO {
            private String idiom;
            private List<String> words;
            private List<Integer> indices;
            private String desc;

            public String getIdiom() {
                return idiom;
            }

            public List<String> getWords() {
                return words;
            }

            /**
             * Typed as List, while LiteracyLootAdapter.setData takes an ArrayList, so passing
             * these on needs a copy into an ArrayList.
             */
            public List<Integer> getIndices() {
                return indices;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
