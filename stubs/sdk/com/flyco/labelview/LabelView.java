// Stand-in for FlycoLabelView's LabelView (a corner label widget): a small working replacement that draws its text on a band across the top-left corner.
package com.flyco.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A band across the view's top-left corner with a short text on it, such as a photo's number.
 */
public class LabelView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public LabelView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are not read here, whereas FlycoLabelView takes its text, colours and corner
     * from its lv_ attributes.
     */
    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bandPaint.setColor(0xFFFF7043);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float width = size * 0.35f;
        // The band runs from (0, size - width .. size) on the left edge to the top edge.
        band.reset();
        // The band is always at the top-left here, while FlycoLabelView can put it in other
        // corners.
        band.moveTo(0, size - width);
        band.lineTo(size - width, 0);
        band.lineTo(size, 0);
        band.lineTo(0, size);
        band.close();
        canvas.drawPath(band, bandPaint);
        canvas.save();
        float middle = size - width / 2;
        canvas.rotate(-45, middle / 2, middle / 2);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, middle / 2, middle / 2 - (metrics.ascent + metrics.descent) / 2, textPaint);
        canvas.restore();
    }
}
