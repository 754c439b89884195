/*
 * Overlays sticker views on a layout by centring one child view on each sticker's x/y position.
 * addStickers stores the items and creates a view for each shown item through StickerViewFactory,
 * so the stickers list and the child views stay in the same order, index for index, and onLayout
 * depends on that pairing. setShow decides, for later addStickers calls only, whether correct
 * items get views. clearStickers empties the list and the children together.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.kerkrstudent.widget.StickerLayout.listener.OnStickerClickListener;
import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StickerLayout extends ViewGroup {

    /**
     * Context handed to the factory for each new child view.
     */
    private final WeakReference<Context> contextRef;
    private boolean show;
    /**
     * Entry i describes child view i; any code that adds or removes one must change the other the
     * same way.
     */
    private List<StickerItem> stickers;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contextRef = new WeakReference<Context>(context);
        init();
    }

    private void init() {
        // The group draws nothing of its own, so only its children appear.
        setWillNotDraw(true);
        stickers = new ArrayList<StickerItem>();
    }

    public void clearStickers() {
        stickers.clear();
        removeAllViews();
    }

    public void addStickers(List<StickerItem> stickers, OnStickerClickListener tagClickListener) {
        this.stickers.addAll(stickers);
        for (StickerItem item : stickers) {
            // While show is false, correct items are dropped, so only items that are not correct
            // get views.
            if (show || !item.isCorrect()) {
                addView(StickerViewFactory.create(contextRef.get(), item, tagClickListener));
            } else {
                // Removes the last equal entry: the one just appended, even when an equal item
                // was already in the list with a view of its own.
                this.stickers.remove(this.stickers.lastIndexOf(item));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {

            // Relies on stickers and children sharing one order, with at least as many stickers as
            // children.
            StickerItem s = stickers.get(i);
            final int xCoord = (int) s.getX();
            // x is truncated and y rounded up: a sticker at (100.7, 50.2) with a 40×20 child gives
            // x 100, y 51 and lays out at left 80, top 41, right 120, bottom 61.
            final int yCoord = (int) Math.ceil(s.getY());

            final View child = getChildAt(i);

            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            // center the child on the sticker position
            child.layout((int) (xCoord - w * 0.5), (int) (yCoord - h * 0.5), (int) (xCoord + w * 0.5), (int) (yCoord + h * 0.5));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets the same specs the group received.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
