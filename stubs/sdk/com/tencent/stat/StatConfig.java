package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for Tencent MTA analytics' settings: the user id and install channel are accepted and
 * nothing is sent.
 */
public class StatConfig {

    public static void setCustomUserId(Context context, String userId) {
    }

    public static void setInstallChannel(String channel) {
    }
}
