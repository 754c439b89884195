/*
 * Shows the user's scholarship balance from a GoldShipBean fetched through the card presenter, and
 * lets the user withdraw, read the rules, buy a year card or share a poster. onResume asks the
 * presenter for the bean each time the screen is shown. showGoldShip stores it in goldShip and
 * redraws the amounts and the flag-dependent texts. The click handlers read goldShip and refuse to
 * act while it is still null. Sharing renders a poster view, writes its drawing cache to a JPEG in
 * an Rx pipeline, adds it to the gallery, and hands the file path to the WeChat or QQ SDK,
 * depending on the chosen bottom-sheet row.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.common.BottomSheetItems;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.common.rx.RxSchedulers;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CardContract;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.ShareContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CardPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoldShipBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WalletRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheet;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetFactory;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.TicketSelectListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

/**
 * Description: 奖学金
 */

public class WalletActivity extends BaseActivity implements CardContract.CardView2 {
    /**
     * Created in initData and detached in onDestroy; the presenter reports back through the
     * CardView2 methods below.
     */
    private CardContract.CardPresenter presenter;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_withdraw)
    TextView tv_withdraw;
    @BindView(R.id.tv_rule)
    TextView tv_rule;
    @BindView(R.id.tv_withdraw_money)
    TextView tv_withdraw_money;
    private DecimalFormat moneyFormat;
    /**
     * Created together with qqListener on the first QQ share and reused by later shares.
     */
    private Tencent tencent;
    private QQShareListener qqListener;
    @BindView(R.id.tv_share_rule)
    TextView tvShareRule;
    /**
     * Created on the first WeChat share and reused after that.
     */
    private IWXAPI wxApi;
    /**
     * Built on the first poster click only; later clicks reuse the same sheet.
     */
    private BottomSheet bottomSheet;
    UserManager userManager;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_top_title1)
    TextView tvTopTitle1;
    @BindView(R.id.tv_top_title2)
    TextView tvTopTitle2;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_expire_time)
    TextView tvExpireTime;
    /**
     * Latest bean passed to showGoldShip; it stays null until the first load returns, which every
     * click handler checks.
     */
    private GoldShipBean goldShip;
    private ShareContract.ShareCallback shareCallback = new ShareContract.ShareCallback() {};

    //QQ分享回调
    private class QQShareListener implements IUiListener {
        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }

        /**
         * A null result or an empty JSONObject counts as a failed share, and any other result
         * counts as success. The cast assumes the SDK passes a JSONObject.
         */
        @Override
        public void onComplete(Object o) {
            Log.e(TAG, "hello");
            ToastUtils.show((o == null || ((JSONObject) o).length() == 0) ? "分享失败" : "分享成功");
        }

        @Override
        public void onError(UiError error) {
            // Shows the SDK's error detail appended to a fixed prefix.
            ToastUtils.show("onError" + error.errorDetail);
        }
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_my_oil;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_wallet);
    }

    @Override
    protected void initData() {
        setTitle("奖学金");
        presenter = new CardPresenterImpl(this);
        // Pattern "##0.0" always keeps one decimal, for example 3.14 becomes "3.1", 10 becomes
        // "10.0" and 0 becomes "0.0".
        moneyFormat = new DecimalFormat("##0.0");

        userManager = UserManager.getInstance();
    }

    @Override
    protected void initEvents() {
        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks taps that come before showGoldShip has run.
                if (goldShip == null) {
                    ToastUtils.show("加载中，请重试...");
                    return;
                }
                // Withdrawal needs a non-zero withdrawable amount, and that amount travels to
                // WithdrawActivity as the "money" extra.
                if (goldShip.getCashWithdrawalCount() == 0) {
                    ToastUtils.show("可提现余额不足");
                    return;
                }
                Intent intent = new Intent(WalletActivity.this, WithdrawActivity.class);
                intent.putExtra("money", goldShip.getCashWithdrawalCount());
                // Request code 9000. onActivityResult only delegates to super; the balance is
                // refreshed because onResume reloads the bean when this screen comes back.
                startActivityForResult(intent, 9000);
            }
        });
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(WalletActivity.this).title("提现规则")
                        .content("1. 随时可以发起提现;\n" +
                                "2. 每天最多发起一次提现，每次最低提现额度10元;\n" +
                                "3. 提现到账时间为7个工作日。")
                        .positiveText("确定")
                        .build()
                        .show();

            }
        });
        tvShareRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(WalletActivity.this).title("活动规则")
                        .content("1. 参与活动的用户可以通过分享链接、二维码海报邀请其他用户参与。\n" +
                                "2. 被邀请的用户通过链接成功购买年卡，则发出邀请的用户可以获得相应额度的返现。\n" +
                                "3. 返现金额实时显示在“奖学金”中，7天后则可提现。\n" +
                                "4. 如7天内通过该链接购买的用户发生退款行为，则从“奖学金”中扣除该笔推荐获得的奖励。")
                        .positiveText("确定")
                        .build()
                        .show();
            }
        });
        //开通会员或分享海报
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goldShip == null) {
                    ToastUtils.show("加载中，请重试...");
                    return;
                }

                // When flag is false, the purchase page opens in a web view with the user id in
                // its query string. When flag is true, a poster is built and shared.
                if (!goldShip.isFlag()) {
                    Intent intent = new Intent(WalletActivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://share.example/Course/index/channel/app?userId=" + userManager.getUserId());
                    intent.putExtra("title", "示例检查作业年卡");
                    intent.putExtra("enable_js", true);
                    intent.putExtra("TAG", "799");
                    startActivity(intent);
                } else {
                    //分享年卡
                    final View shareView = DialogHelper.createSharePosterView(WalletActivity.this, userManager.getUserId(),
                            userManager.getUser().getUserName(),
                            goldShip.getInfoTime(),
                            userManager.getUser().getHeadUrl(), new DialogActionListener() {
                                @Override
                                public void onReady() {
                                    // post queues the show on the UI thread, so it runs after this
                                    // click handler has returned and assigned bottomSheet below,
                                    // even if onReady fires inside createSharePosterView.
                                    tvBtn.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            bottomSheet.show();
                                        }
                                    });
                                }

                                @Override
                                public void onItemClick(View view, int position) {

                                }
                            });
                    // The listener built here captures the shareView from the click that first
                    // created the sheet.
                    if (bottomSheet == null) {
                        bottomSheet = BottomSheetFactory.create(WalletActivity.this, BottomSheetItems.SHARE_ITEMS, new TicketSelectListener() {
                            @Override
                            public void onItemSelected(View view, final int position) {
                                // Turning the drawing cache on makes getDrawingCache return the
                                // rendered poster; onComplete turns it off again.
                                shareView.setDrawingCacheEnabled(true);
                                final Bitmap posterBitmap = shareView.getDrawingCache();
                                Observable.create(new ObservableOnSubscribe<File>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                                        // A null bitmap ends the stream with an error, and onError
                                        // shows that error as a toast.
                                        if (posterBitmap != null) {
                                            File file = FileUtils.createImageFile("shareHero");

                                            // A failed write is passed on as an error, and nothing
                                            // is shared.
                                            try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                                                posterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                out.flush();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                emitter.onError(e);
                                                return;
                                            }
                                            // onNext is emitted before onComplete, so the file is
                                            // shared before the bitmap is recycled in onComplete.
                                            emitter.onNext(file);
                                            emitter.onComplete();
                                        } else {
                                            emitter.onError(new FileNotFoundException("failed to create directory"));
                                        }
                                    }
                                }).compose(RxSchedulers.applySchedulers())
                                        .subscribe(new DisposableObserver<Object>() {
                                            // Called from onNext with the saved file. The gallery
                                            // insert is best effort: a failure is only printed and
                                            // sharing still goes ahead. Positions 0 and 1 go to
                                            // the WeChat timeline and chat, and positions 2 and 3
                                            // go to QQ with and without link details; any other
                                            // position shares nothing.
                                            public void onPosterSaved(final File file) {
                                                try {//将生成的图片插入到系统图库
                                                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "示例作业", "检查作业年卡");
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                                switch (position) {
                                                    case 0:
                                                        shareImageToWeChat(true, file.getAbsolutePath());
                                                        break;
                                                    case 1:
                                                        shareImageToWeChat(false, file.getAbsolutePath());
                                                        break;
                                                    case 2:
                                                        shareImageToQQ(true, file.getAbsolutePath());
                                                        break;
                                                    case 3:
                                                        shareImageToQQ(false, file.getAbsolutePath());
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                                // Runs after onNext has shared the file, releasing
                                                // the poster bitmap and the view's drawing cache.
                                                if (posterBitmap != null) {
                                                    posterBitmap.recycle();
                                                }
                                                shareView.setDrawingCacheEnabled(false);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ToastUtils.show("分享出了点问题，请重试");
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                onPosterSaved((File) o);
                                            }
                                        });
                                // The sheet closes as soon as the save is subscribed, without
                                // waiting for the file to be written.
                                bottomSheet.dismiss();

                            }
                        }).build("分享到...");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Paired with the presenter created in initData.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the record list; any other menu item goes to the base class.
        if (item.getItemId() == R.id.menu_action_pay_list) {
            startActivity(new Intent(this, WalletRecordActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from WithdrawActivity, so the amounts
        // shown stay current.
        presenter.loadGoldShip(UserManager.getInstance().getUserId());
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中");
    }

    @Override
    public void showError(int code, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onShareResp(BaseResp baseResp) {

    }

    @Override
    public void onShareFinished(BaseResp baseResp) {

    }

    @Override
    public void onShareError(BaseResp baseResp) {

    }

    @Override
    public void showGoldShip(GoldShipBean goldShip) {
        // The bean is stored first so the click handlers can use it. For example, an income of
        // 3.14 shows as "￥3.1" and a withdrawable amount of 10 shows as "10.0元可提现".
        this.goldShip = goldShip;
        tv_total_money.setText("￥" + moneyFormat.format(goldShip.getInputIncome()));
        tv_withdraw_money.setText(moneyFormat.format(goldShip.getCashWithdrawalCount()) + "元可提现");
        // flag true shows the first title, the poster text and button, and the expiry time. flag
        // false shows the second title and the purchase text and button, and hides the expiry line
        // while keeping its space (INVISIBLE).
        if (goldShip.isFlag()) {
            tvTopTitle1.setVisibility(View.VISIBLE);
            tvTopTitle2.setVisibility(View.GONE);
            tv_des.setText("分享海报至朋友圈，\n好友购买成功您将获得199元");
            tvBtn.setText("获取海报");
            tvExpireTime.setText("会员到期时间：" + this.goldShip.getExpireTime());
            tvExpireTime.setVisibility(View.VISIBLE);
        } else {
            tvTopTitle1.setVisibility(View.GONE);
            tvTopTitle2.setVisibility(View.VISIBLE);
            tvExpireTime.setVisibility(View.INVISIBLE);
            tv_des.setText("购买年卡会员，即刻享受\n一年不限量作业批改，邀请任一好友购买\n即可获得199元现金奖励");
            tvBtn.setText("立即购买");
        }
    }

    @Override
    public void showRecords(WalletRecordBean walletRecordBean) {

    }

    @Override
    public void showPackets(List<UserCardBean.Packet> packets) {

    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * 分享图片到微信
     * @param flag true 分享到朋友圈，false 分享给好友
     * @param path 图片路径
     */
    private void shareImageToWeChat(boolean flag, String path) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        if (wxApi.isWXAppInstalled()) {
            // Decodes the saved JPEG again; a null bitmap means the file could not be read, so the
            // share ends with a toast.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                ToastUtils.show("分享出了点问题，请重试");
                return;
            }
            WXImageObject imageObject = new WXImageObject(bitmap);

            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = imageObject;
            // The 150x200 thumbnail is scaled from the full bitmap before that bitmap is recycled
            // on the next line.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 200, true);
            bitmap.recycle();
            message.setThumbImage(thumbBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current-time suffix gives each request its own transaction string.
            req.transaction = "shareImg" + System.currentTimeMillis();
            req.message = message;
            // flag picks the timeline scene over a one-to-one chat.
            req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            /**
             * 调用api接口，发送数据到微信
             */
            wxApi.sendReq(req);
        } else {
            ToastUtils.show(getString(R.string.label_not_install_wx));
        }
    }

    /**
     * 分享图片到QQ
     *
     * @param flag 是否附带链接、标题和摘要
     * @param path 图片路径
     */
    private void shareImageToQQ(boolean flag, final String path) {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplication());
            qqListener = new QQShareListener();
        }
        // The app check comes after creation, so the Tencent instance exists even when QQ is
        // missing.
        if (!AppUtils.isQQInstalled(this)) {
            ToastUtils.show("请安装QQ");
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", path);
        bundle.putString("appName", getString(R.string.app_name));
        // The link, title, summary and extra fields are added only when flag is set; without it
        // the bundle carries just the image path and app name.
        if (flag) {
            bundle.putString("targetUrl", "http://share.example/Course/index");
            bundle.putString("title", getString(R.string.label_share_title));
            bundle.putString("summary", "一个专为小学生批改家庭作业的软件，3秒上传，10秒响应，准确率高达98.7%，快来一起体验吧。");
            bundle.putString("appName", getString(R.string.app_name));
            bundle.putString("share_qq_ext_str", getString(R.string.app_name) + "YOUR_QQ_APP_ID");
            bundle.putInt("cflag", 1);
        }
        // The share result comes back through qqListener.
        tencent.shareToQQ(WalletActivity.this, bundle, qqListener);
    }
}
