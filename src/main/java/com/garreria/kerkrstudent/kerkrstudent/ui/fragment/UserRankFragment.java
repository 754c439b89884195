/*
 * Shows a paged ranking of top sign entries in a swipe-to-refresh RecyclerView. initView builds
 * the list, adapter and listeners, then calls onRefresh, which asks SignPresenter for the first 20
 * entries. Results come back through onTopSigns, which appends them to the list the adapter
 * displays and decides whether more pages exist. When scrolling stops on the last row,
 * loadNextPage requests the next 20, using page to work out the offset.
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
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.UserRankAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SignContract.TaskView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private UserManager session;
    private SignContract.TaskPresenterContract presenter;
    private LinearLayoutManager layoutManager;
    private UserRankAdapter adapter;
    /**
     * Rows shown by the adapter. initView creates the list once; after that it is only cleared or
     * appended to, so the adapter's notify calls match its contents.
     */
    private List<TopSignBean.TopSign> topSigns;

    /**
     * Index of the next page to request. The request offset is page * 20, so page 2 asks for
     * entries starting at 40.
     */
    private int page = 0;
    /**
     * Set when a response brings other than 20 entries; loadNextPage sends nothing while it is
     * true.
     */
    private boolean isLastPage;
    private int rankType;

    /**
     * The rank type travels in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static UserRankFragment newInstance(int rankType) {
        Bundle args = new Bundle();
        args.putInt("rankType", rankType);
        UserRankFragment fragment = new UserRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to 0 when the argument is absent; initView later passes the value to the
        // adapter.
        rankType = getArguments().getInt("rankType", 0);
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

    /**
     * This fragment acts only on the top-sign callback; the other TaskView callbacks are left
     * empty.
     */
    @Override
    public void onBaseResult(BaseResp resp) {

    }

    @Override
    public void onSignInfo(SignInfoBean signInfo) {

    }

    @Override
    public void onSignToTask(SignToTaskBean signToTask) {

    }

    @Override
    public void onTopSigns(TopSignBean topSign) {
        List<TopSignBean.TopSign> signTop = topSign.getSignTop();

        // A response for page 0 replaces everything. The old rows are dropped and the adapter is
        // told before the new rows are inserted from position 0.
        if (page == 0) {
            topSigns.clear();
            adapter.notifyDataSetChanged();
        }

        // start is the first new position. For example, it is 20 when a second page arrives after
        // a first page of 20.
        int start = topSigns.size();
        topSigns.addAll(signTop);

        // a page shorter than 20 entries means there is nothing more to load
        if (signTop.isEmpty() || signTop.size() != 20) {
            isLastPage = true;
        } else {
            page++;
            isLastPage = false;
        }
        adapter.notifyItemRangeInserted(start, signTop.size());
    }

    @Override
    public void onUserTasks(UserTaskBean userTask) {

    }

    @Override
    protected void initView(boolean isFirst) {
        session = UserManager.getInstance();
        presenter = new SignPresenter(this);

        topSigns = new ArrayList<>();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is given the same list that onTopSigns clears and fills in place.
        adapter = new UserRankAdapter(getContext(), rankType, topSigns);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener());

        // Starts the first load as soon as the views and listeners are wired.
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
        // Detaches this view from the presenter before the fragment is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        page = 0;
        // Resets to the first page: offset 0, limit 20.
        presenter.getTopSigns(page * 20, 20);
    }

    private void loadNextPage() {
        // The refreshing check blocks a second request while the indicator turned on by
        // showLoading is still showing.
        if (!isLastPage && !mSwipeRefreshLayout.isRefreshing()) {
            presenter.getTopSigns(page * 20, 20);
        }
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Last visible adapter position. It is updated on every scroll callback and read once
         * scrolling settles.
         */
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped on the final item. For example, with 20
            // items the last visible position must be 19.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadNextPage();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }
}
