/*
 * Every callback is empty, so a subclass overrides only the events it needs. SwipeLayout calls
 * these methods on a copy of its listener list.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.SwipLayout;

/**
 * Hears a {@link SwipeLayout} start to open, come open and close; override what is wanted.
 */
public class SimpleSwipeListener {

    public void onStartOpen(SwipeLayout layout) {
    }

    public void onOpen(SwipeLayout layout) {
    }

    public void onClose(SwipeLayout layout) {
    }
}
