package com.solvimex.kerkrstudent.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.api.contract.MessageContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.solvimex.kerkrstudent.bean.MessageInfo;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.solvimex.kerkrstudent.bean.event.MessageEvent;
import com.solvimex.kerkrstudent.module.message.MessageService;
import com.solvimex.kerkrstudent.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MessageContract.CreditView {
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private MessageContract.CreditPresenter presenter;
    private MessageAdapter adapter;
    private List<MessageInfo> messages;
    private MessageService service;
    private LinearLayoutManager layoutManager;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initData() {
        setTitle(R.string.label_message_center);

        presenter = new CreditPresenterImpl(this);
        service = new MessageService(BaseAppLike.getAppContext());

        messages = new ArrayList<>();

        //进度条的颜色
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.recycler_color1,
                R.color.recycler_color2,
                R.color.recycler_color3,
                R.color.recycler_color4
        );

        //布局管理器
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //初始化适配器
        adapter = new MessageAdapter(this, messages);
        mRecyclerView.setAdapter(adapter);

        //Item View 的默认动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        PrefUtils.put("unread_message_count",0);
    }

    @Override
    protected void initEvents() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new ScrollListener());

        //加载首页
        this.onRefresh();

        //订阅数据库更新
        EventBus.subscribe(TAG, MessageEvent.class, new EventBus.EventCallback<MessageEvent>() {
            @Override
            public void onSubscribed() {

            }

            @Override
            public void onEvent(MessageEvent event) {
                service.delete(event.getMid());
                MessageActivity.this.onRefresh();
            }
        });

    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unsubscribe(TAG);

        presenter.detachView();
        super.onDestroy();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        showLoading();

        List<MessageInfo> list = service.query();
        messages.clear();
        messages.addAll(list);

        adapter.notifyDataSetChanged();

        hideLoading();
    }

    private void loadNextPage() {
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public void showError(int errCode, String message) {
        Snackbar.make(mAppbarLayout, message, Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCredit(CreditBean creditBean) {

    }

    @Override
    public void onAddCredit(AddCreditBean addCreditBean) {

    }

    @Override
    public void onFeedback(FeedbackBean feedbackBean) {

    }

    @Override
    public void onDeleteFeedback(DeleteFeedbackBean deleteFeedbackBean) {

    }

    @Override
    public void onObtainCode(ObtainCodeBean obtainCodeBean) {

    }

    @Override
    public void onObtainCodeRetry(ObtainCodeBean baseResp) {

    }

    @Override
    public void onVerifyCode(VerifyCodeBean verifyCodeBean) {

    }

    @Override
    public void onBaseResp(BaseResp baseResp) {

    }

    @Override
    public void onBaseRespFailed(BaseResp baseResp) {

    }

    @Override
    public void onSendWish(SendWishBean sendWishBean) {

    }

    @Override
    public void onBaseRespRetry(BaseResp baseResp) {

    }

    @Override
    public void onBaseRespPending(BaseResp baseResp) {

    }

    @Override
    public void onUploadAvatar(UploadAvatarBean uploadAvatarBean) {

    }

    @Override
    public void onUploadAvatarResult(UploadAvatarResult uploadAvatarResult) {

    }

    @Override
    public void onUserInfo(UserInfoBean userInfoBean) {

    }

    @Override
    public void onUserInfoFailed(UserInfoBean baseResp) {

    }

    @Override
    public void onUserInfoRetry(UserInfoBean baseResp) {

    }

    @Override
    public void onSavePassword(SavePasswordBean savePasswordBean) {

    }

    /**
     * 监听列表滚动到底部
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                    loadNextPage();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }
}
