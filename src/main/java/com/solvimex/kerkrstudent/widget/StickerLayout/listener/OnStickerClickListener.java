/*
 * Callback that StickerLayout's views use to report a tap, with the tapped view and the sticker
 * item behind it.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout.listener;

import android.view.View;

import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;

/**
 * Told when the user taps a sticker shown by StickerLayout.
 */
public interface OnStickerClickListener {
    void onStickerClick(View view, StickerItem item);
}
