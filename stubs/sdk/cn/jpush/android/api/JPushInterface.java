package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service: there is no push channel here, so the lifecycle calls and
 * the switching of pushes on and off are accepted and nothing is sent or received.
 */
public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }
}
