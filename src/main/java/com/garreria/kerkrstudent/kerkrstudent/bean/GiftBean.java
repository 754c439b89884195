/*
 * Built in the app through its constructor rather than read from an answer, so it does not extend
 * BaseResp. Getters cover only name, cost, description and picture.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * A cash gift the user can take for credits: its id, name, price in credits, description, picture
 * and type (1 asks for a QQ number, 0 does not).
 */
public class GiftBean {

    private String id;
    private String name;
    private int cost;
    private String description;
    private int imageRes;
    private int type;

    /**
     * Arguments come in field order: new GiftBean(id, name, 500, description, imageRes, 1) is a
     * 500-credit gift that asks for a QQ number.
     */
    public GiftBean(String id, String name, int cost, String description, int imageRes, int type) {
        this.id = id;
        this.name = name;
        this.cost = cost;
        this.description = description;
        this.imageRes = imageRes;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public int getImageRes() {
        return imageRes;
    }
}
