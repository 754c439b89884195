/*
 * Holds the user's credit balance as a String, as AddCreditBean does after a change.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The user's credit balance.
 */
public class CreditBean extends BaseResp {

    private String pointCount;

    public String getPointCount() {
        return pointCount;
    }
}
