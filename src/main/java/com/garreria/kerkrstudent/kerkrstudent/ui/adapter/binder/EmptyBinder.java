/*
 * Renders any Integer item as the shared empty-record layout, with nothing to fill in. MultiType
 * picks a binder by the item's class, so every Integer in a list using this binder becomes this
 * row.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.kerkrstudent.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The row an empty list shows: its screens add an Integer item in place of the records.
 */
public class EmptyBinder extends ItemViewBinder<Integer, EmptyBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_pay_record_empty, parent, false));
    }

    /**
     * The Integer's value is never read; the row's look comes from the layout alone.
     */
    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Integer item) {
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
