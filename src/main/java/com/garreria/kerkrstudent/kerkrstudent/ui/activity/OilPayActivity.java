/*
 * Runs a top-up screen where the user picks a price level from a grid, can apply a coupon ticket
 * or a typed code, and then pays through WeChat Pay or Alipay. The presenter loads levels, tickets
 * and verification results and answers through the ApiView callbacks here. onPayLevelsLoaded fills
 * the shared Items list that both the MultiTypeAdapter and the span lookup read. The selection
 * state (mSelectedIndex, mSid, mDiscountMoney, mFloorMoney, mPayPrice) is written by
 * updatePayPrice, onVerifySaleLoaded and the ticket sheet, and read by the pay button. Payment
 * results arrive on mHandler or WXPayReceiver and set mPaySuccess, which onResume turns into
 * opening MyOilActivity.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.AliPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FidPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.MyOilBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NewUserBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifySaleBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXPayBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.AdBinder;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.HeaderBinder;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.PayLevelBinder;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.TicketBinder;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.item.HeaderItem;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder.item.TicketItem;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.PayResultCallback;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheet;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetFactory;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.TicketSelectAdapter;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.TicketSelectListener;
import com.garreria.kerkrstudent.kerkrstudent.widget.decoration.SpaceItemDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Passed as context and callback to PayLevelBinder and TicketBinder. initEvents relies on the
 * presenter, binders and lists created in initData, so initData has to run first.
 */
public class OilPayActivity extends BaseActivity implements ApiContract.ApiView,
        PayResultCallback {

    @BindView(R.id.recyclerView)RecyclerView mRecyclerView;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.iv_cpk)ImageView iv_cpk;
    @BindView(R.id.tv_pay_agreement)TextView tv_pay_agreement;
    @BindView(R.id.tv_pay_count)
    TextView tv_pay_count;

    private AlertDialog mLoadingDialog;
    private long mRequestStartTime;
    private MultiTypeAdapter mAdapter;
    private Items mItems;
    private PayLevelBinder mLevelBinder;
    private TicketBinder mTicketBinder;
    private GridLayoutManager mGridLayoutManager;
    private SpaceItemDecoration mSpaceDecoration;
    private List<PayLevelBean.PayLevel> mPayLevels;
    /**
     * Index into mPayLevels, with -1 meaning no level chosen yet. The pay button and the ticket
     * event both refuse to go on while it is negative. updatePayPrice sets it together with
     * mPayPrice, so a non-negative index means mPayPrice has been formatted.
     */
    private int mSelectedIndex = -1;
    private ApiContract.ApiPresenter mPresenter;
    private UserManager mDataManager;
    private IWXAPI mWxApi;
    private WXPayReceiver mWxPayReceiver;

    /**
     * Coupon or code id sent with every pay request; it is an empty string when there is none, and
     * initData turns a missing intent extra into an empty string.
     */
    private String mSid = "";
    /**
     * One-shot flag from the intent, cleared the first time it fires so the sid is verified only
     * once.
     */
    private boolean mAutoCheckSid;
    private String mPayPrice;
    /**
     * Null when there is no discount, a numeric string for a money coupon, or the literal "FID"
     * for code-exchange mode, which switches both the button label and the click handler to
     * fidPay.
     */
    private String mDiscountMoney;
    private int mInputOil;
    /**
     * Minimum level price at which mDiscountMoney is subtracted; cheaper levels are charged in
     * full.
     */
    private double mFloorMoney;
    /**
     * Set by either payment path and cleared by message 1000, so a single success opens
     * MyOilActivity only once.
     */
    private boolean mPaySuccess = false;

    private TicketSelectAdapter mTicketAdapter;
    private boolean mNoMoreTickets;
    /**
     * Next ticket page to request, in pages of 20 rows; onEvent resets it to 0 and onTicketsLoaded
     * increments it.
     */
    private int mTicketPage;
    private List<UserCardBean.Ticket> mTickets;
    private BottomSheet mTicketSheet;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Created without a Looper on the activity's thread, so every branch runs on the UI thread.
     * Message 0 closes the loading dialog, 1 carries the raw Alipay result string, 1000 opens
     * MyOilActivity, and 10203 hides the purchase-count label.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 0){

                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
            }
            else if (msg.what == 1) {
                // PayResult parses the raw string returned by PayTask.pay into its fields.
                PayResult payResult = new PayResult((String) msg.obj);
                final String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.show(getString(R.string.label_pay_success));
                    // Only the flag is set here; navigation waits until onResume so it happens
                    // after the user is back on this screen.
                    mPaySuccess = true;
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show(getString(R.string.label_pay_sureing));
                    } else {
                        ToastUtils.show(getString(R.string.label_pay_fail));
                    }
                }
            } else if (msg.what == 1000) {
                // Cleared before navigating so that a later onResume does not open MyOilActivity
                // again.
                mPaySuccess = false;
                startActivity(new Intent(OilPayActivity.this,MyOilActivity.class));
            } else if (msg.what == 10203) {

                if (tv_pay_count != null) {
                    tv_pay_count.setVisibility(View.INVISIBLE);
                }
            }
            return true;
        }
    });

    /**
     * A minDelay of 0 hides at once; otherwise the dialog stays up until the delayed message 0
     * arrives. For example, with a request started 200 ms ago and minDelay 500, message 0 is
     * posted 300 ms later and the handler dismisses the dialog. The delay is computed from 500
     * rather than from minDelay, and the only caller passes 500.
     */
    private void hideLoading(int minDelay) {
        if (mLoadingDialog == null)
            return;
        if (minDelay == 0) {
            mLoadingDialog.hide();
            return;
        }

        long elapsed = System.currentTimeMillis() - mRequestStartTime;
        if (elapsed < minDelay) {
            mHandler.sendEmptyMessageDelayed(0, 500 - elapsed);
        } else {
            mLoadingDialog.hide();
        }
    }

    private ValueAnimator mCountAnimator;

    /**
     * Shows the count text, capped so that 1500 reads "999+", and cancels any pending hide. A
     * hidden label slides in from its own height to 0 over 500 ms and is hidden 2.5 s after the
     * slide ends. A label that is already visible does not slide again; its hide is simply pushed
     * out 2.6 s.
     */
    private void showPayCount(int count) {

        tv_pay_count.setText(getString(R.string.place_pay_count,
                count > 999 ? "999+" : String.valueOf(count)));
        mHandler.removeMessages(10203);
        if (mCountAnimator == null) {
            // The animator is built once, so its start value is the label height measured on the
            // first call.
            mCountAnimator = ValueAnimator.ofFloat(tv_pay_count.getHeight(), 0);
            mCountAnimator.setDuration(500);
            mCountAnimator.setInterpolator(new LinearInterpolator());
            mCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tv_pay_count.setVisibility(View.VISIBLE);
                    if (tv_pay_count != null) {
                        float value = (float) animation.getAnimatedValue();
                        tv_pay_count.setTranslationY(value);
                    }
                }
            });
            mCountAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending the slide schedules message 10203, which the handler uses to make the
                    // label invisible again.
                    mHandler.sendEmptyMessageDelayed(10203, 2500);
                }
            });
        }
        if (tv_pay_count.getVisibility() == View.INVISIBLE) {
            mCountAnimator.start();
        } else {
            mHandler.sendEmptyMessageDelayed(10203, 2600);
        }
    }

    @Override
    public void checkSid(String sid) {
        mPresenter.verifySale(mDataManager.getUserId(), sid);
        this.mSid = sid;
    }

    @Override
    public void dismissLoading() {
        // Keeps the loading dialog up for at least 500 ms from the last showLoading, so a fast
        // reply does not make it flash.
        hideLoading(500);
    }

    @Override
    public void showLoading() {
        // The start time is reset on every request, even when the dialog is already showing.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mRequestStartTime = System.currentTimeMillis();
    }

    @Override
    public void updatePayPrice(int selectedIndex) {
        if ("FID".equals(mDiscountMoney)) {
            tv_pay.setText(getString(R.string.go_to_pay_fid,mInputOil));
            return;
        }

        if (selectedIndex < 0)
            return;
        double price = mPayLevels.get(selectedIndex).getPresentPrice();

        mSelectedIndex = selectedIndex;

        // Locale.US keeps '.' as the decimal separator, so the pay button can read mPayPrice back
        // with Double.parseDouble.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        mPayPrice = df.format(price);
        if (TextUtils.isEmpty(mDiscountMoney)) {
            tv_pay.setText(getString(R.string.go_to_pay_default, mPayPrice,
                    (int) mPayLevels.get(selectedIndex).getPresentOil()));
        } else if (price >= mFloorMoney) {
            // mDiscountMoney is numeric here, since the "FID" value returned early above.
            double finalPrice = price - Double.parseDouble(mDiscountMoney);
            mPayPrice = df.format(finalPrice < 0.01 ? 0.01 : finalPrice);
            tv_pay.setText(getString(R.string.go_to_pay_default, mPayPrice,
                    (int) mPayLevels.get(selectedIndex).getPresentOil()));
        } else {
            tv_pay.setText(getString(R.string.go_to_pay_default, mPayPrice,
                    (int) mPayLevels.get(selectedIndex).getPresentOil()));
        }
        // The two-day purchase count of the chosen level drives the sliding label.
        showPayCount(mPayLevels.get(selectedIndex).getTwoDayCnt());
    }

    @Override
    public void showMessage(int msgType, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void startWxPay(WXPayBean bean) {
        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.packageValue = bean.getPackageValue();
        request.sign = bean.getSign();
        mWxApi.sendReq(request);
    }
    @Override
    public void startAliPay(final AliPayBean bean) {
        // PayTask.pay blocks until the Alipay flow finishes, so it runs on its own thread. The
        // result is posted as message 1, so toasts and state changes happen on the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OilPayActivity.this);
                // 调起支付宝SDK拿到的orderinfo
                String result = alipay.pay(bean.getOrderInfo(), true);
                Log.d(TAG,"aliPayBean: " + bean.getOrderInfo());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onWxPayLoaded(WXPayBean bean) {

    }

    @Override
    public void onPayResult(BaseResp resp) {

    }

    @Override
    public void onFidPaySuccess(FidPayBean bean) {
        ToastUtils.show(getString(R.string.label_exchange_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTicketsLoaded(List<UserCardBean.Ticket> tickets) {
        if (tickets == null) {
            mNoMoreTickets = true;
            return;
        }
        Log.d("dd","page="+mTicketPage);
        if (mTicketPage == 0) {
            mTickets.clear();
            mTicketAdapter.notifyDataSetChanged();
        }
        // The insert range starts after the existing tickets, so only the new rows are animated.
        int startIndex = mTickets.size();
        mTickets.addAll(tickets);
        mTicketAdapter.setLoading(true);
        mTicketAdapter.notifyItemRangeInserted(startIndex,
                tickets.size());
        mNoMoreTickets = tickets.size() < 20;
        mTicketPage++;
    }

    @Override
    public void onMyOilLoaded(MyOilBean bean) {

    }

    @Override
    public void onNewUserLoaded(NewUserBean bean) {

    }

    @Override
    public void onPayLevelsLoaded(PayLevelBean bean) {

        mItems.clear();

        mItems.add(new HeaderItem());

        if (!"app-android-main1".equals("app-android-partner-t") && bean.getHasAd() == 1) {
            PayLevelBean.Adver adver = bean.getAdver();
            mItems.add(adver);
            // With an ad, levels use two columns and decoration mode 0; without one, a single
            // column and mode 1.
            mLevelBinder.setColumns(2);
            mSpaceDecoration.setMode(0);
        } else {
            mLevelBinder.setColumns(1);
            mSpaceDecoration.setMode(1);
        }

        List<PayLevelBean.PayLevel> payLevels = bean.getRows();

        if (payLevels == null)
            return;

        mPayLevels.clear();
        mPayLevels.addAll(payLevels);
        mItems.addAll(payLevels);

        mItems.add(new TicketItem());

        mAdapter.notifyDataSetChanged();

        tv_pay.setEnabled(true);
        // The pay button stays usable only when at least one level was loaded.
        if (!mPayLevels.isEmpty()) {
            tv_pay.setEnabled(true);
        } else {
            tv_pay.setEnabled(false);
        }
    }

    @Override
    public void onVerifySaleLoaded(VerifySaleBean bean) {
        if (bean.getSidFid() == 0) {
            String baseMon = bean.getBaseMoney();
            mDiscountMoney = bean.getMoney();
            // Double.parseDouble throws NumberFormatException when the base money is not numeric.
            mFloorMoney = Double.parseDouble(baseMon);
            mTicketBinder.setVerifyResult(bean.getMoney(), baseMon);
            ToastUtils.show("本优惠券最低使用金额" + baseMon + "元");
        } else {
            mInputOil = bean.getInputOil();
            mDiscountMoney = "FID";
            mTicketBinder.setVerifyResult(mDiscountMoney, null);
        }
    }

    @Override
    public void onCourseLoaded(CourseBean bean) {

    }

    @Override
    public void onPayRecordLoaded(PayRecordBean payRecordBean) {

    }

    @Override
    public int getLevelColumns() {
        return mLevelBinder.getColumns();
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_oil_pay;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_oil_pay);
    }

    @Override
    protected void initData() {
        setTitle("加油站");
        mPayLevels = new ArrayList<>();
        mPresenter = new ApiPresenterImpl(this);

        mDataManager = UserManager.getInstance();

        mGridLayoutManager = new GridLayoutManager(this, 2);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Out of two spans, a price level takes one, so levels sit side by side, while the
                // header, ad and ticket rows span the full width.
                return mItems.get(position) instanceof PayLevelBean.PayLevel ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        mAdapter.register(HeaderItem.class, new HeaderBinder());
        mAdapter.register(PayLevelBean.Adver.class, new AdBinder(this));
        mLevelBinder = new PayLevelBinder(this, mGridLayoutManager, this);
        mAdapter.register(PayLevelBean.PayLevel.class, mLevelBinder);
        mTicketBinder = new TicketBinder(this, this);
        mAdapter.register(TicketItem.class, mTicketBinder);
        mAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapter);

        mSpaceDecoration = new SpaceItemDecoration(10);
        mRecyclerView.addItemDecoration(mSpaceDecoration);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Not cancelable, so the user cannot dismiss it while a request runs; only hideLoading and
        // onDestroy close it.
        mLoadingDialog = new AlertDialog.Builder(this, R.style.Custom_Dialog_Loading)
                .setView(R.layout.view_loading)
                .setCancelable(false)
                .create();

        String agreement = getString(R.string.text_pay_agreement);
        SpannableString sp = new SpannableString(agreement);
        // Colours the agreement text from index 15 to the end, so the string resource must have at
        // least 15 characters or setSpan throws.
        sp.setSpan(new ForegroundColorSpan(Color.RED), 15, agreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span shows underlined and opens WebViewActivity with the agreement page. It only
        // receives taps because of the LinkMovementMethod set on the view below.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(OilPayActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", "http://app.example/agreement/pay.html");
                intent.putExtra("title", "用户支付协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 15, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pay_agreement.setText(sp);
        tv_pay_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        mTickets = new ArrayList<>();
        mTicketAdapter = new TicketSelectAdapter(mTickets, new TicketSelectListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // Tapping a ticket stores its id, discount and floor, recomputes the price as
                // updatePayPrice does, and closes the sheet. It does not refresh the
                // purchase-count label.
                UserCardBean.Ticket ticket = mTickets.get(position);
                // mSelectedIndex is non-negative here, because onEvent opens the sheet only after
                // checking it.
                PayLevelBean.PayLevel payLevel = mPayLevels.get(mSelectedIndex);
                mSid = ticket.getTicketId();
                mDiscountMoney = String.valueOf(ticket.getDiscountMoney());
                mFloorMoney = ticket.getFloorMoney();
                mTicketBinder.setSelectedTicket(String.valueOf(ticket.getDiscountMoney()),
                        String.valueOf(ticket.getFloorMoney()));
                double price = payLevel.getPresentPrice();
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                mPayPrice = df.format(price);
                if (price >= ticket.getFloorMoney()) {
                    double finalPrice = price - ticket.getDiscountMoney();
                    mPayPrice = df.format(finalPrice < 0.01 ? 0.01 : finalPrice);
                    tv_pay.setText(getString(R.string.go_to_pay_default, mPayPrice,
                            (int) payLevel.getPresentOil()));
                } else {
                    tv_pay.setText(getString(R.string.go_to_pay_default, mPayPrice,
                            (int) payLevel.getPresentOil()));
                }
                mTicketSheet.dismiss();
            }
        });
        mSid = getIntent().getStringExtra("sid");
        if (mSid == null) {
            mSid = "";
        }
        mAutoCheckSid = getIntent().getBooleanExtra("auto_check_sid", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mAutoCheckSid && !TextUtils.isEmpty(mSid)) {
            mAutoCheckSid = false;
            mTicketBinder.setSid(mSid);
            checkSid(mSid);
        }
    }

    @Override
    protected void initEvents() {
        mPresenter.loadPayLevels(mDataManager.getUserId());

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("FID".equals(mDiscountMoney)) {
                    mPresenter.fidPay(mDataManager.getUserId(), "14", mInputOil, mSid);
                    return;
                }

                if (mSelectedIndex < 0) {
                    ToastUtils.show("请选择您要支付的金额");
                    return;
                }

                switch (mTicketBinder.getPayWay()) {
                    case 0:
                        // 微信支付
                        // 初始化微信支付API
                        if (mWxApi == null) {
                            // The WeChat API and its result receiver are created together on the
                            // first WeChat press only, and onDestroy unregisters them only if they
                            // exist.
                            mWxApi = WXAPIFactory.createWXAPI(BaseAppLike.getAppContext(),
                                    "YOUR_WX_APP_ID");
                            mWxApi.registerApp("YOUR_WX_APP_ID");
                            // 注册广播接收微信支付结果
                            mWxPayReceiver = new WXPayReceiver();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("com.solvimex.homework1.wxpay");
                            registerReceiver(mWxPayReceiver, intentFilter);
                        }
                        // The receiver is already registered at this point, so it stays registered
                        // even when WeChat is missing.
                        if (!mWxApi.isWXAppInstalled()) {
                            ToastUtils.show(getString(R.string.label_not_install_wx));
                            return;
                        }
                        try {
                            // A price string that cannot be parsed shows a toast instead of
                            // sending the order.
                            double payPrice = Double.parseDouble(mPayPrice);
                            mPresenter.wxPay(mDataManager.getUserId(), mPayLevels.get(mSelectedIndex)
                                    .getOID(), "01", payPrice , mSid);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ToastUtils.show("错误的支付金额，请返回重试");
                        }
                        break;

                    case 1:
                        //支付宝支付
                        try {
                            double payPrice = Double.parseDouble(mPayPrice);
                            mPresenter.aliPay(mDataManager.getUserId(),
                                    mPayLevels.get(mSelectedIndex).getOID(), "01",
                                    payPrice, mSid);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ToastUtils.show("错误的支付金额，请返回重试");
                        }
                        break;

                    default:
                        throw new IllegalArgumentException("wrong way to pay.");
                }
            }
        });

        // 收到 PayLevel 事件后加载优惠券并弹出选择列表
        EventBus.subscribe(TAG, PayLevelBean.PayLevel.class,
                new EventBus.EventCallback<PayLevelBean.PayLevel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onEvent(PayLevelBean.PayLevel payLevel) {
                        Log.d("RxBusHelper","onEvent");
                        mTicketPage = 0;
                        if (mSelectedIndex < 0) {
                            ToastUtils.show("请选择您要支付的金额");
                            return;
                        }
                        mPresenter.loadTickets(mDataManager.getUserId(),
                                mPayLevels.get(mSelectedIndex).getOID(),
                                mTicketPage * 20, 20);
                        if (mTicketSheet == null) {
                            mTicketSheet = BottomSheetFactory.create(OilPayActivity.this);
                            mTicketSheet.setAdapter(mTicketAdapter);
                            mTicketSheet.setLayoutManager(mLinearLayoutManager);
                        }
                        mTicketSheet.show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            mPresenter.loadPayLevels(mDataManager.getUserId());
        }
    }

    @Override
    protected void onDestroy() {
        if (mCountAnimator != null && mCountAnimator.isRunning()) {
            mCountAnimator.cancel();
        }
        mPresenter.detach();
        EventBus.getInstance().unsubscribe(TAG);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mWxPayReceiver != null) {
            unregisterReceiver(mWxPayReceiver);
        }
        if (mWxApi != null) {
            mWxApi.unregisterApp();
        }
        if (mHandler != null) {
            mHandler.removeMessages(10203);
            mHandler.removeMessages(1000);
            mHandler.removeMessages(0);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_my_oil) {
            Intent intent = new Intent(this, MyOilActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPaySuccess) {
            mHandler.sendEmptyMessageDelayed(1000, 400);
        }
    }

    public class WXPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as -1 and falls to the generic error toast; only 0 counts as
            // success, -2 as cancel and -3 as failure.
            int resultCode = intent.getIntExtra("weixin_pay_code",-1);

            if (resultCode == 0) {
                ToastUtils.show(getString(R.string.label_pay_success));
                mPaySuccess = true;
            } else {
                switch (resultCode) {
                    case -2:
                        ToastUtils.show(getString(R.string.label_pay_cancel));
                        break;

                    case -3:
                        ToastUtils.show(getString(R.string.label_pay_fail));
                        break;

                    default:
                        ToastUtils.show(getString(R.string.label_pay_error));
                        break;
                }
            }
        }
    }
}
