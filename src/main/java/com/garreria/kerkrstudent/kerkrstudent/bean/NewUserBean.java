/*
 * Reports in a single boolean whether the new-user oil gift has already been given.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * Whether the user has received the new-user gift of oil (flag true once received).
 */
public class NewUserBean extends BaseResp {

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }
}
