/*
 * About screen. BaseActivity's template sets the layout and binds the views, then calls initData,
 * which fills in the title and the version line. Each button is wired through the generated
 * binding class and opens another screen or an external app: a dial dialog, an email chooser,
 * help, the user agreement page or the app store listing.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.HelpActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;

public class AboutMeActivity extends BaseActivity {

    @BindView(R.id.tv_kerke_title)
    TextView tv_kerke_title;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initData() {
        setTitle(R.string.setting_about);
        String version = AppUtils.getVersionName(this);
        // about_title is a format string whose argument is the version name from AppUtils, so the
        // text follows the installed build.
        tv_kerke_title.setText(getString(R.string.about_title, version));
    }

    @Override
    protected void initEvents() {

    }

    @OnClick(R.id.btn_kefuPhone)
    void servicePhone() {
        //联系我们
        showCallDialog();
    }

    @OnClick(R.id.btn_connect)
    void connectMe() {
        // 启动发送邮件软件
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        intent.setType("plain/text");
        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
    }

    @OnClick(R.id.btn_help)
    void userHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_userUrl)
    void userUrl() {
        // WebViewActivity reads the url and title extras to show the user agreement page.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://www.app.example/rule.html");
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    @OnClick(R.id.btn_vote)
    void voteUs() {
        // The market scheme with this app's package name opens its store listing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity guards against devices with no store, where startActivity would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.show("设备中未找到任何应用商店:(");
        }
    }


    private void showCallDialog() {
        // Dialing starts only from the positive button; ACTION_DIAL opens the dialer with the
        // number filled in and does not place the call itself.
        new MaterialDialog.Builder(this)
                .title(R.string.weather_conect_me).content(R.string.sevice_phone)
                .contentColor(Color.BLUE)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .negativeText(R.string.cencel)
                .positiveText(R.string.dial).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        }).show();
    }

}
