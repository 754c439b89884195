/*
 * An event's actNumber and its new like state, both final. Example: liking event "A1" posts new
 * UpDownEvent("A1", 1), and taking the like back posts ("A1", 0).
 */
package com.garreria.kerkrstudent.kerkrstudent.bean.event;

/**
 * Posted when the user likes (likesStatus 1) or stops liking (0) an event, for the events tab
 * to tell the server.
 */
public class UpDownEvent {

    private final String actNumber;
    private final int likesStatus;

    public UpDownEvent(String actNumber, int likesStatus) {
        this.actNumber = actNumber;
        this.likesStatus = likesStatus;
    }

    public String getActNumber() {
        return actNumber;
    }

    public int getLikesStatus() {
        return likesStatus;
    }
}
