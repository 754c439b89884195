/*
 * Gives one Picture per photo to upload: the key to store it under and the token allowing that
 * upload. The key and token of one Picture belong together.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

import java.util.List;

/**
 * Where each new homework photo is to be uploaded: a key and an upload token per photo.
 */
public class PictureResultBean extends BaseResp {

    private List<Picture> pictures;

    public List<Picture> getPictures() {
        return pictures;
    }

    public static class Picture {
        private String key;
        private String token;

        public String getKey() {
            return key;
        }

        public String getToken() {
            return token;
        }
    }
}
