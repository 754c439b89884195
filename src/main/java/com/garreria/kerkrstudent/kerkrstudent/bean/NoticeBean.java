/*
 * Holds the homework tab's notices. Each Notice has its text, url, cid and a Motion, and the
 * Motion's stair picks what a tap does.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * The notices of the homework tab (code 1001 when there are none). A notice's motion says what
 * tapping it does: stair 1 a dialog whose action is its secondary, 2 a web page, 3 a screen of
 * the app, 4 the events screen.
 */
public class NoticeBean extends BaseResp {

    /**
     * Check the code first: 1001 means there are no notices to read here.
     */
    private List<Notice> notice;

    public List<Notice> getNotice() {
        return notice;
    }

    public static class Notice {
        private String comment;
        private String url;
        private String cid;
        private Motion motion;

        public String getComment() {
            return comment;
        }

        public String getUrl() {
            return url;
        }

        public String getCid() {
            return cid;
        }

        public Motion getMotion() {
            return motion;
        }
    }

    /**
     * Read stair first; secondary matters only when stair is 1, where it names the dialog's
     * action.
     */
    public static class Motion {
        private int stair;
        private int secondary;

        public int getStair() {
            return stair;
        }

        public int getSecondary() {
            return secondary;
        }
    }
}
