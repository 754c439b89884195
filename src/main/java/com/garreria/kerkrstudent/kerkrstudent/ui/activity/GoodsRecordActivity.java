/*
 * Shows the signed-in user's exchange records as a paged, pull-to-refresh list and offers a help
 * dialog from the menu. initData sets up the recycler view and scroll listener, then calls
 * onRefresh to request the first page with the session token. onGoodsRecordLoaded appends each
 * response and advances page. Paging uses an offset of page * 10 with 10 records per request; a
 * short page sets lastPageReached, which stops further scroll loads.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.GoodsContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.GoodsRequestPresenter;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.GoodsRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学分兑换记录
 */
public class GoodsRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, GoodsContract.View {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private List<GoodsRecordBean.GoodsRecord> recordList;
    /**
     * Pages loaded so far; a value of 0 also tells onGoodsRecordLoaded to replace the list rather
     * than extend it.
     */
    private int page = 0;
    private GoodsRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    private GoodsContract.Presenter presenter;
    private UserManager session;
    private boolean lastPageReached;
    private boolean paused;

    @Override
    protected int getMenuID() {
        return R.menu.menu_goods_record;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.recycler_page);
    }

    @Override
    protected void initData() {
        setTitle("兑换记录");

        recordList = new ArrayList<>();

        session = UserManager.getInstance();
        presenter = new GoodsRequestPresenter(this);

        //初始化Recyclerview
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2, R.color.recycler_color3,
                R.color.recycler_color4);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new GoodsRecordAdapter(this, recordList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new LoadMoreListener());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        onRefresh();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
        paused = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_convert_help) {
            // cancelable(true) lets the user close the help dialog with back or an outside tap as
            // well as the button.
            new MaterialDialog.Builder(this).title("帮助").content(
                    "1：课课油量兑换会立即兑换成功，并扣除学分增加油量，可在 我的油量->明细 中查看\n" +
                            "2：其他礼品兑换一般将在3个工作日内兑换完成，实际到账时间按礼品描述为准\n" +
                            "3：兑换失败时，对应学分会退还到原账号,可点击‘兑换失败’查看原因")
                    .positiveText(R.string.got_it)
                    .cancelable(true)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next response clear the old records before adding new ones.
        page = 0;

        //请求第一页的记录数据
        presenter.loadRecords(session.getToken(), page * 10, 10);
    }

    @Override
    public void showLoading() {
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        // The null check covers the field being cleared by the binding's unbind.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onExchangeSuccess(BaseResp bean) {

    }

    @Override
    public void onGoodsLoaded(GoodsBean bean) {
    }

    @Override
    public void onGoodsRecordLoaded(GoodsRecordBean bean) {
        List<GoodsRecordBean.GoodsRecord> records = bean.getGoodsRecords();
        if (records != null) {
            int lastIndex;
            // A response with fewer than 10 records marks the end; for example, 4 records stops
            // scroll loading.
            lastPageReached = records.size() < 10;
            if (page == 0) {
                recordList.clear();
                adapter.notifyDataSetChanged();
            }
            // The inserted range starts at the old size; 10 old records plus 10 new announces rows
            // 10 to 19.
            lastIndex = recordList.size();
            recordList.addAll(records);
            adapter.notifyItemRangeInserted(lastIndex, records.size());
            // Skipped on the first page, where lastIndex is 0 and lastIndex - 1 would be -1; on a
            // second page after 10 rows, row 9 is rebound.
            if (page > 0) {
                //改变上一个记录的样式
                adapter.notifyItemChanged(lastIndex - 1);
            }
            page++;
        } else {
            // A null list also ends paging, without touching page or the rows already shown.
            lastPageReached = true;
        }
    }

    private void loadNextPage() {
        // No load after the last page or while the refresh indicator is showing.
        if (!lastPageReached && !mSwipeRefreshLayout.isRefreshing()) {
            presenter.loadRecords(session.getToken(), page * 10, 10);
        }
    }

    class LoadMoreListener extends RecyclerView.OnScrollListener {
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The final row is visible when lastVisiblePosition + 1 equals the item count, e.g.
            // position 19 of 20 rows.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadNextPage();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
            super.onScrolled(recyclerView, dX, dY);
            // Stored for onScrollStateChanged, which receives no position.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }
}
