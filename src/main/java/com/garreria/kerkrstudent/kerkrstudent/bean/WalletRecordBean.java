/*
 * A page of wallet records as an ArrayList; each Record gives the activity text, a signed amount
 * and the time. Example: a withdrawal of 10 shows rewardCount -10.0, and a reward of 2.5 shows
 * 2.5.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.ArrayList;

/**
 * A page of the wallet's records, newest first: rewards earned and withdrawals (negative).
 * Code 1003 answers a page past the last.
 */
public class WalletRecordBean extends BaseResp {

    private ArrayList<Record> rows;

    public ArrayList<Record> getRows() {
        return rows;
    }

    public static class Record {
        private String activity;
        private double rewardCount;
        private String createTime;

        public String getActivity() {
            return activity;
        }

        public double getRewardCount() {
            return rewardCount;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
