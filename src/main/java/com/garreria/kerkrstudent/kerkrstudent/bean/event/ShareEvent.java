/*
 * Carries only the int type given at construction; this class gives no meaning to its values.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean.event;

/**
 * Posted when WeChat answers that a share went through; the type tells which share it was.
 */
public class ShareEvent {

    private final int type;

    public ShareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
