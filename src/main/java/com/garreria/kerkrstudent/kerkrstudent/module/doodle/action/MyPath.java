/*
 * Draws one free-hand line as a chain of straight segments through every point it was moved to.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.doodle.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.solvimex.kerkrstudent.module.doodle.action.Action;

/**
 * A free-hand line: it follows the finger from where it touched down.
 */
public class MyPath extends Action {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyPath(float x, float y, int color, int size) {
        super(x, y, color, size);
        path.moveTo(x, y);
        // Stroked with round joins and caps, so the short segments meet without sharp corners.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onMove(float x, float y) {
        path.lineTo(x, y);
        // The Action's stop point follows the newest point.
        stopX = x;
        stopY = y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Colour and width are read from the Action fields at each draw.
        paint.setColor(color);
        paint.setStrokeWidth(size);
        canvas.drawPath(path, paint);
    }
}
