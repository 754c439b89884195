/*
 * Carries the credit balance after a change as a String, so it must be parsed before any
 * arithmetic.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The answer to changing the credit balance, with the balance after the change.
 */
public class AddCreditBean extends BaseResp {

    private String pointCount;

    public String getPointCount() {
        return pointCount;
    }
}
