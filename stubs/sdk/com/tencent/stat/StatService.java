package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for Tencent MTA analytics: page tracking is accepted and nothing is sent.
 */
public class StatService {

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        return true;
    }

    public static void trackBeginPage(Context context, String page) {
    }

    public static void trackEndPage(Context context, String page) {
    }
}
