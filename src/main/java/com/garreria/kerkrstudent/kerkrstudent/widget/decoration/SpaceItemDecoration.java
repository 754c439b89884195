/*
 * Converts space from dp to pixels on every call and sets each item's offsets from mode alone,
 * whatever the item's position.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around the rows of a list, in dp: mode 0 lays the rows out as grid cells (space on every
 * side), mode 1 as a list (space at the sides and below).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private int mode;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = (int) (space * view.getResources().getDisplayMetrics().density);
        if (mode == 0) {
            // Half on every side, so two neighbours together leave one full gap. Space 8 at
            // density 2 gives 16 px, which is 8 on each side.
            outRect.set(px / 2, px / 2, px / 2, px / 2);
        } else {
            outRect.set(px, 0, px, px);
        }
    }
}
