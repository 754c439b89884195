/*
 * Decodes drawable resources into bitmaps and makes stretched copies at a given size.
 */
package com.solvimex.kerkrstudent.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;

/**
 * Loads bitmaps from resources and makes scaled copies.
 */
public class BitmapUtils {

    /**
     * Decodes a bitmap resource, scaled for the screen's density.
     */
    public static Bitmap loadBitmap(Context context, @DrawableRes int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Returns a copy of the bitmap stretched to newWidth x newHeight pixels.
     */
    public static Bitmap scale(Bitmap bitmap, float newWidth, float newHeight) {
        Matrix matrix = new Matrix();
        // Sets separate x and y factors, so aspect ratio is not kept: a 200x100 bitmap scaled to
        // 100x100 uses factors 0.5 and 1.
        matrix.postScale(newWidth / bitmap.getWidth(), newHeight / bitmap.getHeight());
        // The true argument turns on filtering, which smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
