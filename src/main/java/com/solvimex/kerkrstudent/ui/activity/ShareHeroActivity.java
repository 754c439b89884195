/*
 * Runs the invite-and-share screen. It shows the invite count and oil total loaded by a presenter,
 * pages share images in a ViewPager with an indicator, and lets the user send an image to WeChat
 * or QQ from a bottom sheet. initData creates the presenter, the adapter and the info sheet, and
 * then initEvents starts the load. The oil total from showShareInfo is the amount the exchange
 * dialog offers. After a successful exchange the info is loaded again, and the presenter is
 * detached when the activity is destroyed.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.api.contract.ShareHeroContract;
import com.solvimex.kerkrstudent.api.presenter.ShareHeroPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.common.BottomSheetItems;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.solvimex.kerkrstudent.helper.listener.ExchangeView;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.ui.adapter.ShareHeroAdapter;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheet;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetFactory;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.TicketSelectListener;
import com.rd.PageIndicatorView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ShareHeroActivity extends BaseActivity implements
        ShareHeroContract.ShareHeroRecordView, ExchangeView {
    @BindView(R.id.tv_invite_count)
    TextView tvInviteCount;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pageIndicator)
    PageIndicatorView pageIndicator;
    @BindView(R.id.ll_bottom_hint)
    LinearLayout llBottomHint;
    private ShareHeroContract.ShareHeroPresenter presenter;
    private ShareHeroAdapter shareAdapter;
    private BottomSheetDialog shareSheet;
    /**
     * This is the last oil total received in showShareInfo and stays 0 until the first load
     * succeeds.
     */
    private int oilCount;
    /**
     * Given to the adapter and used in the Qzone link; the link code parses it as an int, so it
     * must be numeric.
     */
    private String kekeId;
    private Tencent tencentApi;
    private QqShareListener qqListener;
    private IWXAPI wxApi;
    /**
     * Created on the first showShareSheet call and reused for every later one.
     */
    private BottomSheet sheetHelper;

    @Override
    protected int getMenuID() {
        return R.menu.menu_share;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_share_hero);
    }

    @Override
    protected void initData() {
        setTitle("课课宣传小队长");
        presenter = new ShareHeroPresenterImpl(this);
        // Assumes a logged-in user whose info is already available; a null user info fails here.
        kekeId = UserManager.getInstance().getUserInfo().getKekeId();

        shareAdapter = new ShareHeroAdapter(this, kekeId, this);
        viewPager.setAdapter(shareAdapter);
        pageIndicator.setViewPager(viewPager);
        shareSheet = new BottomSheetDialog(this, R.style.MyBottomSheetDialogTheme);
        shareSheet.setContentView(R.layout.bottom_sheet_share_info);
        shareSheet.findViewById(R.id.ll_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSheet.hide();
            }
        });

        // Shows 0 as a placeholder until showShareInfo fills in the real count.
        tvInviteCount.setText(getString(R.string.title_share_hero_info, 0));
    }

    @Override
    protected void initEvents() {
        // Relies on presenter having been created in initData, which must run before this method.
        presenter.loadShareInfo(UserManager.getInstance().getToken());
        llBottomHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSheet.show();
            }
        });
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The exchange dialog starts from the current oilCount. The oil amount it reports
                // back is not forwarded; the request carries only the token.
                DialogHelper.showExchangeDialog(ShareHeroActivity.this, oilCount, new DialogActionListener() {
                    @Override
                    public void onExchange(View v, int oil) {
                        presenter.exchangeOil(UserManager.getInstance().getToken());
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base teardown so that late results do not reach a
        // destroyed view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_share) {
            // The adapter receives the index of the visible page. super is still called
            // afterwards, so the base class can handle the same item too.
            shareAdapter.share(viewPager.getCurrentItem());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showShareInfo(ShareHeroInfoBean bean) {
        tvInviteCount.setText(getString(R.string.title_share_hero_info, bean.getPeopleCount()));
        oilCount = bean.getOilAllCount();
    }

    @Override
    public void onRecordLoaded(ShareHeroRecordBean bean) {

    }

    @Override
    public void showError(int errCode, String errMsg) {
        ToastUtils.show(errMsg);
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showShareSheet(final String imagePath) {

        // The selection listener captures the imagePath from the call that builds the sheet.
        if (sheetHelper == null) {
            sheetHelper = BottomSheetFactory.create(this, BottomSheetItems.SHARE_ITEMS, new TicketSelectListener() {
                @Override
                public void onItemSelected(View v, int position) {
                    // The sheet is dismissed before the share starts, for every position.
                    if (sheetHelper != null) sheetHelper.dismiss();
                    // Positions follow the order of BottomSheetItems.SHARE_ITEMS: 0 moments, 1 chat, 2
                    // Qzone, 3 QQ. Any other position does nothing.
                    switch (position) {
                        case 0:
                            //circle img
                            shareImageToWeChat(true, imagePath);
                            break;
                        case 1:
                            //wechat img
                            shareImageToWeChat(false, imagePath);
                            break;
                        case 2:
                            //zone
                            shareImageToQq(true, imagePath);
                            break;
                        case 3:
                            //qq
                            shareImageToQq(false, imagePath);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        sheetHelper.show();
    }

    /**
     * isMoment picks the timeline scene over a chat session. The WeChat API object is created
     * lazily and kept for later shares.
     */
    private void shareImageToWeChat(boolean isMoment, String imagePath) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
        }

        if (wxApi.isWXAppInstalled()) {
            // The full image is decoded once and used both for the message payload and as the
            // source of the thumbnail.
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The thumbnail is scaled to exactly 150 by 200 with filtering, so the aspect ratio of
            // the source is not kept.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 200, true);
            // The source bitmap is recycled only after WXImageObject and the thumbnail have both
            // been made from it.
            bmp.recycle();
            msg.setThumbImage(thumbBmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Adding the current time in milliseconds gives each request its own transaction
            // string.
            req.transaction = "shareImg" + String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = isMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            ToastUtils.show(getString(R.string.label_not_install_wx));
        }
    }


    private void shareImageToQq(boolean isZone, String imagePath) {

        // The QQ API instance is created lazily and kept for later shares, in the same way as the
        // WeChat API.
        if (tencentApi == null)
            tencentApi = Tencent.createInstance("QQ_APP_ID", getApplication());

        if (!AppUtils.isQQInstalled(this)) {
            ToastUtils.show("请安装QQ");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", imagePath);
            bundle.putString("appName", getString(R.string.app_name));

            if (isZone) {
                // userNum is kekeId minus 15000000; for example kekeId "15000042" gives
                // userNum=42. A non-numeric kekeId makes Integer.parseInt throw
                // NumberFormatException.
                bundle.putString("targetUrl", "http://www.promo.example/activity/share_hero/index.html?userNum=" + String.valueOf(Integer.parseInt(kekeId) - 15000000));
                bundle.putString("title", getString(R.string.label_share_title));
                bundle.putString("summary", "一个专为小学生批改家庭作业的软件，3秒上传，10秒响应，准确率高达98.7%，快来一起体验吧。");
                bundle.putString("appName", getString(R.string.app_name));
                bundle.putString("share_qq_ext_str", getString(R.string.app_name) + "QQ_APP_ID");
                bundle.putInt("cflag", 1);
            }

            // Each share gets a new listener, which replaces the one kept from the previous share.
            qqListener = new QqShareListener();
            tencentApi.shareToQQ(ShareHeroActivity.this, bundle, qqListener);
        }
    }


    @Override
    public void onWeChatResp(BaseResp bean) {
    }


    @Override
    public void onExchangeSuccess(BaseResp bean) {
        ToastUtils.show("兑换成功");
        // Reloading the info refreshes both the invite count and oilCount after the exchange.
        presenter.loadShareInfo(UserManager.getInstance().getToken());
    }

    /**
     * Turns QQ share callbacks into toasts. A completed share counts as successful only when the
     * response is a non-empty JSON object.
     */
    private class QqShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "hello");

            if (response == null) {
                ToastUtils.show("分享失败");
                return;
            }
            // The cast assumes that QQ reports completion with a JSONObject; any other type would
            // throw ClassCastException.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                ToastUtils.show("分享失败");
                return;
            }
            ToastUtils.show("分享成功");

        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("onError" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }

    }

}
