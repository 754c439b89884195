package com.garreria.kerkrstudent.kerkrstudent.util.callback;

/**
 * What the pay screen's rows ask of the screen.
 */
public interface PayResultCallback {

    /** A sale code was entered to be checked. */
    void checkSid(String sid);

    /** The level at this index (among the levels) was picked. */
    void updatePayPrice(int selectedIndex);

    /** How many levels share a row: 2 beside the advert, else 1. */
    int getLevelColumns();
}
