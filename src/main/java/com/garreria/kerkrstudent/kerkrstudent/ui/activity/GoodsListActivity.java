/*
 * Shows a paged, pull-to-refresh list of goods that can be bought with credit. Tapping a row opens
 * a bottom sheet, which can send an exchange request, and a menu entry opens a dialog for sending
 * a wish. initData wires the presenters, the recycler view and the scroll listener, then calls
 * onRefresh to fetch the first page; results come back through the GoodsContract and
 * CreditContract view callbacks. The page counter, goodsList and lastPageReached are shared by
 * onRefresh, onGoodsLoaded and the scroll listener. remainCredit is read each time a bottom sheet
 * is built.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.GoodsContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.GoodsRequestPresenter;
import com.garreria.kerkrstudent.kerkrstudent.util.common.KeyboardUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.GoodsListAdapter;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetAction;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 学分兑换列表页
 */
public class GoodsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, GoodsContract.View, CreditContract.View {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The same list instance is handed to the adapter, so every change to it must be followed by
     * an adapter notify call, as onGoodsLoaded does.
     */
    private List<GoodsBean.Goods> goodsList;
    private GoodsListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Number of pages loaded so far; the request offset is page * 10, so after two pages the next
     * request starts at 20.
     */
    private int page;
    private GoodsContract.Presenter goodsPresenter;
    private CreditContract.Presenter creditPresenter;
    private UserManager session;
    private boolean paused;
    /**
     * Credit passed to each new bottom sheet; -1 from the intent means unknown and triggers a
     * load, and onCreditLoaded overwrites it.
     */
    private int remainCredit;
    private GoodsItemListener itemListener;
    private AlertDialog wishDialog;
    private Button submitButton;
    private EditText wishInput;
    /**
     * Set when a response has fewer than 10 items or no list, which makes loadNextPage do nothing;
     * only a later response with a full page of 10 clears it.
     */
    private boolean lastPageReached;
    /**
     * Kept so onExchangeSuccess can dismiss the sheet the exchange was started from.
     */
    private BottomSheetAction bottomSheet;

    @Override
    protected int getMenuID() {
        return R.menu.menu_gift;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_gift);
    }

    @Override
    protected void initData() {
        setTitle("学分兑换");

        goodsList = new ArrayList<>();

        session = UserManager.getInstance();
        goodsPresenter = new GoodsRequestPresenter(this);
        creditPresenter = new CreditPresenterImpl(this);

        // A missing extra gives 0; -1 means the caller had no balance, so it is fetched and
        // arrives later in onCreditLoaded.
        remainCredit = getIntent().getIntExtra("remain_credit", 0);
        if (remainCredit == -1) {
            creditPresenter.loadCredit(session.getToken());
        }

        //初始化Recyclerview
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2, R.color.recycler_color3,
                R.color.recycler_color4);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // One listener serves both the adapter's row clicks and the bottom sheet's exchange
        // action, because the same instance is passed to BottomSheetFactory.
        itemListener = new GoodsItemListener() {
            @Override
            public void onItemClick(int position) {
                // The sheet receives remainCredit as it is at click time, so a credit load that
                // finishes later does not reach a sheet that is already open.
                bottomSheet = BottomSheetFactory.create(GoodsListActivity.this,
                        position,
                        goodsList.get(position),
                        remainCredit,
                        itemListener);
                bottomSheet.show();
            }

            @Override
            public void onExchangeClick(int position, String credit, int realmoney) {
                // The progress dialog stays up until onExchangeSuccess or showError hides it.
                showProgressDialog("加载中");
                // position indexes goodsList, so the list must still hold the clicked item; the
                // credit and realmoney values come from the sheet.
                goodsPresenter.exchangeGoods(goodsList.get(position).getId(), session.getToken(), credit, realmoney);
            }
        };
        adapter = new GoodsListAdapter(this, goodsList, itemListener);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new LoadMoreListener());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Loads the first page once the views and adapter are ready.
        onRefresh();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        goodsPresenter.detachView();
        super.onDestroy();
        paused = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_credit) {
            showWishDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes onGoodsLoaded treat the response as a fresh first page and
        // clear the old rows before appending.
        page = 0;

        //请求第一页的礼品数据
        goodsPresenter.loadGoods(page * 10, 10);
    }

    @Override
    public void showLoading() {
        // The null check covers the field being cleared by the binding's unbind; the isRefreshing
        // check avoids setting an indicator that is already shown.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Hides the progress dialog for any error, including errors from loads that never showed
        // it.
        ToastUtils.show(msg);
        hideProgressDialog();
    }

    @Override
    public void onObtainCodeLoaded(ObtainCodeBean bean) {
    }

    @Override
    public void onGoodsLoaded(GoodsBean bean) {
        List<GoodsBean.Goods> goods = bean.getGoods();
        if (goods != null) {
            int lastIndex;
            // Fewer than 10 items means there are no more pages; for example, a response of 7
            // items sets the flag and stops scroll loading.
            lastPageReached = goods.size() < 10;
            // On a refresh, the old rows are dropped first so the new page replaces them instead
            // of extending them.
            if (page == 0) {
                goodsList.clear();
                adapter.notifyDataSetChanged();
            }
            // The inserted range starts at the old size; with 10 rows already shown and 10 new
            // ones, rows 10 to 19 are announced.
            lastIndex = goodsList.size();
            goodsList.addAll(goods);
            adapter.notifyItemRangeInserted(lastIndex, goods.size());
            // page advances only when a list arrives, so a null list leaves the next offset
            // unchanged.
            page++;
        } else {
            lastPageReached = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean bean) {
    }

    @Override
    public void onUploadAvatarLoaded(UploadAvatarBean bean) {
    }

    @Override
    public void onAddCreditLoaded(AddCreditBean bean) {
    }

    @Override
    public void onCreditLoaded(CreditBean bean) {
        // parseInt throws NumberFormatException if pointCount is not a plain integer string; the
        // new value only affects bottom sheets opened after this point.
        remainCredit = Integer.parseInt(bean.getPointCount());
    }

    @Override
    public void onUserInfoUpdated(UserInfoBean bean) {
    }

    @Override
    public void onFeedbackLoaded(FeedbackBean bean) {
    }

    @Override
    public void onDeleteFeedbackLoaded(DeleteFeedbackBean bean) {
    }

    @Override
    public void onModifyResult(BaseResp bean) {
    }

    @Override
    public void onCommitResult(BaseResp bean) {
    }

    @Override
    public void onResetCodeLoaded(ObtainCodeBean bean) {
    }

    @Override
    public void onSavePasswordLoaded(SavePasswordBean bean) {
    }

    @Override
    public void onSubmitResult(BaseResp bean) {
    }

    @Override
    public void onUpdateResult(BaseResp bean) {
    }

    @Override
    public void onExchangeSuccess(BaseResp bean) {
        ToastUtils.show("申请已发送，课课将尽快为您兑换");
        // Reloads the balance so that sheets opened after the exchange show the reduced credit.
        creditPresenter.loadCredit(session.getToken());
        bottomSheet.dismiss();
        hideProgressDialog();
    }

    @Override
    public void onVerifyCodeLoaded(VerifyCodeBean bean) {
    }

    @Override
    public void onGoodsRecordLoaded(GoodsRecordBean bean) {
    }

    @Override
    public void onWishSent(SendWishBean bean) {
        ToastUtils.show(getString(R.string.hint_received_your_wish));
    }

    private void showWishDialog() {
        // The dialog and its views are built once and reused; later calls only show it again,
        // keeping any text left in the input.
        if (wishDialog == null) {
            View wishLayout = LayoutInflater.from(this).inflate(R.layout.view_wish_list, null, false);
            wishInput = wishLayout.findViewById(R.id.et_wish_content);
            submitButton = wishLayout.findViewById(R.id.btn_submit);

            wishDialog = new AlertDialog.Builder(this)
                    .setView(wishLayout)
                    .create();

            // Hides the soft keyboard however the dialog closes, including the dismiss that
            // follows a successful submit.
            wishDialog.setOnDismissListener(dialog -> onWishDialogDismiss(dialog));
            submitButton.setOnClickListener(view -> onSubmitWish(view));
        }
        wishDialog.show();
    }

    private void onSubmitWish(View view) {
        if (wishInput != null) {
            // Empty input only shows a hint and leaves the dialog open; nothing is sent.
            if (TextUtils.isEmpty(wishInput.getText())) {
                ToastUtils.show(getString(R.string.hint_input_wish));
            } else {
                creditPresenter.sendWish(session.getToken(), wishInput.getText().toString());
                // The input is cleared before dismissing so the reused dialog opens empty next
                // time.
                wishInput.setText("");
                wishDialog.dismiss();
            }
        }
    }

    private void onWishDialogDismiss(DialogInterface dialog) {
        KeyboardUtil.hideKeyboard(wishInput, this);
    }

    private void loadNextPage() {
        // Nothing is requested after the last page or while the refresh indicator is showing, so a
        // load-more cannot run alongside a refresh that resets page to 0.
        if (!lastPageReached && !mSwipeRefreshLayout.isRefreshing()) {
            goodsPresenter.loadGoods(page * 10, 10);
        }
    }

    @Override
    public void onUploadAvatarResult(UploadAvatarResult uploadAvatarResult) {
    }

    /**
     * Callback shared by the list rows and the bottom sheet: onItemClick opens the sheet, and
     * onExchangeClick sends the exchange request with the chosen credit and realmoney.
     */
    public interface GoodsItemListener {
        void onItemClick(int position);

        void onExchangeClick(int position, String credit, int realmoney);
    }

    /**
     * Requests the next page when scrolling stops with the final row visible.
     */
    class LoadMoreListener extends RecyclerView.OnScrollListener {
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // lastVisiblePosition + 1 equals the item count only when the final row is visible;
            // with 20 rows, that is position 19.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadNextPage();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
            super.onScrolled(recyclerView, dX, dY);
            // Stored here because onScrollStateChanged receives no position;
            // findLastVisibleItemPosition gives -1 when no row is visible.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }
}
