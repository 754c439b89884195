/*
 * Shows a screen with one text button that asks for free oil for the current user through an
 * ApiPresenterImpl. The click handler disables the button and passes the user id to
 * presenter.obtainOil. The presenter answers through the ApiView callbacks, and of these only
 * onError, showLoading, hideLoading and onObtainSuccess have bodies. Either outcome enables the
 * button again, and a success also opens MyOilActivity.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.AliPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FidPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.MyOilBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NewUserBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifySaleBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXPayBean;

import java.util.List;

public class HotsEventActivity extends BaseActivity implements ApiContract.ApiView {
    @BindView(R.id.tv_obtain_oil)
    TextView tv_obtain_oil;

    /**
     * The shared UserManager instance, used only to read the user id when the button is clicked.
     */
    private UserManager userSession;
    private ApiContract.ApiPresenter presenter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_hot_event);
    }

    @Override
    protected void initData() {
        setTitle("油量免费送");
        userSession = UserManager.getInstance();

        // The presenter is built with this activity as its view, so its results arrive through the
        // callbacks below. It must exist before the click listener can fire.
        presenter = new ApiPresenterImpl(this);
    }

    @Override
    protected void initEvents() {
        tv_obtain_oil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before the request stops repeated taps from sending several
                // obtainOil calls. onError and onObtainSuccess are the only places that enable it
                // again.
                tv_obtain_oil.setEnabled(false);
                presenter.obtainOil(userSession.getUserId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter from this view and drops the EventBus subscription under TAG,
        // both before super.onDestroy runs.
        presenter.detach();
        EventBus.getInstance().unsubscribe(TAG);
        super.onDestroy();
    }

    @Override
    public void onCourseLoaded(CourseBean courseBean) {

    }

    @Override
    public void onVerifySaleSuccess(VerifySaleBean verifySaleBean) {

    }

    @Override
    public void onTicketsLoaded(List<UserCardBean.Ticket> tickets) {

    }

    @Override
    public void onRemainOilLoaded(MyOilBean myOilBean) {

    }

    @Override
    public void onPayRecordLoaded(PayRecordBean payRecordBean) {

    }

    @Override
    public void onNewUserLoaded(NewUserBean newUserBean) {

    }

    @Override
    public void onPayLevelLoaded(PayLevelBean payLevelBean) {

    }

    @Override
    public void onWXPaySuccess(WXPayBean wxPayBean) {

    }

    @Override
    public void onFidPaySuccess(FidPayBean fidPayBean) {

    }

    @Override
    public void onAliPaySuccess(AliPayBean aliPayBean) {

    }

    @Override
    public void onError(int errCode, String message) {
        // The message from the presenter is shown unchanged, and the button is enabled again so
        // the user can retry.
        ToastUtils.show(message);
        tv_obtain_oil.setEnabled(true);
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中");

    }

    @Override
    public void hideLoading() {
        hideProgressDialog();

    }

    @Override
    public void onObtainSuccess(BaseResp baseResp) {
        tv_obtain_oil.setEnabled(true);
        ToastUtils.show("领取成功");
        // This activity is not finished, so it stays on the back stack beneath MyOilActivity.
        startActivity(new Intent(this,MyOilActivity.class));
    }

    @Override
    public void onWXPayFailed(WXPayBean wxPayBean) {

    }
}
