/*
 * Shows goods in a RecyclerView, each row with a Glide-loaded image, the gift name and its stock
 * count; taps on the image are passed to the listener with the row's position. An empty list gets
 * one placeholder row instead: getItemCount reports 1, getItemViewType returns 0,
 * onCreateViewHolder inflates the empty layout, and onBindViewHolder skips that holder because it
 * is not an ItemHolder. The list is read live, so changes the caller makes to it appear once the
 * adapter is notified.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.GoodsListActivity;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GoodsBean.Goods> goods;
    private GoodsListActivity.GoodsItemListener listener;

    public GoodsListAdapter(Context context, List<GoodsBean.Goods> goods, GoodsListActivity.GoodsItemListener listener) {
        this.context = context;
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder is shown; for example 0 goods
        // give 1 row and 5 goods give 5.
        return goods.isEmpty() ? 1 : goods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position; 0 and 1 match the
        // two branches of onCreateViewHolder.
        return goods.isEmpty() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            GoodsBean.Goods good = goods.get(position);
            Glide.with(context).load(good.getGiftImage()).into(((ItemHolder) holder).iv_image);
            ((ItemHolder) holder).iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, so a row that moves without
                    // being rebound still reports its old position.
                    listener.onItemClick(position);
                }
            });
            ((ItemHolder) holder).tv_goods_name.setText(good.getGiftName());
            ((ItemHolder) holder).tv_goods_count.setText("库存：" + good.getGiftCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_record_empty, viewGroup, false);
            return new EmptyHolder(itemView);
        } else if (i == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_list, viewGroup, false);
            return new ItemHolder(itemView);
        }
        // Only types 0 and 1 are produced by getItemViewType; any other value throws here.
        throw new IllegalArgumentException("unknown view type");
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, using the matching
     * view-binding class.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        ImageView iv_image;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_count)
        TextView tv_goods_count;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
