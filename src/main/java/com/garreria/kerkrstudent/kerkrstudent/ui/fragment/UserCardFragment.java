/*
 * Lists one type of user card in pages of 10, with pull-to-refresh and load-more on scroll, and
 * handles ticket conversion events from the app bus. The presenter does the loading and calls back
 * into the CardUi methods. onRefresh resets to page 0, and onPacketsLoaded appends each result and
 * decides whether another page exists. A ConvertTicketEvent is acted on only by the fragment whose
 * card type matches the lottery type; it either converts at once or first collects name, phone and
 * address in a dialog. A successful conversion refreshes the list from the first page.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CardContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CardPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoldShipBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WalletRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.ConvertTicketEvent;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.UserCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户卡券页view
 */

public class UserCardFragment extends BaseFragment implements CardContract.CardUi, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private UserCardAdapter adapter;    //卡券列表adapter
    private LinearLayoutManager layoutManager;    //线性布局
    /**
     * Set when a page comes back with fewer than 10 items, and it blocks loadNextPage until a full
     * page arrives again.
     */
    private boolean noMoreData; //是否没有更多数据了
    private CardContract.CardPresenter presenter;
    private UserManager userManager;
    private AlertDialog convertDialog;
    /**
     * Replaced on every lottery type 3 event, so the dialog that is built once still converts the
     * most recent ticket.
     */
    private ConvertTicketEvent convertEvent;    //当前要兑换的卡券

    private int cardType;   //卡券类型
    private List<UserCardBean.Packet> cards;

    /**
     * Index of the next page to request; the offset is page * 10, so page 2 asks for items from
     * offset 20.
     */
    private int page;

    public static UserCardFragment newInstance(int cardType) {
        Bundle args = new Bundle();
        args.putInt("cardType", cardType);
        UserCardFragment fragment = new UserCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //加载下页数据
    private void loadNextPage() {
        // While the refresh spinner shows, no scroll-triggered page request is sent alongside the
        // refresh.
        if(noMoreData || mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        // The arguments are offset page * 10 and limit 10; the last argument is 0 both here and in
        // onRefresh.
        presenter.loadPackets(cardType, userManager.getUserId(), page * 10, 10, 0);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to card type 1 when the argument is absent.
        cardType = getArguments().getInt("cardType", 1);
        return inflater.inflate(R.layout.recycler_content, container, false);
    }

    /**
     * 加载中
     */
    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 隐藏加载
     */
    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 加载失败
     */
    @Override
    public void showError(int errorCode, String error) {
        ToastUtils.show(error);
    }

    @Override
    public void onGoldShipLoaded(GoldShipBean bean) {

    }

    @Override
    public void onPacketsLoaded(List<UserCardBean.Packet> data) {
        // A page-0 result is a refresh, so the old items are cleared before the new ones are
        // appended.
        if(page == 0) {
            cards.clear();
            adapter.notifyDataSetChanged();
        }
        int start = cards.size();
        //添加到卡券列表上并显示
        cards.addAll(data);
        // Only a full page of exactly 10 advances page. For example, the first load returns 10, so
        // page becomes 1 and the next request uses offset 10; if that returns 4, noMoreData is set
        // and page stays 1.
        if(data.isEmpty() || data.size() != 10) {
            noMoreData = true;
        } else {
            noMoreData = false;
            page++;
        }
        //刷新adapter
        adapter.notifyItemRangeInserted(start, data.size());
    }

    @Override
    public void onUpdateSuccess(BaseResp result) {

    }

    @Override
    public void onDeleteSuccess(BaseResp result) {

    }

    @Override
    public void onWalletRecordLoaded(WalletRecordBean data) {

    }

    @Override
    protected void initView(boolean isFirstInit) {
        // The presenter, list and adapter are built before onRefresh is called at the end, because
        // the refresh needs presenter and userManager already set.
        userManager = UserManager.getInstance();
        presenter = new CardPresenterImpl(this);
        cards = new ArrayList<>();
        //设置刷新控件的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1,
                R.color.recycler_color2, R.color.recycler_color3,
                R.color.recycler_color4);

        //初始化linearLayoutManager
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //初始化adapter
        adapter = new UserCardAdapter(getContext(), cardType, cards, false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new ScrollListener());
        onRefresh();
    }

    @Override
    protected void bindListeners() {
        // The subscription is keyed by TAG, the same key onDestroy uses to remove it.
        EventBus.subscribe(TAG, ConvertTicketEvent.class, new EventBus.EventCallback<ConvertTicketEvent>() {
            @Override
            public void onError() {
                ToastUtils.show("出现错误了，请重试");
            }

            @Override
            public void onEvent(ConvertTicketEvent event) {
                // Lottery type 2 converts at once with empty name, phone and address, and only a
                // card type 1 fragment handles it. Type 3 needs contact details, and only a card
                // type 3 fragment handles it. Other types are ignored.
                if(event.getLotteryType() == 2) {
                    if(cardType != 1) {
                        return;
                    }
                    presenter.convertTicket(userManager.getUserId(), event.getTicketId(), event.getLotteryType(),
                            event.getLotteryNumber(), "", "", "");
                } else if(event.getLotteryType() == 3) {
                    if(cardType != 3) {
                        return;
                    }
                    convertEvent = event;
                    // The dialog and its fields are built once on first use, so the entered text
                    // stays between shows.
                    if(convertDialog == null) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_convert_card, null, false);
                        final EditText etName = view.findViewById(R.id.et_name);
                        final EditText etPhone = view.findViewById(R.id.et_phone);
                        final EditText etAddress = view.findViewById(R.id.et_address);
                        convertDialog = new AlertDialog.Builder(getContext(), R.style.Custom_Dialog_Dim)
                                .setView(view).setCancelable(true)
                                .create();
                        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                convertDialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String name = etName.getText().toString();
                                String phone = etPhone.getText().toString();
                                String address = etAddress.getText().toString();
                                if(TextUtils.isEmpty(name)) {
                                    ToastUtils.show("请输入姓名");
                                } else if(TextUtils.isEmpty(phone) || phone.length() != 11) {
                                    ToastUtils.show("手机号格式不正确");
                                } else if(TextUtils.isEmpty(address)) {
                                    ToastUtils.show("请输入您的详细地址");
                                } else {
                                    presenter.convertTicket(userManager.getUserId(), convertEvent.getTicketId(),
                                            convertEvent.getLotteryType(), convertEvent.getLotteryNumber(),
                                            name, phone, address);
                                }
                            }
                        });
                    }
                    // The isShowing check keeps a repeated event from calling show on a dialog
                    // already on screen.
                    if(!convertDialog.isShowing()) {
                        convertDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public void onConvertSuccess(BaseResp result) {
        ToastUtils.show("兑换成功");
        // Only success dismisses the dialog here, so on failure the entered details stay for
        // another try.
        if(convertDialog != null && convertDialog.isShowing()) {
            convertDialog.dismiss();
        }
        //卡券列表刷新一下
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and the bus subscription under TAG is dropped before the
        // fragment is destroyed.
        presenter.detach();
        EventBus.getInstance().unsubscribe(TAG);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes onPacketsLoaded treat the reply as a fresh list and clear the old
        // cards.
        page = 0;
        presenter.loadPackets(cardType, userManager.getUserId(), page * 10, 10, 0);
    }

    /**
     * 监听加载更多
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Refreshed on every scroll. When scrolling stops with the final adapter item visible, for
         * example position 19 of 20 items, the next page is requested.
         */
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE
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
}
