/*
 * Lists the user's cards of one type in a pull-to-refresh list that loads ten at a time, and
 * handles ticket-conversion events for that type. initView builds the presenter, the backing list
 * and the adapter, then calls onRefresh, which asks the presenter for index 0. The presenter
 * answers through the CardView callbacks, with onCardsLoaded appending results and advancing
 * currentPage. The scroll listener calls loadNextPage when the last row is visible at rest.
 * bindListeners subscribes to ConvertTicketEvent, converting type 2 tickets directly and type 3
 * tickets after a contact-details dialog, and a successful conversion reloads from the first page.
 */
package com.solvimex.kerkrstudent.ui.fragment;

import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.BaseFragment;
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
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.ConvertTicketEvent;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.UserCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserCardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CardContract.CardView {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Built on the first type 3 event and reused afterwards; onConvertSuccess dismisses it if it
     * is showing.
     */
    private AlertDialog convertDialog;
    /** The goods ticket the convert dialog was last opened for; its OK button converts this one. */
    private ConvertTicketEvent convertEvent;
    /**
     * Set once a page returns fewer than 10 items; loadNextPage then stops asking for more until
     * onRefresh restarts at page 0 and a full page comes back.
     */
    private boolean isLastPage;
    /**
     * cardType comes from the arguments, 1 when missing, and decides which events this fragment
     * handles; currentPage counts the full pages received, so the next request starts at
     * currentPage * 10.
     */
    private int cardType, currentPage;
    private LinearLayoutManager layoutManager;
    private List<UserCardBean.Packet> cards;
    private UserCardAdapter adapter;
    private CardContract.CardPresenter cardPresenter;
    private UserManager userManager;

    public static UserCardFragment newInstance(final int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("cardType", type);
        UserCardFragment fragment = new UserCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Skips while the refresh indicator is on, which showLoading sets, so a scroll cannot send a
     * second request during a running load; with currentPage 2 it asks for 10 items from index 20.
     */
    private void loadNextPage() {
        if (!isLastPage && !mSwipeRefreshLayout.isRefreshing()) {
            int loadCount = 10;// 每次去服务器拿几条数据
            int fromIndex = currentPage * loadCount;
            cardPresenter.loadCards(cardType, userManager.getUserId(), fromIndex, loadCount, 0);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cardType = getArguments().getInt("cardType", 1);
        return inflater.inflate(R.layout.recycler_content, container, false);
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onConvertSuccess(BaseResp data) {
        ToastUtils.show("兑换成功");
        // The dialog exists only after a type 3 event, so a type 2 success skips the dismiss.
        if (convertDialog != null && convertDialog.isShowing()) {
            convertDialog.dismiss();
        }
        //刷新列表数据
        onRefresh();
    }

    /**
     * Page 0 means a refresh, so the old rows are dropped before the new ones are added. A full
     * page of 10 advances currentPage for the next request, and anything shorter, including an
     * empty page, marks the end. For pages of 10 and then 4 items, currentPage is 1 after the
     * first call, and after the second isLastPage is true and the list holds 14 rows.
     */
    @Override
    public void onCardsLoaded(List<UserCardBean.Packet> data) {
        if (currentPage == 0) {
            cards.clear();
            adapter.notifyDataSetChanged();
        }
        int startIndex = cards.size();
        cards.addAll(data);
        if (!cards.isEmpty() && data.size() == 10) {
            currentPage++;
            isLastPage = false;
        } else {
            isLastPage = true;
        }
        // The inserted range starts at the size before appending, so after a refresh it runs from
        // 0 for data.size() rows.
        adapter.notifyItemRangeInserted(startIndex, data.size());
    }

    /**
     * The adapter is given the same cards list that onCardsLoaded fills, and the notify calls
     * there tell it what changed. onRefresh runs last because it needs the presenter and user
     * manager set just above.
     */
    @Override
    protected void initView(boolean isFirst) {
        userManager = UserManager.getInstance();
        cardPresenter = new CardPresenterImpl(this);
        cards = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.recycler_color1,
                R.color.recycler_color2,
                R.color.recycler_color3,
                R.color.recycler_color4
        );
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //显示数据
        adapter = new UserCardAdapter(getContext(), cardType, cards, false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new LoadMoreListener());
        onRefresh();
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void bindListeners() {
        // Each ConvertTicketEvent reaches this callback, so the lottery type and this fragment's
        // cardType together decide whether it acts: type 2 only in the type 1 list, type 3 only in
        // the type 3 list.
        EventBus.subscribe(TAG, ConvertTicketEvent.class,
                new EventBus.EventCallback<ConvertTicketEvent>() {
                    @Override
                    public void onError() {
                        ToastUtils.show("出现错误了，请重试");
                    }

                    @Override
                    public void onEvent(final ConvertTicketEvent event) {
                        //调用兑换学习类奖券接口
                        if (event.getLotteryType() == 2) {
                            if (cardType == 1) {
                                // This conversion needs no contact details, so the three contact
                                // fields are sent empty.
                                cardPresenter.convertTicket(userManager.getUserId(), event.getTicketId(),
                                        event.getLotteryType(), event.getLotteryNumber(), "", "", "");
                            }
                        } else if (event.getLotteryType() == 3) {
                            //调用兑换物质类接口
                            if (cardType == 3) {
                                // The dialog and its listeners are built once and then reused for
                                // later events, so the event is kept where they read it.
                                convertEvent = event;
                                if (convertDialog == null) {
                                    //创建
                                    final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_convert_card, null, false);
                                    final EditText nameEdit = view.findViewById(R.id.et_name);
                                    final EditText phoneEdit = view.findViewById(R.id.et_phone);
                                    final EditText addressEdit = view.findViewById(R.id.et_address);
                                    convertDialog = new AlertDialog.Builder(getContext(), R.style.Custom_Dialog_Dim)
                                            .setView(view)
                                            .setCancelable(true)
                                            .create();
                                    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            convertDialog.dismiss();
                                        }
                                    });
                                    // Validates before sending: name and address must be non-empty
                                    // and the phone must be exactly 11 characters, and any failure
                                    // shows a toast and keeps the dialog open. The ticket comes
                                    // from convertEvent, so the dialog converts the most recent
                                    // type 3 event.
                                    view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String userName = nameEdit.getText().toString();
                                            String phoneNumber = phoneEdit.getText().toString();
                                            String address = addressEdit.getText().toString();
                                            if (TextUtils.isEmpty(userName)) {
                                                ToastUtils.show("请输入姓名");
                                            } else if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                                                ToastUtils.show("手机号格式不正确");
                                            } else if (TextUtils.isEmpty(address)) {
                                                ToastUtils.show("请输入您的详细地址");
                                            } else {
                                                //发送请求
                                                cardPresenter.convertTicket(userManager.getUserId(), convertEvent.getTicketId(),
                                                        convertEvent.getLotteryType(), convertEvent.getLotteryNumber(), userName, phoneNumber, address);
                                            }
                                        }
                                    });
                                }
                                // A repeat event while the dialog is open only updates
                                // convertEvent.
                                if (!convertDialog.isShowing()) {
                                    convertDialog.show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Detaches the presenter and unregisters with the same TAG used in bindListeners, so no
     * callbacks or events arrive after destroy.
     */
    @Override
    public void onDestroy() {
        cardPresenter.detach();
        EventBus.getInstance().unsubscribe(TAG);
        super.onDestroy();
    }

    /**
     * Restarts from page 0 without checking isRefreshing, unlike loadNextPage, and the page-0
     * check in onCardsLoaded then replaces the list instead of appending.
     */
    @Override
    public void onRefresh() {
        currentPage = 0;
        int loadCount = 10;// 每次去服务器拿几条数据
        int fromIndex = currentPage * loadCount;
        cardPresenter.loadCards(cardType, userManager.getUserId(), fromIndex, loadCount, 0);
    }

    /**
     * Fires a load only when scrolling stops with the last adapter row visible; with 20 rows, a
     * last visible position of 19 gives 19 + 1 == 20 and loads the next page.
     */
    class LoadMoreListener extends RecyclerView.OnScrollListener {
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //每次滑到最底部时，lastVisiblePosition为最后一条数据的下标，+1则为RecyclerView.Adapter.getItemCount()
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadNextPage();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Records the last visible position on each scroll step for the idle check above.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }
}
