/*
 * Binds the pay list's ticket row and keeps its state in the binder rather than the item, so the
 * typed code, the discount text and the pay way survive rebinding and recycling. Listeners are
 * attached once in onCreateViewHolder and write into those fields; onBindViewHolder only copies
 * the fields back into the views. The screen drives the row through setSid and setVerifyResult,
 * each of which redraws the whole list. The selected level is found by scanning the adapter's
 * items for the PayLevel whose flag is set.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.item.TicketItem;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.PayResultCallback;
import com.solvimex.kerkrstudent.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The row under the levels: a sale code to check, the ticket picker (it posts the selected level,
 * for which the screen lists tickets) with what the code or ticket takes off, and the way to pay,
 * 0 WeChat or 1 Alipay.
 */
public class TicketBinder extends ItemViewBinder<TicketItem, TicketBinder.Holder> {

    private final Context context;
    private final PayResultCallback callback;
    /**
     * Starts as an empty string so the check button's isEmpty test works before anything is typed.
     */
    private String sid = "";
    /**
     * Null until a code or ticket is applied; while it is null, the ticket view shows the
     * pick-a-ticket prompt.
     */
    private String discount;
    /**
     * Kept here so the radio choice survives rebinding. It defaults to 0, which checks
     * rb_pay_weixin.
     */
    private int payWay;

    public TicketBinder(Context context, PayResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setSid(String sid) {
        this.sid = sid;
        // Redraws the list so the new code reaches the field; onBindViewHolder writes the field
        // only when its trimmed text differs.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * What a checked code takes off: money off a floor, or "FID" for a sale paid with oil; the
     * screen then prices the selected level again.
     */
    public void setVerifyResult(String money, String baseMoney) {
        discount = "FID".equals(money) ? context.getString(R.string.pay_with_oil)
                : context.getString(R.string.pay_discount, money, baseMoney);
        getAdapter().notifyDataSetChanged();
        // Reprices with the selected level's index among PayLevels, or -1 when none is selected.
        callback.updatePayPrice(selectedLevel(levels()));
    }

    public void setSelectedTicket(String money, String floorMoney) {
        // A chosen ticket is shown exactly like a checked code: its money and floor fill the same
        // discount text and trigger the same repricing.
        setVerifyResult(money, floorMoney);
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final Holder holder = new Holder(inflater.inflate(R.layout.item_pay_ticket, parent, false));
        // Attached once per holder, so rebinding never stacks watchers.
        holder.et_sid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces around a pasted code do not count. This also runs when
                // onBindViewHolder sets the field's text.
                sid = s.toString().trim();
            }
        });
        holder.tv_check_sid.setOnClickListener(v -> {
            // An empty code is never sent for checking.
            if (!sid.isEmpty()) callback.checkSid(sid);
        });
        holder.tv_ticket.setOnClickListener(v -> {
            List<PayLevelBean.PayLevel> levels = levels();
            int selected = selectedLevel(levels);
            // With no level selected, a new PayLevel is posted in place of one from the list, so
            // the event always carries an object.
            EventBus.post(selected < 0 ? new PayLevelBean.PayLevel() : levels.get(selected));
        });
        // Any checked button other than rb_pay_alipay counts as 0.
        holder.rg_pay_way.setOnCheckedChangeListener((group, checkedId) ->
                payWay = checkedId == R.id.rb_pay_alipay ? 1 : 0);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull TicketItem item) {
        // The text is set only when it differs, so the cursor stays where the user left it; every
        // notifyDataSetChanged rebinds this row while the user may be typing.
        if (!holder.et_sid.getText().toString().trim().equals(sid)) holder.et_sid.setText(sid);
        holder.tv_ticket.setText(discount == null ? context.getString(R.string.pay_pick_ticket) : discount);
        // check() fires the change listener when the choice changes, which writes the same payWay
        // back.
        holder.rg_pay_way.check(payWay == 1 ? R.id.rb_pay_alipay : R.id.rb_pay_weixin);
    }

    private List<PayLevelBean.PayLevel> levels() {
        // Rebuilt from the adapter's items on each call in list order, so it always matches the
        // current list.
        List<PayLevelBean.PayLevel> levels = new ArrayList<>();
        for (Object item : getAdapter().getItems()) {
            if (item instanceof PayLevelBean.PayLevel) levels.add((PayLevelBean.PayLevel) item);
        }
        return levels;
    }

    /** The selected level's index among the levels, or -1. */
    private static int selectedLevel(List<PayLevelBean.PayLevel> levels) {
        for (int i = 0; i < levels.size(); i++) {
            // If more than one level is flagged, the first one wins.
            if (levels.get(i).selected) return i;
        }
        return -1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final EditText et_sid;
        final TextView tv_check_sid;
        final TextView tv_ticket;
        final RadioGroup rg_pay_way;

        Holder(View itemView) {
            super(itemView);
            et_sid = itemView.findViewById(R.id.et_sid);
            tv_check_sid = itemView.findViewById(R.id.tv_check_sid);
            tv_ticket = itemView.findViewById(R.id.tv_ticket);
            rg_pay_way = itemView.findViewById(R.id.rg_pay_way);
        }
    }
}
