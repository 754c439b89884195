/*
 * Hides the soft keyboard through the InputMethodManager service, using a view's window token.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class KeyboardUtil {

    /**
     * Hides the soft keyboard that the view's window shows, e.g. after its text was sent.
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null service leaves the keyboard as it is; flags 0 sets no conditions on hiding.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
