/*
 * Binds each PayLevel row with its whole oil amount and a two-decimal price, and shows the row as
 * selected from the level's own flag. A tap walks the whole adapter list, sets the flag on the
 * tapped level and clears it on every other level, then redraws all rows. It then passes the
 * tapped level's position, counted among PayLevels only, to PayResultCallback.updatePayPrice;
 * header, advert and ticket rows are skipped in that count.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.PayResultCallback;
import com.solvimex.kerkrstudent.R;

import java.text.DecimalFormat;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A level of oil on sale. Tapping it selects it (and only it) and tells the screen its index among
 * the levels; with two columns the oil and price stack, with one they share a line. The grid's
 * own span lookup places the levels.
 */
public class PayLevelBinder extends ItemViewBinder<PayLevelBean.PayLevel, PayLevelBinder.Holder> {

    private final Context context;
    private final PayResultCallback callback;
    /**
     * Holds a column count for callers through setColumns and getColumns, while binding reads the
     * count from callback.getLevelColumns.
     */
    private int columns = 1;

    public PayLevelBinder(Context context, GridLayoutManager layoutManager, PayResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_pay_level, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull final PayLevelBean.PayLevel level) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Orientation is set on every bind because a recycled row may come from another column
        // mode. With 2 columns, oil sits above price; with any other count, they sit side by side.
        row.setOrientation(callback.getLevelColumns() == 2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // The cast drops any fraction, so 30.5 oil shows as 30.
        holder.tv_oil.setText(context.getString(R.string.pay_level_oil, (int) level.getPresentOil()));
        // DecimalFormat "0.00" always gives two decimals and rounds HALF_EVEN by default: 6
        // becomes "6.00" and 9.999 becomes "10.00".
        holder.tv_price.setText(context.getString(R.string.pay_level_price,
                new DecimalFormat("0.00").format(level.getPresentPrice())));
        row.setSelected(level.selected);
        row.setOnClickListener(v -> {
            // index counts the PayLevels before the tapped one, so with items [header, level A,
            // level B, ticket] and B tapped, index is 1. It stays -1 only if the tapped level is
            // no longer in the list.
            int index = -1;
            int levels = 0;
            for (Object item : getAdapter().getItems()) {
                if (!(item instanceof PayLevelBean.PayLevel)) continue;
                ((PayLevelBean.PayLevel) item).selected = item == level;
                if (item == level) index = levels;
                levels++;
            }
            // Every row is refreshed rather than just the two whose flags changed, because the
            // earlier selection could be at any position.
            getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount());
            callback.updatePayPrice(index);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_oil;
        final TextView tv_price;

        Holder(View itemView) {
            super(itemView);
            tv_oil = itemView.findViewById(R.id.tv_oil);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
