/*
 * Holds only the key that QQ needs in order to join the group.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The QQ group the user is invited to join: the key QQ joins it by.
 */
public class QQGroupBean extends BaseResp {

    private String key;

    public String getKey() {
        return key;
    }
}
