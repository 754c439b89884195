/*
 * Shows the fixed item_pay_header layout for each HeaderItem in the pay list. HeaderItem carries
 * no data, so the binder only inflates the layout and fills no views.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.item.HeaderItem;
import com.solvimex.kerkrstudent.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The heading above the pay screen's levels.
 */
public class HeaderBinder extends ItemViewBinder<HeaderItem, HeaderBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_pay_header, parent, false));
    }

    /**
     * Nothing to bind, because the heading's content is entirely in the layout.
     */
    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull HeaderItem item) {
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
