/*
 * Holds one mark's kind, text, fixed size and movable centre, and turns these into the integer
 * rectangle the view can hit-test and draw.
 */
package com.solvimex.kerkrstudent.widget.ZoomStickerLayout.sticker;

import android.graphics.Rect;

/**
 * A mark placed on the photo in ImageViewTouch, in image coordinates: its centre is (x, y) and
 * it covers width x height around it.
 */
public class Sticker {

    private final StickerType type;
    /**
     * The centre changes only through move, which shifts it in image coordinates; type, size and
     * text are fixed at construction.
     */
    private float x;
    private float y;
    private final int width;
    private final int height;
    private final String text;

    public Sticker(StickerType type, float x, float y, int width, int height, String text) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    /**
     * The area the sticker covers, centred on its position. Example: a 40x20 sticker at (100, 50)
     * covers (80, 40, 120, 60).
     */
    public static Rect getRect(Sticker sticker) {
        // The int cast truncates toward zero, not down. An x of 4.5 with width 20 gives left
        // (int)(-5.5) = -5. An odd width 41 at x 100 gives left (int)79.5 = 79 and right 79 + 41 =
        // 120.
        int left = (int) (sticker.x - sticker.width / 2f);
        int top = (int) (sticker.y - sticker.height / 2f);
        return new Rect(left, top, left + sticker.width, top + sticker.height);
    }

    public void move(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public StickerType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
