/*
 * Shows the signed-in user's share records in a pull-to-refresh vertical list that loads 20
 * records at a time. initData builds the list, adapter and listeners and then calls onRefresh,
 * which resets page to 0 and asks the presenter for offset 0. The presenter answers through
 * onRecordsLoaded, which replaces the rows on page 0 and appends them otherwise, then advances
 * page and updates isLastPage. LoadMoreScrollListener calls loadNextPage when scrolling stops on
 * the last row, and showLoading and hideLoading drive the refresh spinner. The records list is
 * shared with RecordAdapter, so it is changed in place and the adapter is notified after each
 * change.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.api.contract.ShareHeroContract;
import com.solvimex.kerkrstudent.api.presenter.ShareHeroPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.RecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareHeroRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ShareHeroContract.ShareHeroRecordView {

    private UserManager accountManager;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private RecordAdapter adapter;
    private List<ShareHeroRecordBean.ShareHeroRecord> records;
    private LinearLayoutManager layoutManager;
    /**
     * Set once a response has no list or fewer than 20 records; while true, loadNextPage sends no
     * request.
     */
    private boolean isLastPage;
    /**
     * Count of pages already received, so the next offset is page * 20; after two full pages page
     * is 2 and the next request asks for offset 40.
     */
    private int page;
    private ShareHeroContract.ShareHeroPresenter presenter;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    private void loadNextPage() {
        // The refreshing check keeps a scroll-end load from overlapping a pull-to-refresh while
        // its spinner is showing.
        if (!mSwipeRefreshLayout.isRefreshing() && !isLastPage) {
            presenter.loadShareRecords(accountManager.getUserId(), page * 20, 20);
        }
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Updated on every scroll from the layout manager and read when the scroll settles.
         */
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads only when scrolling has stopped and the last visible index is the final
            // adapter position; with 20 rows that means index 19.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadNextPage();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.recycler_page);
    }

    @Override
    protected void initData() {
        setTitle("我的邀请");
        accountManager = UserManager.getInstance();
        records = new ArrayList<>();
        presenter = new ShareHeroPresenterImpl(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1,
                R.color.recycler_color2, R.color.recycler_color3, R.color.recycler_color4);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new RecordAdapter(records);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Starts the first load as soon as the screen is set up.
        onRefresh();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // With page at 0, onRecordsLoaded replaces the rows instead of appending them.
        page = 0;
        presenter.loadShareRecords(accountManager.getUserId(), page * 20, 20);
    }

    @Override
    public void onBaseResp(BaseResp response) {

    }

    @Override
    public void onShareHeroInfo(ShareHeroInfoBean response) {

    }

    @Override
    public void onRecordsLoaded(ShareHeroRecordBean response) {
        List<ShareHeroRecordBean.ShareHeroRecord> list = response.getShareRecList();
        // A missing list is treated as the end of the data, and page is left unchanged.
        if (list == null) {
            isLastPage = true;
        } else {
            if (page == 0) {
                records.clear();
                records.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                // Only the new range is announced; with 20 rows and 15 more arriving, positions 20
                // to 34 are inserted.
                int start = records.size();
                records.addAll(list);
                adapter.notifyItemRangeInserted(start, list.size());
            }
            // Only a short page marks the end, so a full page of exactly 20 allows one more
            // request, which then comes back short or empty.
            isLastPage = list.size() < 20;
            page++;
        }
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onBaseRespFailed(BaseResp baseResp) {

    }
}
