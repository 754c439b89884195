/*
 * Splash screen that shows the app version and, when an advert is enabled and its image file
 * exists, the advert with a countdown ring before moving on. It routes to the permission screen on
 * first launch, to the main screen when logged in (adding a deep link if the launch intent has
 * data), or else to login. A delayed handler message sent in initData and, with an advert,
 * CountDownProgressTimer.onFinish both end at displayDuration; each path removes the other's
 * pending messages or cancels the timer so only one navigates. Tapping the advert opens its link
 * over the next screen, and tapping the ring skips the wait.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DeepLinkUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.PermissionActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;
import com.garreria.kerkrstudent.kerkrstudent.widget.RoundProgressBar2;

import java.io.File;

/**
 * 欢迎界面
 *
 */

public class SplashActivity extends BaseActivity{

    @BindView(R.id.tv_app_version)
    TextView tv_app_version;

    @BindView(R.id.iv_welcome_show)
    ImageView iv_welcome_show;

    @BindView(R.id.rb_progress)
    RoundProgressBar2 rb_progress;

    /**
     * Milliseconds before routing: 2000 by default and 3000 with an advert. The same value sets
     * the timer length and the ring's maximum.
     */
    private long displayDuration = 2000;

    /**
     * Read from preferences at the end of initData; the click listeners and the timer use them
     * later.
     */
    private boolean isLoggedIn,isFirstLogin;
    private CountDownProgressTimer countDownTimer;

    // 0: finish, 1: login, 2: main, 3: permission, 4: main + deep link
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startActivity(new Intent(SplashActivity.this,LoginOrSignActivity.class));
                    finish();
                    break;
                case 2:
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    finish();
                    break;
                case 3:
                    startActivity(new Intent(SplashActivity.this,PermissionActivity.class));
                    finish();
                    break;
                case 0:
                    finish();
                    break;
                case 4:
                    // The deep link intent can be null, and then only the main screen opens.
                    Intent dlIntent = DeepLinkUtils.getDeepLinkIntent(SplashActivity.this, getIntent().getData(), null);
                   // Main is started first so the deep-linked screen sits on top of it.
                   startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    if (dlIntent != null)
                        startActivity(dlIntent);
                    finish();
                    break;
            }
            // The advert's countdown ends at the same time; once routed here it must not route again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            return false;
        }
    });

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initData() {
        if(PrefUtils.getBoolean("advertise_show",false)){
            displayDuration = 3000;
            // The ring's maximum is the duration in milliseconds and onTick sets the elapsed
            // milliseconds, so with 1500 ms left of 3000 the ring is half full.
            rb_progress.setMax((int) displayDuration);
            String image = PrefUtils.getString("advertise_url", "");
            // Only an existing image file gets the timer, the click handler and the image load;
            // otherwise the ring is hidden and the plain delay applies.
            if(new File(image).exists()){
                if (!TextUtils.isEmpty(image)) {
                    // Ticks every 50 ms to move the ring.
                    countDownTimer = new CountDownProgressTimer(displayDuration, 50);
                    countDownTimer.start();
                    iv_welcome_show.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabled to block a second tap launching twice, and re-enabled in
                            // onResume. Pending navigation messages 1 to 4 are dropped so the
                            // handler does not also navigate.
                            iv_welcome_show.setEnabled(false);
                            handler.removeMessages(2);
                            handler.removeMessages(1);
                            handler.removeMessages(3);
                            handler.removeMessages(4);
                            if (isLoggedIn) {
                                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginOrSignActivity.class));
                            }

                            // The advert page opens on top of main or login with JavaScript
                            // enabled, using the link stored in preferences.
                            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("enable_js", true);
                            intent.putExtra("url",PrefUtils.getString("advertise_link",""));
                            startActivity(intent);
                            finish();
                        }
                    });
                    Glide.with(this)
                            .load(image)
                            .transition(new DrawableTransitionOptions().crossFade(500))
                            .into(iv_welcome_show);
                }
            }else{
                rb_progress.setVisibility(View.GONE);
            }

        }else{
            rb_progress.setVisibility(View.GONE);
        }
        tv_app_version.setText(getString(R.string.about_title, AppUtils.getVersionName(this)));
        isLoggedIn = PrefUtils.getBoolean("user_is_login", false);
        isFirstLogin = PrefUtils.getBoolean("first_login",true);
        // First launch takes priority over login state, and a logged-in launch with intent data
        // uses the deep-link message.
        if(isFirstLogin){
            handler.sendEmptyMessageDelayed(3,displayDuration);
        }else if(isLoggedIn){
            if(getIntent().getData()!=null){
                handler.sendEmptyMessageDelayed(4,displayDuration);
            }else {
                handler.sendEmptyMessageDelayed(2, displayDuration);
            }
        }else {
            handler.sendEmptyMessageDelayed(1, displayDuration);
        }
    }


    @Override
    protected void initEvents() {
        // With no advert the ring is hidden, so this skip path is only reachable while an advert
        // shows.
        rb_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip button: removes the pending messages of its own branch (the first launch's
                // permission message too) before navigating.
                if (isLoggedIn) {
                    if (handler != null) {
                        handler.removeMessages(2);
                        handler.removeMessages(4);
                    }
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    final Uri uri = getIntent().getData();
                    if (uri != null) {
                        Intent dlIntent = DeepLinkUtils.getDeepLinkIntent(SplashActivity.this, uri, null);
                        if (dlIntent != null) {
                            startActivity(dlIntent);
                        }
                    }
                    finish();
                } else {
                    if (handler != null) {
                        handler.removeMessages(1);
                        handler.removeMessages(3);
                    }
                    startActivity(new Intent(SplashActivity.this,LoginOrSignActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Back is ignored so the splash cannot be closed before routing.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen theme is set before super.onCreate so it is in place before the window
        // content is created.
        setTheme(R.style.AppTheme_FullScreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling keeps onFinish from routing while paused; the handler's pending messages are
        // not removed here.
        if(countDownTimer!=null){
          countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the advert image that an advert tap disabled.
        iv_welcome_show.setEnabled(true);
    }

    private class CountDownProgressTimer extends CountDownTimer {
        CountDownProgressTimer(long displayDuration, long interval) {
            super(displayDuration, interval);
        }

        @Override
        public void onFinish() {
            // Fills the ring completely, since the last tick can fall short of the full duration.
            rb_progress.setProgress((int) displayDuration);

            // Same branch order as initData, and each branch removes the handler messages that
            // branch would have sent.
            if (isFirstLogin) {
                if (handler != null) {
                    handler.removeMessages(3);
                }
                startActivity(new Intent(SplashActivity.this,PermissionActivity.class));
                finish();
            } else if (isLoggedIn){
                if (handler != null) {
                    handler.removeMessages(2);
                    handler.removeMessages(4);
                }
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                final Uri uri = getIntent().getData();
                if (uri != null) {
                    Intent dlIntent = DeepLinkUtils.getDeepLinkIntent(SplashActivity.this, uri, null);
                    if (dlIntent != null) {
                        startActivity(dlIntent);
                    }
                }
                finish();
            } else {
                if (handler != null) {
                    handler.removeMessages(1);
                }
                startActivity(new Intent(SplashActivity.this, LoginOrSignActivity.class));
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(rb_progress!=null){
                // Progress is the elapsed time, that is the duration minus the time left.
                rb_progress.setProgress((int) (displayDuration - millisUntilFinished));
            }
        }
    }
}
