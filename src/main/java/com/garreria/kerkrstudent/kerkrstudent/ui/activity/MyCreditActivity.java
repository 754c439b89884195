/*
 * Shows the user's point balance and links to the gift list and the redemption record. The balance
 * is requested from CreditPresenter in initData and again on every onResume, so it refreshes when
 * the user returns from other screens. showCredit stores the parsed count in credit, which the
 * cash-gift click passes to GoodsListActivity. Of the broad CreditView interface, only showCredit,
 * showError and the two loading callbacks do anything here. showLoading and hideLoading share
 * submitStartTime to keep the progress dialog up for at least minLoadingMillis.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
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

/**
 * 我的积分
 */
public class MyCreditActivity extends BaseActivity implements CreditContract.CreditView {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_credit)
    TextView tv_credit;
    @BindView(R.id.tv_cash_gift)
    TextView tv_cash_gift;

    private CreditContract.CreditPresenter presenter;
    private UserManager userManager;
    /**
     * Set by showLoading and read by hideLoading to measure how long the dialog has been visible.
     */
    private long submitStartTime;
    /**
     * Minimum time, in milliseconds, that the progress dialog stays visible.
     */
    private static long minLoadingMillis = 1000;

    /**
     * Parsed point count: 0 until the first reply arrives, or when the reply cannot be parsed.
     */
    private int credit;

    @Override
    protected int getMenuID() {
        return R.menu.menu_credit;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_credit);
    }

    @Override
    protected void initData() {
        setTitle(R.string.my_credit);
        userManager = UserManager.getInstance();
        presenter = new CreditPresenterImpl(this);
        presenter.loadCredit(userManager.getUserId());
    }

    @Override
    protected void initEvents() {
        tv_cash_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCreditActivity.this, GoodsListActivity.class);
                // Passes the value of credit at click time, so a click before any reply sends 0.
                intent.putExtra("remain_credit", credit);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showCredit(CreditBean bean) {
        try {
            // Integer.parseInt throws NumberFormatException for both a null and a non-numeric
            // string, so either case leaves credit at 0.
            credit = Integer.parseInt(bean.getPointCount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            credit = 0;
        }
        // The label shows the raw string even when parsing failed, so it can differ from credit.
        tv_credit.setText(bean.getPointCount());
    }

    @Override
    public void showError(int code, String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showLoading() {
        submitStartTime = System.currentTimeMillis();
        showProgressDialog("正在提交");
    }

    @Override
    public void hideLoading() {
        // keep the progress dialog visible for at least minLoadingMillis
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a reply after 300 ms waits another 700 ms; one after 1500 ms waits only 100 ms.
        // At exactly 1000 ms the delay is 0.
        long delay = currentTimeMillis - submitStartTime > minLoadingMillis ?
                100 : minLoadingMillis - (currentTimeMillis - submitStartTime);
        // A no-argument Handler attaches to the calling thread's Looper, so hideLoading has to be
        // called on a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        }, delay);
    }

    /**
     * This callback and the ones below it only satisfy CreditView; this screen never triggers
     * these results.
     */
    @Override
    public void onDeleteFeedback(DeleteFeedbackBean bean) {

    }

    @Override
    public void onObtainCode(ObtainCodeBean bean) {

    }

    @Override
    public void onObtainCodeAgain(ObtainCodeBean bean) {

    }

    @Override
    public void onVerifyCode(VerifyCodeBean bean) {

    }

    @Override
    public void onUploadAvatar(UploadAvatarBean bean) {

    }

    @Override
    public void onUploadAvatarResult(UploadAvatarResult result) {

    }

    @Override
    public void onUpdateResult(BaseResp resp) {

    }

    @Override
    public void onModifyResult(BaseResp resp) {

    }

    @Override
    public void onSubmitResult(BaseResp resp) {

    }

    @Override
    public void onCommitResult(BaseResp resp) {

    }

    @Override
    public void onSavePassword(SavePasswordBean bean) {

    }

    @Override
    public void onUserInfo(UserInfoBean bean) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean bean) {

    }

    @Override
    public void onFeedback(FeedbackBean bean) {

    }

    @Override
    public void onSendWish(SendWishBean bean) {

    }

    @Override
    public void onAddCredit(AddCreditBean bean) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The record item opens GoodsRecordActivity and is consumed; other items fall through to
        // the base handling.
        if (item.getItemId() == R.id.menu_record) {
            startActivity(new Intent(this, GoodsRecordActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the balance current after a redemption made in another screen.
        presenter.loadCredit(userManager.getUserId());
    }
}
