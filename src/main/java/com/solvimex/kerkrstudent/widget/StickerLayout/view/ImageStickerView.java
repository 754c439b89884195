/*
 * Draws a fixed icon for a sticker item, chosen by the item's type, at the icon's natural size,
 * and makes it clickable through the listener handling in StickerView. The bitmap is loaded once
 * in init, and both onMeasure and onDraw read it, so the view's size and picture match the loaded
 * image.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.util.BitmapUtils;
import com.solvimex.kerkrstudent.widget.StickerLayout.listener.OnStickerClickListener;
import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;

public class ImageStickerView extends StickerView {

    private Bitmap bm;
    private Paint mPaint;

    public ImageStickerView(Context context, final StickerItem item, OnStickerClickListener tagListener) {
        super(context);
        this.item = item;
        init();
        setTagListener(tagListener);
    }

    private void init() {
        // Only TIPS, CORRECT and WRONG load a bitmap; onMeasure and onDraw use bm directly, so the
        // item is expected to have one of these types.
        switch (item.getType()) {
            case TIPS:
                bm = BitmapUtils.loadBitmap(getContext(), R.drawable.ic_check_tips);
                // A tips icon also spins once when created.
                rotate();
                break;
            case CORRECT:
                bm = BitmapUtils.loadBitmap(getContext(), R.drawable.ic_check_correct);
                break;
            case WRONG:
                bm = BitmapUtils.loadBitmap(getContext(), R.drawable.ic_check_wrong);
                break;
            default:
                break;
        }
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bm, 0, 0, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the parent's specs and is exactly the bitmap's size.
        setMeasuredDimension(bm.getWidth(), bm.getHeight());
    }
}
