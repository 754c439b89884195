/*
 * Shows a fixed array of drawable resource ids as a RecyclerView of images, one row per entry,
 * each inflated from the same layout. There is only one view type, so onCreateViewHolder always
 * returns an ItemHolder. Binding sets that row's image from the array entry at its position.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.kerkrstudent.R;

public class HelpAdapter extends RecyclerView.Adapter {

    private Integer[] images;

    public HelpAdapter(Integer[] images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so an empty array shows no rows and no placeholder.
        return images.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).tv_image.setImageResource(images[position]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_help_view, viewGroup, false);
        return new ItemHolder(itemView);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_image)
        ImageView tv_image;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
