/*
 * Binds EventListBean entries to event cards in a RecyclerView. Each bind loads the cover through
 * Glide, formats the fee, places and likes, and sets two click handlers for that entry. Tapping
 * the likes text toggles the like on the entry itself and posts an UpDownEvent; tapping the card
 * opens EventDetailActivity. setActive pauses or resumes Glide's requests for the whole context.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.EventListBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.UpDownEvent;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.EventDetailActivity;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;

import java.util.List;

/**
 * The events tab's list: each event's cover, title, fee, places taken and likes. A tapped event
 * opens its detail; its likes toggle the user's like and post an {@link UpDownEvent}.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {

    private final Context context;
    /**
     * The caller's list is kept and read directly, so changes to it show once the caller notifies
     * this adapter.
     */
    private final List<EventListBean.resultList> events;

    public EventAdapter(Context context, List<EventListBean.resultList> events) {
        this.context = context;
        this.events = events;
    }

    /**
     * Covers load only while the tab is started.
     */
    public void setActive(boolean active) {
        if (active) {
            // This affects every Glide request for this context, not only this list's covers.
            Glide.with(context).resumeRequests();
        } else {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHolder(LayoutInflater.from(context).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        EventListBean.resultList event = events.get(position);
        Glide.with(context).load(event.getActImage()).into(holder.iv_cover);
        holder.tv_event_title.setText(event.getActTitle());
        // A fee above 0 shows as an amount; anything else shows as free.
        holder.tv_cost.setText(event.getCostMoney() > 0
                ? context.getString(R.string.event_cost, event.getCostMoney()) : context.getString(R.string.event_free));
        // Status 0 shows the event as closed; any other status shows the applied count against the
        // limit.
        holder.tv_places.setText(event.getActStatus() == 0 ? context.getString(R.string.event_closed)
                : context.getString(R.string.event_places, event.getAppliedCnt(), event.getJoinCntLimit()));
        holder.tv_likes.setText(context.getString(R.string.event_likes, event.getLikesCount()));
        holder.tv_likes.setTextColor(ContextCompat.getColor(context,
                event.getLikesStatus() == 1 ? R.color.event_liked : R.color.event_text_light));
        holder.tv_likes.setOnClickListener(v -> {
            // The like is flipped on the entry before any server answer: status 0 with 5 likes
            // becomes status 1 with 6, and tapping again gives 0 and 5.
            int status = event.getLikesStatus() == 1 ? 0 : 1;
            event.setLikesStatus(status);
            event.setLikesCount(event.getLikesCount() + (status == 1 ? 1 : -1));
            // The adapter position is read at click time, since the row may have moved since it
            // was bound.
            notifyItemChanged(holder.getAdapterPosition());
            // The act number and the new status are posted for subscribers to act on.
            EventBus.post(new UpDownEvent(event.getActNumber(), status));
        });
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, EventDetailActivity.class);
            intent.putExtra("actLink", event.getActLink());
            // The whole entry goes along as an extra, together with its link, for the detail
            // screen.
            intent.putExtra("result", event);
            context.startActivity(intent);
        });
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_event_title;
        TextView tv_cost;
        TextView tv_places;
        TextView tv_likes;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        EventHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_event_title = itemView.findViewById(R.id.tv_event_title);
            tv_cost = itemView.findViewById(R.id.tv_cost);
            tv_places = itemView.findViewById(R.id.tv_places);
            tv_likes = itemView.findViewById(R.id.tv_likes);
        }
    }
}
