/*
 * Answers connectivity questions from the ConnectivityManager's active network: whether it is
 * connected at all, or connected over Wi-Fi.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current network, as the connectivity service reports it.
 */
public class NetworkUtil {

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as neither.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        // The service is looked up on the application context. A missing service, or no active
        // network, yields null, so both checks return false.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
