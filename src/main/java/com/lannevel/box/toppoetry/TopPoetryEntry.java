/*
 * Holds the decoded reply listing a run of couplet questions: a status code and a data block with
 * a countdown, the questions and a total count. Each question carries an idiom, the poem's lines,
 * integer indices, a word list, an author id and a name. Any key missing from the reply leaves a
 * list null or a number 0.
 */
package com.lannevel.box.toppoetry;

import java.util.List;

/** Response of game/poetry_top: the run of couplets. */
public class TopPoetryEntry {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int countdown;
        private List<QuestionInfoDTO> question_info;
        private int total_count;

        public int getCountdown() {
            return countdown;
        }

        public List<QuestionInfoDTO> getQuestion_info() {
            return question_info;
        }

        public int getTotal_count() {
            return total_count;
        }

        /**
         * poem and words are independent string lists. Nothing here ties their lengths together or
         * checks indices against them, so consumers must do their own bounds checks.
         */
        public static class QuestionInfoDTO {
            private String idiom;
            private List<String> poem;
            private List<Integer> indices;
            private List<String> words;
            private int author_id;
            private String name;

            public String getIdiom() {
                return idiom;
            }

            public List<String> getPoem() {
                return poem;
            }

            public List<Integer> getIndices() {
                return indices;
            }

            public List<String> getWords() {
                return words;
            }

            public int getAuthor_id() {
                return author_id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
