/*
 * Holds one stored push message as plain mutable fields. MessageAdapter reads them to draw a row
 * and flips read on a tap.
 */
package com.solvimex.kerkrstudent.bean;

/**
 * One push message as kept in the message table: its notification id, title, text, the time it
 * arrived and whether it has been read.
 */
public class MessageInfo {

    private String notificationId;
    /**
     * Shown as the row's title, bold while read is false.
     */
    private String title;
    private String message;
    /**
     * Kept and shown as the string it was stored as; no date parsing happens here.
     */
    private String time;
    /**
     * Starts false for a new instance; MessageAdapter sets it true when the row is tapped.
     */
    private boolean read;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
