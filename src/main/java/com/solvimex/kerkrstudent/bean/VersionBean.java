/*
 * Holds the version-check answer, with the splash advert nested inside. HomePresenterImpl compares
 * versionCode with the code it asked about, to choose between updateFound and onDataEmpty.
 */
package com.solvimex.kerkrstudent.bean;

import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;

/**
 * The answer to a version check: the latest release when it is newer than the version code asked
 * about (versionCode 0 otherwise), and the splash advert when there is one (hasAd 1).
 */
public class VersionBean extends BaseResp {

    /**
     * Compared directly with the caller's version code; 0 therefore never counts as newer.
     */
    private int versionCode;
    private String versionNo;
    private String comment;
    private String downloadUrl;
    /** 1 when a newer release must be installed. */
    private int force;
    /**
     * Read adver only when this is 1.
     */
    private int hasAd;
    /**
     * The advert whose photoUrl a screen can pass to downloadAdvertise, together with its id.
     */
    private Advertise adver;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getComment() {
        return comment;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForce() {
        return force;
    }

    public int getHasAd() {
        return hasAd;
    }

    public Advertise getAdver() {
        return adver;
    }

    /** The splash advert: its image and the page a tap on it opens. */
    public static class Advertise {
        private int id;
        private String photoUrl;
        private String linkUrl;

        public int getId() {
            return id;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
