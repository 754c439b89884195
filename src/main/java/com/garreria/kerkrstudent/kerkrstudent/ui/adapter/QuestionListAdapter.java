/*
 * Shows one row per QuestionItem: its photo loaded by Glide with a loading placeholder, its
 * creation time, its wrong-answer count and its comment. A tap starts DailyDetailActivity2 with
 * this adapter's subject and the item's create time, which together pick the day to open. The item
 * list is held as given and read on every bind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garreria.kerkrstudent.kerkrstudent.bean.QuestionListBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.DailyDetailActivity2;
import com.solvimex.kerkrstudent.R;

import java.util.List;

/**
 * Marked photos with wrong answers: the photo, its day, how many were wrong and the teacher's
 * comment. Tapping one opens that day's marking of the subject.
 */
public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.Holder> {

    private final Context context;
    private final List<QuestionListBean.QuestionItem> items;
    /**
     * The same for every row and sent as the "subject" extra on each tap.
     */
    private final String subject;

    public QuestionListAdapter(Context context, List<QuestionListBean.QuestionItem> items, String subject) {
        this.context = context;
        this.items = items;
        this.subject = subject;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while image loading and navigation use the context
        // passed to the constructor.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final QuestionListBean.QuestionItem item = items.get(position);
        // Glide replaces any earlier request on the same ImageView, so a recycled row stops
        // loading the previous item's photo; the placeholder shows until the new photo arrives.
        Glide.with(context).load(item.getPhotoUrl())
                .apply(new RequestOptions().placeholder(R.drawable.report_loading)).into(holder.photo);
        holder.date.setText(item.getCreateTime());
        // The count is a format argument of question_error_count.
        holder.errorCount.setText(context.getString(R.string.question_error_count, item.getCountError()));
        holder.comment.setText(item.getComment());
        // The listener is replaced on every bind, so a tap always opens the item this row was
        // bound to last.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, DailyDetailActivity2.class);
            intent.putExtra("subject", subject);
            intent.putExtra("create_time", item.getCreateTime());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView date;
        final TextView errorCount;
        final TextView comment;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_photo);
            date = view.findViewById(R.id.tv_date);
            errorCount = view.findViewById(R.id.tv_error_count);
            comment = view.findViewById(R.id.tv_comment);
        }
    }
}
