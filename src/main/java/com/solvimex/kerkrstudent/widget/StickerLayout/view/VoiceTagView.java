/*
 * Draws a sticker item's text in white on a tag background, like the text sticker but with 14 sp
 * text, a click listener wired through StickerView, and 15 px of extra height. The background
 * depends on whether the item is correct and on its side; the text bounds are measured once in
 * init and reused by onMeasure and onDraw, so the size and the text placement agree.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.util.ui.DensityUtils;
import com.solvimex.kerkrstudent.widget.StickerLayout.listener.OnStickerClickListener;
import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;

public class VoiceTagView extends StickerView {

    private Paint textPaint;
    private Rect textBounds;
    private int offset;

    public VoiceTagView(Context context, final StickerItem item, OnStickerClickListener tagListener) {
        super(context);
        this.item = item;
        init();
        setTagListener(tagListener);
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
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 14));
        textPaint.setColor(Color.WHITE);
        // Measured at 14 sp, so the bounds are larger than at the text sticker's 13 sp.
        textPaint.getTextBounds(item.getText(), 0, item.getText().length(), textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // The baseline centres the font box in the full height, which includes the extra 15 px, so
        // the text sits in the middle of the taller view.
        int baseLine = (getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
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

        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an exact size the view wraps the text bounds plus padding; with EXACTLY the
            // given size is used.
            width = getPaddingLeft() + textBounds.width() + getPaddingRight();
        } else {
            width = widthSize;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            height = getPaddingTop() + textBounds.height() + getPaddingBottom();
        } else {
            height = heightSize;
        }

        // Added after both branches, so even an exact height grows: an exact 40 is measured as 55.
        height += 15;

        setMeasuredDimension(width, height);
    }
}
