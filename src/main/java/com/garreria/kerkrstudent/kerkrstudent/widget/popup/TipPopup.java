/*
 * Wraps a padded TextView with white text in a PopupWindow sized to its content, over a
 * translucent background drawable. Outside touches are enabled, so a tap outside the popup
 * dismisses it.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvimex.kerkrstudent.widget.StickerLayout.model.StickerItem;

/**
 * The words of a teacher's tip, shown under the tip's mark; a tap elsewhere closes it.
 */
public class TipPopup extends PopupWindow {

    private final TextView textView;

    public TipPopup(Context context, boolean focusable) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(15);
        // Caps the text at three quarters of the screen width, so long tips wrap instead of
        // running off the screen.
        textView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xE6455A64));
        // When focusable, the popup takes key events, so Back closes it as well.
        setFocusable(focusable);
        setOutsideTouchable(true);
    }

    /** The tip's words; the sticker is the mark they belong to. */
    public void setSticker(String content, StickerItem sticker) {
        textView.setText(content);
    }

    public void showAt(View anchor) {
        // Shows the popup below the anchor, aligned to the anchor's left edge.
        showAsDropDown(anchor);
    }
}
