/*
 * Shows an event's web page in a WebView built in code and placed in a frame, under a bottom bar
 * with the applied and maximum sign-up counts and a sign-up button. initData reads the link and
 * event record from the launching Intent, loads the page, fills the counters and creates the
 * WeChat and QQ share clients. Sign-up starts EventApplyActivity with request code 200, and
 * onActivityResult adds the returned count to appliedCnt. The share menu item opens a bottom sheet
 * whose choice calls one of four share methods; QQ results reach ShareListener because
 * onActivityResult forwards them to the Tencent instance.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.BottomSheetItems;
import com.garreria.kerkrstudent.kerkrstudent.bean.EventListBean;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetFactory;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.TicketSelectListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class EventDetailActivity extends BaseActivity {
    @BindView(R.id.ll_bottomView)
    LinearLayout ll_bottomView;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.fl_webview)
    FrameLayout fl_webview;
    /**
     * Built in initData rather than bound from the layout, so it exists only once initData has
     * run; onBackPressed checks for null, but onDestroy calls it directly.
     */
    private WebView webView;
    /**
     * Page URL from the "actLink" extra; it is loaded into the WebView and reused as the target
     * URL of every share.
     */
    private String actLink;
    private EventListBean.resultList eventResult;
    /**
     * Working copies of the event's counts; appliedCnt grows with sign-up results, while
     * eventResult keeps its old count until the next sign-up click copies appliedCnt back.
     */
    private int appliedCnt;
    private int joinCntLimit;
    @BindView(R.id.tv_sign_num)
    TextView tv_sign_num;
    @BindView(R.id.tv_max_sign_num)
    TextView tv_max_sign_num;
    @BindView(R.id.tv_sign_up)
    TextView tv_sign_up;

    //微信部分
    private IWXAPI wxApi;
    //qq部分
    private Tencent tencent;
    /**
     * One listener serves both the QQ and QZone shares, so their results show the same toasts.
     */
    private ShareListener shareListener;

    @Override
    protected int getMenuID() {
        return R.menu.menu_event_detail;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_event_detail);
    }

    @Override
    public void initData() {
        actLink = getIntent().getStringExtra("actLink");
        eventResult = (EventListBean.resultList) getIntent().getSerializableExtra("result");
        setTitle(R.string.label_event_detail);

        webView = new WebView(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        webView.getSettings().setAppCacheEnabled(true);//是否使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式

        // The bar is hidden once progress reaches 100 and shown again when a later load reports
        // less, for example 10 after a link is followed.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // unbind sets the bound field to null, and the WebView can still report progress
                // after that.
                if (mProgressBar == null) {
                    return;
                }
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 隐藏网页底部栏
                webView.loadUrl("javascript:var result = document.getElementsByClassName('bottom')[0].style.visibility='hidden';");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded in this same WebView and true is returned, so navigation
                // stays in the app and fills the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }
        });
        // Downloads are not handled here; the URL goes to an ACTION_VIEW intent so another app
        // deals with the file.
        webView.setDownloadListener(new WebDownloadListener());


        webView.loadUrl(actLink);

        /**-----------------------------------------------------------|--activityDetail控件赋值--|------------------------------------------------------------*/
        if (eventResult != null) {
            // Adding "" turns the int into text; setText with a bare int would treat it as a
            // string resource id.
            tv_sign_num.setText(eventResult.getAppliedCnt() + "");
            tv_max_sign_num.setText(eventResult.getJoinCntLimit() + "");
            if (eventResult.getActStatus() == 0) {
                ll_bottomView.setVisibility(View.GONE);
            }
            appliedCnt = eventResult.getAppliedCnt();
            joinCntLimit = eventResult.getJoinCntLimit();
            // For example, 30 applied against a limit of 30 shows the full label, and clicks then
            // only show a toast.
            if (appliedCnt >= joinCntLimit) {
                tv_sign_up.setText("名额已满");
            }
            tv_sign_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appliedCnt >= joinCntLimit) {
                        ToastUtils.show("名额已满");
                    } else {
                        // Copies the possibly updated count back so EventApplyActivity receives
                        // the sign-ups already made from this screen.
                        eventResult.setAppliedCnt(appliedCnt);
                        Intent signUpIntent = new Intent(EventDetailActivity.this, EventApplyActivity.class);
                        signUpIntent.putExtra("eventResult", eventResult);
                        startActivityForResult(signUpIntent, 200);
                    }
                }
            });
        } else {
            // With no event record the counters stay empty and the sign-up button gets no
            // listener, but the page still loads.
            ToastUtils.show("加载出错，请返回重试...");
        }
        fl_webview.addView(webView);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new ShareListener();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Tencent SDK delivers QQ share results through this call, which is what triggers
        // ShareListener.
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // A missing "num" extra counts as 0. Example: 28 applied, a limit of 30 and num 2
                // gives 30, so the label switches to full.
                int signNum = data.getIntExtra("num", 0);
                appliedCnt += signNum;
                if (appliedCnt >= joinCntLimit) {
                    tv_sign_up.setText("名额已满");
                }
                tv_sign_num.setText(appliedCnt + "");
            } else {
                // Every result other than RESULT_OK, including backing out of the form, shows this
                // toast.
                ToastUtils.show("未报名成功");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the screen only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    /**
     * 销毁Webview
     */
    @Override
    protected void onDestroy() {
        // The WebView is detached from its frame before being destroyed, and both happen before
        // super.onDestroy.
        fl_webview.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_share) {
            // The share icon is animated only on API 21 and later, and only when the drawable is
            // Animatable.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    && (item.getIcon() instanceof Animatable)) //动画状态
            {
                ((Animatable) item.getIcon()).start();
            }

            BottomSheetFactory.show(EventDetailActivity.this, BottomSheetItems.SHARE_ITEMS, new TicketSelectListener() {
                @Override
                public void onItemSelected(View parentView, int type) {
                    // In the order of SHARE_ITEMS: 0 WeChat moments, 1 a WeChat chat, 2 QZone, 3 QQ.
                    // Any other type is ignored.
                    switch (type) {
                        case 0:
                            shareToWeChat(true);
                            break;
                        case 1:
                            shareToWeChat(false);
                            break;
                        case 2:
                            shareToQZone();//qq分享到QQ空间
                            break;
                        case 3:
                            shareToQQ();
                            break;
                    }
                }
            });
            return true;
        }
        // All other items, such as the home button, go to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * onComplete casts the response to JSONObject and treats null or an empty object as failure;
     * otherwise the toast adds the response text after the success message.
     */
    private class ShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            String s = "分享成功";
            if (response == null || ((JSONObject) response).length() == 0) {
                s = "分享失败";
            } else {
                s += response.toString();
            }
            ToastUtils.show(s);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }

        @Override
        public void onError(UiError error) {

        }
    }

    /**
     * true sends to the WeChat timeline scene, false to a chat session. When WeChat is not
     * installed, only a toast is shown.
     */
    private void shareToWeChat(boolean isTimeLine) {
        if (wxApi.isWXAppInstalled()) {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = actLink;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = getString(R.string.label_garreria_event);
            msg.description = getString(R.string.label_garreria_event_hint);
            msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp makes each request's transaction id distinct.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            ToastUtils.show(getString(R.string.label_not_install_wx));
        }
    }

    /**
     * Builds the share Bundle with the SDK's key names, pointing at actLink, and hands it to the
     * Tencent instance with the shared listener.
     */
    private void shareToQQ() {
        if (!AppUtils.isQQInstalled(this)) {
            ToastUtils.show("请安装QQ");
            return;
        }
        Bundle params = new Bundle();
        params.putString("targetUrl", actLink);
        params.putString("title", getString(R.string.label_garreria_event));
        params.putString("imageUrl", "ee812da4138f621b9ff3e15c981f1b36");
        params.putString("summary", getString(R.string.label_garreria_event_hint));
        params.putString("appName", getString(R.string.app_name));
        params.putString("share_qq_ext_str", getString(R.string.app_name) + "YOUR_QQ_APP_ID");
        tencent.shareToQQ(this, params, shareListener);
    }

    /**
     * Builds the same Bundle as shareToQQ plus the cflag value, and sends it through the same
     * shareToQQ call.
     */
    private void shareToQZone() {
        if (!AppUtils.isQQInstalled(this)) {
            ToastUtils.show("请安装QQ");
            return;
        }
        Bundle params = new Bundle();
        params.putString("targetUrl", actLink);
        params.putString("title", getString(R.string.label_garreria_event));
        params.putString("imageUrl", "ee812da4138f621b9ff3e15c981f1b36");
        params.putString("summary", getString(R.string.label_garreria_event_hint));
        params.putString("appName", getString(R.string.app_name));
        params.putString("share_qq_ext_str", getString(R.string.app_name) + "YOUR_QQ_APP_ID");
        params.putInt("cflag", 1);//用户分享后自动打开QQ空间
        tencent.shareToQQ(this, params, shareListener);
    }

    private class WebDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // The download URL is opened as is by whatever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
