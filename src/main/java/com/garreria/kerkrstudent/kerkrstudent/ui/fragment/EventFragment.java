/*
 * Shows a paged, pull-to-refresh list of events in a RecyclerView and forwards like/unlike events
 * from the app's event bus to the presenter. initView builds the presenter, adapter and scroll
 * listener, then calls onRefresh, which resets pageIndex to 0 and asks for the first page. The
 * presenter answers through the EventView callbacks. onEventsLoaded either replaces or extends the
 * shared events list and advances pageIndex, which the next loadMore turns into a request offset.
 * The bus subscription made in bindListeners is keyed by the subscriber object and removed in
 * onDestroy.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.EventContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.EventPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.EventListBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ScienceListBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.UpDownEvent;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.EventAdapter;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EventContract.EventView {

    private List<EventListBean.resultList> events;

    private List<ScienceListBean.Science> scienceList;
    private LinearLayoutManager layoutManager;
    private boolean loading;
    private int pageIndex = 0;
    private EventAdapter adapter;
    private EventContract.EventPresenter presenter;
    private UserManager userManager;
    /**
     * Identity key for the event bus subscription; the same instance must be passed to unsubscribe
     * in onDestroy to remove it.
     */
    private final Object subscriber = new Object();
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Requests ten items starting at pageIndex * 10, so after two loaded pages the offset is 20.
     * No request is made while the refresh spinner is showing, so a next page is not asked for
     * during a page-0 reload.
     */
    private void loadMore() {
        if (!loading && !mSwipeRefreshLayout.isRefreshing()) {
            presenter.loadEvents(userManager.getToken(), pageIndex * 10, 10);
        }
    }

    public void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showError(int code, String message) {
        // The snackbar is anchored to MainActivity's navigation view, so the host must be a
        // MainActivity; nothing is shown once the fragment has no activity.
        if (getActivity() != null) {
            Snackbar.make(((MainActivity)getActivity()).getNavigationView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView(boolean isFirst) {
        presenter = new EventPresenterImpl(this);
        userManager = UserManager.getInstance();
        events = new ArrayList<>();
        scienceList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new EventAdapter(getContext(), events);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Loads page 0 right away, so the list fills without a pull gesture.
        onRefresh();
    }

    /**
     * A refresh's page replaces the list; later pages are added below it.
     */
    @Override
    public void onEventsLoaded(List<EventListBean.resultList> list) {
        if (pageIndex == 0) {
            events.clear();
        }
        events.addAll(list);
        adapter.notifyDataSetChanged();
        // pageIndex counts the pages received, an empty one included. Refresh sets it to 0, the
        // first result makes it 1, and the next loadMore asks for offset 10.
        pageIndex++;
    }

    @Override
    public void hideLoading() {
        // Posted through the view, so the spinner is turned off on the UI thread even when the
        // presenter calls from another thread.
        mSwipeRefreshLayout.post(this::hideRefreshing);
    }

    @Override
    protected void bindListeners() {
        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_event);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_action_science) {
                        ToastUtils.show("click science");
                    }
                    return true;
                }
            });
        }
        // Each UpDownEvent from the bus is sent to the presenter with the current token, the
        // event's act number and its like status.
        EventBus.subscribe(this.subscriber, UpDownEvent.class, new EventBus.EventCallback<UpDownEvent>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onEvent(UpDownEvent event) {
                presenter.updateLikes(userManager.getToken(), event.getActNumber(), event.getLikesStatus());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the subscription made in bindListeners, matched by the subscriber key.
        EventBus.getInstance().unsubscribe(subscriber);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next onEventsLoaded clear the list instead of appending to it.
        pageIndex = 0;
        presenter.loadEvents(userManager.getToken(), pageIndex * 10, 10);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is marked active only between onStart and onStop.
        adapter.setActive(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.setActive(false);
    }

    /**
     * Records the last visible row while scrolling. Once scrolling stops with that row being the
     * final item, it asks for the next page; with 10 items, last visible position 9 gives 9 + 1 ==
     * 10.
     */
    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }


    }
}
