/*
 * Shows the signed-in user's invitation records in a pull-to-refresh list that loads 20 records
 * per page. initData builds the list, adapter and presenter and starts the first load through
 * onRefresh. After that, a scroll that comes to rest on the last item calls loadMore. Each result
 * arrives in onRecordsLoaded, which replaces or extends the records list the adapter reads and
 * then advances pageIndex. showRefreshing and hideRefreshing drive the spinner, whose state also
 * blocks loadMore, and the presenter is detached in onDestroy.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.ShareContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ShareHeroRecordPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.RecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareHeroRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ShareContract.ShareHeroRecordView {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    /**
     * Counts the pages already merged into records. The next request starts at pageIndex * 20, so
     * after two pages the offset is 40.
     */
    private int pageIndex;
    /**
     * Set once a page comes back null or shorter than 20. loadMore then does nothing until a later
     * result sets it false again.
     */
    private boolean isLastPage;
    private RecordAdapter adapter;
    private List<ShareHeroRecordBean.ShareHeroRecord> records;
    private ShareContract.ShareHeroRecordPresenter presenter;
    private UserManager user;
    private LinearLayoutManager layoutManager;

    /**
     * Requests the next page when scrolling stops with the last adapter item on screen.
     */
    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Updated on every scroll so the idle callback can compare it with the item count. With 20
         * items, the load fires when position 19 is the last visible one.
         */
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }

    private void loadMore() {
        // Skips while the refresh spinner shows, so a next-page request cannot overlap a reload of
        // page 0.
        if (mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (isLastPage) {
            return;
        }
        // Offset and page size are both counted in records, so pageIndex 3 asks for records 60 to
        // 79.
        presenter.loadRecords(user.getUserId(), pageIndex * 20, 20);
    }

    @Override
    public void onRecordsLoaded(ShareHeroRecordBean result) {
        List<ShareHeroRecordBean.ShareHeroRecord> resultRecords = result.getShareRecList();
        // A null list counts as the end of the data, and pageIndex and the current rows stay as
        // they were.
        if (resultRecords == null) {
            isLastPage = true;
            return;
        }
        // Page 0 comes from onRefresh, so it replaces the whole list instead of appending to it.
        if (pageIndex == 0) {
            records.clear();
            records.addAll(resultRecords);
            adapter.notifyDataSetChanged();
        } else {
            // Only the new rows are announced, starting at the old size, so rows already shown are
            // not rebound.
            int before = records.size();
            records.addAll(resultRecords);
            adapter.notifyItemRangeInserted(before, resultRecords.size());
        }
        // A short page means there is no more data: 20 rows keep paging open, while 7 rows end it.
        isLastPage = resultRecords.size() < 20;
        pageIndex++;
    }

    @Override
    public void onHeroInfoLoaded(ShareHeroInfoBean heroInfo) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.recycler_page);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        setTitle("我的邀请");
        user = UserManager.getInstance();
        records = new ArrayList<>();
        presenter = new ShareHeroRecordPresenterImpl(this);

        // 设置下拉刷新时的颜色值.颜色值需要定义在xml中
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1,
                R.color.recycler_color2,
                R.color.recycler_color3,
                R.color.recycler_color4);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list object that onRecordsLoaded later fills, so changes only
        // need notifying.
        adapter = new RecordAdapter(records);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Loads page 0 once the adapter and listeners exist.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        /* 请求数据 */
        pageIndex = 0;
        // Resetting pageIndex makes the result count as page 0, so it replaces the list;
        // isLastPage is recomputed only when that result arrives.
        presenter.loadRecords(user.getUserId(), pageIndex * 20, 20);
    }

    @Override
    public void showRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBaseResp(BaseResp resp) {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Errors only show a toast, and paging state is left unchanged.
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onBaseRespFailed(BaseResp resp) {

    }
}
