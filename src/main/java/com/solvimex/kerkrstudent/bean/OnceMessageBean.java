/*
 * Holds the once-only message answer as read-only fields filled from the response. The status code
 * comes from BaseResp. The nested window describes the popup, and is read only when that code is
 * 1000.
 */
package com.solvimex.kerkrstudent.bean;

import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;

/**
 * The free-card QR code and links the home screen keeps, and, with code 1000, the message window
 * that this user has not been shown yet.
 */
public class OnceMessageBean extends BaseResp {

    private String qrCode;
    /**
     * Exposed through getOID as named.
     */
    private String OID;
    private String linkUrl;
    /** 1 when the article match is on. */
    private int gamingKK;
    /**
     * The popup's details; screens read it only when the answer's code is 1000.
     */
    private window window;

    public String getQrCode() {
        return qrCode;
    }

    public String getOID() {
        return OID;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getGamingKK() {
        return gamingKK;
    }

    public window getWindow() {
        return window;
    }

    /** The message: its image, and the page (or the order id) a tap on it opens. */
    public static class window {
        /**
         * Identifies which window this user has been shown.
         */
        private int id;
        private String OID;
        private String url;
        private String image;

        public int getId() {
            return id;
        }

        public String getOID() {
            return OID;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}
