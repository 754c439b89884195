/*
 * Feeds a RecyclerView with the tickets a user can pick, plus one placeholder row when the list is
 * empty. getItemViewType picks a row kind from the loading flag and list emptiness,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills ticket rows only.
 * Available tickets forward clicks with their position to the listener, and unavailable ones are
 * greyed and take none.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;

import java.util.ArrayList;
import java.util.List;

public class TicketSelectAdapter extends RecyclerView.Adapter {
    private TicketSelectListener listener;
    /**
     * The constructor replaces this with the caller's list, so the empty ArrayList is only a
     * default.
     */
    private List<UserCardBean.Ticket> tickets = new ArrayList<>();

    public TicketSelectAdapter(@NonNull List<UserCardBean.Ticket> tickets, @NonNull TicketSelectListener listener) {
        this.tickets = tickets;
        this.listener = listener;
    }

    private boolean loading;

    /**
     * Only stores the flag; rows change type only once the caller triggers a rebind, such as
     * notifyDataSetChanged.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, so the loading or empty layout has a place to show;
        // with 3 tickets there are 3 rows.
        return tickets.isEmpty() ? 1 : tickets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to the loading layout in onCreateViewHolder; types 1 and 2 are reached only
        // while loading is true.
        if (!loading) return 0;//加载中
        if (tickets.isEmpty()) return 1;//没有可用卡券 显示空界面
        return 2;//显示卡券
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p) {
        if (viewHolder instanceof ItemHolder) {
            // Reads the position from the holder rather than the parameter p; ticket rows arise
            // only for a non-empty list, so the index falls within tickets.
            UserCardBean.Ticket ticket = tickets.get(viewHolder.getAdapterPosition());
            ItemHolder itemHolder = ((ItemHolder) viewHolder);
            itemHolder.tv_discounts.setText(String.valueOf(ticket.getDiscountMoney()));
            itemHolder.tv_limit.setText("满" + ticket.getFloorMoney() + "元可用");
            //判断设置成什么颜色
            if (ticket.getIsAvailable() == 0) {
                itemHolder.tv_card_title.setTextColor(0xFFcccccc);
                itemHolder.tv_limit.setTextColor(0xFFcccccc);
                itemHolder.tv_discounts.setTextColor(0xFFcccccc);
                itemHolder.tv_unit.setTextColor(0xFFcccccc);
                itemHolder.tv_due_time.setTextColor(0xFFcccccc);
                itemHolder.tv_hint.setTextColor(0xFFcccccc);
                viewHolder.itemView.setOnClickListener(null);
            } else if (ticket.getIsAvailable() == 1) {
                itemHolder.tv_card_title.setTextColor(0xDE000000);//代金卷标题
                itemHolder.tv_limit.setTextColor(0xFF787878);//满几元可用
                itemHolder.tv_discounts.setTextColor(0xffff0000);//金额
                itemHolder.tv_unit.setTextColor(0xffff0000);//元
                itemHolder.tv_due_time.setTextColor(0xFF787878);//过期时间
                itemHolder.tv_hint.setTextColor(0xFF787878);//说明
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemSelected(view, viewHolder.getAdapterPosition());
                    }
                });
            }
            itemHolder.tv_due_time.setText("有效期至".concat(ticket.getEndTime()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Types match getItemViewType: 0 loading, 1 empty, 2 ticket; any other value is rejected.
        if (i == 0) {
            return new LoadingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_loading, null, false));
        } else if (i == 1) {
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_empty, null, false));
        } else if (i == 2) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_select, null, false));
        } else {
            throw new IllegalArgumentException("wrong view type");
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_discounts)
        TextView tv_discounts;
        @BindView(R.id.tv_limit)
        TextView tv_limit;
        @BindView(R.id.tv_card_title)
        TextView tv_card_title;
        @BindView(R.id.tv_hint)
        TextView tv_hint;
        @BindView(R.id.tv_due_time)
        TextView tv_due_time;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
