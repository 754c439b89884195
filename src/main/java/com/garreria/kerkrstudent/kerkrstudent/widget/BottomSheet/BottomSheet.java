/*
 * A BottomSheetDialog whose content starts as a RecyclerView laid out as a vertical list.
 * setAdapter and setLayoutManager forward to that list, and build sets the title and returns the
 * same dialog for chaining.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A bottom sheet holding one list, whose adapter and layout the screen (or the factory) sets.
 */
public class BottomSheet extends BottomSheetDialog implements BottomSheetAction {

    private final RecyclerView list;

    public BottomSheet(Context context) {
        super(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // A later setContentView call, as the factory's exchange sheets make, replaces this list;
        // after that, setAdapter no longer shows anything.
        setContentView(list);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
    }

    /** Names the sheet with its title; returns it, ready to show. */
    public BottomSheet build(String title) {
        setTitle(title);
        return this;
    }
}
