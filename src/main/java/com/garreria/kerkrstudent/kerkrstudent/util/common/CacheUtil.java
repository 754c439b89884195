/*
 * Walks the internal cache directory and, when external storage is mounted, the external one.
 * getCacheSize sums file lengths recursively and formats the total; clearCache deletes each
 * directory's contents depth-first.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache: its internal cache directory and, when storage is mounted, its external one.
 */
public class CacheUtil {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /**
     * The size of everything in the cache directories, e.g. "0 KB", "1.5 KB" or "12.34 MB".
     */
    public static String getCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache directories; the directories themselves stay.
     */
    public static void clearCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir.listFiles();
            // A directory that cannot be listed is skipped.
            if (children == null) continue;
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        // The internal directory is always listed; the external one only when storage is mounted
        // and getExternalCacheDir returned a directory.
        return external == null ? new File[]{context.getCacheDir()}
                : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        // Anything that is not a file, including a missing path, is treated as a directory.
        // listFiles then gives null for it, and it counts as 0.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first because File.delete does not remove a directory that still has
        // entries.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Bytes in the largest unit, from KB up, that keeps the number at least 1, with at most two
     * decimals.
     */
    private static String formatSize(long bytes) {
        // 1024 is a power of two, so this exact divide always terminates and never throws.
        BigDecimal value = new BigDecimal(bytes).divide(new BigDecimal(1024));
        int unit = 0;
        while (value.compareTo(new BigDecimal(1024)) >= 0 && unit < UNITS.length - 1) {
            value = value.divide(new BigDecimal(1024));
            unit++;
        }
        // Example: 5,000,000 bytes is 4882.8125 KB, which is at least 1024, so one more divide
        // gives 4.768… MB, rounded to 4.77 MB; 1536 bytes gives 1.5 KB.
        value = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.toPlainString() + " " + UNITS[unit];
    }
}
