/*
 * Unlike most answers here, its key and token are public fields read directly, with no getters.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * Where an avatar is to be uploaded: the key the file is stored under and the upload token.
 */
public class UploadAvatarBean extends BaseResp {

    public String key;
    public String token;
}
