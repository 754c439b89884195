/*
 * Two read-only counts from the share reward answer; as ints they stay 0 whenever the answer does
 * not set them.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The share reward: how many friends joined through the user's share, and the oil their joining
 * earned that is still to be exchanged.
 */
public class ShareHeroInfoBean extends BaseResp {

    private int peopleCount;
    private int oilAllCount;

    public int getPeopleCount() {
        return peopleCount;
    }

    public int getOilAllCount() {
        return oilAllCount;
    }
}
