/*
 * Gives every answer bean its code and message; the subclasses add only their own fields.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The server's answer: a code and a message. 1000 means success; the screens give the other codes
 * their meaning (1001: the account is not registered yet, 1003: the session has expired).
 */
public class BaseResp {

    /**
     * Left unset, it stays 0, which is not the success code 1000.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
