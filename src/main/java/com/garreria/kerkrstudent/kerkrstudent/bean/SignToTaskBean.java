/*
 * Holds only the round day that today's sign-in counts as, read through getFinishCount.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * Today's sign-in: the day of the seven-day round it counts as, 1 to 7.
 */
public class SignToTaskBean extends BaseResp {

    private int finishCount;

    public int getFinishCount() {
        return finishCount;
    }
}
