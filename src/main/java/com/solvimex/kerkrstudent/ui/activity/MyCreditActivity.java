/*
 * Shows the user's points balance and links to the goods list and the redemption record screens.
 * initData creates a CreditPresenterImpl with this activity as its view and requests the balance
 * for the current user id. onResume requests it again, so the figure refreshes each time the
 * screen comes back to the foreground. onCreditLoaded stores the balance as an int for the
 * goods-list intent and shows the raw string. onError toasts the message, the other CreditView
 * result callbacks have empty bodies, and onDestroy detaches the presenter.
 */
package com.solvimex.kerkrstudent.ui.activity;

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
import com.solvimex.kerkrstudent.api.contract.MessageContract;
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
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.GoodsListActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.GoodsRecordActivity;

/**
 * Des：积分页面
 */
public class MyCreditActivity extends BaseActivity implements MessageContract.CreditView {
    /**
     * Lower bound on how long the progress dialog stays visible. hideLoadingDelayed pads the hide
     * so that a fast request still shows the dialog for about this long.
     */
    private static long MIN_PROGRESS_MILLIS = 1000L;//最少显示进度条的时间
    /**
     * Set by showLoading and read by hideLoadingDelayed to measure how long the dialog has been
     * up.
     */
    private long startTime;//开始时间

    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_credit) TextView tv_credit;
    @BindView(R.id.tv_cash_gift) TextView tv_cash_gift;

    /**
     * Stays 0 until onCreditLoaded runs, and is reset to 0 when the point count is not an integer.
     */
    private int remainCredit;
    private UserManager dataManager;
    private MessageContract.CreditPresenter presenter;

    @Override protected int getMenuID() {
        return R.menu.menu_credit;
    }

    @Override protected void initContentView() {
        setContentView(R.layout.activity_my_credit);
    }

    @Override protected void initData() {
        setTitle(R.string.my_credit);

        dataManager = UserManager.getInstance();
        presenter = new CreditPresenterImpl(this);
        presenter.loadCredit(dataManager.getUserId());
    }

    @Override protected void initEvents() {
        tv_cash_gift.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent it = new Intent(MyCreditActivity.this, GoodsListActivity.class);
                // Hands the last parsed balance to GoodsListActivity under the key remain_credit.
                it.putExtra("remain_credit", remainCredit);
                startActivity(it);
            }
        });
    }

    @Override protected void onDestroy() {
        // presenter is non-null here only if initData has run.
        presenter.detach();

        super.onDestroy();
    }

    @Override public void onError(int what, String error) {
        ToastUtils.show(error);
    }

    @Override public void showLoading() {
        startTime = System.currentTimeMillis();

        showProgressDialog("正在提交");
    }

    @Override public void hideLoadingDelayed() {
        // The delay is whatever is left of MIN_PROGRESS_MILLIS. A dialog shown for 300 ms waits
        // 700 ms more, while one shown for 1500 ms waits the fixed 100 ms. At exactly 1000 ms the
        // else branch gives a delay of 0.
        long endTime = System.currentTimeMillis();
        long delta = endTime - startTime;
        long delayTime = 100;
        if (delta > MIN_PROGRESS_MILLIS) {
            delayTime = 100;
        } else {
            delayTime = MIN_PROGRESS_MILLIS - delta;
        }

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                hideProgressDialog();
            }
        }, delayTime);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.menu_record:
                startActivity(new Intent(MyCreditActivity.this, GoodsRecordActivity.class));
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override public void onUserInfoLoaded(UserInfoBean bean) {

    }

    @Override public void onUserInfoSaved(UserInfoBean data) {

    }

    @Override public void onSaveResult(BaseResp baseResp) {

    }

    @Override public void onCreditLoaded(CreditBean data) {
        try {
            // parseInt also throws NumberFormatException for null or for decimals such as "12.5".
            // Both of these fall back to 0.
            this.remainCredit= Integer.parseInt(data.getPointCount());
        }catch (NumberFormatException e){
            e.printStackTrace();
            remainCredit=0;
        }
        // The label shows the server string unchanged, so it can differ from remainCredit when
        // parsing failed.
        tv_credit.setText(data.getPointCount());
    }

    @Override public void onAddCredit(AddCreditBean data) {

    }

    @Override public void onObtainCode(ObtainCodeBean data) {

    }

    @Override public void onObtainCodeResult(ObtainCodeBean data) {

    }

    @Override public void onUserInfoUpdated(UserInfoBean data) {

    }

    @Override public void onDeleteResult(BaseResp baseResp) {

    }

    @Override public void onBindResult(BaseResp baseResp) {

    }

    @Override public void onUnbindResult(BaseResp baseResp) {

    }

    @Override public void onSendWish(SendWishBean data) {

    }

    @Override public void onVerifyCode(VerifyCodeBean data) {

    }

    @Override public void onSavePassword(SavePasswordBean data) {

    }

    @Override public void onFeedback(FeedbackBean data) {

    }

    @Override public void onDeleteFeedback(DeleteFeedbackBean data) {

    }

    @Override public void onUploadAvatar(UploadAvatarBean data) {

    }

    @Override public void onUploadAvatarResult(UploadAvatarResult data) {

    }

    @Override protected void onResume() {
        super.onResume();
        presenter.loadCredit(dataManager.getUserId());
    }
}
