/*
 * Carries the key and upload token that a replacement photo's upload needs; both are read-only,
 * with getters and no setters.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * Where the new photo in place of a refused one is to be uploaded: its key and upload token.
 */
public class ReUploadWorkBean extends BaseResp {

    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
