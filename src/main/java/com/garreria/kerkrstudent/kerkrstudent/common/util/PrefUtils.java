/*
 * Reads and writes single settings in one private preferences file, fetched from the application
 * context on every call. The typed pairs go straight to the platform store, while get and put pick
 * the typed call from the runtime class of the value.
 */
package com.garreria.kerkrstudent.kerkrstudent.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvimex.kerkrstudent.BaseAppLike;

/**
 * The app's settings store, one shared preferences file.
 */
public class PrefUtils {

    private static final String FILE = "kerkr_prefs";

    private static SharedPreferences prefs() {
        return BaseAppLike.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // Writes go through apply, so the next read sees the new value at once while the disk
        // write happens later.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    /** Reads a value of the default's type. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences p = prefs();
        Object value;
        // The default's runtime type chooses the getter: get("n", 0) reads an int, get("on",
        // false) a boolean. A value stored under another type makes the platform getter throw
        // ClassCastException.
        if (defValue instanceof Boolean) {
            value = p.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = p.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = p.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = p.getFloat(key, (Float) defValue);
        } else {
            // Anything else, a null default included, is read as text, with the default turned
            // into its toString text.
            value = p.getString(key, defValue == null ? null : defValue.toString());
        }
        return (T) value;
    }

    /** Stores a value under its own type. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else {
            // Other types are stored as text, so a Double 1.5 becomes "1.5". A null value puts
            // null, which the platform treats as removing the key.
            e.putString(key, value == null ? null : value.toString());
        }
        // All changes made in this call are written together by one apply.
        e.apply();
    }
}
