/*
 * Shows short or long toasts using the application context, so callers need no activity. They do
 * need a thread with a Looper, normally the main thread.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.common;

import android.widget.Toast;

import com.solvimex.kerkrstudent.BaseAppLike;

/**
 * Shows toasts from anywhere through the application context.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(BaseAppLike.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(BaseAppLike.getAppContext(), text, Toast.LENGTH_LONG).show();
    }
}
