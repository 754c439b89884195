/*
 * Renders one course entry of a multi-type list. onCreateViewHolder inflates the row layout, and
 * CourseItemHolder fills its view fields. onBindViewHolder then writes the title, info line,
 * description, cover, subject and cost, and picks the join button's text and enabled state. Both
 * the whole row and an enabled join button open CpkEventActivity, passing the course's CID as the
 * "cid" extra.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseListBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.CpkEventActivity;

import me.drakeet.multitype.ItemViewBinder;

public class CourseListBinder extends ItemViewBinder<CourseListBean.Course, CourseListBinder.CourseItemHolder> {

    public interface CourseListener {

    }

    CourseListener listener;

    public CourseListBinder(CourseListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    protected CourseItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_course, parent, false);
        return new CourseItemHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CourseItemHolder holder, @NonNull final CourseListBean.Course course) {
        holder.tv_course_title.setText(course.getCourseTitle());
        StringBuilder sb = new StringBuilder();
        // Builds the info line from three parts, e.g. advertiser "A", course hour 30 and present
        // oil 5 give "A | 30分钟 | 送5升油".
        sb.append(course.getAdvertiser()).append(" | ")
                .append(course.getCourseHour()).append("分钟").append(" | ")
                .append("送").append(course.getPresentOil()).append("升油");
        holder.tv_course_info.setText(sb);
        // trim needs a non-null detail string.
        holder.tv_course_des.setText(course.getDetail().trim());
        // Holders are recycled, so the listener is set again on every bind to capture the current
        // course, replacing the one from the previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), CpkEventActivity.class);
                i.putExtra("cid", course.getCID());
                v.getContext().startActivity(i);
            }
        });
        // Loads the cover through Glide with a cross-fade, using the image view's own context.
        Glide.with(holder.iv_cover.getContext()).load(course.getCourseUrl())
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv_cover);
        holder.tv_subject.setText(course.getCourseType());
        // 1：按价格（元）支付，2：按学分支付
        if (course.getPayWay() == 1) {
            // Any pay way other than 1 or 2 leaves the cost text as it was.
            holder.tv_cost_obtain.setText(course.getPresentPrice() + "元");
        } else if (course.getPayWay() == 2) {
            holder.tv_cost_obtain.setText(course.getRequiredPoint() + "学分");
        }
        if (course.getHasJoin() == 1) {//已领取
            holder.tv_join.setText("已领取");
            holder.tv_join.setEnabled(false);
        } else {// 未领取
            // This check runs whatever the pay way is. For example, point 10 with required point 8
            // enables "查看详情", while point 5 shows "学分不足" and disables the button.
            if (course.getPoint() >= course.getRequiredPoint()) {   //已有学分足够
                holder.tv_join.setText("查看详情");
                holder.tv_join.setEnabled(true);
                holder.tv_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(v.getContext(), CpkEventActivity.class);
                        i.putExtra("cid", course.getCID());
                        v.getContext().startActivity(i);
                    }
                });
            } else {    //学分不足
                holder.tv_join.setText("学分不足");
                holder.tv_join.setEnabled(false);
            }
        }
        // The stock check runs last, so it overrides every state set above. Even an
        // already-claimed course with inventory 0 shows "已被领完".
        if (course.getInventory() <= 0) {
            holder.tv_join.setText("已被领完");
            holder.tv_join.setEnabled(false);
        }
    }

    /**
     * Holds the row's views. ButterKnife.bind fills the annotated fields from the inflated row
     * when the holder is built.
     */
    static class CourseItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_subject)
        TextView tv_subject;
        @BindView(R.id.tv_course_title)
        TextView tv_course_title;
        @BindView(R.id.tv_course_info)
        TextView tv_course_info;
        @BindView(R.id.tv_course_des)
        TextView tv_course_des;
        @BindView(R.id.tv_join)
        TextView tv_join;
        @BindView(R.id.tv_cost_obtain)
        TextView tv_cost_obtain;

        public CourseItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
