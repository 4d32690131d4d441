/*
 * Holds a response envelope made of an int code, an int ecp, a message string and a nested
 * DataBean payload. The payload carries two description strings and an ExtractDataBean with two
 * lists of entries. All classes are plain Serializable holders whose getters and setters store and
 * return values as is, with no checks. The two entry types share the same field names but differ
 * in the type of amount.
 */
package com.jaldeto.fingerexpo.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Like QuestionEntity, this class declares no serialVersionUID. Changing any field here or in the
 * nested classes therefore changes the computed id, and data serialized earlier can no longer be
 * read back.
 */
public class WithDrawData implements Serializable {

    /**
     * code and ecp default to 0 and message to null when unset. Nothing in these classes ties data
     * to code, so data may be null whatever code holds.
     */
    private int code;
    /**
     * Each level can be null: getData().getExtract_data().getNormal_list() needs a null check at
     * data, at extract_data and at the list before use.
     */
    private DataBean data;
    private int ecp;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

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

    public static class DataBean implements Serializable {

        private String extract_desc;
        private ExtractDataBean extract_data;
        private String extract_desc_simple;

        public String getExtract_desc_simple() {
            return extract_desc_simple;
        }

        public void setExtract_desc_simple(String extract_desc_simple) {
            this.extract_desc_simple = extract_desc_simple;
        }

        public String getExtract_desc() {
            return extract_desc;
        }

        public void setExtract_desc(String extract_desc) {
            this.extract_desc = extract_desc;
        }

        public ExtractDataBean getExtract_data() {
            return extract_data;
        }

        public void setExtract_data(ExtractDataBean extract_data) {
            this.extract_data = extract_data;
        }

        /**
         * Both lists are stored and returned by reference with no copy, and they stay null rather
         * than empty until set.
         */
        public static class ExtractDataBean implements Serializable {
            private List<NewerListBean> newer_list;
            private List<NormalListBean> normal_list;

            public List<NewerListBean> getNewer_list() {
                return newer_list;
            }

            public void setNewer_list(List<NewerListBean> newer_list) {
                this.newer_list = newer_list;
            }

            public List<NormalListBean> getNormal_list() {
                return normal_list;
            }

            public void setNormal_list(List<NormalListBean> normal_list) {
                this.normal_list = normal_list;
            }

            public static class NewerListBean implements Serializable{

                /**
                 * This is a primitive double: it reads as 0.0 when never set and can never be
                 * null, unlike NormalListBean's amount.
                 */
                private double amount;
                private String extract_id;
                private int extract_type;
                private int id;
                private String reject_desc;
                private String reward_desc;
                private int status;

                public double getAmount() {
                    return amount;
                }

                public void setAmount(double amount) {
                    this.amount = amount;
                }

                public String getExtract_id() {
                    return extract_id;
                }

                public void setExtract_id(String extract_id) {
                    this.extract_id = extract_id;
                }

                public int getExtract_type() {
                    return extract_type;
                }

                public void setExtract_type(int extract_type) {
                    this.extract_type = extract_type;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getReject_desc() {
                    return reject_desc;
                }

                public void setReject_desc(String reject_desc) {
                    this.reject_desc = reject_desc;
                }

                public String getReward_desc() {
                    return reward_desc;
                }

                public void setReward_desc(String reward_desc) {
                    this.reward_desc = reward_desc;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }

            /**
             * This class has the same member names as NewerListBean but is a separate type whose
             * amount is a boxed Double. Code handling both lists can't treat their elements as one
             * type.
             */
            public static class NormalListBean implements Serializable{

                /**
                 * This is a boxed Double, null when never set, so double a = entry.getAmount();
                 * unboxes and throws NullPointerException in that case. Comparing two amounts with
                 * == compares object references, so use equals or compare unboxed values.
                 */
                private Double amount;
                private String extract_id;
                private int extract_type;
                private int id;
                private String reject_desc;
                private String reward_desc;
                private int status;

                public Double getAmount() {
                    return amount;
                }

                public void setAmount(Double amount) {
                    this.amount = amount;
                }

                public String getExtract_id() {
                    return extract_id;
                }

                public void setExtract_id(String extract_id) {
                    this.extract_id = extract_id;
                }

                public int getExtract_type() {
                    return extract_type;
                }

                public void setExtract_type(int extract_type) {
                    this.extract_type = extract_type;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getReject_desc() {
                    return reject_desc;
                }

                public void setReject_desc(String reject_desc) {
                    this.reject_desc = reject_desc;
                }

                public String getReward_desc() {
                    return reward_desc;
                }

                public void setReward_desc(String reward_desc) {
                    this.reward_desc = reward_desc;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }
}
