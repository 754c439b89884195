/*
 * Default methods fan each dialog signal out to every alias a screen may override: action calls
 * six handlers and closed calls two, always in the declared order. A screen that overrides two
 * aliases of one signal is called twice. Overriding action or closed itself replaces the fan-out.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.callback;

import android.view.View;

/**
 * What a dialog of {@link com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper} tells its
 * screen. The dialog calls the slot methods (action, closed, onReady); each passes the news on to
 * every name the screens gave it, so a screen overrides the one name it uses.
 */
public interface DialogActionListener {

    /** The dialog's action was taken: the view tapped and which action (or the amount it names). */
    default void action(View view, int which) {
        // onClick runs first and onExchange last; all six receive the same view and number.
        onClick(view, which);
        onAction(view, which);
        onConfirm(view, which);
        onItemClick(view, which);
        onSelected(view, which);
        onExchange(view, which);
    }

    default void onClick(View view, int which) {}
    default void onAction(View view, int which) {}
    default void onConfirm(View view, int which) {}
    default void onItemClick(View view, int which) {}
    default void onSelected(View view, int which) {}
    default void onExchange(View view, int which) {}

    /** The dialog was closed without its action. */
    default void closed() {
        onCancel();
        onClose();
    }

    default void onCancel() {}
    default void onClose() {}

    /** What the dialog shows has finished loading. */
    default void onReady() {}
}
