package com.solvimex.kerkrstudent.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.bumptech.glide.Glide;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.api.contract.HomeContract;
import com.solvimex.kerkrstudent.api.presenter.HomePresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.common.BottomSheetItems;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.DialogHelper;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.bean.AdvertiseBean;
import com.solvimex.kerkrstudent.bean.OnceMessageBean;
import com.solvimex.kerkrstudent.bean.VersionBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.CheckStatusEvent;
import com.solvimex.kerkrstudent.ui.adapter.HomeAdapter;
import com.garreria.kerkrstudent.kerkrstudent.widget.BadgeMenuProvider;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheetFactory;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.TicketSelectListener;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements HomeContract.HomeView {
    @BindView(R.id.homeViewPager)
    AHBottomNavigationViewPager mViewPager;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation mBottomNavigation;
    private IWXAPI wxApi;
    private Tencent tencentApi;
    private HomeContract.HomePresenter presenter;
    private HomeAdapter adapter;
    private int unreadCount = 0;
    private BadgeMenuProvider badgeMenuProvider;

    public View getNavigationView() {
        return mBottomNavigation;
    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_mine;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initData() {
        int[] tabColors = getApplicationContext().getResources().getIntArray(R.array.tab_colors);

        //创建底部导航栏的条目
        AHBottomNavigationAdapter navigationAdapter = new AHBottomNavigationAdapter(
                this, R.menu.menu_navigation_items);
        //设置是否使用半透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomNavigation.setTranslucentNavigationEnabled(true);
        }
        //设置导航栏的背景是彩色还是纯色
        mBottomNavigation.setColored(true);
        //设置条目
        navigationAdapter.setupWithBottomNavigation(mBottomNavigation, tabColors);

        //查询未读消息
        unreadCount = PrefUtils.get("unread_message_count", 0);
        mBottomNavigation.setNotification(unreadCount, mBottomNavigation.getItemsCount() - 1);

        presenter = new HomePresenterImpl(this);

        // 设置BUGLY的用户ID
        CrashReport.setUserId(UserManager.getInstance().getUserId());
        //检查版本
        presenter.loadVersion(1, 0);

        presenter.loadOnceMessage(UserManager.getInstance().getUserId(), 0);

    }

    @Override
    protected void initEvents() {
        adapter = new HomeAdapter(getSupportFragmentManager());

        //设置缓存
        mViewPager.setOffscreenPageLimit(mBottomNavigation.getItemsCount() - 1);
        mViewPager.setAdapter(adapter);

        mBottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                mViewPager.setCurrentItem(position, false);

                //查询未读消息
                unreadCount = PrefUtils.get("unread_message_count", 0);
                mBottomNavigation.setNotification(unreadCount, mBottomNavigation.getItemsCount() - 1);

                if (position == mBottomNavigation.getItemsCount() - 1 && unreadCount > 0) {
                    if (badgeMenuProvider != null) {
                        badgeMenuProvider.showBadge(true);
                    }
                }

                if (position == 0) {
                    EventBus.post(new CheckStatusEvent());
                }

                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencentApi != null) {
            tencentApi.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
        PrefUtils.put("IS_MESSAGE_REFRESH", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefUtils.put("IS_MESSAGE_REFRESH", true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuItem item = menu.getItem(0);
        if(item.getItemId() == R.id.menu_action_message) {
            badgeMenuProvider = (BadgeMenuProvider)MenuItemCompat.getActionProvider(menu.getItem(0));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == R.id.menu_action_share) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (item.getIcon() instanceof Animatable) {
                    ((Animatable) item.getIcon()).start();
                }
            }

            BottomSheetFactory.show(this, BottomSheetItems.SHARE_ITEMS, new TicketSelectListener() {
                @Override
                public void onItemSelected(View view, int position) {
                    switch (position) {
                        case 0: //朋友圈
                            shareWebpageToWeChat(true);
                            break;
                        case 1: //微信好友
                            shareWebpageToWeChat(false);
                            break;
                        case 2: //扣扣空间
                            shareToQZone();
                            break;
                        case 3: //扣扣好友
                            shareToQQ();
                            break;
                        default:
                            break;
                    }
                }
            });

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        unreadCount = PrefUtils.get("unread_message_count", 0);
        mBottomNavigation.setNotification(unreadCount, mBottomNavigation.getItemsCount() - 1);
    }

    /**
     * 分享网页到微信
     *
     * @param isTimeLine true分享到朋友圈，false分享给微信好友
     */
    private void shareWebpageToWeChat(boolean isTimeLine) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this.getApplication(), "YOUR_WX_APP_ID");
        }

        if (wxApi.isWXAppInstalled()) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.solvimex.kerkrstudent";

            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = getString(R.string.label_share_title);
            msg.description = getString(R.string.label_share_content);
            Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // 分享到微信好友或朋友圈
            req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            wxApi.sendReq(req); //发送分享请求
        } else {
            ToastUtils.show(getString(R.string.label_not_install_wx));
        }

    }

    /**
     * 分享图文到QQ空间
     */
    private void shareToQZone() {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplication());
        }

        if (!AppUtils.isQQInstalled(this)) {
            ToastUtils.show("请安装QQ");
        } else {
            Bundle params = new Bundle();
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.solvimex.kerkrstudent");
            params.putString("title", getString(R.string.label_share_title));
            params.putString("summary", getString(R.string.label_share_content));
            params.putString("appName", getString(R.string.app_name));
            params.putString("share_qq_ext_str", getString(R.string.app_name) + "YOUR_QQ_APP_ID");
            params.putInt("cflag", 1);

            tencentApi.shareToQQ(MainActivity.this, params, new ShareListener());
        }

    }

    /**
     * 分享图文到QQ好友
     */
    private void shareToQQ() {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplication());
        }

        if (!AppUtils.isQQInstalled(this)) {
            ToastUtils.show("请安装QQ");
        } else {
            Bundle params = new Bundle();
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.solvimex.kerkrstudent");
            params.putString("title", getString(R.string.label_share_title));
            params.putString("summary", getString(R.string.label_share_content));
            params.putString("appName", getString(R.string.app_name));
            params.putString("share_qq_ext_str", getString(R.string.app_name) + "YOUR_QQ_APP_ID");

            tencentApi.shareToQQ(MainActivity.this, params, new ShareListener());
        }

    }

    private class ShareListener implements IUiListener {
        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }

        @Override
        public void onComplete(Object o) {
            if(o == null) {
                ToastUtils.show("分享失败");
            } else {
                JSONObject json = (JSONObject) o;
                if(json.length() == 0) {
                    ToastUtils.show("分享失败");
                } else {
                    ToastUtils.show("分享成功" + o.toString());
                }
            }
        }

        @Override
        public void onError(UiError e) {

        }
    }

    @Override
    public void onAdvertiseDownloaded(AdvertiseBean bean) {
        PrefUtils.put("advertise_show", true);
        PrefUtils.put("advertise_id", bean.getId());
        Glide.get(BaseAppLike.getAppContext()).clearMemory();
    }

    @Override
    public void onVersionLoaded(VersionBean version) {
        if(version.getForce() == 1) {
            Beta.checkUpgrade();
        }

        if(version.getHasAd() == 1) {
            VersionBean.Advertise advertise = version.getAdver();
            int id = advertise.getId();

            String image = advertise.getPhotoUrl();
            String url = advertise.getLinkUrl();

            String path = FileUtils.getAdvertisePath(id);

            if(!TextUtils.isEmpty(path)) {
                File file = new File(path);
                //广告图片不一样了，则重新下载广告
                if(PrefUtils.get("advertise_id", -1) != id || !file.exists()) {
                    PrefUtils.put("advertise_link", url);
                    PrefUtils.put("advertise_show", false);
                    PrefUtils.put("advertise_url", path);

                    presenter.downloadAdvertise(image, path, id);
                }
            }


        } else {
            PrefUtils.put("advertise_show", false);
        }
    }

    @Override
    public void onOnceMessageLoaded(OnceMessageBean bean) {
        PrefUtils.put("FREE_QR_CODE_IMAGE", bean.getQrCode());
        PrefUtils.put("FREE_OID", bean.getOID());
        PrefUtils.put("FREE_LINK_URL", bean.getLinkUrl());
        PrefUtils.put("GARRERIA_ARTICLE_MATCH", bean.getGamingKK() == 1);
        if(bean.getCode() == 1000) {
            OnceMessageBean.window window = bean.getWindow();
            String oid = window.getOID();
            String url = TextUtils.isEmpty(window.getUrl()) ?
                    null
                    : !TextUtils.isEmpty(oid) ? window.getUrl()
                    : (window.getUrl() + "?userId=" + UserManager.getInstance().getUserId());

            if(PrefUtils.get("once_message_id", -1) < window.getId()) {
                DialogHelper.showOnceMessage(this, window.getImage(), url, oid, null);
                PrefUtils.put("once_message_id", window.getId());
            } else if(new Random().nextInt(100) < 1) {
                DialogHelper.showOnceMessage(this, window.getImage(), url, oid, null);
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(int errCode, String message) {
        if(errCode < 2000) {
            ToastUtils.show(message);
        }
    }
}
