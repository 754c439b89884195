/*
 * Lists user tasks in a RecyclerView, each row with an icon, title, description and action button,
 * or one placeholder row when the task list is empty. Item count and view type both depend on
 * whether the list is empty. onCreateViewHolder turns the type into a holder, and onBindViewHolder
 * fills it from the task at that position and wires its button. A button tap either opens the
 * share screen directly or passes the task id to the listener supplied by the owner.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserTaskBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ShareHeroActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.UserTaskFragment;

import java.util.List;

public class UserTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<UserTaskBean.UserTask> tasks;
    private int mode;
    private UserTaskFragment.OnTaskActionListener listener;

    public UserTaskAdapter(Context context, int mode,List<UserTaskBean.UserTask> tasks, UserTaskFragment.OnTaskActionListener listener) {
        this.context = context;
        this.tasks = tasks;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the placeholder shows. For example, 0 tasks give 1
        // row and 5 tasks give 5 rows.
        return tasks.isEmpty() ? 1 : tasks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the placeholder and 0 a task row, which matches the two branches in
        // onCreateViewHolder.
        return tasks.isEmpty() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Declared final so the click listener created below can capture it. Each bind
            // replaces the button's previous listener, so a recycled row always acts on its
            // current task.
            final UserTaskBean.UserTask task = tasks.get(position);
            Glide.with(context).load(task.getIcon()).into(((ItemViewHolder) holder).iv_task_logo);
            ((ItemViewHolder) holder).tv_task_name.setText(task.getTitle());
            ((ItemViewHolder) holder).tv_task_des.setText(task.getInfo());

            ((ItemViewHolder) holder).tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap does nothing, even for action 1200, which does not
                    // call the listener.
                    if (listener != null) {
                        // Task action 1200 starts ShareHeroActivity from the adapter's context.
                        // Every other action reports only the task id.
                        if (task.getTaskAction()==1200){
                            Intent intent = new Intent(context, ShareHeroActivity.class);
                            context.startActivity(intent);
                        }else {
                            listener.onTaskAction(task.getTaskId());
                        }
                    }
                }
            });
            // 如果已完成
            if (task.getTaskStatus() == 2) {
                ((ItemViewHolder) holder).tv_action.setText("已完成");
            } else {
                ((ItemViewHolder) holder).tv_action.setText("去领取");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 or 1, so the exception below is reached only for a type
        // this adapter never produces.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_task, parent, false);
            return new ItemViewHolder(itemView);
        }else if (viewType == 1){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_empty, parent, false);
            return new EmptyHolder(itemView);
        }
        throw new IllegalArgumentException("error view type");
    }

    /**
     * Holds the views of a task row. ButterKnife.bind in the constructor fills them through the
     * matching binding class.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_task_logo)
        ImageView iv_task_logo;
        @BindView(R.id.tv_task_name)
        TextView tv_task_name;
        @BindView(R.id.tv_task_des)
        TextView tv_task_des;
        @BindView(R.id.tv_action)
        TextView tv_action;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Wraps the empty-task layout and needs no field bindings.
     */
    class EmptyHolder extends RecyclerView.ViewHolder{

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

}
