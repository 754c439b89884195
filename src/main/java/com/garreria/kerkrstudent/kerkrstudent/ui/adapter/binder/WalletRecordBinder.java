/*
 * Renders one wallet record row. The row shows the record's activity, its reward amount formatted
 * to one decimal place and suffixed with "元", and its creation time. The oil field is always
 * hidden for these rows.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.WalletRecordBean;

import java.text.DecimalFormat;

import me.drakeet.multitype.ItemViewBinder;

public class WalletRecordBinder extends ItemViewBinder<WalletRecordBean.Record, WalletRecordBinder.WalletRecordHolder> {


    /**
     * Keeps at least one integer digit and exactly one fraction digit. For example, 3 formats as
     * "3.0" and 12.34 as "12.3". One instance is shared by every bind of this binder.
     */
    private final DecimalFormat formatter = new DecimalFormat("##0.0");

    @NonNull
    @Override
    protected WalletRecordHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WalletRecordHolder(inflater.inflate(R.layout.item_pay_record, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull WalletRecordHolder holder, @NonNull WalletRecordBean.Record model) {
        holder.tv_pay_result.setText(model.getActivity());
        holder.tv_pay_money.setText(formatter.format(model.getRewardCount()) + "元");
        holder.tv_time.setText(model.getCreateTime());
        // Hidden on every bind, so a recycled row never shows oil text here.
        holder.tv_pay_oil.setVisibility(View.GONE);
    }

    static class WalletRecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_pay_result)
        TextView tv_pay_result;
        @BindView(R.id.tv_pay_money)
        TextView tv_pay_money;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_pay_oil)
        TextView tv_pay_oil;

        /**
         * ButterKnife.bind fills the four annotated fields from the inflated row.
         */
        public WalletRecordHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
