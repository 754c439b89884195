/*
 * Wraps one course's details under detail, next to the answer's code. This Course is a different
 * type from CourseListBean.Course despite the shared name, and it alone carries OID, courseLink,
 * courseStatus and canPay, so imports must pick the right one.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * A course event as the user sees it.
 */
public class CourseBean extends BaseResp {

    private Course detail;

    public Course getDetail() {
        return detail;
    }

    /**
     * courseStatus 1: on sale; hasJoin 1: bought; payWay 2: paid with credit (requiredPoint,
     * canPay 1 when the user has enough), else with money (presentPrice); presentOil litres come
     * with it.
     */
    public static class Course {
        /**
         * CID is a number here while OID is a String; each keeps the type the server sends.
         */
        private int CID;
        private String OID;
        private String courseTitle;
        private String courseLink;
        private String courseDetail;
        /**
         * getTags returns this very array, not a copy, so a caller changing an element changes the
         * bean.
         */
        private String[] tags;
        private int presentOil;
        /**
         * In yuan as a double, e.g. 19.9; this is the money price, so it applies when payWay is
         * not 2.
         */
        private double presentPrice;
        private int courseStatus;
        private int hasJoin;
        private int payWay;
        /**
         * Read together with payWay: a course with payWay 2, requiredPoint 300 and canPay 0 cannot
         * yet be paid from the user's credits.
         */
        private int canPay;
        private int requiredPoint;
        private int inventory;

        public int getCID() {
            return CID;
        }

        public String getOID() {
            return OID;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCourseLink() {
            return courseLink;
        }

        public String getCourseDetail() {
            return courseDetail;
        }

        public String[] getTags() {
            return tags;
        }

        public int getPresentOil() {
            return presentOil;
        }

        public double getPresentPrice() {
            return presentPrice;
        }

        public int getCourseStatus() {
            return courseStatus;
        }

        public int getHasJoin() {
            return hasJoin;
        }

        public int getPayWay() {
            return payWay;
        }

        public int getCanPay() {
            return canPay;
        }

        public int getRequiredPoint() {
            return requiredPoint;
        }

        public int getInventory() {
            return inventory;
        }
    }
}
