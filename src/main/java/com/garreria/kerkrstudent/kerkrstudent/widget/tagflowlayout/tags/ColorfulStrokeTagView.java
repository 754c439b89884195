/*
 * Each instance takes its colour from a static counter cycling through COLORS. It then draws a
 * rounded outline and its text in that colour.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.tagflowlayout.tags;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;

/**
 * A tag: its text inside a rounded outline of the same colour; each new tag takes the next colour
 * of a small palette.
 */
public class ColorfulStrokeTagView extends AppCompatTextView {

    private static final int[] COLORS = {0xFFE57373, 0xFF4FC3F7, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8};
    /**
     * Shared by all instances and never reset, so the sequence continues across lists and the
     * sixth tag made reuses the first colour.
     */
    private static int next;

    public ColorfulStrokeTagView(Context context) {
        super(context);
        int color = COLORS[next++ % COLORS.length];
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(12 * density);
        outline.setStroke(Math.max(1, Math.round(density)), color);
        setBackground(outline);
        setTextColor(color);
        setTextSize(13);
    }
}
