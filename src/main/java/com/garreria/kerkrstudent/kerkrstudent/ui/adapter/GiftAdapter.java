/*
 * Binds a list of GiftBean items into rows showing image, name, cost and description, and reports
 * taps through CashGiftActivity's PositionListener. The adapter holds the caller's list as given
 * and reads its size and rows on every call, so changes to that list must be followed by a notify
 * call on this adapter.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.GiftBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.CashGiftActivity;

import java.util.List;

/**
 * Lists the cash gifts with their price in credits; a tapped gift's position goes to the listener.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ItemHolder> {

    private Context context;
    /**
     * The caller's list, indexed directly by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    private List<GiftBean> gifts;
    private CashGiftActivity.PositionListener listener;

    public GiftAdapter(Context context, List<GiftBean> gifts, CashGiftActivity.PositionListener listener) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        GiftBean gift = gifts.get(position);
        holder.iv_image.setImageResource(gift.getImageRes());
        holder.tv_name.setText(gift.getName());
        // The cost is passed as a format argument to gift_cost, so the wording around the number
        // comes from that string resource.
        holder.tv_cost.setText(context.getString(R.string.gift_cost, gift.getCost()));
        holder.tv_description.setText(gift.getDescription());
        // getAdapterPosition is read when the tap happens, not the position given to this bind, so
        // the listener gets the row's current place even after items shift. It is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onPositionChanged(holder.getAdapterPosition()));
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_cost;
        TextView tv_description;

        ItemHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_cost = itemView.findViewById(R.id.tv_cost);
            tv_description = itemView.findViewById(R.id.tv_description);
        }
    }
}
