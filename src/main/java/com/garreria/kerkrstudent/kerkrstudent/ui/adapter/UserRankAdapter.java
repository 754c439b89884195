/*
 * Shows a ranked list of TopSign entries in a RecyclerView, in one of two row styles chosen by
 * mode, or a single placeholder row when the list is empty. getItemCount and getItemViewType both
 * depend on whether the list is empty. onCreateViewHolder maps the view type and mode to a holder,
 * and onBindViewHolder fills that holder from the entry at the same position. The first three
 * positions get their own index badge. In sign style, the current user's id, read once at
 * construction, marks the user's own row.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.bean.TopSignBean;
import com.garreria.kerkrstudent.kerkrstudent.widget.PolygonImageView.view.PolygonImageView;

import java.util.List;

public class UserRankAdapter extends RecyclerView.Adapter {

    private Context context;
    private int mode;
    /**
     * Kept by reference, so the owner's later changes to this list appear only after the adapter
     * is notified.
     */
    private List<TopSignBean.TopSign> topSigns;
    /**
     * Read once from UserManager here, so a user change after construction is not picked up by
     * this adapter.
     */
    private String userId;

    /**
     * 构造方法
     *
     * @param mode 0：签到样式；其他：排行样式
     */
    public UserRankAdapter(Context context, int mode, List<TopSignBean.TopSign> topSigns) {
        this.context = context;
        this.mode = mode;
        this.topSigns = topSigns;
        userId = UserManager.getInstance().getUserId();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder appears. For example, 0 entries
        // give 1 row and 7 entries give 7 rows.
        return topSigns.isEmpty() ? 1 : topSigns.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1001 marks the placeholder and 1000 a real entry. All positions share one type because
        // the list is either empty or not.
        return topSigns.isEmpty() ? 1001 : 1000;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // EmptyHolder rows bind nothing. ItemTopHolder rows get the same index, avatar, name and
        // count, without the self marker.
        if (holder instanceof ItemSignHolder) {
            ((ItemSignHolder) holder).tv_index.setText(String.valueOf(position + 1));

            TopSignBean.TopSign sign = topSigns.get(position);
            // Positions 0 to 2 get distinct badge drawables with white text. Every other position
            // clears the background and sets grey text, which also undoes a top-three style left
            // on a recycled holder.
            if (position == 0) {
                ((ItemSignHolder) holder).tv_index.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_top1_index_shap));
                ((ItemSignHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.white));
            } else if (position == 1) {
                ((ItemSignHolder) holder).tv_index.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_top2_index_shap));
                ((ItemSignHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.white));
            } else if (position == 2) {
                ((ItemSignHolder) holder).tv_index.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_top3_index_shap));
                ((ItemSignHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                ((ItemSignHolder) holder).tv_index.setBackgroundDrawable(null);
                ((ItemSignHolder) holder).tv_index.setTextColor(Color.parseColor("#8e969e"));
            }

            // The head url "garreria999" is treated as a marker that loads the bundled default avatar
            // instead of a URL.
            Glide.with(context)
                    .load("garreria999".equals(sign.getHeadUrl()) ? (Object) R.drawable.ic_avatar : (Object) sign.getHeadUrl())
                    .into(((ItemSignHolder) holder).piv_avatar);
            ((ItemSignHolder) holder).tv_name.setText(sign.getUserName());
            // rank_count is formatted with the count. The span runs from the first 次 to the end
            // and is drawn at 10 dp, since the true flag means dip units. For a text such as 12次,
            // index is 2 and the span covers only that last character.
            String rank = context.getString(R.string.rank_count, sign.getCount());
            SpannableString spannableString = new SpannableString(rank);
            int index = rank.indexOf("次");
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
            spannableString.setSpan(absoluteSizeSpan, index, rank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ItemSignHolder) holder).tv_count.setText(spannableString);

            // Only the row whose user id equals the stored id shows the marker. INVISIBLE rather
            // than GONE keeps the row's layout space unchanged.
            if (sign.getUserId().equals(userId)) {
                ((ItemSignHolder) holder).v_self.setVisibility(View.VISIBLE);
            } else {
                ((ItemSignHolder) holder).v_self.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ItemTopHolder) {
            ((ItemTopHolder) holder).tv_index.setText(String.valueOf(position + 1));

            // Unlike sign rows, the count below is set as plain formatted text with no size span.
            TopSignBean.TopSign sign = topSigns.get(position);
            Glide.with(context)
                    .load("garreria999".equals(sign.getHeadUrl()) ? (Object) R.drawable.ic_avatar : (Object) sign.getHeadUrl())
                    .into(((ItemTopHolder) holder).piv_avatar);
            ((ItemTopHolder) holder).tv_name.setText(sign.getUserName());
            ((ItemTopHolder) holder).tv_count.setText(context.getString(R.string.rank_count, sign.getCount()));

            if (position == 0) {
                ((ItemTopHolder) holder).tv_index.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_top1_index_shap));
                ((ItemTopHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.white));
            } else if (position == 1) {
                ((ItemTopHolder) holder).tv_index.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_top2_index_shap));
                ((ItemTopHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.white));
            } else if (position == 2) {
                ((ItemTopHolder) holder).tv_index.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rank_top3_index_shap));
                ((ItemTopHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                ((ItemTopHolder) holder).tv_index.setBackgroundDrawable(null);
                ((ItemTopHolder) holder).tv_index.setTextColor(Color.parseColor("#8e969e"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1000 chooses the layout by mode: 0 inflates the sign layout, which has the self
        // marker, and any other mode inflates the top layout. Any other type, which here can only
        // be 1001, inflates the empty layout.
        if (viewType == 1000) {
            if (mode == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_sign, parent, false);
                return new ItemSignHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top, parent, false);
                return new ItemTopHolder(view);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_record_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    /**
     * Row used when mode is 0. ButterKnife.bind in the constructor fills the annotated fields
     * through the matching binding class.
     */
    class ItemSignHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_index)
        TextView tv_index;
        @BindView(R.id.piv_avatar)
        PolygonImageView piv_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.v_self)
        View v_self;

        public ItemSignHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row used for every mode other than 0. It matches ItemSignHolder without the v_self marker.
     */
    class ItemTopHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_index)
        TextView tv_index;
        @BindView(R.id.piv_avatar)
        PolygonImageView piv_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_count)
        TextView tv_count;

        public ItemTopHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Wraps the inflated empty-list layout. It has no annotated fields, so no binding is done.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

}
