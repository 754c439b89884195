/*
 * Checks CacheUtil's size report and clearing under Robolectric. It clears first so the count
 * starts at zero, then writes files into the internal and external cache directories and one file
 * outside them. After each step it compares the formatted size string.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    /**
     * Parent directories are created first, because the first file goes into a cache subdirectory
     * that does not exist yet. Only the length of the all-zero content matters.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void sizeCountsBothCacheDirsAndClearingEmptiesOnlyThem() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        CacheUtil.clearCache(context);
        assertEquals("0 KB", CacheUtil.getCacheSize(context));

        write(new File(context.getCacheDir(), "image_manager_disk_cache/a.0"), 1024);
        write(new File(context.getExternalCacheDir(), "b.tmp"), 512);
        File kept = new File(context.getFilesDir(), "kept.txt");
        write(kept, 100);
        // 1024 + 512 = 1536 bytes prints as 1.5 KB, and the 100 bytes under the files directory
        // are not counted.
        assertEquals("1.5 KB", CacheUtil.getCacheSize(context));

        try (RandomAccessFile big = new RandomAccessFile(new File(context.getCacheDir(), "big.bin"), "rw")) {
            // setLength grows the file to 3 MB minus the 1536 bytes already present, so the total
            // is exactly 3 * 1024 * 1024 bytes.
            big.setLength(3 * 1024 * 1024 - 1536);
        }
        assertEquals("3 MB", CacheUtil.getCacheSize(context));

        CacheUtil.clearCache(context);
        assertEquals("0 KB", CacheUtil.getCacheSize(context));
        // Clearing removes the contents but leaves the cache directory itself and the files
        // directory alone.
        assertTrue(context.getCacheDir().isDirectory());
        assertTrue(kept.exists());
    }
}
