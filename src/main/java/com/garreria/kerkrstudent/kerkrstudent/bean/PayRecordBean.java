/*
 * A page of pay records; each record pairs what was paid with the oil it moved.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A page of the user's pay records, newest first.
 */
public class PayRecordBean extends BaseResp {

    private List<PayRecord> rows;

    public List<PayRecord> getRows() {
        return rows;
    }

    /** What was paid (money in yuan, or oil) and the oil it added (or took, when negative). */
    public static class PayRecord {
        private String title;
        /**
         * A String, so it is shown as sent rather than summed.
         */
        private String money;
        /**
         * Signed: buying 10 litres records 10, and spending 5 litres records -5.
         */
        private int oil;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public int getOil() {
            return oil;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
