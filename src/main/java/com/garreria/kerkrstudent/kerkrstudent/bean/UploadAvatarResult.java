/*
 * Holds only the new avatar address from the answer, read through getHeadUrl.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The answer to setting an uploaded file as the avatar, with the avatar's new address.
 */
public class UploadAvatarResult extends BaseResp {

    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }
}
