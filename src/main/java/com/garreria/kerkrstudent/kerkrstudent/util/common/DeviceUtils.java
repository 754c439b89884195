/*
 * Identifies a Meizu phone from Build.MANUFACTURER or Build.BRAND, ignoring case, so either field
 * alone is enough.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.common;

import android.os.Build;

/**
 * Facts about the phone the app runs on.
 */
public class DeviceUtils {

    /**
     * A Meizu phone, by its maker or brand.
     */
    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
