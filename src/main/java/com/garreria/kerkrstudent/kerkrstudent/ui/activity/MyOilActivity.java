/*
 * Shows the user's remaining oil as an animated number with a cost hint, and opens OilPayActivity
 * to top it up. The balance is requested at start, after a PaySuccessEvent on the bus, and when
 * the payment screen returns RESULT_OK; a successful return also plays a confetti burst. One
 * loading dialog is reused across requests. showLoading shows it and stamps requestStartTime, and
 * hideLoading hides it through hideLoadingDelayed so it stays up for at least 500 ms. onDestroy
 * dismisses the dialog, destroys the presenter and drops the bus subscription made under TAG.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.app.Activity;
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
import com.garreria.kerkrstudent.kerkrstudent.bean.event.PaySuccessEvent;
import com.garreria.kerkrstudent.kerkrstudent.widget.NumberAnimTextView;

import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class MyOilActivity extends BaseActivity implements ApiContract.ApiView {

    private UserManager userManager;
    private ApiContract.ApiPresenter presenter;
    /**
     * Built once in initData as non-cancelable and then shown and hidden repeatedly rather than
     * rebuilt for each request.
     */
    private AlertDialog loadingDialog;
    /**
     * Stamped by showLoading and compared in hideLoadingDelayed.
     */
    private long requestStartTime;

    @BindView(R.id.viewKonfetti)
    KonfettiView viewKonfetti;
    @BindView(R.id.tv_remain_oil)
    NumberAnimTextView tv_remain_oil;
    @BindView(R.id.tv_oil_hint)
    TextView tv_oil_hint;
    @BindView(R.id.tv_pay)
    TextView tv_pay;

    @Override
    protected int getMenuID() {
        return R.menu.menu_my_oil;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_oil);
    }

    @Override
    protected void initData() {
        setTitle("我的油量");
        presenter = new ApiPresenterImpl(this);
        userManager = UserManager.getInstance();

        loadingDialog = new AlertDialog
                .Builder(this, R.style.Custom_Dialog_Loading)
                .setView(R.layout.view_loading_userinfo)
                .setCancelable(false)
                .create();
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.otf");
        tv_remain_oil.setTypeface(tf);
        // Until the first balance arrives, the hint is filled with 0 and "0".
        tv_oil_hint.setText(getString(R.string.pay_show_cost_hint, 0, "0"));
    }

    @Override
    protected void initEvents() {
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOilActivity.this, OilPayActivity.class);
                // Request code 10000 is what onActivityResult matches to detect a completed
                // payment.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 10000);
            }
        });

        // The subscription is keyed by TAG, and onDestroy must unsubscribe with the same key.
        EventBus.subscribe(TAG, PaySuccessEvent.class, new EventBus.EventCallback<PaySuccessEvent>() {
            @Override
            public void onEvent(PaySuccessEvent event) {
                requestRemainOil();
            }

            @Override
            public void onComplete() {
            }
        });
        // Initial balance load, done here after the bus subscription is in place.
        requestRemainOil();
    }

    private void requestRemainOil() {
        presenter.loadRemainOil(userManager.getUserId());
    }

    /**
     * Any message hides the dialog; the message code is ignored, and returning true marks it
     * handled.
     */
    private Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (loadingDialog != null) {
                loadingDialog.hide();
            }
            return true;
        }
    });

    // keeps the loading dialog visible for at least the given time
    private void hideLoadingDelayed(int delay) {
        // Nothing to hide if the dialog was never built.
        if (loadingDialog == null) return;
        if (delay != 0) {
            long elapsed = System.currentTimeMillis() - requestStartTime;
            if (elapsed < delay) {
                // The remaining wait is measured against a 500 ms window: a reply after 200 ms
                // sends the hide message 300 ms later.
                hideHandler.sendEmptyMessageDelayed(500, 500 - elapsed);
            } else {
                loadingDialog.hide();
            }
        } else {
            // A delay of 0 hides the dialog immediately.
            loadingDialog.hide();
        }
    }

    @Override
    public void showLoading() {
        // Checking isShowing avoids a redundant show when requests overlap, but the start time is
        // still restamped, so the minimum display time counts from the latest request.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    public void hideLoading() {
        hideLoadingDelayed(500);
    }

    @Override
    public void showRemainOil(MyOilBean bean) {
        float oil = bean.getRemainOil();
        tv_remain_oil.setDuration(500);
        // The float is converted straight to text, so 12.5 animates to "12.5".
        tv_remain_oil.setNumberString(oil + "");
        // The integer argument truncates (12.5 becomes 12), while the second argument is the
        // balance halved as a string (12.5 gives "6.25").
        tv_oil_hint.setText(getString(R.string.pay_show_cost_hint, (int)oil, String.valueOf(oil / 2.0)));

        // The pay button is enabled once a balance has been shown.
        tv_pay.setEnabled(true);
    }

    /**
     * This callback and the empty ones below it only satisfy ApiView; this screen requests nothing
     * but the balance.
     */
    @Override
    public void onWXPay(WXPayBean bean) {

    }

    @Override
    public void onWXPayOrder(WXPayBean bean) {

    }

    @Override
    public void onAliPay(AliPayBean bean) {

    }

    @Override
    public void onNewUser(NewUserBean bean) {

    }

    @Override
    public void onFidPay(FidPayBean bean) {

    }

    @Override
    public void onPayLevel(PayLevelBean bean) {

    }

    @Override
    public void onSubmitResult(BaseResp resp) {

    }

    @Override
    public void onCourse(CourseBean bean) {

    }

    @Override
    public void onVerifySale(VerifySaleBean bean) {

    }

    @Override
    public void onTickets(List<UserCardBean.Ticket> list) {

    }

    @Override
    public void onPayRecord(PayRecordBean bean) {

    }

    @Override
    public void showError(int code, String message) {
        ToastUtils.show(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the payment request reloads the balance and plays the effect.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            requestRemainOil();
            // Confetti is emitted from a strip 50 px above the top edge that extends 50 px past
            // each side, in every direction from 0 to 359 degrees. Each piece lives 2000 ms and
            // fades out, and emission runs for 1000 ms at 300 pieces per second.
            viewKonfetti.build()
                    .addColors(new int[]{Color.YELLOW, Color.GREEN, Color.MAGENTA})
                    .setDirection(0.0D, 359.0D)
                    .setSpeed(1.0F, 5.0F)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(2000L)
                    .addShapes(new Shape[]{Shape.RECT, Shape.CIRCLE})
                    .addSizes(new Size[]{new Size(6, 5f)})
                    .setPosition(-50.0F,
                            viewKonfetti.getWidth() + 50.0F,
                            -50.0F,
                            -50.0F)
                    .stream(300, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is torn down keeps its window from outliving
        // the activity.
        if (loadingDialog != null) loadingDialog.dismiss();
        presenter.destroy();
        // Uses the same TAG as the subscribe call in initEvents, so the payment-event callback
        // stops refreshing this destroyed screen.
        EventBus.getInstance().unsubscribe(TAG);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The pay-list item opens PayListActivity and is consumed; other items go to the base
        // handling.
        if (item.getItemId() == R.id.menu_action_pay_list) {
            startActivity(new Intent(this, PayListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
