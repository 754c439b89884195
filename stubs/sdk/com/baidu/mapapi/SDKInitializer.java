// Stands in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): the map renderer's start-up; here it only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map SDK is started once, with the application context, before a map view is made.
 */
public class SDKInitializer {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
