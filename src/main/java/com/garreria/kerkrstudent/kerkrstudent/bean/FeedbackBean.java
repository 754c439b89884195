/*
 * A page of feedback questions. Its fields are public with no getters, so screens read QAs and
 * each QA's fields directly.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A page of the user's feedback questions with the teachers' replies.
 */
public class FeedbackBean extends BaseResp {

    public List<QA> QAs;

    /**
     * One question: its number, text, time sent and the reply (empty until answered).
     */
    public static class QA {
        /**
         * The question's number as an int, distinct from its text and time.
         */
        public int numb;
        public String content;
        public String createTime;
        public String replyInfo;
    }
}
