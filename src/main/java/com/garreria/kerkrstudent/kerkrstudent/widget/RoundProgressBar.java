/*
 * Adds no code of its own; every constructor passes straight to RoundProgressBar2, so all drawing
 * and attribute handling come from there.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring that shows how far a subject's homework has come (0, 33, 66, 100); drawn as
 * RoundProgressBar2 draws, from the same attributes.
 */
public class RoundProgressBar extends RoundProgressBar2 {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
