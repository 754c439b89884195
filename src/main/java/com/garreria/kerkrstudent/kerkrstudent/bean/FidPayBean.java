/*
 * Answers a purchase paid in oil with remainOil, the litres left afterwards, as a float.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * A sale paid with oil, and the balance left.
 */
public class FidPayBean extends BaseResp {

    private float remainOil;

    public float getRemainOil() {
        return remainOil;
    }
}
