/*
 * About screen: shows the app version in its title text and maps five buttons, bound by
 * ButterKnife, to the user agreement web page, a dial dialog, an email chooser, the help screen
 * and the app store listing.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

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
        // The about_title string is formatted with the current version name as its argument.
        tv_kerke_title.setText(getString(R.string.about_title, AppUtils.getVersionName(this)));
    }

    @Override
    protected void initEvents() {

    }

    @OnClick(R.id.btn_userUrl)
    void userUrl(){
        // Passes the agreement page location and its title as url and title extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://www.app.example/rule.html");
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    @OnClick(R.id.btn_kefuPhone)
    void servicePhone(){
        showDialDialog();
    }

    /**
     * Nothing is dialled until the user picks the positive button, and ACTION_DIAL only prefills
     * the dialer, so no call permission is needed.
     */
    private void showDialDialog(){
         new MaterialDialog.Builder(this)
                .title(R.string.weather_conect_me)
                .content(R.string.sevice_phone)
                .contentColor(Color.BLUE)
                .titleGravity(GravityEnum.CENTER).contentGravity(GravityEnum.CENTER)
                .negativeText(R.string.cencel)
                .positiveText(R.string.dial)
                 .onPositive(new MaterialDialog.SingleButtonCallback() {
                     @Override
                     public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                         Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                         startActivity(intent);
                     }
                 })
                .show();
    }
    @OnClick(R.id.btn_connect)
    void connectMe(){
        // ACTION_SEND with a recipient in EXTRA_EMAIL and text/plain type, wrapped in a chooser so
        // the user picks the mail app.
        Intent data=new Intent(Intent.ACTION_SEND);
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        data.setType("text/plain");
        startActivity(Intent.createChooser(data, "请选择邮件发送软件"));
    }
    @OnClick(R.id.btn_help)
    void userHelp(){
        startActivity(new Intent(this, HelpActivity.class));
    }
    @OnClick(R.id.btn_vote)
    void voteUs(){
        // A market: URI for this package; resolveActivity checks that some app can handle it,
        // otherwise a toast is shown instead of startActivity throwing ActivityNotFoundException.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (goToMarket.resolveActivity(getPackageManager()) != null) {
            startActivity(goToMarket);
        } else {
            ToastUtils.show("设备中未找到任何应用商店:(");
        }
    }
}
