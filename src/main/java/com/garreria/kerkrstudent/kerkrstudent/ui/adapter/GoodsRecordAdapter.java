/*
 * Lists gift exchange records as a vertical timeline in a RecyclerView. Each row has connector
 * lines above and below, hidden at the two ends of the list, and a randomly picked decorative icon
 * that spins when tapped. It also shows the month and day from the record's start time, the gift
 * image, name, per-item cost and count, and a status label. A failed record's label is underlined
 * and opens a dialog with the failure reason. An empty list produces one placeholder row, as
 * getItemCount, getItemViewType and onCreateViewHolder agree on type 0, and binding skips it.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DateUtil;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.widget.TriangleImageView;

import java.util.List;
import java.util.Random;

public class GoodsRecordAdapter extends RecyclerView.Adapter {

    /**
     * The list is used as given and read on every call, so the caller's later changes show after a
     * notify.
     */
    private List<GoodsRecordBean.GoodsRecord> records;
    private Context context;

    public GoodsRecordAdapter(Context context, List<GoodsRecordBean.GoodsRecord> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row for the placeholder; for example 0 records give 1 row and
        // 4 records give 4.
        return records.isEmpty() ? 1 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on emptiness: 0 selects the placeholder layout, 1 the record
        // layout.
        return records.isEmpty() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder holder is not an ItemHolder, so nothing is bound for it.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).v_line_top.setVisibility(View.VISIBLE);
            ((ItemHolder) holder).v_line_bottom.setVisibility(View.VISIBLE);
            // The first row hides its top line and the last row its bottom line; with a single
            // record both are hidden.
            if (position == 0) {
                ((ItemHolder) holder).v_line_top.setVisibility(View.INVISIBLE);
            }
            if (position == records.size() - 1) {
                ((ItemHolder) holder).v_line_bottom.setVisibility(View.INVISIBLE);
            }

            // A fresh Random on each bind gives 0 to 19; cases 0 to 18 pick the first nineteen
            // icons and the default handles 19. The icon changes whenever the row is rebound, for
            // example after scrolling away and back.
            Random random = new Random();
            switch (random.nextInt(20)) {
                case 0:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_01);
                    break;
                case 1:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_02);
                    break;
                case 2:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_03);
                    break;
                case 3:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_04);
                    break;
                case 4:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_05);
                    break;
                case 5:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_06);
                    break;
                case 6:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_07);
                    break;
                case 7:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_08);
                    break;
                case 8:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_09);
                    break;
                case 9:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_10);
                    break;
                case 10:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_11);
                    break;
                case 11:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_12);
                    break;
                case 12:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_13);
                    break;
                case 13:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_14);
                    break;
                case 14:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_15);
                    break;
                case 15:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_16);
                    break;
                case 16:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_17);
                    break;
                case 17:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_18);
                    break;
                case 18:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_19);
                    break;
                default:
                    ((ItemHolder) holder).iv_goods_type.setImageResource(R.drawable.icecream_20);
                    break;
            }

            ((ItemHolder) holder).iv_goods_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(((ItemHolder) holder).iv_goods_type, "rotation", 0F, 360F);
                    animator.setDuration(600);
                    animator.start();
                }
            });

            // The record is final so the status click listener below can read its reason when
            // tapped.
            final GoodsRecordBean.GoodsRecord record = records.get(position);
            String dateStr = record.getStartTime();
            // The start time is split on '-': part 1 is the month number, parsed and formatted by
            // DateUtil.formatMonth, and part 2 begins with the day, where splitting on a space
            // drops any time. A string with fewer than two dashes throws
            // ArrayIndexOutOfBoundsException, and a non-numeric month throws
            // NumberFormatException.
            String[] strs = dateStr.split("-");
            String month = DateUtil.formatMonth(Integer.parseInt(strs[1]));
            ((ItemHolder) holder).tv_month.setText(month);
            ((ItemHolder) holder).tv_day.setText(strs[2].split(" ")[0]);

            Glide.with(context).load(record.getGiftImage()).into(((ItemHolder) holder).tiv_goods_img);
            ((ItemHolder) holder).tv_name.setText(record.getGiftName());
            // The per-item cost shown is the total cost divided by the count, for example 300
            // points for 3 items shows x100.
            int count = record.getConvertCount();
            ((ItemHolder) holder).tv_cost.setText("学分：x" + record.getCostPoint() / count);
            ((ItemHolder) holder).tv_count.setText("数量：x" + count);

            ((ItemHolder) holder).tv_status.setOnClickListener(null);
            // Statuses 1 and 2 share the waiting label, 3 is completed, 4 is cancelled and 5 is
            // failed. Any other value leaves the label text as the recycled view last had it.
            switch (record.getStatus()) {
                case 1:
                case 2:
                    ((ItemHolder) holder).tv_status.setText("等待兑换");
                    break;
                case 3:
                    ((ItemHolder) holder).tv_status.setText("完成(√)");
                    break;
                case 4:
                    ((ItemHolder) holder).tv_status.setText("已取消");
                    break;
                case 5:
                    // The failure label is underlined to show it can be tapped.
                    SpannableString spannableString = new SpannableString("兑换失败");
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    // The span covers characters 0 to 4, the whole four-character label.
                    spannableString.setSpan(underlineSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((ItemHolder) holder).tv_status.setText(spannableString);
                    ((ItemHolder) holder).tv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog uses the adapter's context, shows the record's reason,
                            // and can be dismissed with the button or by cancelling.
                            new MaterialDialog.Builder(context)
                                    .title("失败原因")
                                    .content(record.getReason())
                                    .positiveText(R.string.got_it)
                                    .cancelable(true)
                                    .show();
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_record_empty, viewGroup, false);
            return new EmptyHolder(itemView);
        } else if (i == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_record, viewGroup, false);
            return new ItemHolder(itemView);
        }
        // getItemViewType yields only 0 or 1, so any other type throws.
        throw new IllegalArgumentException("unknown view type");
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the matching
     * view-binding class.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods_type)
        ImageView iv_goods_type;
        @BindView(R.id.v_line_top)
        View v_line_top;
        @BindView(R.id.v_line_bottom)
        View v_line_bottom;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_cost)
        TextView tv_cost;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_month)
        TextView tv_month;
        @BindView(R.id.tv_day)
        TextView tv_day;
        @BindView(R.id.tiv_goods_img)
        TriangleImageView tiv_goods_img;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
        }
    }
}
