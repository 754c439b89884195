/*
 * Shows a refreshable list of three gifts built locally and lets the user exchange them for credit
 * or send a wish. Tapping a gift records its cost and opens a bottom sheet. Confirming there shows
 * a progress dialog, sets the exchanging flag and asks the presenter to change the credit by the
 * negative cost. The presenter then answers through onAddCreditSuccess or showError, and both
 * reload the balance. The flag, the cost and the sheet are shared between those callbacks.
 * initData must create the presenter, list and adapter before its closing onRefresh call fills the
 * list.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.DialogInterface;
import android.support.design.widget.AppBarLayout;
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
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.common.KeyboardUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.GiftBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.GiftAdapter;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetAction;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed list of gifts, each exchanged for credit from its sheet, and a wish dialog. Of the
 * CreditView callbacks, only the credit, refund, wish, add-credit and error ones do anything here.
 */
public class CashGiftActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CreditContract.CreditView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Built once by showWishDialog and reused afterwards, so the field keeps any text left after a
     * cancel.
     */
    private AlertDialog dialog;
    private EditText wishEditText;
    private Button submitButton;

    private UserManager userManager;
    private CreditContract.CreditPresenter presenter;
    private LinearLayoutManager layoutManager;
    private GiftAdapter adapter;
    private List<GiftBean> gifts;
    /**
     * remainCredit starts from the intent extra and is replaced by each loaded balance;
     * exchangeCost holds the cost of the most recently tapped gift.
     */
    private int remainCredit, exchangeCost;
    /**
     * True from a confirmed exchange until its success or error callback, so only errors during an
     * exchange trigger a balance reload.
     */
    private boolean exchanging;
    private PositionListener positionListener;
    /**
     * The sheet of the last tapped gift, dismissed by onAddCreditSuccess; it is null until a gift
     * has been tapped.
     */
    private BottomSheetAction bottomSheetAction;

    public interface PositionListener {
        void onPositionChanged(int position);
    }

    private void hideKeyboard(DialogInterface dialogInterface) {
        KeyboardUtil.hideKeyboard(wishEditText, this);
    }

    /**
     * Does nothing until the dialog has been built. Empty text shows a hint and leaves the dialog
     * open. Otherwise the wish is sent, the field is cleared and the dialog is dismissed.
     */
    private void submitWish(View view) {
        if (null != wishEditText) {
            if (TextUtils.isEmpty(wishEditText.getText())) {
                ToastUtils.show(getString(R.string.hint_input_wish));
            } else {
                presenter.sendWish(userManager.getToken(), wishEditText.getText().toString());
                wishEditText.setText("");
                dialog.dismiss();
            }
        }
    }

    private void showWishDialog() {
        // The first call inflates the layout and wires its listeners; later calls only show the
        // same dialog again.
        if (null == dialog) {
            View wishDialog = LayoutInflater.from(this).inflate(R.layout.view_wish_list, null, false);
            wishEditText = wishDialog.findViewById(R.id.et_wish_content);
            submitButton = wishDialog.findViewById(R.id.btn_submit);
            dialog = new AlertDialog.Builder(this).setView(wishDialog).create();
            // Runs on every dismissal, whether after a submit or a cancel, so the keyboard never
            // stays open over the list.
            dialog.setOnDismissListener(dialogInterface -> hideKeyboard(dialogInterface));
            submitButton.setOnClickListener(view -> submitWish(view));
        }
        dialog.show();
    }

    /**
     * Tracks the last visible row while scrolling and asks for more rows when scrolling stops at
     * the end of the list.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        private int lastVisiblePosition;

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with three gifts and last visible position 2, 2 + 1 equals the item count
            // 3, so loadMore is called once the scroll is idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                loadMore();
            }
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Updated on each scroll event, so the idle check sees the position from the final
            // scroll.
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }

    private void loadMore() {
    }

    private void loadGifts() {
        // Clearing first keeps repeated refreshes from adding the same three gifts again.
        gifts.clear();
        // The costs are 300, 100 and 1000 credits; the last constructor argument is passed through
        // to GiftBean unchanged.
        GiftBean oil = new GiftBean("H10001", "10L乐学油", 300, "乐学油量，用于请教乐学老师答疑难题，仅限本人使用。(5个工作日内到账)", R.drawable.gift_oil, 0);
        GiftBean qb = new GiftBean("H10002", "1Q币", 100, "100学分兑换1个Q币，请输入正确的QQ号码，一旦兑换不可撤销，不可更换QQ号码。(5个工作日内到账)", R.drawable.gift_qb, 1);
        GiftBean wow = new GiftBean("H10003", "反斗城200元礼品卡", 1000, "兑换成功后，工作人员将在5个工作日内与您联系。仅限在中国玩具反斗城店铺消费。", R.drawable.gift_card, 0);
        gifts.add(oil);
        gifts.add(qb);
        gifts.add(wow);
        // The list is filled synchronously, so the refresh indicator can be hidden right away.
        hideLoading();
        adapter.notifyDataSetChanged();
    }

    public void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void showRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showLoading() {
        // Posting defers the change to the view's message queue, which lets the indicator show
        // even when it is requested before the layout is done.
        mSwipeRefreshLayout.post(() -> showRefreshing());
    }

    @Override
    public void showError(int code, String e) {
        ToastUtils.show(e);
        // The progress dialog is hidden for every error, not only for errors during an exchange.
        hideProgressDialog();
        // After a failed exchange, the credit balance is requested again; a failed reload is only shown.
        if (exchanging) {
            exchanging = false;
            presenter.loadCredit(userManager.getToken());
        }
    }

    @Override
    public void onAddCreditSuccess(AddCreditBean addCreditBean) {
        ToastUtils.show("申请已发送，乐学将尽快为您兑换");
        hideProgressDialog();
        // Clearing the flag here means a later unrelated error will not reload the balance.
        exchanging = false;
        // Relies on a sheet already existing, which holds because an exchange can only start from
        // a tapped gift's sheet.
        bottomSheetAction.dismiss();
        presenter.loadCredit(userManager.getToken());
    }

    @Override
    public void onCreditLoaded(CreditBean creditBean) {
        // parseInt throws NumberFormatException when the point count is null or not a decimal
        // integer.
        remainCredit = Integer.parseInt(creditBean.getPointCount());
    }

    @Override
    public void onVerifyCode(VerifyCodeBean verifyCodeBean) {
    }

    @Override
    public void onDeleteFeedback(DeleteFeedbackBean deleteFeedbackBean) {
    }

    @Override
    public void onFeedback(FeedbackBean feedbackBean) {
    }

    @Override
    public void onCodeRequested(ObtainCodeBean obtainCodeBean) {
    }

    @Override
    public void onSavePassword(SavePasswordBean savePasswordBean) {
    }

    @Override
    public void hideLoading() {
        // The null check skips the post when the views are not bound.
        if (null != mSwipeRefreshLayout) mSwipeRefreshLayout.post(() -> hideRefreshing());
    }

    @Override
    public void onRefund(BaseResp data) {
        // Requests a credit change of minus the cost of the most recently tapped gift.
        presenter.updateCredit(userManager.getToken(), -exchangeCost);
    }

    @Override
    public void onSendWish(SendWishBean sendWishBean) {
        ToastUtils.show(getString(R.string.hint_received_your_wish));
    }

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
        setTitle(getString(R.string.obtain_gift));
        userManager = UserManager.getInstance();
        presenter = new CreditPresenterImpl(this);
        // Falls back to 0 when the starting activity passed no "remain_credit" extra.
        remainCredit = getIntent().getIntExtra("remain_credit", 0);
        // The adapter keeps this same list instance, so loadGifts changes it in place rather than
        // replacing it.
        gifts = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.recycler_color1, R.color.recycler_color2, R.color.recycler_color3, R.color.recycler_color4);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // A tapped gift opens its sheet; exchanging there pays its price from the credit.
        positionListener = new PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // The confirm lambda reads exchangeCost when it is clicked rather than when it is
                // created. Example: tapping the 100-credit gift and confirming sends
                // updateCredit(token, -100).
                exchangeCost = gifts.get(position).getCost();
                bottomSheetAction = BottomSheetFactory.create(CashGiftActivity.this, gifts.get(position), v -> {
                    showProgressDialog("加载中");
                    // Set before the request so that an error arriving for it knows to reload the
                    // balance.
                    exchanging = true;
                    presenter.updateCredit(userManager.getToken(), -exchangeCost);
                });
                bottomSheetAction.show();
            }
        };
        adapter = new GiftAdapter(this, gifts, positionListener);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new ScrollListener());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Fills the list once when the screen opens, the same way a pull-to-refresh does.
        onRefresh();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy so the presenter stops delivering results to this
        // destroyed activity.
        presenter.detach();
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
        loadGifts();
    }

    @Override
    public void onCodeObtained(ObtainCodeBean data) {

    }

    @Override
    public void onUserInfo(UserInfoBean userInfoBean) {

    }

    @Override
    public void onSaveDone(BaseResp baseResp) {

    }

    @Override
    public void onUserInfoUpdate(UserInfoBean userInfoBean) {

    }

    @Override
    public void onCommitDone(BaseResp baseResp) {

    }

    @Override
    public void onDeleteDone(BaseResp baseResp) {

    }

    @Override
    public void onUploadAvatar(UploadAvatarBean uploadAvatarBean) {

    }

    @Override
    public void onUploadAvatarResult(UploadAvatarResult uploadAvatarResult) {

    }
}
