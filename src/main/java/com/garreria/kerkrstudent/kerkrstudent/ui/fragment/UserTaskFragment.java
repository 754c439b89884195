/*
 * Shows the user's tasks of one type in a swipe-to-refresh RecyclerView and lets the user claim a
 * task's reward. initView builds the list and adapter, then onRefresh runs. For type 2 it fills
 * the list with one locally built invite task; otherwise it asks SignPresenter for the first 10
 * tasks, which arrive in onUserTasks. A task action from the adapter goes to
 * presenter.receiveTaskReward with the session token and user name. onBaseResult reloads the list
 * when the response code is 1000.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.SignContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.SignPresenter;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.SignInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SignToTaskBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.TopSignBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserTaskBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.UserTaskAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SignContract.TaskView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private UserTaskAdapter adapter;
    private UserManager session;
    private SignContract.TaskPresenterContract presenter;
    /**
     * Rows shown by the adapter. initView creates the list, and afterwards it is only cleared or
     * appended to.
     */
    private List<UserTaskBean.UserTask> taskList;

    /**
     * page counts pages of 10 already received; the request offset is page * 10.
     */
    private int taskType, page = 0;
    private boolean isLastPage;

    public static UserTaskFragment newInstance(int taskType) {
        Bundle args = new Bundle();
        // Stored under "userTaskType", the same key createContentView reads back.
        args.putInt("userTaskType", taskType);
        UserTaskFragment fragment = new UserTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to 0 when absent. onRefresh uses taskType to choose local content or a server
        // request, and initView passes it to the adapter.
        taskType = getArguments().getInt("userTaskType", 0);
        return inflater.inflate(R.layout.recycler_content, container, false);
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showError(int type, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onBaseResult(BaseResp resp) {
        // Code 1000 shows a success toast and reloads the list from page 0; any other code shows
        // the response's message instead.
        if (resp.getCode() == 1000) {
            ToastUtils.show("领取成功");
            onRefresh();
        } else {
            ToastUtils.show(resp.getMessage());
        }
    }

    @Override
    public void onSignInfo(SignInfoBean signInfo) {

    }

    @Override
    public void onSignToTask(SignToTaskBean signToTask) {

    }

    @Override
    public void onTopSigns(TopSignBean topSign) {

    }

    @Override
    public void onUserTasks(UserTaskBean userTask) {
        List<UserTaskBean.UserTask> taskInfo = userTask.getTaskInfo();

        // A first-page response replaces the list. Old rows are removed and the adapter notified
        // before new rows are inserted from position 0.
        if (page == 0) {
            taskList.clear();
            adapter.notifyDataSetChanged();
        }

        int start = taskList.size();
        taskList.addAll(taskInfo);
        // a page shorter than 10 entries means there is nothing more to load
        if (taskInfo.isEmpty() || taskInfo.size() != 10) {
            isLastPage = true;
        } else {
            page++;
            isLastPage = false;
        }
        adapter.notifyItemRangeInserted(start, taskInfo.size());
    }

    @Override
    protected void initView(boolean isFirst) {
        session = UserManager.getInstance();
        presenter = new SignPresenter(this);

        taskList = new ArrayList<>();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Row actions reach the presenter through this listener, together with the current
        // session's token and user name. The action id is passed on as the reward type.
        adapter = new UserTaskAdapter(getContext(), taskType, taskList, new OnTaskActionListener() {
            @Override
            public void onTaskAction(int type) {
                presenter.receiveTaskReward(session.getToken(), session.getUser().getUserName(), type);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Loads the first page as soon as the views are ready.
        onRefresh();
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onDestroy() {
        // Only initView creates presenter, so this check avoids a null dereference when the view
        // was never initialized.
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        page = 0;
        // task type 2 shows a single local invite task instead of loading from the server
        if (taskType == 2) {
            int start;
            // page was set to 0 just above, so this branch always clears the list.
            if (page == 0) {
                taskList.clear();
                adapter.notifyDataSetChanged();
            }
            start = taskList.size();
            UserTaskBean.UserTask inviteTask = new UserTaskBean.UserTask();
            inviteTask.setTitle("星河宣传小队长");
            inviteTask.setInfo("邀请小伙伴即可获得油量奖励哦");
            inviteTask.setIcon(R.drawable.ic_user_share);
            inviteTask.setTaskAction(1200);
            taskList.add(inviteTask);
            // One row inserted at start, which is 0 after the clear.
            adapter.notifyItemRangeInserted(start, 1);

            hideLoading();
        } else {
            // Offset page * 10, which is 0 here, with a limit of 10.
            presenter.getUserTasks(session.getToken(), taskType, page * 10, 10);
        }
    }

    /**
     * Callback the adapter uses to report a task action along with its id.
     */
    public interface OnTaskActionListener {
        void onTaskAction(int actionId);
    }
}
