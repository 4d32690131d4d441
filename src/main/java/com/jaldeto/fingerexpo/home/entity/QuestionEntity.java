/*
 * Holds the data for one question entry as plain serializable fields: an id, level and count
 * numbers, a music id, a subject object with media URLs, question text and a list of error-answer
 * entries, a next-subject object, a day-icon object, and head/msg message objects. Each field has
 * a matching getter and setter that return or store the value as is, with no validation, copying
 * or derived state. The nested static classes hold the grouped sub-objects, and each implements
 * Serializable so the whole tree can pass through Java serialization together.
 */
package com.jaldeto.fingerexpo.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure. Adding, removing or retyping a field changes that id, and data written before the
 * change then fails to read back with InvalidClassException. The same holds for each nested class.
 */
public class QuestionEntity implements Serializable {

    /**
     * Object fields such as this start as null and stay null until their setter runs, so code
     * reading subject_info.getPlay_url() must check for null first.
     */
    private SubjectInfoBean subject_info;
    private String question_id;
    /**
     * Primitive int fields like this default to 0 when never set, so a reader can't tell an unset
     * value from a real 0. No setter range-checks, so negative values are stored as given.
     */
    private int game_level;
    private int total_game_count;
    private DayIconBean day_icon;
    /**
     * This holds a single head/msg object, while scroll_msg_list holds many. ForceVideoScroll and
     * ScrollMsgListBean have the same two String fields but are separate types, so an instance of
     * one can't be passed or added where the other is expected.
     */
    private ForceVideoScroll force_video_scroll_msg;
    private int next_luck_level;
    private String music_id;
    private int show_novice_extract;
    private int novice_extract;
    private int novice_extract_num;
    private String show_novice_desc;
    private int next_extract;
    private int continuous_win;
    /**
     * This is the only boolean field, so its getter is isShow_scroll_msg rather than get.
     * JavaBeans introspection still derives the property name show_scroll_msg from it, and
     * renaming either accessor changes what name-based tools see.
     */
    private boolean show_scroll_msg;
    private int can_luck;
    private int can_luck_level;
    private NextSubjectInfo next_subject_info;
    /**
     * The list is held by reference: getScroll_msg_list returns this same list and
     * setScroll_msg_list keeps the caller's list without a copy, so changes made through either
     * side show up in this entity. It is null, not empty, until set, so iterating it needs a null
     * check.
     */
    private List<ScrollMsgListBean> scroll_msg_list;

    public int getCan_luck() {
        return can_luck;
    }
    public ForceVideoScroll getForce_video_scroll_msg() {
        return force_video_scroll_msg;
    }

    public void setForce_video_scroll_msg(ForceVideoScroll force_video_scroll_msg) {
        this.force_video_scroll_msg = force_video_scroll_msg;
    }

    public void setCan_luck(int can_luck) {
        this.can_luck = can_luck;
    }

    public int getCan_luck_level() {
        return can_luck_level;
    }

    public void setCan_luck_level(int can_luck_level) {
        this.can_luck_level = can_luck_level;
    }

    public int getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(int continuous_win) {
        this.continuous_win = continuous_win;
    }

    public DayIconBean getDay_icon() {
        return day_icon;
    }

    public void setDay_icon(DayIconBean day_icon) {
        this.day_icon = day_icon;
    }

    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public int getNext_luck_level() {
        return next_luck_level;
    }

    public void setNext_luck_level(int next_luck_level) {
        this.next_luck_level = next_luck_level;
    }

    public NextSubjectInfo getNext_subject_info() {
        return next_subject_info;
    }

    public void setNext_subject_info(NextSubjectInfo next_subject_info) {
        this.next_subject_info = next_subject_info;
    }

    public int getNovice_extract() {
        return novice_extract;
    }

    public void setNovice_extract(int novice_extract) {
        this.novice_extract = novice_extract;
    }

    public int getNovice_extract_num() {
        return novice_extract_num;
    }

    public void setNovice_extract_num(int novice_extract_num) {
        this.novice_extract_num = novice_extract_num;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getShow_novice_desc() {
        return show_novice_desc;
    }

    public void setShow_novice_desc(String show_novice_desc) {
        this.show_novice_desc = show_novice_desc;
    }

    public int getShow_novice_extract() {
        return show_novice_extract;
    }

    public void setShow_novice_extract(int show_novice_extract) {
        this.show_novice_extract = show_novice_extract;
    }

    public boolean isShow_scroll_msg() {
        return show_scroll_msg;
    }

    public void setShow_scroll_msg(boolean show_scroll_msg) {
        this.show_scroll_msg = show_scroll_msg;
    }

    public SubjectInfoBean getSubject_info() {
        return subject_info;
    }

    public void setSubject_info(SubjectInfoBean subject_info) {
        this.subject_info = subject_info;
    }

    public int getTotal_game_count() {
        return total_game_count;
    }

    public void setTotal_game_count(int total_game_count) {
        this.total_game_count = total_game_count;
    }

    public List<ScrollMsgListBean> getScroll_msg_list() {
        return scroll_msg_list;
    }

    public void setScroll_msg_list(List<ScrollMsgListBean> scroll_msg_list) {
        this.scroll_msg_list = scroll_msg_list;
    }

    /**
     * This class must stay Serializable. Writing a QuestionEntity with Java serialization writes a
     * non-null subject_info along with it, and a nested type without Serializable would make that
     * write throw NotSerializableException. The same applies to every nested class in this file.
     */
    public static class SubjectInfoBean implements Serializable {

        private String _id;
        private String answer_pic;
        private String content_type;
        private String cover_url;
        private String play_url;
        private String question;
        private String show_type;
        private String subject_name;
        /**
         * Elements are SubjectInfoBean.ErrorAnswerBean, not the identically shaped
         * NextSubjectInfo.ErrorAnswerBean; the two are unrelated types. Like scroll_msg_list, this
         * list is stored and returned by reference and is null until set.
         */
        private List<ErrorAnswerBean> error_answer;


        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        /**
         * The accessors keep the field's leading underscore. Introspection maps get_id/set_id to a
         * property named _id, so renaming them changes that property name for any tool that
         * matches by name.
         */
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getAnswer_pic() {
            return answer_pic;
        }

        public void setAnswer_pic(String answer_pic) {
            this.answer_pic = answer_pic;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public List<ErrorAnswerBean> getError_answer() {
            return error_answer;
        }

        public void setError_answer(List<ErrorAnswerBean> error_answer) {
            this.error_answer = error_answer;
        }

        public static class ErrorAnswerBean implements Serializable {

            private String answer_id;
            private String answer_name;
            /**
             * This is a primitive int, so it reads as 0 when never set.
             */
            private int wrong_mask;

            public int getWrong_mask() {
                return wrong_mask;
            }

            public void setWrong_mask(int wrong_mask) {
                this.wrong_mask = wrong_mask;
            }

            public String getAnswer_id() {
                return answer_id;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }

            public String getAnswer_name() {
                return answer_name;
            }

            public void setAnswer_name(String answer_name) {
                this.answer_name = answer_name;
            }
        }
    }

    /**
     * icon_status reads as 0 and bottom_desc as null until their setters run.
     */
    public static class DayIconBean implements Serializable {

        private String bottom_desc;
        private int icon_status;

        public String getBottom_desc() {
            return bottom_desc;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public int getIcon_status() {
            return icon_status;
        }

        public void setIcon_status(int icon_status) {
            this.icon_status = icon_status;
        }
    }

    /**
     * This class carries only cover_url, play_url and show_type, a subset of SubjectInfoBean's
     * fields with no id, question text or error_answer list.
     */
    public static class NextSubjectInfo implements Serializable {

        private String cover_url;
        private String play_url;
        private String show_type;

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }
        /**
         * No field of NextSubjectInfo has this type, so it is not written when a NextSubjectInfo
         * is serialized. It matches SubjectInfoBean.ErrorAnswerBean member for member but can't
         * stand in for it.
         */
        public static class ErrorAnswerBean implements Serializable{

            private String answer_id;
            private String answer_name;
            private int wrong_mask;

            public int getWrong_mask() {
                return wrong_mask;
            }

            public void setWrong_mask(int wrong_mask) {
                this.wrong_mask = wrong_mask;
            }

            public String getAnswer_id() {
                return answer_id;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }

            public String getAnswer_name() {
                return answer_name;
            }

            public void setAnswer_name(String answer_name) {
                this.answer_name = answer_name;
            }
        }
    }

    public static class ForceVideoScroll implements Serializable {

        private String head;
        private String msg;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * This is the element type of scroll_msg_list; both of its fields are null until set.
     */
    public static class ScrollMsgListBean implements Serializable {

        private String head;
        private String msg;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
