/*
 * Binds the pay list's advert row. The row's root view is a TextView showing the advert title, and
 * a tap starts HotsEventActivity for a result with request code 2222.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.HotsEventActivity;
import com.solvimex.kerkrstudent.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The pay screen's advert: the free-oil event, opened for a result (2222) so that the screen
 * loads its levels again afterwards.
 */
public class AdBinder extends ItemViewBinder<PayLevelBean.Adver, AdBinder.Holder> {

    /**
     * Must be an Activity, because the click handler casts it in order to start the activity for a
     * result; any other Context throws ClassCastException on tap.
     */
    private final Context context;

    public AdBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_pay_ad, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull PayLevelBean.Adver adver) {
        ((TextView) holder.itemView).setText(adver.getTitle());
        // The listener does not read the advert item, so every advert row opens the same screen.
        holder.itemView.setOnClickListener(v ->
                ((Activity) context).startActivityForResult(new Intent(context, HotsEventActivity.class), 2222));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
