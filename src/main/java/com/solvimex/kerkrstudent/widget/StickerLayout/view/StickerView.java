/*
 * Base view that holds a sticker item and turns clicks on the view into OnStickerClickListener
 * calls carrying that item. Subclasses set item before calling setTagListener.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout.view;

import android.content.Context;
import android.view.View;

import com.solvimex.kerkrstudent.widget.StickerLayout.listener.OnStickerClickListener;
import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;

public class StickerView extends View {

    protected StickerItem item;
    private OnStickerClickListener tagListener;

    public StickerView(Context context) {
        super(context);
    }

    public void rotate() {
        // Animates to an absolute rotation of 360 degrees over 2 s, so once the view is at 360
        // another call does not spin it again.
        animate().rotation(360).setDuration(2000).start();
    }

    public OnStickerClickListener getTagListener() {
        return tagListener;
    }

    public void setTagListener(final OnStickerClickListener tagListener) {
        // A null listener is ignored, leaving any earlier listener and click handler in place.
        if (tagListener != null) {
            this.tagListener = tagListener;
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagListener.onStickerClick(v, item);
                }
            });
        }
    }
}
