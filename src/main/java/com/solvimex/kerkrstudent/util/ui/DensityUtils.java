/*
 * Converts density-independent and text sizes into pixels, using the current display metrics of
 * the context's resources.
 */
package com.solvimex.kerkrstudent.util.ui;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp values to pixels for the screen's density.
 */
public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        // dp is multiplied by the display density, so 16dp at density 2 gives 32 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        // sp is multiplied by the scaled density, so it also follows the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
