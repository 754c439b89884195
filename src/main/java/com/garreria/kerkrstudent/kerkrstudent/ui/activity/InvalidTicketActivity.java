/*
 * Lists card packets for the current user in a recycler view, with pull-to-refresh and paging that
 * starts when scrolling reaches the end. onRefresh and loadNextPage both call loadCards with page
 * * 10 and 10. onTicketsLoaded merges each result into the shared tickets list and sets page and
 * isLastPage from the result's size. The presenter's showLoading and hideLoading drive the refresh
 * spinner, and loadNextPage reads that spinner so that paging waits while it shows.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CardContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CardPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoldShipBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WalletRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.UserCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class InvalidTicketActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CardContract.CardView2 {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private UserCardAdapter adapter;
    private UserManager userSession;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<UserCardBean.Packet> tickets;
    private LinearLayoutManager layoutManager;
    private CardContract.CardPresenter presenter;

    /**
     * The index of the next page to request. onRefresh resets it to 0, and it advances only after
     * a full page arrives.
     */
    private int page;
    private boolean isLastPage;

    @Override
    protected void initContentView() {
        setContentView(R.layout.recycler_page);
    }

    @Override
    protected void initData() {
        setTitle("失效卡券");
        userSession = UserManager.getInstance();
        presenter = new CardPresenterImpl(this);
        tickets = new ArrayList<>();
        // initData configures mSwipeRefreshLayout and mRecyclerView directly, so the bound views
        // must already be set when it runs.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new UserCardAdapter(this, 2, tickets, true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener());
        onRefresh();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Setting page to 0 makes onTicketsLoaded clear the old entries before adding new ones.
        // isLastPage stays as it is until that response arrives.
        page = 0;
        presenter.loadCards(2, userSession.getUserId(), page * 10,10,1);
    }

    private void loadNextPage() {
        // Returns early when the last response was short or a refresh spinner is showing, so no
        // page is requested during a reload.
        if (isLastPage || mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        presenter.loadCards(2, userSession.getUserId(), page * 10,10,1);
    }

    @Override
    public void onTicketsLoaded(List<UserCardBean.Packet> ticket) {
        // Example: a refresh returns 10 packets, so the list is cleared and refilled and page
        // becomes 1. Scrolling to the end then requests with 10 (1 * 10), and a reply of 4 packets
        // sets isLastPage.
        if (page == 0) {
            tickets.clear();
        }
        tickets.addAll(ticket);
        // a full page of 10 means there may be more to load
        if (!ticket.isEmpty() && ticket.size()==10) {
            page++;
            isLastPage = false;
        } else {
            isLastPage = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWalletRecordLoaded(WalletRecordBean walletRecordBean) {

    }

    @Override
    public void onGoldShipLoaded(GoldShipBean goldShipBean) {

    }

    @Override
    public void onReceiveCardResult(BaseResp baseResp) {

    }

    @Override
    public void onUseCardResult(BaseResp baseResp) {

    }

    @Override
    public void onDeleteCardResult(BaseResp baseResp) {

    }

    @Override
    public void onError(int errCode, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops with the last item visible. With 10 items, a last
            // visible position of 9 gives 9 + 1 == 10 and loads the next page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadNextPage();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Recorded on every scroll so that onScrollStateChanged can compare it with the item
            // count once motion stops.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }
}
