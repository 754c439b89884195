/*
 * Callbacks a photo view makes as the user presses, lifts, taps away from any sticker, or drags a
 * sticker into or out of the delete zone.
 */
package com.solvimex.kerkrstudent.widget.ZoomStickerLayout;

/**
 * Told by ImageViewTouch about touches on the photo and about a sticker dragged to or from the
 * delete zone above the view's top.
 */
public interface StickerLayoutListener {

    void onTouchDown();

    void onTouchUp();

    /**
     * A tap on the photo away from any sticker: (xc, yc) in image coordinates, (x, y) in the
     * view's.
     */
    void onTapAt(float xc, float yc, float x, float y);

    void onStickerInDeleteZone(int index);

    void onStickerOutOfDeleteZone();
}
