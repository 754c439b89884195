/*
 * A page of events for the events tab, each one a Serializable resultList. Only appliedCnt,
 * likesCount and likesStatus have setters, so those are the values a screen can change in place
 * after the user likes an event or signs up.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the events tab's events, newest first.
 */
public class EventListBean extends BaseResp {

    /**
     * The field and its element type share the name resultList; Java tells them apart by where the
     * name is used.
     */
    private List<resultList> resultList;

    public List<resultList> getResultList() {
        return resultList;
    }

    /**
     * One event: its page (actLink) and cover, the fee per person in yuan (0: free), how many
     * places it has and how many are taken, actStatus (1: open for sign-up, 0: closed), its likes
     * and whether this user likes it (likesStatus 1).
     */
    public static class resultList implements Serializable {
        /**
         * The event's id as a String; the other fields describe what a row shows.
         */
        private String actNumber;
        private String actTitle;
        private String actImage;
        private String actLink;
        /**
         * In yuan as a double; 0 marks a free event.
         */
        private double costMoney;
        private int joinCntLimit;
        /**
         * Read with joinCntLimit: a limit of 30 with appliedCnt 28 leaves 2 places.
         */
        private int appliedCnt;
        private int actStatus;
        private int likesCount;
        private int likesStatus;

        public String getActNumber() {
            return actNumber;
        }

        public String getActTitle() {
            return actTitle;
        }

        public String getActImage() {
            return actImage;
        }

        public String getActLink() {
            return actLink;
        }

        public double getCostMoney() {
            return costMoney;
        }

        public int getJoinCntLimit() {
            return joinCntLimit;
        }

        public int getAppliedCnt() {
            return appliedCnt;
        }

        /**
         * Lets the count rise in place after a sign-up, without a new page.
         */
        public void setAppliedCnt(int appliedCnt) {
            this.appliedCnt = appliedCnt;
        }

        public int getActStatus() {
            return actStatus;
        }

        public int getLikesCount() {
            return likesCount;
        }

        /**
         * Lets the like count change in place; likesStatus changes alongside it.
         */
        public void setLikesCount(int likesCount) {
            this.likesCount = likesCount;
        }

        public int getLikesStatus() {
            return likesStatus;
        }

        public void setLikesStatus(int likesStatus) {
            this.likesStatus = likesStatus;
        }
    }
}
