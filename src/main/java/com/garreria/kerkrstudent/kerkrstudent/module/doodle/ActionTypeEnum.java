/*
 * Names the one drawing kind, a free-hand path, and its number 1, which serves as a type key.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.doodle;

/**
 * The kinds of drawing on the whiteboard, by the value both sides know them by.
 */
public enum ActionTypeEnum {
    Path(1);

    private final int value;

    ActionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
