package cn.jpush.android.d;

import android.util.Log;

/**
 * Stand-in for JPush's logger (its shortened names kept): a debug, g warning, h error.
 */
public class e_2 {

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void g(String tag, String message) {
        Log.w(tag, message);
    }

    public static void h(String tag, String message) {
        Log.e(tag, message);
    }
}
