/*
 * Fills a RecyclerView with rows built from a list of UserCardBean packets, shows one placeholder
 * row when the list is empty, and adds an optional trailing footer. getItemCount and
 * getItemViewType together decide the rows: items use type 1000, the placeholder uses 1001 and the
 * footer uses 1002. onCreateViewHolder maps those types to layouts, choosing the card or goods
 * layout by cardType, and onBindViewHolder fills each holder from the packet at the same position.
 * Row actions either start another activity through the stored context or post a
 * ConvertTicketEvent on EventBus. The holders get their views through ButterKnife.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.ConvertTicketEvent;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.InvalidTicketActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.OilPayActivity;

import java.util.List;

public class UserCardAdapter extends RecyclerView.Adapter {
    /**
     * Used to start activities, to load images through Glide and to fetch the clipboard service.
     */
    private Context context;
    /**
     * In onCreateViewHolder, 1 or 2 give card rows and any other value gives goods rows; in
     * getItemCount, 3 drops the footer.
     */
    private int cardType;
    /**
     * Read on every count, type and bind call; positions below its size map one-to-one to its
     * entries.
     */
    private List<UserCardBean.Packet> packets;
    /**
     * Only consulted when cardType is not 3.
     */
    private final boolean footerHidden;

    /**
     * Fetched on the first copy click and reused for later ones.
     */
    private ClipboardManager clipboardManager;

    public UserCardAdapter(Context context, int cardType, List<UserCardBean.Packet> packets, boolean hideFooter){
        this.context = context;
        this.cardType = cardType;
        this.packets = packets;
        this.footerHidden = hideFooter;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder.
        int count = packets.isEmpty() ? 1 : packets.size();
        if (cardType == 3){             // no footer for this card type
            return count;
        }else{
            // Example: 3 packets give 4 rows unless the footer is hidden; an empty list gives 2
            // rows, the placeholder plus the footer.
            return footerHidden ? count : count + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is not empty, positions 0 to size-1 are items (1000) and position size is
        // the footer (1002); with 3 packets, position 3 returns 1002. When it is empty, position 0
        // is the placeholder (1001) and position 1 is the footer. The footer position is only
        // reached when getItemCount counted a footer.
        return packets.isEmpty() ? position == 0 ? 1001 : 1002 :
                position != packets.size() ? 1000 : 1002;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, chosen from the view type in onCreateViewHolder, selects the branch;
        // an EmptyHolder matches none of them and is left as inflated.
        if (holder instanceof ItemCardHolder) {
            // Safe as an index because item holders only occur at positions below packets.size().
            final UserCardBean.Packet packet = packets.get(position);
            // The lottery type sets the unit text, the label and the use button's action: type 1
            // opens OilPayActivity and type 2 posts a conversion event.
            if (packet.getLotteryType() == 1){              //抵扣券
                ((ItemCardHolder)holder).tv_unit.setText("￥");
                ((ItemCardHolder)holder).tv_card_type.setText("抵扣券");
                ((ItemCardHolder)holder).tv_card_type.setBackgroundColor(0xFF5692D4);
                ((ItemCardHolder)holder).tv_use_it.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserCardAdapter.this.context.startActivity(new Intent(
                                UserCardAdapter.this.context, OilPayActivity.class));
                    }
                });
            }else if (packet.getLotteryType() == 2){        //油量券
                ((ItemCardHolder)holder).tv_unit.setText("油");
                ((ItemCardHolder)holder).tv_card_type.setText("油量券");
                ((ItemCardHolder)holder).tv_card_type.setBackgroundColor(0xFF50DA80);
                ((ItemCardHolder)holder).tv_use_it.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The event carries the ticket id, kind 2 and the lottery number; because
                        // packet is final, the listener keeps this row's packet.
                        EventBus.post(new ConvertTicketEvent(packet.getTicketId(), 2,
                                packet.getLotteryNumber()));
                    }
                });
            }
            ((ItemCardHolder)holder).tv_card_title.setText(packet.getLotteryName());
            ((ItemCardHolder)holder).tv_limit.setText(packet.getLotteryInfo());
            ((ItemCardHolder)holder).tv_due_time.setText("有效期至".concat(packet.getEndTime()));
            ((ItemCardHolder)holder).tv_discounts.setText(String.valueOf(packet.getLotteryDiscount()));

            // Status chooses the header artwork and whether the used hint or the use button shows;
            // its color call runs after the lottery-type one and replaces it.
            if (packet.getStatus() == 0){             //有效状态
                ((ItemCardHolder)holder).rl_header.setBackgroundResource(R.drawable.ic_ticket_normal);
                ((ItemCardHolder)holder).iv_used_hint.setVisibility(View.GONE);
                ((ItemCardHolder)holder).tv_use_it.setVisibility(View.VISIBLE);
                ((ItemCardHolder)holder).tv_card_type.setBackgroundColor(0xFF5A7ED9);
            }else{                                   //无效状态
                ((ItemCardHolder)holder).rl_header.setBackgroundResource(R.drawable.ic_ticket_disable);
                ((ItemCardHolder)holder).iv_used_hint.setVisibility(View.VISIBLE);
                ((ItemCardHolder)holder).tv_card_type.setBackgroundColor(0xFFC2C2C2);
                ((ItemCardHolder)holder).tv_use_it.setVisibility(View.GONE);
                // Status 1 and status 2 pick different hint images.
                if (packet.getStatus() == 1){
                    ((ItemCardHolder)holder).iv_used_hint.setImageResource(R.drawable.ic_ticket_used);
                }else if (packet.getStatus() == 2){
                    ((ItemCardHolder)holder).iv_used_hint.setImageResource(R.drawable.ic_ticket_due);
                }
            }

        }else if (holder instanceof ItemGoodsHolder){
            final UserCardBean.Packet packet = packets.get(position);
            // The app logo shows while the image loads and stays if loading fails.
            Glide.with(context).load(packet.getLotteryImage())
                    .apply(new RequestOptions().placeholder(R.drawable.app_logo)
                            .error(R.drawable.app_logo))
                    .into(((ItemGoodsHolder)holder).iv_logo);
            ((ItemGoodsHolder)holder).tv_title.setText(packet.getLotteryName());
            // Without a logistics company, the row shows the info text and either a waiting
            // message (status 1) or the end time. Its click listener is removed so that a recycled
            // row stops copying an older tracking number.
            if (TextUtils.isEmpty(packet.getLogisticsCompany())){
                ((ItemGoodsHolder)holder).tv_info.setText(packet.getLotteryInfo());
                ((ItemGoodsHolder)holder).tv_due_time.setText(packet.getStatus() == 1 ? "奖品等待发货" :"兑换截止日期".concat(packet.getEndTime()));
                ((ItemGoodsHolder)holder).tv_due_time.setOnClickListener(null);
            }else{
                ((ItemGoodsHolder)holder).tv_info.setText("您的奖品已发货：".concat(packet.getLogisticsCompany()));
                SpannableString spannableString = new SpannableString("快递单号:".concat(packet.getTrackingNumber()));
                // Index 5 is the length of the prefix, so only the tracking number is underlined;
                // for the number 12345 the string has 10 chars and the span covers 5 to 10.
                spannableString.setSpan(new UnderlineSpan(), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ItemGoodsHolder)holder).tv_due_time.setText(spannableString);
                ((ItemGoodsHolder)holder).tv_due_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cached in the adapter field, so all rows share one instance.
                        if (clipboardManager == null){
                            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        }
                        // Copies the bare tracking number, without the prefix shown on screen.
                        clipboardManager.setText(packet.getTrackingNumber());
                        ToastUtils.show("单号已复制至剪贴板");
                    }
                });
            }
            ((ItemGoodsHolder)holder).tv_use_it.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goods rows always post kind 3; for non-zero status the button is hidden
                    // below.
                    EventBus.post(new ConvertTicketEvent(packet.getTicketId(),
                            3, packet.getLotteryNumber()));
                }
            });
            // Same status meaning as on card rows, but without header or label color changes.
            if (packet.getStatus() == 0){           //有效状态
                ((ItemGoodsHolder)holder).iv_used_hint.setVisibility(View.GONE);
                ((ItemGoodsHolder)holder).tv_use_it.setVisibility(View.VISIBLE);
            }else{                                   //无效状态
                ((ItemGoodsHolder)holder).iv_used_hint.setVisibility(View.VISIBLE);
                ((ItemGoodsHolder)holder).tv_use_it.setVisibility(View.GONE);
                if (packet.getStatus() == 1){
                    ((ItemGoodsHolder)holder).iv_used_hint.setImageResource(R.drawable.ic_ticket_used);
                }else if (packet.getStatus() == 2){
                    ((ItemGoodsHolder)holder).iv_used_hint.setImageResource(R.drawable.ic_ticket_due);
                }
            }

        }else if (holder instanceof ItemFooterHolder){
            ((ItemFooterHolder)holder).tv_invalid_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, InvalidTicketActivity.class));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1000 is an item row; cardType picks the layout and the holder.
        if (viewType == 1000){
            if (cardType == 1 || cardType == 2){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
                return new ItemCardHolder(view);
            }else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_goods, parent, false);
                return new ItemGoodsHolder(view);
            }
        }else if (viewType == 1002){                    // Footer
            // Type 1002 is the footer row.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_footer, parent, false);
            return new ItemFooterHolder(view);
        }else{                                          // Empty list
            // Any other type, 1001 in practice, is the empty placeholder.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    /**
     * Holds the placeholder layout; it has no bound views.
     */
    class EmptyHolder extends RecyclerView.ViewHolder{
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemFooterHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_invalid_ticket) TextView tv_invalid_ticket;

        public ItemFooterHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields through
            // UserCardAdapter$ItemFooterHolder_ViewBinding, which can set them because they are
            // package-private.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of a goods row, used for any cardType other than 1 or 2.
     */
    class ItemGoodsHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_logo) ImageView iv_logo;
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.tv_info) TextView tv_info;
        @BindView(R.id.tv_due_time) TextView tv_due_time;
        @BindView(R.id.tv_use_it) TextView tv_use_it;
        @BindView(R.id.iv_used_hint) ImageView iv_used_hint;

        public ItemGoodsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of a card row, used when cardType is 1 or 2.
     */
    class ItemCardHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_unit) TextView tv_unit;
        @BindView(R.id.tv_discounts) TextView tv_discounts;
        @BindView(R.id.tv_limit) TextView tv_limit;
        @BindView(R.id.tv_card_type) TextView tv_card_type;
        @BindView(R.id.tv_card_title) TextView tv_card_title;
        @BindView(R.id.tv_due_time) TextView tv_due_time;
        @BindView(R.id.tv_use_it) TextView tv_use_it;
        @BindView(R.id.iv_used_hint) ImageView iv_used_hint;
        @BindView(R.id.tv_hint) TextView tv_hint;
        @BindView(R.id.rl_header) RelativeLayout rl_header;

        public ItemCardHolder(View itemView) {
            super(itemView);
            // Binds all ten card views from item_card; tv_hint is bound but never set in
            // onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
