package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.item;

/**
 * The row above the levels on the pay screen.
 */
public class HeaderItem {
}
