/*
 * Shows a fixed sequence of guide images as a vertical, page-snapping list with a page indicator,
 * plus a menu entry that opens a dialog for dialling support. initData sets up the list and its
 * scroll listener, and initEvents selects the first indicator position. PageScrollListener then
 * moves the indicator each time scrolling stops.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.HelpAdapter;
import com.rd.PageIndicatorView;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pageIndicator)
    PageIndicatorView mPageIndicator;

    private LinearLayoutManager layoutManager;
    private HelpAdapter adapter;
    /**
     * Eleven drawables, one per page; array order is page order and indicator index.
     */
    private Integer[] guideImages = {R.drawable.help_1, R.drawable.help_2, R.drawable.help_3,
            R.drawable.help_4, R.drawable.help_5, R.drawable.help_6,
            R.drawable.help_7, R.drawable.help_8, R.drawable.help_9,
            R.drawable.help_10, R.drawable.help_11};

    @Override
    protected int getMenuID() {
        return R.menu.help;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void initData() {
        setTitle("用户指南");

        // Disabled because the layout includes a swipe-refresh wrapper but nothing here reloads
        // the static images.
        mSwipeRefreshLayout.setEnabled(false);
        //初始化Recyclerview
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper settles each fling on a single item, so the list stops on one image at a
        // time.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        adapter = new HelpAdapter(guideImages);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new PageScrollListener());
    }

    @Override
    protected void initEvents() {
        // The indicator starts on the first page before any scrolling.
        mPageIndicator.setSelection(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_service) {
            showServiceDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showServiceDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.weather_conect_me)
                .content(R.string.sevice_phone)
                .contentColor(Color.BLUE)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .negativeText(R.string.cencel)
                .positiveText(R.string.dial)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                    }
                })
                .show();
    }

    class PageScrollListener extends RecyclerView.OnScrollListener {
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Stops early if the bound indicator has been cleared.
            if (mPageIndicator == null) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // After snapping, the last visible position is the page on screen, so it serves as
                // the indicator index.
                mPageIndicator.setSelection(lastVisiblePosition);
                // On the final page, index 10 of 11, a toast says there is nothing more.
                if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                    ToastUtils.show("没有了...");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
            super.onScrolled(recyclerView, dX, dY);
            // Recorded while scrolling so the idle state can use it.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }
}
