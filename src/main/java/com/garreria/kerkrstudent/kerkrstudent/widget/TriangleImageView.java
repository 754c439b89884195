/*
 * Rebuilds the clip outline whenever the size changes. It clips draw rather than onDraw, so the
 * background is cut along with the image.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The picture of an exchange record: the image and its background drawn inside a box with a
 * triangle on its left edge, pointing at the record's place on the timeline.
 */
public class TriangleImageView extends AppCompatImageView {

    private final Path shape = new Path();

    public TriangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tip depth is an eighth of the smaller side. For 160 by 80 px the tip is 10, so the
        // box starts 10 px in and the point at x 0 spans y 30 to 50.
        float tip = Math.min(w, h) / 8f;
        shape.reset();
        shape.moveTo(tip, 0);
        shape.lineTo(w, 0);
        shape.lineTo(w, h);
        shape.lineTo(tip, h);
        shape.lineTo(tip, h / 2f + tip);
        shape.lineTo(0, h / 2f);
        shape.lineTo(tip, h / 2f - tip);
        shape.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(shape);
        super.draw(canvas);
        canvas.restore();
    }
}
