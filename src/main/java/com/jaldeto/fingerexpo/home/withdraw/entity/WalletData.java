/*
 * Wraps a list of balance rows. amount and operate_time are strings exactly as received, so sums
 * or date sorting need parsing, and the list is null when absent.
 */
package com.jaldeto.fingerexpo.home.withdraw.entity;

import java.util.List;

/**
 * user/balance_detail response: one page of balance rows.
 */
public class WalletData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String desc;
        private String operate_time;
        private String amount;

        public String getDesc() {
            return desc;
        }

        public String getOperate_time() {
            return operate_time;
        }

        public String getAmount() {
            return amount;
        }
    }
}
