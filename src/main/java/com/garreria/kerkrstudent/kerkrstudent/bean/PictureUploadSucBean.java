/*
 * Confirms an upload. The i-th id in photoIds belongs to the i-th photo sent, and remainOil is the
 * balance after the upload.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * The uploaded photos as the day's homework of a subject: their ids, in the order sent, the
 * day's group and the oil left.
 */
public class PictureUploadSucBean extends BaseResp {

    private List<String> photoIds;
    private String groupId;
    private int remainOil;

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getRemainOil() {
        return remainOil;
    }
}
