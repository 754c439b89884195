/*
 * Chooses the view class for a sticker from its type, and passes on the click listener only to the
 * views that use it.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout;

import android.content.Context;

import com.solvimex.kerkrstudent.widget.StickerLayout.listener.OnStickerClickListener;
import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;
import com.solvimex.kerkrstudent.widget.StickerLayout.view.ImageStickerView;
import com.solvimex.kerkrstudent.widget.StickerLayout.view.StickerView;
import com.solvimex.kerkrstudent.widget.StickerLayout.view.TextStickerView;
import com.solvimex.kerkrstudent.widget.StickerLayout.view.VoiceTagView;

/**
 * Makes the view that shows a sticker: an icon for correct, wrong and tips marks, a tag for text,
 * and a clickable tag for a voice clip. Text tags take no clicks.
 */
class StickerViewFactory {

    static StickerView create(Context context, StickerItem item, OnStickerClickListener listener) {
        // item.getType() is set in StickerItem's constructors and is never null there.
        switch (item.getType()) {
            case VOICE:
                return new VoiceTagView(context, item, listener);
            case TEXT:
                // No listener is passed, so text tags never report clicks.
                return new TextStickerView(context, item);
            default:
                // Covers CORRECT, WRONG and TIPS, plus any other type added later.
                return new ImageStickerView(context, item, listener);
        }
    }
}
