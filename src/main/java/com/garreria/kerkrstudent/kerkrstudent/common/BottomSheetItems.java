/*
 * Constant labels in a class that cannot be instantiated; a chosen index maps to its share target
 * by position, so the order matters.
 */
package com.garreria.kerkrstudent.kerkrstudent.common;

/**
 * The items of the app's bottom sheets.
 */
public final class BottomSheetItems {

    /** The share targets: 0 WeChat moments, 1 a WeChat chat, 2 QZone, 3 QQ. */
    public static final String[] SHARE_ITEMS = {"朋友圈", "微信好友", "QQ空间", "QQ好友"};

    private BottomSheetItems() {
    }
}
