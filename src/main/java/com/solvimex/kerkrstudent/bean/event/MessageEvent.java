/*
 * Carries, over the event bus, the notification id of a message the user long-pressed, so the
 * message center can delete it.
 */
package com.solvimex.kerkrstudent.bean.event;

/**
 * A push message is to be deleted from the message table: its notification id.
 */
public class MessageEvent {

    private final String mid;

    public MessageEvent(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }
}
