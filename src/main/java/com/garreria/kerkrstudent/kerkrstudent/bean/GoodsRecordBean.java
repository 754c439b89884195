/*
 * A page of exchanges. Each record has the goods' name and picture, how many were taken, the total
 * cost, the status and the failure reason.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A page of the user's exchanges of credits for goods, newest first.
 */
public class GoodsRecordBean extends BaseResp {

    private List<GoodsRecord> goodsRecords;

    public List<GoodsRecord> getGoodsRecords() {
        return goodsRecords;
    }

    /**
     * One exchange: when it was asked for ("yyyy-MM-dd HH:mm:ss"), the goods, how many, the
     * credits it cost in all, its status (1, 2 waiting; 3 done; 4 cancelled; 5 failed) and why it
     * failed.
     */
    public static class GoodsRecord {
        private String startTime;
        private String giftName;
        private String giftImage;
        /**
         * How many items this one exchange took.
         */
        private int convertCount;
        /**
         * The total for the exchange: convertCount 3 of a 200-credit item gives 600.
         */
        private int costPoint;
        /**
         * 1 and 2 both count as waiting, so a screen showing status groups them together.
         */
        private int status;
        /**
         * Meaningful only when status is 5.
         */
        private String reason;

        public String getStartTime() {
            return startTime;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftImage() {
            return giftImage;
        }

        public int getConvertCount() {
            return convertCount;
        }

        public int getCostPoint() {
            return costPoint;
        }

        public int getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }
    }
}
