package com.solvimex.kerkrstudent.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.api.contract.OilContract;
import com.solvimex.kerkrstudent.api.presenter.OilPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.bean.AliPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.solvimex.kerkrstudent.bean.FidPayBean;
import com.solvimex.kerkrstudent.bean.MyOilBean;
import com.solvimex.kerkrstudent.bean.NewUserBean;
import com.solvimex.kerkrstudent.bean.PayLevelBean;
import com.solvimex.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.solvimex.kerkrstudent.bean.VerifySaleBean;
import com.solvimex.kerkrstudent.bean.WXPayBean;
import com.solvimex.kerkrstudent.widget.NumberAnimTextView;

import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.b.c_2;
import nl.dionsegijn.konfetti.b.d_2;

/**
 * Des：我的油量页面
 */
public class MyOilActivity extends BaseActivity implements OilContract.OilView {
    private OilContract.OilPresenter presenter;
    private UserManager dataManager;
    private long startTime;
    private AlertDialog loadingDialog;
    @BindView(R.id.tv_remain_oil) NumberAnimTextView tv_remain_oil;
    @BindView(R.id.tv_pay) TextView tv_pay;
    @BindView(R.id.tv_oil_hint) TextView tv_oil_hint;
    @BindView(R.id.viewKonfetti) KonfettiView viewKonfetti;

    /**
     * Any message hides the loading dialog; the what value is never read. hide() keeps the dialog
     * for reuse.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            if (loadingDialog != null) {
                loadingDialog.hide();
            }
            return true;
        }
    });

    /**
     * A delay of 0 hides at once. Otherwise the dialog stays up until at least 500 ms after
     * showLoading. With no dialog, nothing happens.
     */
    private void dismissLoadingAfter(int postDelayedTime) {
        if (loadingDialog != null) {
            if (postDelayedTime == 0) {
                loadingDialog.hide();
            } else {
                long delta = System.currentTimeMillis() - startTime;
                if (delta < postDelayedTime) {
                    // hideLoading passes 500. A load that took 180 ms keeps the dialog 320 ms
                    // longer.
                    handler.sendEmptyMessageDelayed(500, 500L - delta);
                } else {
                    loadingDialog.hide();
                }
            }
        }
    }

    private void loadOil() {
        presenter.loadOil(dataManager.getUserId());
    }

    @Override protected int getMenuID() {
        return R.menu.menu_oil_pay;
    }

    @Override protected void initContentView() {
        setContentView(R.layout.activity_my_oil);
    }

    @Override protected void initData() {
        setTitle("我的油量");

        presenter = new OilPresenterImpl(this);
        dataManager = UserManager.getInstance();
        // Built once and reused through show/hide. It is not cancelable, so back cannot close it
        // while loading.
        loadingDialog =
                new AlertDialog.Builder(this, R.style.Custom_Dialog_Loading).setView(R.layout.view_loading_userinfo)
                        .setCancelable(false)
                        .create();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.otf");
        tv_remain_oil.setTypeface(tf);

        // The hint shows zeros until the first onOilLoaded replaces them.
        tv_oil_hint.setText(getString(R.string.pay_show_cost_hint, 0, 0));
    }

    @Override protected void initEvents() {
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Request code 10000 must match the check in onActivityResult.
                startActivityForResult(new Intent(MyOilActivity.this, OilPayActivity.class), 10000);
            }
        });

        loadOil();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the pay screen reloads the balance and plays the confetti.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            loadOil();
            viewKonfetti.a()
                    .a(new int[] {Color.YELLOW, Color.GREEN, Color.MAGENTA})
                    .a(0.0, 359.0)
                    .a(1f, 5f)
                    .a(true)
                    .a(2000L)
                    .a(new c_2[] {c_2.RECT, c_2.CIRCLE})
                    .a(new d_2[] {d_2.SMALL})
                    .a(-50f, viewKonfetti.getWidth() + 50f, -50f, -50f)
                    .a(300, 1000L);
        }
    }

    @Override protected void onDestroy() {
        // dismiss, unlike hide, removes the dialog window before the activity goes away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        presenter.detach();

        super.onDestroy();
    }

    @Override public void onError(int what, String error) {
        ToastUtils.show(error);
    }

    @Override public void showLoading() {
        // The guard stops overlapping loads from showing it twice. startTime still resets, so the
        // minimum time counts from the latest call.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        startTime = System.currentTimeMillis();
    }

    @Override public void hideLoading() {
        dismissLoadingAfter(500);
    }

    @Override public void onOilLoaded(MyOilBean data) {
        float remainOil = data.getRemainOil();
        tv_remain_oil.setDuration(500L);
        // The animated text starts from the float's string form, e.g. 12.5 gives "12.5".
        tv_remain_oil.setNumberString("" + remainOil);

        tv_oil_hint.setText(
                getString(R.string.pay_show_cost_hint, (int) remainOil, (int) (remainOil / 2.0F)));

        // The pay button is enabled once a balance has loaded.
        tv_pay.setEnabled(true);
    }

    @Override public void onWxPay(WXPayBean data) {

    }

    @Override public void onAliPay(AliPayBean data) {

    }

    @Override public void onFidPay(FidPayBean data) {

    }

    @Override public void onPayLevels(PayLevelBean data) {

    }

    @Override public void onPayRecords(PayRecordBean data) {

    }

    @Override public void onVerifySale(VerifySaleBean data) {

    }

    @Override public void onResult(BaseResp baseResp) {

    }

    @Override public void onTicketsLoaded(List<UserCardBean.Ticket> datas) {

    }

    @Override public void onNewUser(NewUserBean data) {

    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.menu_action_pay_list:
                startActivity(new Intent(MyOilActivity.this, PayListActivity.class));
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
