package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service: there is no push channel here, so the lifecycle calls
 * are accepted and nothing is sent or received.
 */
public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
