/*
 * Holds the oil balance as a float, so it can carry part litres such as 2.5.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The user's oil balance, in litres.
 */
public class MyOilBean extends BaseResp {

    private float remainOil;

    public float getRemainOil() {
        return remainOil;
    }
}
