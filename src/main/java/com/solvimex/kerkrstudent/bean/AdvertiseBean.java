/*
 * Carries the id of the advert whose image downloadAdvertise saved, back to the view.
 */
package com.solvimex.kerkrstudent.bean;

/**
 * A splash advert whose image has been downloaded to the phone.
 */
public class AdvertiseBean {

    private final int id;

    public AdvertiseBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
