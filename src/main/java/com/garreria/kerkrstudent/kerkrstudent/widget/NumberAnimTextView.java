/*
 * Animates the shown number from the last value it displayed to a new decimal string. Any
 * animation still running is cancelled, so the next one starts from wherever the count stopped.
 * Each frame interpolates linearly in BigDecimal and rounds to the target's scale.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A number that counts up (or down) to each new value it is given, over the duration, shown with
 * as many decimals as the value was written with.
 */
public class NumberAnimTextView extends AppCompatTextView {

    private long duration = 1000;
    private BigDecimal shown = BigDecimal.ZERO;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumberString(String number) {
        final BigDecimal from = shown;
        final BigDecimal to = new BigDecimal(number);
        // The scale comes from how the string is written: "12.50" gives 2 decimals and "100" gives
        // 0. "1E+3" has scale -3, which is raised to 0.
        final int scale = Math.max(to.scale(), 0);
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            BigDecimal step = to.subtract(from).multiply(new BigDecimal(animation.getAnimatedFraction()));
            shown = from.add(step).setScale(scale, RoundingMode.HALF_UP);
            setText(shown.toPlainString());
        });
        animator.start();
    }
}
