/*
 * Builds RoundProgressBar2 from layout attributes and from code alone. It checks that attribute
 * values reach the getters and that setProgress caps at the max. It also checks that negative
 * values and a zero max throw IllegalArgumentException without changing state, and that a ring
 * built without attributes still draws.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solvimex.kerkrstudent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundProgressBar2Test {

    @Test
    public void progressIsClampedToTheMaxFromTheLayoutAndNegativesAreRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set supplies rpbMax and rpbRoundWidth the way a layout would, and "4px"
        // comes back from getRoundWidth as 4f.
        RoundProgressBar2 bar = new RoundProgressBar2(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rpbMax, "3000")
                .addAttribute(R.attr.rpbRoundWidth, "4px")
                .build());
        assertEquals(3000, bar.getMax());
        assertEquals(4f, bar.getRoundWidth(), 0f);

        bar.setProgress(1200);
        assertEquals(1200, bar.getProgress());
        // a countdown that overruns the splash time stops at a full ring
        bar.setProgress(3400);
        // 3400 exceeds the max of 3000, so the stored progress is 3000 rather than the value
        // passed.
        assertEquals(3000, bar.getProgress());

        assertThrows(IllegalArgumentException.class, () -> bar.setProgress(-1));
        assertThrows(IllegalArgumentException.class, () -> bar.setMax(-1));
        // The refused calls leave both values as they were before.
        assertEquals(3000, bar.getProgress());
        assertEquals(3000, bar.getMax());

        // A max of 0 would divide the sweep by zero when the ring is drawn.
        assertThrows(IllegalArgumentException.class, () -> bar.setMax(0));
    }

    @Test
    public void aRingBuiltInCodeWithoutTextDraws() {
        RoundProgressBar2 bar = new RoundProgressBar2(Robolectric.buildActivity(Activity.class).setup().get());
        // layout gives the view 100x100 bounds, so draw has a size to compute the ring from.
        bar.layout(0, 0, 100, 100);
        bar.setProgress(40);
        bar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(40, bar.getProgress());
    }
}
