/*
 * Shows friend records with phone, time and oil gained, or a single placeholder row when there are
 * none. getItemCount, getItemViewType and onBindViewHolder all read the same list, so any change
 * to it must be followed by a notify call.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroRecordBean;

import java.util.List;

/**
 * Lists the friends who joined through the user's share, or one placeholder row when there are
 * none.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ShareHeroRecordBean.ShareHeroRecord> records;

    public RecordAdapter(List<ShareHeroRecordBean.ShareHeroRecord> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row for the placeholder. For example, 0 records give a
        // count of 1, while 3 records give 3.
        return records.isEmpty() ? 1 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 0 when there are no records and 1 otherwise. This
        // matches the branch in onCreateViewHolder.
        return records.isEmpty() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // The placeholder has no fields to hold, so an anonymous subclass wraps its view; the
            // empty body is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_pay_record_empty, parent, false)) {
            };
        }
        return new ItemHolder(inflater.inflate(R.layout.item_share_hero_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only record rows are bound. Skipping the placeholder also avoids indexing into the empty
        // list.
        if (holder instanceof ItemHolder) {
            ShareHeroRecordBean.ShareHeroRecord record = records.get(position);
            ((ItemHolder) holder).tv_phone.setText(record.getPhone());
            ((ItemHolder) holder).tv_time.setText(record.getCreateTime());
            ((ItemHolder) holder).tv_oil.setText("+" + record.getOilCount() + "油量");
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView tv_phone;
        final TextView tv_time;
        final TextView tv_oil;

        ItemHolder(View itemView) {
            super(itemView);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_oil = itemView.findViewById(R.id.tv_oil);
        }
    }
}
