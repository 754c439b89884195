/*
 * Shows one course-redemption event and lets the user buy it, either with points through the card
 * presenter or with WeChat Pay through the API presenter, then offers sharing to WeChat or QQ. The
 * course detail is requested again on every resume. The `course` field it fills gates the pay
 * button's label and enabled state, and the click handler must see it non-null before paying. A
 * WeChat payment result comes back as a broadcast to WXPayReceiver, which is registered the first
 * time a WeChat payment is attempted and unregistered in onDestroy. A points payment result comes
 * back through onPaySuccess.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.garreria.kerkrstudent.kerkrstudent.common.BottomSheetItems;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CardContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CardPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PhoneValidator;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.AliPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FidPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoldShipBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.MyOilBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NewUserBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifySaleBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WalletRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.PaySuccessEvent;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetView;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetFactory;
import com.garreria.kerkrstudent.kerkrstudent.widget.tagflowlayout.tags.ColorfulStrokeTagView;
import com.garreria.kerkrstudent.kerkrstudent.widget.tagflowlayout.view.FlowLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as both the card view and the API view, so most callbacks of both contracts are
 * implemented with empty bodies.
 */
public class CpkEventActivity extends BaseActivity implements CardContract.CardView, ApiContract.ApiView {

    private ApiContract.ApiPresenter wxPayPresenter;
    private CardContract.CardPresenter cpkPayPresenter;
    private IWXAPI wxApi;
    private WXPayReceiver payReceiver;
    /**
     * Read from the "cid" extra in initData and defaults to 0 when the extra is absent. It is sent
     * with every course-detail and WeChat pay request.
     */
    private int courseId;
    private String courseOid;
    private DecimalFormat priceFormat;
    /**
     * Stays null until the first showCourse call. The pay click handler checks it before reading
     * any price, points or ids from it.
     */
    private CourseBean.Course course;
    private UserManager userSession;
    /**
     * Kept in a field so the item listener created in showShareSheet can dismiss the same sheet
     * after handling a tap.
     */
    private BottomSheetView bottomSheet;
    private Tencent tencentApi;

    @BindView(R.id.iv_course_banner)
    ImageView iv_course_banner;
    @BindView(R.id.tv_course_title)
    TextView tv_course_title;
    @BindView(R.id.expand_text_view)
    ExpandableTextView expand_text_view;
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    @BindView(R.id.tv_send_oil)
    TextView tv_send_oil;
    @BindView(R.id.tv_course_detail)
    TextView tv_course_detail;
    @BindView(R.id.et_input_phone)
    EditText et_input_phone;
    @BindView(R.id.et_input_mark)
    EditText et_input_mark;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.tv_rule)
    TextView tv_rule;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_cpk);
    }

    @Override
    protected void initData() {
        courseId = getIntent().getIntExtra("cid", 0);
        // Drops trailing zeros and keeps at most two decimals, so 10.0 shows as "10" and 19.999
        // rounds to "20".
        priceFormat = new DecimalFormat("#.##");
        userSession = UserManager.getInstance();
        wxPayPresenter = new ApiPresenterImpl(this);
        cpkPayPresenter = new CardPresenterImpl(this);

        SpannableString spanText = new SpannableString("同意信息授权使用协议");
        // The span starts at index 2, so the first two characters stay plain and only the
        // agreement name after them is coloured and clickable.
        spanText.setSpan(new ForegroundColorSpan(Color.RED), 2,
                "同意信息授权使用协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(CpkEventActivity.this, WebViewActivity.class)
                        .putExtra("url", "https://www.edu.example/student/pay_course.html")
                        .putExtra("title", "信息授权使用协议"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super keeps ClickableSpan from applying the default
                // link colour, so the red from the ForegroundColorSpan stays visible under the
                // underline.
                ds.setUnderlineText(true);
            }
        }, 2, "同意信息授权使用协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_rule.setText(spanText);
        // Without LinkMovementMethod, taps on the TextView would never reach the ClickableSpan.
        tv_rule.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initEvents() {
        // Checks run in a fixed order and the first one that fails sets the toast text: agreement
        // unchecked, empty phone, malformed phone, course not loaded, then WeChat not installed.
        // Each successful payment path returns before the toast is shown.
        tv_pay.setOnClickListener(view -> {
            String tip;
            if (!checkbox.isChecked()) {
                tip = "请同意信息授权使用协议";
            } else {
                final String phone = et_input_phone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    if (!PhoneValidator.isPhoneNumber(phone)) {
                        tip = "手机号输入有误，请重新输入";
                    } else if (course == null) {
                        tip = "活动加载失败，请返回重试";
                    } else {
                        Editable mark = et_input_mark.getText();
                        // A payWay of 2 means paying with points. Those requests go through the
                        // card presenter, and the result arrives in onPaySuccess or onRequestError
                        // rather than through the broadcast receiver.
                        if (course.getPayWay() == 2) {
                            cpkPayPresenter.payByPoints(userSession.getUserId(), "20", course.getRequiredPoint(),
                                    phone, course.getPresentOil(), course.getCID(), "app-android-garreria1",
                                    course.getOID(), mark.toString(), "");
                            return;
                        }
                        // The first WeChat payment attempt creates the API instance and registers
                        // WXPayReceiver once. Later clicks reuse both, and onDestroy unregisters
                        // the receiver only if it was created here.
                        if (wxApi == null) {
                            wxApi = WXAPIFactory.createWXAPI(BaseAppLike.getAppContext(), "YOUR_WX_APP_ID");
                            wxApi.registerApp("YOUR_WX_APP_ID");
                            payReceiver = new WXPayReceiver();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("com.solvimex.homework1.wxpay");
                            registerReceiver(payReceiver, intentFilter);
                        }
                        if (wxApi.isWXAppInstalled()) {
                            // Sends courseOid as cached by showCourse together with the displayed
                            // price; the signed order comes back through sendWxPay.
                            wxPayPresenter.requestWxPay("app-android-garreria1", courseId, courseOid,
                                    course.getPresentPrice(), "01", phone, "", userSession.getUserId(),
                                    mark.toString(), "");
                            return;
                        }
                        tip = getString(R.string.label_not_install_wx);
                    }
                } else {
                    tip = "请输入您的手机号";
                }
            }
            ToastUtils.show(tip);
        });
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step is guarded or unconditional to match how the object was created. The
        // receiver and WeChat API exist only if a payment or share created them, while both
        // presenters are always created in initData.
        super.onDestroy();
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
        wxPayPresenter.detach();
        cpkPayPresenter.detach();
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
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
    public void onRequestError(int code, String errorMsg) {
        ToastUtils.show(errorMsg);
        // Only error code 1004 closes the screen, handing result code 2222 back to the caller.
        // Every other error is shown as a toast only.
        if (code == 1004) {
            setResult(2222);
            finish();
        }
    }

    @Override
    public void onWxPayLoaded(WXPayBean payBean) {

    }

    @Override
    public void onFidPayLoaded(FidPayBean fidPayBean) {

    }

    @Override
    public void onAliPayLoaded(AliPayBean aliPayBean) {

    }

    @Override
    public void onVerifySaleLoaded(VerifySaleBean verifySaleBean) {

    }

    @Override
    public void onPayLevelLoaded(PayLevelBean payLevelBean) {

    }

    @Override
    public void onBaseResp(BaseResp baseResp) {

    }

    @Override
    public void onPaySuccess(BaseResp resp) {
        // After a successful points payment, closing the image dialog reloads the course, which
        // moves the button to its purchased state. Tapping the dialog opens the share sheet
        // instead.
        DialogHelper.showImageDialog(this, R.drawable.ic_cpk_payed, false,
                new DialogActionListener() {
                    @Override
                    public void onClose() {
                        wxPayPresenter.getCourseDetail(userSession.getUserId(), courseId);
                    }

                    @Override
                    public void onClick(View v, int pos) {
                        showShareSheet();
                    }
                });
    }

    @Override
    public void onWxAuthResp(BaseResp resp) {

    }

    @Override
    public void sendWxPay(WXPayBean bean) {
        // Copies the server-provided order fields unchanged into a PayReq. wxApi is non-null on
        // this path because the click handler creates it before calling requestWxPay.
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        wxApi.sendReq(req);
    }

    @Override
    public void onGoldShipLoaded(GoldShipBean goldShipBean) {

    }

    @Override
    public void onWalletRecordLoaded(WalletRecordBean recordBean) {

    }

    @Override
    public void onNewUserLoaded(NewUserBean newUserBean) {

    }

    @Override
    public void onWxShareResp(BaseResp resp) {

    }

    @Override
    public void onPayRecordLoaded(PayRecordBean payRecordBean) {

    }

    @Override
    public void onMyOilLoaded(MyOilBean myOilBean) {

    }

    @Override
    public void onTicketsLoaded(List<UserCardBean.Ticket> list) {

    }

    @Override
    public void onPacketsLoaded(List<UserCardBean.Packet> list) {
    }

    @Override
    public void showCourse(CourseBean courseBean) {
        // Caches the course and its OID for the pay click handler, then fills the banner, title,
        // oil amount, description and tag chips.
        course = courseBean.getDetail();
        setTitle(course.getCourseTitle());
        courseOid = course.getOID();
        Glide.with(this).load(course.getCourseLink())
                .apply(new RequestOptions().placeholder(R.drawable.ic_course_detail_loading).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_course_banner);

        tv_course_title.setText("课程内容：".concat(course.getCourseTitle()));
        tv_send_oil.setText("赠送油量：".concat(String.valueOf(course.getPresentOil()).concat("L")));
        expand_text_view.setText(course.getCourseDetail());

        String[] tags = course.getTags();
        // Tag chips are cleared and rebuilt only when tags exist. With a null or empty array, the
        // whole tag row is hidden instead.
        if (tags != null && tags.length > 0) {
            flowLayout.clearViews();
            for (String tag : tags) {
                TextView colorfulStrokeTagView = new ColorfulStrokeTagView(this);
                colorfulStrokeTagView.setText(tag);
                colorfulStrokeTagView.setPadding(4, 4, 4, 4);
                flowLayout.addView(colorfulStrokeTagView);
            }
            ll_tags.setVisibility(View.VISIBLE);
        } else {
            ll_tags.setVisibility(View.GONE);
        }
        // Worked cases, in order. Active with inventory 3, not joined and payWay 1: shows the
        // price and stays enabled through the early return. Same but inventory 0: shows the
        // sold-out text and falls through to disabled. Already joined: disabled. Not active:
        // toast, price label, disabled.
        if (course.getCourseStatus() == 1) {
            if (course.getHasJoin() == 1) {
                tv_pay.setText("已购买本课程");
            } else {
                if (course.getPayWay() == 2) {
                    // For points payment, canPay 0 disables the button with an insufficient-points
                    // label; any other value enables it with the required points in the label.
                    if (course.getCanPay() == 0) {
                        tv_pay.setText("学分不足");
                        tv_pay.setEnabled(false);
                    } else {
                        tv_pay.setText(course.getRequiredPoint() + "学分兑换课程");
                        tv_pay.setEnabled(true);
                    }
                } else {
                    tv_pay.setText(getString(R.string.event_cost_money_d,
                            priceFormat.format(course.getPresentPrice())));
                    tv_pay.setEnabled(true);
                }
                // Only this return keeps the button enabled. Every other branch reaches the final
                // setEnabled(false).
                if (course.getInventory() > 0) {
                    return;
                }
                tv_pay.setText("课程已领完");
            }
        } else {
            ToastUtils.show("活动已过期");
            tv_pay.setText(getString(R.string.event_cost_money_d,
                    priceFormat.format(course.getPresentPrice())));
        }
        tv_pay.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData never requests the course, so this call also performs the first load and
        // refreshes the purchase state after returning from payment or sharing.
        wxPayPresenter.getCourseDetail(userSession.getUserId(), courseId);
    }

    private void showShareSheet() {
        // Reloads the course before sharing, so the screen reflects the purchase even if the user
        // never closes the success dialog.
        wxPayPresenter.getCourseDetail(userSession.getUserId(), courseId);
        bottomSheet = BottomSheetFactory.create(this, BottomSheetItems.SHARE_ITEMS, (v, pos) -> {
            // Positions follow the order of BottomSheetItems.SHARE_ITEMS: WeChat timeline, WeChat
            // chat, Qzone, then QQ. Any other position only dismisses the sheet.
            switch (pos) {
                case 0:
                    shareToWeChat(true);
                    break;
                case 1:
                    shareToWeChat(false);
                    break;
                case 2:
                    shareToQzone();
                    break;
                case 3:
                    shareToQq();
                    break;
            }
            if (bottomSheet != null) {
                bottomSheet.dismiss();
            }
        });
        if (bottomSheet != null) {
            bottomSheet.show();
        }
    }

    private void shareToWeChat(boolean isTimeLine) {
        if (wxApi == null) {
            // Unlike the pay path, this creates the API without registering the app or the pay
            // receiver.
            wxApi = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WX_APP_ID");
        }
        if (wxApi.isWXAppInstalled()) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.solvimex.kerkrstudent";
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = getString(R.string.label_share_title);
            msg.description = getString(R.string.label_share_content);
            msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Appending the current time makes each request's transaction string distinct.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            ToastUtils.show(getString(R.string.label_not_install_wx));
        }
    }

    private void shareToQzone() {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplication());
        }
        if (AppUtils.isQQInstalled(this)) {
            Bundle params = new Bundle();
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.solvimex.kerkrstudent");
            params.putString("title", getString(R.string.label_share_title));
            params.putString("summary", getString(R.string.label_share_content));
            params.putString("appName", getString(R.string.app_name));
            params.putString("share_qq_ext_str", getString(R.string.app_name) + "YOUR_QQ_APP_ID");
            // This cflag entry is the only difference from shareToQq; both send the same link,
            // title, summary and app name.
            params.putInt("cflag", 1);
            tencentApi.shareToQQ(CpkEventActivity.this, params, new QqShareListener());
        } else {
            ToastUtils.show("请安装QQ");
        }
    }

    private void shareToQq() {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplication());
        }
        if (AppUtils.isQQInstalled(this)) {
            Bundle params = new Bundle();
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.solvimex.kerkrstudent");
            params.putString("title", getString(R.string.label_share_title));
            params.putString("summary", getString(R.string.label_share_content));
            params.putString("appName", getString(R.string.app_name));
            params.putString("share_qq_ext_str", getString(R.string.app_name) + "YOUR_QQ_APP_ID");
            tencentApi.shareToQQ(CpkEventActivity.this, params, new QqShareListener());
        } else {
            ToastUtils.show("请安装QQ");
        }
    }

    private class QqShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // Casts the response to JSONObject. A null or empty object counts as failure;
            // otherwise the toast appends the response text.
            ToastUtils.show(o == null || ((JSONObject) o).length() == 0 ? "分享失败" : "分享成功" + o.toString());
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }
    }

    /**
     * 微信支付回调接收器
     */
    public class WXPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code defaults to -1 and so falls into the generic error message.
            int code = intent.getIntExtra("weixin_pay_code", -1);
            if (code == 0) {
                // Re-enables the button after success, and the course reload issued right after
                // decides its final state through showCourse.
                tv_pay.setEnabled(true);
                ToastUtils.show(getString(R.string.label_pay_success));
                wxPayPresenter.getCourseDetail(userSession.getUserId(), courseId);
                EventBus.post(new PaySuccessEvent());
                // Shows the same success dialog as onPaySuccess, and also posts PaySuccessEvent so
                // other screens listening on the bus can react.
                DialogHelper.showImageDialog(CpkEventActivity.this, R.drawable.ic_cpk_payed, false,
                        new DialogActionListener() {
                            @Override
                            public void onClose() {
                                wxPayPresenter.getCourseDetail(userSession.getUserId(), courseId);
                            }

                            @Override
                            public void onClick(View v, int pos) {
                                showShareSheet();
                            }
                        });
            } else {
                int msgId;
                // Maps -2 to the cancel message and -3 to the failure message; every other
                // non-zero code gets the generic error message.
                switch (code) {
                    case -2:
                        msgId = R.string.label_pay_cancel;
                        break;
                    case -3:
                        msgId = R.string.label_pay_fail;
                        break;
                    default:
                        msgId = R.string.label_pay_error;
                        break;
                }
                ToastUtils.show(getString(msgId));
            }
        }
    }

}
