/*
 * Builds BottomSheet dialogs in three ways. The first is a bare sheet. The second is a one-row
 * grid of text items with coloured round icons, where a tap dismisses the sheet and then reports
 * the position. The third is the exchange sheets, which inflate view_exchange_sheet, fill in its
 * name, price and detail, and replace the sheet's list with that view. The goods sheet checks the
 * user's credit before calling the listener, while the gift sheet passes the tap straight through.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garreria.kerkrstudent.kerkrstudent.bean.GiftBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.GoodsListActivity;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.R;

/**
 * Makes the app's bottom sheets: an empty list sheet for a screen's own adapter, and the share
 * sheet, a row of targets of which the picked one is handed to the listener by its index.
 */
public final class BottomSheetFactory {

    /** One plain colour per share target, in the order of the items. */
    private static final int[] ITEM_COLORS = {0xFF4CAF50, 0xFF8BC34A, 0xFFFFC107, 0xFF2196F3};

    /**
     * Only static factories; no instances.
     */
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
        // One column per item puts all the items in one row. items must not be empty, since
        // GridLayoutManager refuses a span count below 1.
        sheet.setLayoutManager(new GridLayoutManager(activity, items.length));
        sheet.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // 16 dp in pixels, e.g. 48 px at density 3; the gap between icon and text is half
                // of that, 24 px.
                int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
                item.setPadding(0, padding, 0, padding);
                item.setGravity(Gravity.CENTER);
                item.setCompoundDrawablePadding(padding / 2);
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                TextView item = (TextView) holder.itemView;
                item.setText(items[position]);
                GradientDrawable icon = new GradientDrawable();
                icon.setShape(GradientDrawable.OVAL);
                // Colours repeat every four items: the fifth item gets the first colour.
                icon.setColor(ITEM_COLORS[position % ITEM_COLORS.length]);
                // 48 dp across, e.g. 144 px at density 3; the oval sits above the text.
                int size = (int) (48 * item.getResources().getDisplayMetrics().density);
                icon.setSize(size, size);
                item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is closed before the listener runs. The position is read from
                        // the holder at tap time rather than taken from the bind-time argument.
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

    /**
     * The sheet of one of the goods: its picture, name, price, stock and the user's credit.
     * Exchanging asks the listener to exchange one for its price, all paid by credit; with too
     * little credit it is refused on the spot.
     */
    public static BottomSheet create(final Activity activity, final int position, final GoodsBean.Goods goods,
                                     final int remainCredit, final GoodsListActivity.GoodsItemListener listener) {
        View view = exchangeView(activity, goods.getGiftName(), goods.getCostPoint(),
                activity.getString(R.string.goods_sheet_detail, goods.getGiftCount(), remainCredit), v -> {
                    // Equal credit is enough: with a cost of 100, credit 100 exchanges, while
                    // credit 99 only shows the shortage toast and leaves the sheet open.
                    if (remainCredit < goods.getCostPoint()) {
                        ToastUtils.show(activity.getString(R.string.goods_credit_short));
                    } else {
                        // The cost goes to the listener as a decimal string, e.g. "100".
                        listener.onExchangeClick(position, String.valueOf(goods.getCostPoint()), 0);
                    }
                });
        // Glide loads the picture asynchronously, tied to the activity's lifecycle.
        Glide.with(activity).load(goods.getGiftImage()).into((ImageView) view.findViewById(R.id.iv_image));
        return sheetOf(activity, view);
    }

    /**
     * The sheet of a cash gift: its picture, name, price and description; exchanging goes to the
     * listener.
     */
    public static BottomSheet create(Activity activity, GiftBean gift, View.OnClickListener onExchange) {
        // The gift's description fills the detail line, and its picture comes from a bundled
        // drawable resource.
        View view = exchangeView(activity, gift.getName(), gift.getCost(), gift.getDescription(), onExchange);
        ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(gift.getImageRes());
        return sheetOf(activity, view);
    }

    private static View exchangeView(Activity activity, String name, int cost, String detail,
                                     View.OnClickListener onExchange) {
        // Inflated without a parent, so any layout parameters on the layout's root are dropped.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_exchange_sheet, null, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_cost)).setText(activity.getString(R.string.gift_cost, cost));
        ((TextView) view.findViewById(R.id.tv_description)).setText(detail);
        // The caller's listener is the button's only click handler; the sheet itself does nothing
        // on the tap.
        view.findViewById(R.id.btn_exchange).setOnClickListener(onExchange);
        return view;
    }

    private static BottomSheet sheetOf(Activity activity, View view) {
        BottomSheet sheet = new BottomSheet(activity);
        // Replaces the RecyclerView that the BottomSheet constructor installed with the exchange
        // view.
        sheet.setContentView(view);
        return sheet;
    }
}
