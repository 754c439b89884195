/*
 * One page of tasks: the answer holds the list, and each UserTask has a server-given id and
 * status, plus a title, info, icon and action that the phone can also set through setters.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * A page of the user's tasks of one type.
 */
public class UserTaskBean extends BaseResp {

    private List<UserTask> taskInfo;

    public List<UserTask> getTaskInfo() {
        return taskInfo;
    }

    public static class UserTask {
        /**
         * The task id is an int here, unlike the string ids in the other answers.
         */
        private int taskId;
        private String title;
        private String info;
        /** A drawable of the app, or 0 for none. */
        private int icon;
        /** What the row's button does: 1200 opens the share screen, others claim the reward. */
        private int taskAction;
        /** 0 not done yet, 1 done with its reward waiting, 2 reward taken. */
        private int taskStatus;

        public int getTaskId() {
            return taskId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getTaskAction() {
            return taskAction;
        }

        /**
         * Example: setting 1200 makes the row's button open the share screen instead of claiming
         * the reward.
         */
        public void setTaskAction(int taskAction) {
            this.taskAction = taskAction;
        }

        public int getTaskStatus() {
            return taskStatus;
        }
    }
}
