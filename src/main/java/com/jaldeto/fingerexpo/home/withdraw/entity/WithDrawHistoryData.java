/*
 * Wraps the withdrawal records as data, then extract_records, so both levels need null checks.
 * Each record keeps amount and extract_time as strings and l_status as an int that defaults to 0
 * when missing.
 */
package com.jaldeto.fingerexpo.home.withdraw.entity;

import java.util.List;

/**
 * extract/record response: the user's withdrawal records.
 */
public class WithDrawHistoryData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ExtractRecordsBean> extract_records;

        public List<ExtractRecordsBean> getExtract_records() {
            return extract_records;
        }

        public static class ExtractRecordsBean {
            private String amount;
            private String extract_time;
            private int l_status;

            public String getAmount() {
                return amount;
            }

            public String getExtract_time() {
                return extract_time;
            }

            public int getL_status() {
                return l_status;
            }
        }
    }
}
