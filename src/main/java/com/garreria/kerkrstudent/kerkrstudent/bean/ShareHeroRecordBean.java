/*
 * One page of share records: the answer holds the list, and each ShareHeroRecord gives a friend's
 * partly hidden phone, join time and the oil that joining earned.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A page of the friends who joined through the user's share, newest first.
 */
public class ShareHeroRecordBean extends BaseResp {

    private List<ShareHeroRecord> shareRecList;

    public List<ShareHeroRecord> getShareRecList() {
        return shareRecList;
    }

    public static class ShareHeroRecord {
        /** The friend's phone, partly hidden. */
        private String phone;
        /**
         * The join time is kept as the server's text and is not parsed here.
         */
        private String createTime;
        /** The oil the friend's joining earned. */
        private int oilCount;

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getOilCount() {
            return oilCount;
        }
    }
}
