/*
 * Clips the image to a regular hexagon on every draw. It rebuilds a path around the view's centre
 * and lets AppCompatImageView draw inside it.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.PolygonImageView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image cut to a regular hexagon that fills the view's smaller side, point up.
 */
public class PolygonImageView extends AppCompatImageView {

    private final Path path = new Path();

    public PolygonImageView(Context context) {
        super(context);
    }

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the smaller side, so the hexagon's vertices touch the nearer pair of edges.
        float radius = Math.min(cx, cy);
        path.reset();
        for (int i = 0; i < 6; i++) {
            // Vertices sit 60 degrees apart starting at -90 degrees, so the first one is straight
            // above the centre.
            double angle = Math.PI / 3 * i - Math.PI / 2;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
