// Stand-in for the me.popup.menu action sheet's item callback: a small working replacement.
package me.popup.menu;

/**
 * What an action sheet's item does when it is tapped.
 */
public interface ActionCallback {

    void onAction();
}
