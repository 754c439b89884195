/*
 * Lays out a pull-to-refresh, vertically scrolling MultiType list under an app bar and drives its
 * paging. initData builds the shared items list and the adapter over it, then lets the subclass
 * register its binders and set up an empty view. initEvents hooks the refresh gesture and an
 * end-of-list scroll check to the subclass's onRefresh and loadMore, and calls onRefresh once. The
 * subclass fills items, notifies adapter and keeps page and loadFinish, which the scroll check
 * reads to know when to stop.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A screen that is one paged list under the toolbar: pulled down it refreshes (onRefresh), and
 * scrolled to its end it asks for the next page (loadMore) until loadFinish. The subclass
 * registers a binder for each kind of item, loads the pages and keeps page, items and loadFinish.
 * The first page is loaded when the screen opens.
 */
public abstract class BaseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Built over items, so whatever the subclass adds to items is what the list shows once the
     * adapter is notified.
     */
    protected MultiTypeAdapter adapter;
    protected Items items;
    /** The next page to load; 0 while refreshing. */
    protected int page;
    /** The last page has come. */
    protected boolean loadFinish;

    /** Registers on adapter a binder for each class of the items. */
    protected abstract void registerBinders();

    /** Loads the next page; by default there is none. */
    protected void loadMore() {
    }

    /** Sets up what the empty list shows, besides the items; by default nothing. */
    protected void setupEmptyView() {
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.recycler_page);
    }

    @Override
    protected void initData() {
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // Must come after the adapter is created, because the binders are registered on it.
        registerBinders();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2,
                R.color.recycler_color3, R.color.recycler_color4);
        setupEmptyView();
    }

    @Override
    protected void initEvents() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when a scroll comes to rest and the list cannot move further down
                // (direction 1), so one fling to the end asks for one page. Once loadFinish is
                // true, no more pages are asked for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadFinish
                        && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        // The subclass's onRefresh loads the first page here, as the screen opens.
        onRefresh();
    }
}
