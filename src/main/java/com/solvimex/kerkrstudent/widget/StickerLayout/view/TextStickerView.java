/*
 * Draws a sticker item's text in white on a tag background, picked from four drawables by whether
 * the item is correct and whether its side is 0. The text bounds are measured once in init at 13
 * sp; onMeasure wraps the view around them plus padding, and onDraw centres the text with the same
 * bounds and the font metrics. This view takes no click listener.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.util.ui.DensityUtils;
import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;

public class TextStickerView extends StickerView {

    private Paint textPaint;
    private Rect textBounds;
    private int offset;

    public TextStickerView(Context context, StickerItem item) {
        super(context);
        this.item = item;
        init();
    }

    private void init() {
        // Side 0 shifts the drawn text 14 px to the right; any other side shifts it 14 px to the
        // left.
        offset = item.getSide() == 0 ? 14 : -14;

        if (item.isCorrect()) {
            if (item.getSide() == 0) {
                setBackgroundResource(R.drawable.tag_correct_left);
            } else {
                setBackgroundResource(R.drawable.tag_correct_right);
            }
        } else {
            if (item.getSide() == 0) {
                setBackgroundResource(R.drawable.tag_error_left);
            } else {
                setBackgroundResource(R.drawable.tag_error_right);
            }
        }

        textBounds = new Rect();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 13));
        textPaint.setColor(Color.WHITE);
        // Bounds are computed only here and reused by onMeasure and onDraw.
        textPaint.getTextBounds(item.getText(), 0, item.getText().length(), textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the text box vertically: with height 40, top -30 and bottom 8 the baseline is
        // (40 - 38) / 2 + 30 = 31.
        int baseLine = (getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        // x centres the measured text and adds offset: width 100, text width 60 and offset 14 give
        // 50 - 30 + 14 = 34.
        canvas.drawText(
                item.getText(),
                getWidth() / 2 - textBounds.width() / 2 + offset,
                baseLine,
                textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        // Without an exact size the view wraps the text bounds plus padding, which a background
        // drawable can supply; with EXACTLY the given size is used as is.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = getPaddingLeft() + textBounds.width() + getPaddingRight();
        } else {
            width = widthSize;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            height = getPaddingTop() + textBounds.height() + getPaddingBottom();
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }
}
