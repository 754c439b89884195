/*
 * A page of course summaries for the lists. Each Course holds what a list row shows, including the
 * user's own credit count. One answer therefore tells whether each course can be paid with
 * credits, without a separate balance call.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A page of courses: those on sale, or those the user has bought.
 */
public class CourseListBean extends BaseResp {

    /**
     * The page's courses in the server's order, one Course per row.
     */
    private List<Course> courses;

    public List<Course> getCourses() {
        return courses;
    }

    /**
     * A course as the lists show it: who gives it, its subject (courseType), length in minutes,
     * cover, description, the oil it comes with; payWay 1: bought for presentPrice yuan, 2: for
     * requiredPoint credits, of which the user has point; hasJoin 1: bought; inventory: how many
     * are left.
     */
    public static class Course {
        private int CID;
        private String courseTitle;
        private String advertiser;
        private String courseType;
        /**
         * Minutes, e.g. 45 for a three-quarter-hour course.
         */
        private int courseHour;
        private String courseUrl;
        private String detail;
        private int presentOil;
        private double presentPrice;
        private int payWay;
        /**
         * Compared with point: a course needing 500 credits when point is 320 leaves the user 180
         * credits short.
         */
        private int requiredPoint;
        private int point;
        private int hasJoin;
        private int inventory;

        public int getCID() {
            return CID;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getAdvertiser() {
            return advertiser;
        }

        public String getCourseType() {
            return courseType;
        }

        public int getCourseHour() {
            return courseHour;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public String getDetail() {
            return detail;
        }

        public int getPresentOil() {
            return presentOil;
        }

        public double getPresentPrice() {
            return presentPrice;
        }

        public int getPayWay() {
            return payWay;
        }

        public int getRequiredPoint() {
            return requiredPoint;
        }

        public int getPoint() {
            return point;
        }

        public int getHasJoin() {
            return hasJoin;
        }

        public int getInventory() {
            return inventory;
        }
    }
}
