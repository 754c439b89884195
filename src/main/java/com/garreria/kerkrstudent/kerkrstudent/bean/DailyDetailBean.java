/*
 * Holds one day's marked homework of a subject. The summary fields describe the whole day,
 * photoResults has one entry per photo, and each photo's pointsLists places the teacher's marks on
 * it. Mark positions are fractions, so a mark lands on the same spot whatever size the photo is
 * drawn at.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.ArrayList;

/**
 * One day's homework of a subject as the teachers marked it: the wrong answers counted, the grade,
 * and each photo with its marks.
 */
public class DailyDetailBean extends BaseResp {

    private String groupId;
    private boolean today;
    /**
     * The count of wrong answers comes as a String, unlike QuestionListBean's int countError, so
     * it must be parsed before any counting.
     */
    private String countError;
    private String level;
    private ArrayList<PhotoResult> photoResults;

    public String getGroupId() {
        return groupId;
    }

    public boolean isToday() {
        return today;
    }

    public String getCountError() {
        return countError;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller show in the bean.
     */
    public ArrayList<PhotoResult> getPhotoResults() {
        return photoResults;
    }

    /**
     * A photo: UNCORRECTED, CORRECTING, FINISH (marked, by the teacher named) or INVALID (refused
     * for the cause given).
     */
    public static class PhotoResult {
        private String photoId;
        private String photoUrl;
        /**
         * One of the four names in the class comment, compared as text. The teacher fields go with
         * FINISH, and cause goes with INVALID.
         */
        private String taskStatus;
        private String comment;
        private String cause;
        private String teacherId;
        private String teacherName;
        private String teacherHeadUrl;
        private String orgName;
        /**
         * This photo's marks, each placed by its own fractions.
         */
        private ArrayList<PointsList> pointsLists;

        public String getPhotoId() {
            return photoId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getComment() {
            return comment;
        }

        public String getCause() {
            return cause;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherHeadUrl() {
            return teacherHeadUrl;
        }

        public String getOrgName() {
            return orgName;
        }

        public ArrayList<PointsList> getPointsLists() {
            return pointsLists;
        }

        /**
         * A mark at (pointx, pointy), as fractions of the photo's width and height: result 0
         * wrong, 1 correct, 2 a tip; a tag's words or voice note, pointing left (direction "0")
         * or right.
         */
        public static class PointsList {
            /**
             * A fraction of the width: pointx 0.25 on a photo drawn 800 pixels wide puts the mark
             * 200 pixels from the left edge.
             */
            private float pointx;
            /**
             * Likewise of the height: 0.5 on a photo drawn 1200 pixels high puts the mark 600
             * pixels down.
             */
            private float pointy;
            /**
             * 0, 1 and 2 are the only values named; a screen choosing a mark's look switches on
             * them.
             */
            private int result;
            private String content;
            /**
             * A String, so "0" must be compared as text: "0" points the tag left, and any other
             * value points it right.
             */
            private String direction;
            private String voiceId;
            /**
             * Goes with voiceId; both describe the same voice note, while the written words are in
             * content.
             */
            private int voiceLength;

            public float getPointx() {
                return pointx;
            }

            public float getPointy() {
                return pointy;
            }

            public int getResult() {
                return result;
            }

            public String getContent() {
                return content;
            }

            public String getDirection() {
                return direction;
            }

            public String getVoiceId() {
                return voiceId;
            }

            public int getVoiceLength() {
                return voiceLength;
            }
        }
    }
}
