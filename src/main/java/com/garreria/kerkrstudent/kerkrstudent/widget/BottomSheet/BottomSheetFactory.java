package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the app's bottom sheets: an empty list sheet for a screen's own adapter, and the share
 * sheet, a row of targets of which the picked one is handed to the listener by its index.
 */
public final class BottomSheetFactory {

    /** One plain colour per share target, in the order of the items. */
    private static final int[] ITEM_COLORS = {0xFF4CAF50, 0xFF8BC34A, 0xFFFFC107, 0xFF2196F3};

    private BottomSheetFactory() {
    }

    public static BottomSheet create(Activity activity) {
        return new BottomSheet(activity);
    }

    /**
     * A sheet of the items; picking one closes the sheet, then tells the listener.
     */
    public static BottomSheet create(Activity activity, final String[] items, final TicketSelectListener listener) {
        final BottomSheet sheet = new BottomSheet(activity);
        sheet.setLayoutManager(new GridLayoutManager(activity, items.length));
        sheet.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
                item.setPadding(0, padding, 0, padding);
                item.setGravity(Gravity.CENTER);
                item.setCompoundDrawablePadding(padding / 2);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                TextView item = (TextView) holder.itemView;
                item.setText(items[position]);
                GradientDrawable icon = new GradientDrawable();
                icon.setShape(GradientDrawable.OVAL);
                icon.setColor(ITEM_COLORS[position % ITEM_COLORS.length]);
                int size = (int) (48 * item.getResources().getDisplayMetrics().density);
                icon.setSize(size, size);
                item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.dismiss();
                        listener.onItemSelected(v, holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.length;
            }
        });
        return sheet;
    }

    /** Makes the sheet of the items and shows it. */
    public static BottomSheet show(Activity activity, String[] items, TicketSelectListener listener) {
        BottomSheet sheet = create(activity, items, listener);
        sheet.show();
        return sheet;
    }
}
