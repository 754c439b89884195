/*
 * Shows the signed-in user's feedback history as a paged list with swipe-to-delete rows, and lets
 * the user submit new feedback from an input box. initData builds the list and initEvents wires
 * the listeners, then starts the first load through onRefresh. Results come back through the
 * CreditContract.CreditView callbacks, which update feedbackList and notify the adapter. The
 * fields isLoading, page and reachedEnd together gate every page request, pendingDeletes pairs
 * delete responses with clicked rows by order, and selectedPosition tracks the row whose swipe
 * menu is open. Callbacks this screen has no use for are left empty.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DateUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.KeyboardUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.widget.SwipLayout.SimpleSwipeListener;
import com.garreria.kerkrstudent.kerkrstudent.widget.SwipLayout.SwipeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 提交反馈页Activity
 */
public class FeedbackActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        CreditContract.CreditView {

    /**
     * Kept as a field because it is also used to find row views by position when closing swipe
     * menus and to read the last visible position for load-more.
     */
    private LinearLayoutManager layoutManager;
    private FeedbackAdapter adapter;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_feedback_content)
    EditText et_feedback_content;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    private UserManager userManager;
    private CreditContract.CreditPresenter presenter;
    /**
     * 历史反馈消息
     */
    private List<FeedbackBean.QA> feedbackList = new ArrayList<>();
    /**
     * Set just before a page request goes out and cleared by onFeedbackResult or showError, so
     * refresh and load-more both stay blocked while a request is outstanding.
     */
    private boolean isLoading = false;
    /**
     * Recomputed from every successful page: true once a page comes back with fewer than 10 rows
     * or with no list at all, which stops loadMore.
     */
    private boolean reachedEnd;
    /**
     * 已加载的页数
     */
    private int page = 0;
    /**
     * 当前SwipeLayout打开项的位置
     */
    private int selectedPosition = -1;
    /**
     * First in, first out: each delete response takes the oldest entry, so responses are matched
     * to clicked rows purely by order. It is created in initEvents, before onRefresh first clears
     * it.
     */
    private Queue<FeedbackBean.QA> pendingDeletes;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initData() {
        setTitle(R.string.label_teacher);
        userManager = UserManager.getInstance();
        // The presenter reports back through this activity's CreditView callbacks until detachView
        // is called in onDestroy.
        presenter = new CreditPresenterImpl(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1,
                R.color.recycler_color2,
                R.color.recycler_color3,
                R.color.recycler_color4);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FeedbackAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initEvents() {
        tv_send.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new LoadMoreListener());
        // Only the IME send action submits, but returning true consumes every editor action,
        // including other action IDs.
        et_feedback_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendFeedback();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }

                return true;
            }
        });
        // Must be created before the onRefresh call below, which clears it.
        pendingDeletes = new LinkedList<>();
        onRefresh();
    }

    /**
     * 发送反馈消息
     */
    private void sendFeedback() {
        // A user who is not logged in is sent to the login screen, and the typed text stays in the
        // box.
        if (!userManager.isLogin()) {
            startActivity(new Intent(FeedbackActivity.this, LoginActivity.class));
        } else {
            // The filtered text takes one of three branches: null shows a toast and empties the
            // box, an empty string is ignored silently, and any other text is submitted behind a
            // progress dialog.
            String content = DateUtil.filterEmoji(et_feedback_content.getText().toString().trim());
            KeyboardUtil.hideKeyboard(et_feedback_content, this);
            if (content == null) {
                ToastUtils.show("不可以只说表情哦:(");
                et_feedback_content.setText("");
            } else if (!TextUtils.isEmpty(content)) {
                showProgressDialog("提交中");
                presenter.sendFeedback(userManager.getToken(), content, "0");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                sendFeedback();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page and drops pending deletes, whose rows are replaced by
        // the reloaded ones. A page still on its way is left to arrive first.
        if (isLoading) return;
        page = 0;
        pendingDeletes.clear();
        loadFeedbackPage();
    }

    /**
     * 显示加载中
     */
    @Override
    public void showRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 隐藏加载中
     */
    @Override
    public void hideRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        ToastUtils.show(message);
        // Clearing the flag lets the next refresh or scroll try again. The page counter is
        // untouched, so the retry asks for the same offset.
        isLoading = false;
    }

    @Override
    public void onCreditResult(CreditBean result) {

    }

    /**
     * 添加积分返回的Bean
     * @param result
     */
    @Override
    public void onAddCreditResult(AddCreditBean result) {

    }

    @Override
    public void onObtainCodeResult(ObtainCodeBean result) {

    }

    /**
     * 校验验证码返回的Bean
     * @param result
     */
    @Override
    public void onVerifyCodeResult(VerifyCodeBean result) {

    }

    /**
     * 修改密码返回的Bean
     * @param result
     */
    @Override
    public void onSavePasswordResult(SavePasswordBean result) {

    }

    /**
     * 删除反馈返回的Bean
     * @param result
     */
    @Override
    public void onDeleteFeedbackResult(DeleteFeedbackBean result) {
        if (!pendingDeletes.isEmpty()) {
            int deleteIndex = feedbackList.indexOf(pendingDeletes.poll());
            // Skips removal when the row is gone since the click, for example after a refresh
            // replaced the list.
            if (deleteIndex >= 0) {
                feedbackList.remove(deleteIndex);
                // The last row's place goes to the empty placeholder.
                if (feedbackList.isEmpty()) adapter.notifyDataSetChanged();
                else adapter.notifyItemRemoved(deleteIndex);
            }
        }
    }

    /**
     * 提交反馈返回的Bean
     * @param result
     */
    @Override
    public void onSubmitResult(BaseResp result) {
        // The progress dialog is hidden for both outcomes. Only code 1000 closes the screen; on
        // any other code the typed text stays for another try.
        hideProgressDialog();
        if (result.getCode() == 1000) {
            ToastUtils.show(getString(R.string.feedback_success));
            finish();
        } else {
            ToastUtils.show(getString(R.string.feedback_failed));
        }
    }

    /**
     * 获取反馈问题列表返回的Bean
     * @param result
     */
    @Override
    public void onFeedbackResult(FeedbackBean result) {
        // The flag is cleared before the code is checked, so a failed response also unblocks later
        // loads.
        isLoading = false;
        if (result.getCode() == 1000) {
            if (result.QAs != null) {
                // Page 0 replaces the list, which covers both the first load and a
                // pull-to-refresh; later pages are appended.
                if (page == 0) feedbackList.clear();
                feedbackList.addAll(result.QAs);
                adapter.notifyDataSetChanged();
                // page grows only after a successful page. For example, after two full pages page
                // is 2, so the next request asks for offset 20. A reply of 7 rows then sets
                // reachedEnd.
                page++;
                reachedEnd = result.QAs.size() < 10;
            } else {
                reachedEnd = true;
            }
        } else if (result.getCode() == 1003) {
            ToastUtils.show(result.getMessage());
            finish();
        } else {
            ToastUtils.show(result.getMessage());
        }
    }

    private void loadMore() {
        // Both guards are needed: reachedEnd stops requests past the last page, and isLoading
        // stops a second request while one is pending.
        if (!reachedEnd && !isLoading) {
            loadFeedbackPage();
        }
    }

    private void loadFeedbackPage() {
        // Before the list changes, any open swipe menu is closed. findViewByPosition returns null
        // for a row that is not on screen; the chained call then throws, the catch leaves
        // swipeLayout null, and nothing is closed.
        if (selectedPosition != -1 && !feedbackList.isEmpty()) {
            SwipeLayout swipeLayout = null;
            try {
                swipeLayout = layoutManager.findViewByPosition(selectedPosition).findViewById(R.id.swipe);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (swipeLayout != null) swipeLayout.close();
        }
        isLoading = true;
        // Requests 10 rows starting at offset page * 10, so page 0 asks for rows 0 to 9.
        presenter.loadFeedback(userManager.getToken(), page * 10, 10);
    }

    private void deleteFeedback(int numb) {
        // Only the request is sent here; the row leaves the list when onDeleteFeedbackResult polls
        // it from pendingDeletes.
        presenter.deleteFeedback(userManager.getToken(), numb);
    }

    /**
     * 发送心愿返回的Bean
     * @param result
     */
    @Override
    public void onSendWishResult(SendWishBean result) {

    }

    /**
     * 上传用户头像返回的Bean
     * @param result
     */
    @Override
    public void onUploadAvatarResult(UploadAvatarBean result) {

    }

    /**
     * 上传用户头像返回的解析内容Bean
     * @param result
     */
    @Override
    public void onUploadAvatarReturned(UploadAvatarResult result) {

    }

    @Override
    public void onObtainCodeSent(ObtainCodeBean result) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean result) {

    }

    @Override
    public void onUpdateResult(BaseResp result) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean result) {

    }

    @Override
    public void onDeleteResult(BaseResp result) {

    }

    @Override
    public void onLogoutResult(BaseResp result) {

    }

    /**
     * An empty feedbackList is shown as one placeholder row of view type 0. Otherwise there is one
     * row of type 1 per entry. For example, 0 entries give a count of 1 with type 0, and 3 entries
     * give a count of 3, all of type 1.
     */
    class FeedbackAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return !feedbackList.isEmpty() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return feedbackList.isEmpty() ? 1 : feedbackList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FeedbackViewHolder) {
                FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
                feedbackViewHolder.questionText.setText(feedbackList.get(position).content);
                feedbackViewHolder.timeText.setText(feedbackList.get(position).createTime);
                feedbackViewHolder.messageText.setText(feedbackList.get(position).replyInfo);
                // The listener keeps at most one swipe menu open by closing the previously open
                // row whenever another row opens.
                feedbackViewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        super.onStartOpen(layout);
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                        super.onOpen(layout);
                        // 关闭之前打开的项，并记录当前打开项的位置
                        if (!feedbackList.isEmpty() && selectedPosition != holder.getAdapterPosition()) {
                            SwipeLayout swipeLayout = null;
                            try {
                                swipeLayout = layoutManager.findViewByPosition(selectedPosition).findViewById(R.id.swipe);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (swipeLayout != null) swipeLayout.close();
                            selectedPosition = holder.getAdapterPosition();
                        }
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        super.onClose(layout);
                    }
                });
                feedbackViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is queued before the request goes out, so the entry is already
                        // there however soon the response arrives.
                        pendingDeletes.add(feedbackList.get(holder.getAdapterPosition()));
                        deleteFeedback(feedbackList.get(holder.getAdapterPosition()).numb);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The type comes from getItemViewType: 1 inflates a feedback row and any other value
            // inflates the empty placeholder.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
                return new FeedbackViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
                return new EmptyViewHolder(view);
            }
        }

        public class FeedbackViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per inflated row so that onBindViewHolder can fill the row without
             * searching again.
             */
            TextView questionText;
            TextView timeText;
            TextView messageText;
            TextView deleteButton;
            SwipeLayout swipeLayout;

            public FeedbackViewHolder(View itemView) {
                super(itemView);
                questionText = itemView.findViewById(R.id.question);
                timeText = itemView.findViewById(R.id.time);
                messageText = itemView.findViewById(R.id.tv_message_content);
                deleteButton = itemView.findViewById(R.id.btn_delete);
                swipeLayout = itemView.findViewById(R.id.swipe);
            }
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder {

            public EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Triggers loadMore when scrolling comes to rest with the adapter's last item visible.
     * onScrolled records the position and onScrollStateChanged checks it once the list is idle.
     */
    class LoadMoreListener extends RecyclerView.OnScrollListener {
        /**
         * Holds 0 until the first onScrolled call updates it.
         */
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 判断是否滚动到底部
                if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                    loadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //获取最后一个可见view的位置
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }
}
