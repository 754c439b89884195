/*
 * Runs the "share hero" invite screen. A view pager of share cards comes from the adapter, and an
 * invite count and exchange balance come from the presenter. Selecting a target in the share sheet
 * sends the chosen image to WeChat or QQ. initData creates the presenter, adapter and info sheet,
 * and initEvents then uses them, so initData must run first. A successful exchange reloads the
 * share info so the count and balance refresh.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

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
import com.garreria.kerkrstudent.kerkrstudent.common.BottomSheetItems;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.ShareContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ShareHeroRecordPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.DialogActionListener;
import com.garreria.kerkrstudent.kerkrstudent.util.callback.ShareHeroView;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroRecordBean;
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

/**
 * This activity is the presenter's record view and also the share callback view handed to the
 * adapter.
 */
public class ShareHeroActivity extends BaseActivity implements ShareContract.ShareHeroRecordView, ShareHeroView {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pageIndicator)
    PageIndicatorView pageIndicator;
    @BindView(R.id.ll_bottom_hint)
    LinearLayout llBottomHint;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.tv_invite_count)
    TextView tvInviteCount;

    private BottomSheetDialog shareSheet;
    private ShareHeroAdapter adapter;
    private IWXAPI wxApi;
    private Tencent tencent;
    private QQShareListener qqListener;
    private ShareContract.ShareHeroRecordPresenter presenter;
    private BottomSheet bottomSheet;
    /**
     * Holds the latest image passed to showShareDialog, so the reused sheet's listener always
     * shares the current image.
     */
    private String shareImagePath;
    private String kekeId;
    /**
     * Holds the exchange balance from the last share info. It stays 0 until that info arrives.
     */
    private int oilAllCount;


    /**
     * Creates the WeChat API on first use. The image is decoded from the file and wrapped, and a
     * 150x200 thumbnail is made before the full bitmap is recycled. The transaction id takes the
     * current time, so each request gets a different id. If WeChat is not installed, only a toast
     * is shown.
     */
    private void shareImageToWeChat(boolean isMoments, String imagePath) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        if (wxApi.isWXAppInstalled()) {
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            WXImageObject imageObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 200, true);
            bmp.recycle();
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "shareImg" + System.currentTimeMillis();
            req.message = msg;
            // Moments maps to the timeline scene, and anything else goes to a chat session.
            req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            ToastUtils.show(getString(R.string.label_not_install_wx));
        }
    }

    /**
     * Creates the QQ instance on first use and stops early if QQ is not installed. The base bundle
     * holds the local image path and the app name, and the Qzone branch adds a target link, title,
     * summary and extra fields.
     */
    private void shareImageToQQ(boolean isQzone, String imagePath) {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplication());
        }
        if (!AppUtils.isQQInstalled(this)) {
            ToastUtils.show("请安装QQ");
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", getString(R.string.app_name));

        if (isQzone) {
            //这条分享消息被好友点击后的跳转URL，userNum 由 kekeId 减去 15000000 得到。
            params.putString("targetUrl", "http://www.share.example/activity/share_hero/index.html?userNum=" + (Integer.parseInt(kekeId) - 15000000));
            //分享的标题。
            params.putString("title", getString(R.string.label_share_title));
            //分享的消息摘要。
            params.putString("summary", "一个专为小学生批改家庭作业的软件，3秒上传，10秒响应，准确率高达98.7%，快来一起体验吧。");
            params.putString("appName", getString(R.string.app_name));
            //标识该消息的来源应用，值为应用名称+AppId。
            params.putString("share_qq_ext_str", getString(R.string.app_name) + "YOUR_QQ_APP_ID");
            params.putInt("cflag", 1);
        }
        // A new listener is made for each share and kept in a field, so the last one stays
        // referenced.
        qqListener = new QQShareListener();
        tencent.shareToQQ(this, params, qqListener);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onShareResult(BaseResp baseResp) {

    }

    @Override
    public void showShareInfo(ShareHeroInfoBean shareHeroInfo) {
        // The people count is formatted into the title string, and the balance is saved for the
        // exchange dialog.
        tvInviteCount.setText(getString(R.string.title_share_hero_info, shareHeroInfo.getPeopleCount()));
        oilAllCount = shareHeroInfo.getOilAllCount();
    }

    @Override
    public void showRecords(ShareHeroRecordBean shareHeroRecords) {

    }

    @Override
    public void showShareDialog(final String imagePath) {
        // The sheet is built on the first call and reused, sharing the latest image; which 0 to 3
        // means Moments, WeChat chat, Qzone, QQ chat, and any other value does nothing.
        shareImagePath = imagePath;
        if (bottomSheet == null) {
            bottomSheet = BottomSheetFactory.create(this, BottomSheetItems.SHARE_ITEMS,
                    new TicketSelectListener() {
                        @Override
                        public void onItemSelected(View itemView, int which) {
                            // The sheet is dismissed before the share starts, so it is closed
                            // before the target app is launched.
                            if (bottomSheet != null) {
                                bottomSheet.dismiss();
                            }
                            switch (which) {
                                case 0:
                                    shareImageToWeChat(true, shareImagePath);
                                    break;
                                case 1:
                                    shareImageToWeChat(false, shareImagePath);
                                    break;
                                case 2:
                                    shareImageToQQ(true, shareImagePath);
                                    break;
                                case 3:
                                    shareImageToQQ(false, shareImagePath);
                                    break;
                            }
                        }
                    });
        }
        bottomSheet.show();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onExchangeSuccess(BaseResp resp) {
        // After a successful exchange the share info is fetched again, so the count and balance
        // shown are refreshed.
        ToastUtils.show("兑换成功");
        presenter.loadShareInfo(UserManager.getInstance().getToken());
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_share;
    }

    @Override
    protected void initEvents() {
        // This needs initData to have created the presenter already; otherwise this call would
        // fail on null.
        presenter.loadShareInfo(UserManager.getInstance().getToken());
        llBottomHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shows the info sheet built once in initData, not the share target sheet.
                shareSheet.show();
            }
        });

        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the balance from the most recent showShareInfo, or 0 before the
                // info has loaded.
                DialogHelper.showExchangeDialog(ShareHeroActivity.this, oilAllCount, new DialogActionListener() {
                    @Override
                    public void onConfirm(View anchor, int code) {
                        // The exchange is requested only when the user confirms, and cancelling
                        // does nothing.
                        presenter.exchange(UserManager.getInstance().getToken());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_share_hero);
    }

    @Override
    protected void initData() {
        // The presenter is created before the adapter and sheets, so initEvents can load share
        // info.
        setTitle("乐学宣传小队长");
        presenter = new ShareHeroRecordPresenterImpl(this);
        kekeId = UserManager.getInstance().getUser().getKekeId();

        // The adapter is given the user's kekeId and this activity as its share callback view.
        adapter = new ShareHeroAdapter(this, kekeId, this);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);

        shareSheet = new BottomSheetDialog(this, R.style.MyBottomSheetDialogTheme);
        shareSheet.setContentView(R.layout.bottom_sheet_share_info);
        // A tap on the sheet header hides the info sheet.
        shareSheet.findViewById(R.id.ll_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSheet.hide();
            }
        });

        // The count shows 0 until showShareInfo replaces it.
        tvInviteCount.setText(getString(R.string.title_share_hero_info, 0));
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity tears down, so later results are not
        // delivered to a destroyed view.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_share) {
            // Only the share menu item asks the adapter to share the page now showing. Every item
            // still goes on to the default handling.
            adapter.share(viewPager.getCurrentItem());
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Turns QQ share callbacks into toasts.
     */
    private class QQShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Log.e(TAG, "hello");
            String text = "分享成功";
            // A null or empty JSON result counts as a failed share, and anything else counts as
            // success.
            if (o == null || ((JSONObject) o).length() == 0) {
                text = "分享失败";
            }
            ToastUtils.show(text);
        }

        @Override
        public void onError(UiError uiError) {
            // The error toast shows the raw error detail from QQ.
            ToastUtils.show("onError" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }
    }
}
