/*
 * The server's answer once a refused photo is replaced, giving the photo's id and its new image
 * address; it is read-only.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * A refused photo replaced: its id and the new photo's address.
 */
public class ReUploadWorkSucBean extends BaseResp {

    private String photoId;
    private String photoUrl;

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
