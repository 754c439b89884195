/*
 * One page of the sign-in ranking: the answer holds the list, and each TopSign gives a user's id,
 * name, avatar address and current streak.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A page of the sign-in ranking, longest streak first.
 */
public class TopSignBean extends BaseResp {

    /**
     * Stays null when the answer carries no ranking.
     */
    private List<TopSign> signTop;

    public List<TopSign> getSignTop() {
        return signTop;
    }

    public static class TopSign {
        private String userId;
        private String userName;
        private String headUrl;
        /** Days signed in a row. */
        private int count;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getCount() {
            return count;
        }
    }
}
