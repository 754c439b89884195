/*
 * Wraps the sign-in state in a nested TaskInfo; getTaskInfo gives null when the answer carries
 * none, so it has to be checked before finishCount and isSign are read.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The user's sign-in strip: how many days of the current seven-day round are signed, and whether
 * today is signed.
 */
public class SignInfoBean extends BaseResp {

    private TaskInfo taskInfo;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public static class TaskInfo {
        /** Days of the current round signed in a row, 0 to 7. */
        private int finishCount;
        /** 1 when today is signed, else 0. */
        private int isSign;

        public int getFinishCount() {
            return finishCount;
        }

        public int getIsSign() {
            return isSign;
        }
    }
}
