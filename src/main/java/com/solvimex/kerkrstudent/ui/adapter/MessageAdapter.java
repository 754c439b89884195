/*
 * Binds stored push messages to list rows. A tap marks the message read, redraws its row and opens
 * the detail screen with the message's id, text and time. A long press posts a MessageEvent so the
 * message center can delete it. The list is shared with the caller, and changes made through
 * MessageInfo setters show on the next bind.
 */
package com.solvimex.kerkrstudent.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.bean.MessageInfo;
import com.solvimex.kerkrstudent.bean.event.MessageEvent;
import com.solvimex.kerkrstudent.ui.activity.MessageDetailActivity;

import java.util.List;

/**
 * The message center's rows: an unread title is bold; a tap opens the message, a long press
 * deletes it (the message center hears the MessageEvent).
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    private final Context context;
    /**
     * Held by reference rather than copied, so the owner must notify this adapter after adding or
     * removing items.
     */
    private final List<MessageInfo> messages;

    public MessageAdapter(Context context, List<MessageInfo> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageInfo info = messages.get(position);
        holder.title.setText(info.getTitle());
        // Rebinding always sets the typeface, so a recycled row never keeps the last message's
        // bold title.
        holder.title.setTypeface(null, info.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.content.setText(info.getMessage());
        holder.time.setText(info.getTime());
        holder.itemView.setOnClickListener(v -> {
            // The read flag is changed on the shared MessageInfo itself, so the owner's list sees
            // it too.
            info.setRead(true);
            // Uses the holder's current position, not the bound one, so the right row is redrawn
            // after earlier rows were removed.
            notifyItemChanged(holder.getAdapterPosition());
            Intent intent = new Intent(context, MessageDetailActivity.class);
            // MessageDetailActivity reads these three extras under the keys mid, message and time.
            intent.putExtra("mid", info.getNotificationId());
            intent.putExtra("message", info.getMessage());
            intent.putExtra("time", info.getTime());
            context.startActivity(intent);
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Deletion happens wherever the event is handled; the adapter itself never removes the
            // row. Returning true stops the tap listener from also firing.
            EventBus.post(new MessageEvent(info.getNotificationId()));
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        MessageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
