/*
 * Lets a logged-in user apply for an event. The event comes from the "eventResult" intent extra or
 * from saved state, and the user picks a participant count bounded by the remaining places. The
 * name, phone, count and event number are then sent to an EventPresenterImpl, which reports back
 * through showLoading, hideLoading and onApplyResult. On the success message, or on a 9000 payment
 * status, the count goes back to the caller with RESULT_OK and the screen closes. onCreate
 * restores the event, count and payment choice before calling super.onCreate, so those fields are
 * already set for any setup done there.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.EventContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.EventPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.EventListBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayResult;

public class EventApplyActivity extends BaseActivity implements View.OnClickListener, EventContract.EventView {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.et_user_name)
    TextView et_user_name;
    @BindView(R.id.et_contact_phone)
    TextView et_contact_phone;
    @BindView(R.id.tv_num_reduce)
    TextView tv_num_reduce;
    @BindView(R.id.tv_join_num)
    TextView tv_join_num;
    @BindView(R.id.tv_num_add)
    TextView tv_num_add;
    @BindView(R.id.rb_pay_weixin)
    RadioButton rb_pay_weixin;
    @BindView(R.id.rb_pay_alipay)
    RadioButton rb_pay_alipay;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * The event being applied for. Its cost, join limit, applied count and act number drive the
     * price label, the count bound and the request.
     */
    private EventListBean.resultList event;
    /**
     * Participant count. It starts at 1, decreaseJoinNum keeps it at 1 or more, and it is saved
     * under "join_num".
     */
    private int joinNum = 1;
    /**
     * Remaining places, computed as join limit minus applied count. For example, a limit of 20
     * with 17 applied gives 3, so the count can be raised to 3 at most.
     */
    private int maxJoinNum;
    /**
     * 0 when rb_pay_weixin is checked and 1 when rb_pay_alipay is checked; saved under "payWay"
     * across recreation.
     */
    private int payWay = 0;

    private EventContract.EventPresenter presenter;
    private UserManager user;


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_event_apply);

    }

    @Override
    protected void initData() {
        presenter = new EventPresenterImpl(this);

        tv_join_num.setText(joinNum + "");
        btn_ok.setEnabled(true);
        if (event != null) {
            // The label shows per-person cost times count; for example, cost 50 with joinNum 2
            // formats 100 into R.string.event_cost_money. Both count handlers recompute it the
            // same way.
            btn_ok.setText(getString(R.string.event_cost_money, event.getCostMoney() * joinNum));
            // If a getter throws while computing places, the stack trace is printed and maxJoinNum
            // keeps its previous value.
            try {
                maxJoinNum = event.getJoinCntLimit() - event.getAppliedCnt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initEvents() {
        //支付方式选择
        rb_pay_weixin.setOnCheckedChangeListener((buttonView, isChecked) -> onWeixinChecked(buttonView, isChecked));
        rb_pay_alipay.setOnCheckedChangeListener((buttonView, isChecked) -> onAlipayChecked(buttonView, isChecked));
        tv_num_reduce.setOnClickListener(this);
        tv_num_add.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Checking either radio button unchecks the other and records payWay, so the two act as one
     * group even though each has its own listener. An uncheck event does nothing.
     */
    private void onAlipayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rb_pay_weixin.setChecked(false);
            payWay = 1;
        }
    }

    private void onWeixinChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            rb_pay_alipay.setChecked(false);
            payWay = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends RESULT_CANCELED with no data before normal back handling closes the screen.
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_num_reduce:
                decreaseJoinNum();
                break;
            case R.id.tv_num_add:
                increaseJoinNum();
                break;
            case R.id.btn_ok:
                submitApply();
                break;
        }
    }

    /**
     * 参加人数减少
     */
    private void decreaseJoinNum() {
        // The count never drops below 1; a tap at 1 is ignored.
        if (joinNum <= 1) {
            return;
        }
        joinNum--;
        tv_join_num.setText(joinNum + "");
        btn_ok.setText(getString(R.string.event_cost_money, event.getCostMoney() * joinNum));
    }

    /**
     * 参加人数增加
     */
    private void increaseJoinNum() {
        // At the limit, for example maxJoinNum 3 and joinNum 3, this reuses onApplyResult to show
        // the full-places message. That call also re-enables btn_ok, and because the text is not
        // the success message, the screen stays open.
        if (joinNum >= maxJoinNum) {
            onApplyResult(400, "参加活动名额已满");
            return;
        }
        joinNum++;
        tv_join_num.setText(joinNum + "");
        btn_ok.setText(getString(R.string.event_cost_money, event.getCostMoney() * joinNum));
    }

    /**
     * 点击了确定报名按钮
     */
    private void submitApply() {
        // The name is checked before the phone. The request is sent only when both are non-empty,
        // with the count passed as a string.
        if (TextUtils.isEmpty(et_user_name.getText()))
            ToastUtils.show(getString(R.string.please_input_name));
        else if (TextUtils.isEmpty(et_contact_phone.getText()))
            ToastUtils.show(getString(R.string.plase_input_contact));
        else {
            presenter.applyEvent(
                    et_contact_phone.getText().toString(),
                    et_user_name.getText().toString(),
                    "" + joinNum,
                    event.getActNumber());
            // The button stays disabled until onApplyResult runs again, so further taps cannot
            // send another request while one is pending.
            btn_ok.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so a recreated screen keeps the user's count
        // and payment choice; the keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            joinNum = savedInstanceState.getInt("join_num");
            event = (EventListBean.resultList) savedInstanceState.getSerializable("eventResult");
            payWay = savedInstanceState.getInt("payWay");
        } else {
            event = (EventListBean.resultList) getIntent().getSerializableExtra("eventResult");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("join_num", joinNum);
        outState.putSerializable("eventResult", event);
        outState.putInt("payWay", payWay);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The login check runs on every start, not just on creation. A user who is not logged in
        // is sent to LoginActivity, with this screen left beneath it.
        user = UserManager.getInstance();
        if (!user.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.please_wait));
    }

    @Override
    public void onApplyResult(int code, String errMsg) {
        ToastUtils.show(errMsg);
        btn_ok.setEnabled(true);
        // Success is recognised by the exact message text, not by the code. Every reply re-enables
        // btn_ok first, and only success returns the count and finishes.
        if ("报名成功".equals(errMsg)) {
            Intent intent = new Intent();
            intent.putExtra("num", joinNum);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    private Handler payHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 0 is handled, and its obj is read as a payment result string. Status 9000
            // returns RESULT_OK with the count, just like a successful apply. Status 8000 shows
            // the confirming hint, and any other status shows the failure hint.
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;
                    PayResult payResult = new PayResult(result);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        ToastUtils.show(getString(R.string.label_pay_success));
                        Intent intent = new Intent();
                        intent.putExtra("num", joinNum);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果还在确认中
                    else {
                        String msgHint = TextUtils.equals(resultInfo, "8000") ?
                                getString(R.string.label_pay_sureing)
                                : getString(R.string.label_pay_fail);
                        ToastUtils.show(msgHint);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 微信支付回调
     */
    public class WXPayReceiver extends BroadcastReceiver {

        EventApplyActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            // On receipt this reruns initData on the activity field, which creates a new presenter
            // and resets the count text, price label, button state and maxJoinNum from the current
            // values.
            activity.initData();
        }
    }
}
