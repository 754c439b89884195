/*
 * Recasts the day's rows into a MultiType list while still drawing them with DailyDetailAdapter.
 * The day itself stands for the header row, each photo result for a photo row, and a
 * DailyPhotoSource for the rating row. RowBinder forwards view creation and binding to the day's
 * adapter. For that to work, the MultiType positions must line up with the day adapter's: the
 * header at 0 and the photos from 1.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garreria.kerkrstudent.kerkrstudent.bean.DailyDetailBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.DailyDetailAdapter;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.DailyFooterBinder;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.model.DailyPhotoSource;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The day's marking as DailyDetailActivity shows it, its rows in a MultiType list: the header and
 * the photos as DailyDetailAdapter makes them, the rating row by DailyFooterBinder.
 */
public class DailyDetailActivity2 extends DailyDetailActivity {

    @Override
    protected RecyclerView.Adapter showDetail(DailyDetailAdapter rows) {
        ArrayList<DailyDetailBean.PhotoResult> photos = dailyDetail.getPhotoResults();
        Items items = new Items();
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // The view types are read from positions 0 and 1 of the day's adapter, which hold the
        // header and the first photo.
        adapter.register(DailyDetailBean.class, new RowBinder<>(rows, rows.getItemViewType(0)));
        items.add(dailyDetail);
        // Without photos, position 1 is not a photo, so no photo type is registered.
        if (!photos.isEmpty()) {
            adapter.register(DailyDetailBean.PhotoResult.class, new RowBinder<>(rows, rows.getItemViewType(1)));
            items.addAll(photos);
        }
        // The rating row is there when the day's adapter would show it after the photos.
        if (rows.getItemCount() == photos.size() + 2) {
            adapter.register(DailyPhotoSource.class, new DailyFooterBinder());
            items.add(new DailyPhotoSource(photos));
        }
        return adapter;
    }

    /** Makes and binds a row of one view type as the day's adapter does, at the row's place. */
    private static class RowBinder<T> extends ItemViewBinder<T, RecyclerView.ViewHolder> {

        private final DailyDetailAdapter rows;
        private final int viewType;

        RowBinder(DailyDetailAdapter rows, int viewType) {
            this.rows = rows;
            this.viewType = viewType;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull T item) {
            // The holder's position in this list is used as its position in the day's adapter.
            // This holds only because the items were added in the same order.
            rows.onBindViewHolder(holder, getPosition(holder));
        }
    }
}
