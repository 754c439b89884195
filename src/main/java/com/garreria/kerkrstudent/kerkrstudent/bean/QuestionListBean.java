/*
 * Lists marked photos with wrong answers for a subject; each item has its photo, day, error count
 * and the teacher's comment.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * Marked homework photos of a subject that have wrong answers, newest first.
 */
public class QuestionListBean extends BaseResp {

    private List<QuestionItem> result;

    public List<QuestionItem> getResult() {
        return result;
    }

    public static class QuestionItem {
        private String photoId;
        private String photoUrl;
        private String createTime;
        /**
         * An int here, while DailyDetailBean's countError is a String.
         */
        private int countError;
        private String comment;

        public String getPhotoId() {
            return photoId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        /** The day of the homework, e.g. "2024-03-05". */
        public String getCreateTime() {
            return createTime;
        }

        public int getCountError() {
            return countError;
        }

        public String getComment() {
            return comment;
        }
    }
}
