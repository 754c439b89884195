/*
 * Holds only the final type, 0 or 1, given once when the event is made.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean.event;

/**
 * Posted when the profile changed: type 0 for a new avatar, 1 for saved details.
 */
public class UpdateInfoEvent {

    private final int type;

    public UpdateInfoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
