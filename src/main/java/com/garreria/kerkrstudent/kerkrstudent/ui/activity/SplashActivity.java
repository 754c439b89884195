/*
 * Shows the launch screen with the app version and an optional locally stored advert. It then
 * routes to the permission screen on first login, the login screen when signed out, or the main
 * screen, adding a deep-link screen when the launch intent carries data. Routing is posted as a
 * delayed handler message after adDuration. It can also come from the advert countdown finishing,
 * a tap on the advert, or a tap on the progress ring. Each of these paths removes pending messages
 * or cancels the countdown before finishing. Statistics start, and the layout is set, before the
 * views are bound.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DeepLinkUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.widget.RoundProgressBar2;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.File;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.tv_app_version)
    TextView tv_app_version;
    @BindView(R.id.iv_welcome_show)
    ImageView iv_welcome_show;
    @BindView(R.id.rb_progress)
     RoundProgressBar2 rb_progress;
    /**
     * Read from preferences in showAdOrNavigate before any message is posted. The skip, advert and
     * countdown paths use it to choose the same destination.
     */
    private boolean isLoggedIn;
    private boolean isFirstLogin;
    /**
     * 广告时间
     */
    private long adDuration = 2000L;
    /**
     * Created only when an advert image is shown and null otherwise, hence the null checks before
     * each cancel.
     */
    private SplashCountDownTimer countDownTimer;
    /**
     * Messages 1 to 4 each start one destination and then finish the splash. Message 0 only
     * cancels the countdown and finishes, and any other value returns false without finishing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1://未登录
                    startActivity(new Intent(SplashActivity.this,LoginOrSignActivity.class));
                    break;
                case 2://已登录
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    break;
                case 3://第一次登录
                    startActivity(new Intent(SplashActivity.this,PermissionActivity.class));
                    break;
                case 4://深度链接
                    // The link target is resolved first and started after the main screen, so it
                    // opens on top of main.
                    Intent intent = DeepLinkUtils.getDeepLinkIntent(SplashActivity.this,getIntent().getData(), null);
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                default:
                    return false;
            }
            // The advert's countdown ends at the same time; once routed here it must not route again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
            return false;
        }
    });

    protected void initStatistics() {
        // The layout is set here, so it exists when onCreate binds the views right after this
        // method.
        setContentView(R.layout.activity_splash);
        try {
            UserManager user = UserManager.getInstance();
            // A custom user id is attached only for a signed-in user.
            if (user.isLogin()) {//已经登录
                StatConfig.setCustomUserId(this, user.getUserId());
            }
            //设置渠道
            StatConfig.setInstallChannel(AppUtils.getChannel(this));
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.3.1");
            Log.d("MTA","MTA初始化成功");
        } catch (MtaSDkException e) {
            Log.d("MTA","MTA初始化失败" + e);
        }
    }

    protected void showAdOrNavigate() {
        /* 展示广告或者导航到下一页 */
        if (PrefUtils.getBoolean("advertise_show", false)) {//展示广告
            // With the advert flag set, routing waits 3000 ms even when the image file turns out
            // to be missing; without the flag the 2000 ms default stays.
            adDuration = 3000L;
            // The ring's maximum is the advert length in milliseconds, so a tick with 1200 ms left
            // draws 1800 of 3000.
            rb_progress.setMax((int) adDuration);
            final String advertiseUrl = PrefUtils.getString("advertise_url", "");
            File advertiseFile = new File(advertiseUrl);
            if (advertiseFile.exists()) {
                if (!TextUtils.isEmpty(advertiseUrl)) {
                    // Ticks every 50 ms to animate the ring. onFinish is due at the same moment as
                    // the delayed routing message.
                    countDownTimer = new SplashCountDownTimer(adDuration, 50);
                    countDownTimer.start();

                    final String advertiseLink = PrefUtils.getString("advertise_link", "");
                    iv_welcome_show.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no link stored, the tap is ignored and the normal countdown
                            // continues.
                            if (TextUtils.isEmpty(advertiseLink)) return;
                            // Disabled so repeated taps cannot start the pages twice; onResume
                            // enables it again.
                            iv_welcome_show.setEnabled(false);
                            // Pending messages 1 to 4 are dropped before routing to the ad
                            // page.
                            handler.removeMessages(2);
                            handler.removeMessages(1);
                            handler.removeMessages(4);
                            handler.removeMessages(3);
                            if (isLoggedIn) {
                                // The main or login screen is started before the web page, so it
                                // lies beneath that page.
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            } else {
                                startActivity(new Intent(SplashActivity.this,LoginOrSignActivity.class));
                            }
                            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("enable_js", true);
                            intent.putExtra("url", advertiseLink);
                            startActivity(intent);
                            // Finishing pauses the activity, and onPause cancels the countdown, so
                            // its onFinish does not route again.
                            finish();
                        }
                    });
                    Glide.with(this).load(advertiseUrl).transition(new DrawableTransitionOptions().crossFade(500)).into(iv_welcome_show);
                }
            } else {
                rb_progress.setVisibility(View.GONE);
            }
        } else {
            rb_progress.setVisibility(View.GONE);
        }

        tv_app_version.setText(getString(R.string.about_title, AppUtils.getVersionName(this)));
        // These flags are read after the advert set-up. first_login defaults to true, so when
        // nothing is stored the permission screen is chosen.
        isLoggedIn = PrefUtils.getBoolean("user_is_login", false);
        isFirstLogin = PrefUtils.getBoolean("first_login",true);

        // Priority is first login, then signed out, then deep link, then main. For example, a
        // signed-in user opening a link gets message 4.
        if (isFirstLogin){//第一次登录
            handler.sendEmptyMessageDelayed(3,adDuration);
        }else if (!isLoggedIn){//还未登录
            handler.sendEmptyMessageDelayed(1, adDuration);
        }else if (getIntent().getData() != null){//深度链接
            handler.sendEmptyMessageDelayed(4,adDuration);
        } else {
            handler.sendEmptyMessageDelayed(2, adDuration);
        }
    }

    /**
     * 跳过启动页面
     */
    protected void setupSkipClick(){
        rb_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip routes on the stored login flag alone and removes every message the flags
                // could have posted.
                if (isLoggedIn) {
                    if (handler != null) {
                        handler.removeMessages(2);
                        handler.removeMessages(4);
                    }
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    Uri data = getIntent().getData();
                    if (data != null) {
                        Intent intent = DeepLinkUtils.getDeepLinkIntent(SplashActivity.this, data, null);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.removeMessages(1);
                        handler.removeMessages(3);
                    }
                    startActivity(new Intent(SplashActivity.this,LoginOrSignActivity.class));
                }
                // Finishing also pauses the activity, and onPause then cancels any running
                // countdown.
                finish();
            }
        });
    }

    /**
     * 启动页屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /*隐藏状态栏，也是全屏*/
        setTheme(R.style.AppTheme_FullScreen);
        // The theme is applied before super.onCreate so the window is created with the full-screen
        // style.
        super.onCreate(savedInstanceState);
        initStatistics();
        // Binding follows initStatistics, which sets the content view the bound fields come from.
        ButterKnife.bind(this);
        /*
         * 如果不是根Activity，且是从桌面图标启动的，则直接finish，不处理其他业务
         */
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    // Returning here skips the advert and routing for this extra launcher
                    // instance.
                    finish();
                    return;
                }
            }
        }
        // Advert and routing set-up use the bound views, so they run only after binding.
        showAdOrNavigate();
        setupSkipClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the countdown so its onFinish cannot route in the background. Delayed
        // handler messages are not removed here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the advert tap that an earlier tap disabled.
        iv_welcome_show.setEnabled(true);
    }


    private class SplashCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (rb_progress != null) {
                // Progress is elapsed time: with 3000 ms total and 2000 ms remaining, it draws
                // 1000.
                rb_progress.setProgress((int) (adDuration - millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            // Fills the ring completely, since the last tick may stop short of the end.
            rb_progress.setProgress((int) adDuration);
            // Uses the same flags as the handler routing, removing message 3, 2 and 4, or 1
            // before starting the next screen.
            if (isFirstLogin){
                if (handler != null){
                    handler.removeMessages(3);
                }
                startActivity(new Intent(SplashActivity.this,PermissionActivity.class));
            }else if (isLoggedIn) {
                if (handler != null) {
                    handler.removeMessages(2);
                    handler.removeMessages(4);
                }
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                Uri data = getIntent().getData();
                if (data != null) {
                    Intent intent = DeepLinkUtils.getDeepLinkIntent(SplashActivity.this, data, null);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            } else {
                if (handler != null) {
                    handler.removeMessages(1);
                }
                startActivity(new Intent(SplashActivity.this,LoginOrSignActivity.class));
            }
            finish();
        }
    }
}
