/*
 * Entry screen that offers two buttons, one opening LoginActivity and one opening SignUpActivity.
 * It closes itself when a LoginSuccessEvent is posted, so it is not left behind after a successful
 * login.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;

import butterknife.OnClick;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.LoginSuccessEvent;

public class LoginOrSignActivity extends BaseActivity {

    @Override
    protected void initContentView() {

        setContentView(R.layout.activity_login_sign);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

        // Subscribes under TAG; onDestroy unsubscribes before calling super so that no event
        // reaches an activity being destroyed.
        EventBus.subscribe(TAG, LoginSuccessEvent.class, new EventBus.EventCallback<LoginSuccessEvent>() {
            @Override
            public void onEvent(LoginSuccessEvent e) {

                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @OnClick(R.id.btn_login)
    void login(){
        startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.btn_sign_up)
    void signUp(){
        // Opens SignUpActivity without a type_code extra, unlike LoginActivity, which passes 11 or
        // 22.
        startActivity(new Intent(this, SignUpActivity.class));
    }

    @Override
    protected void onDestroy() {

        EventBus.getInstance().unsubscribe(TAG);
        super.onDestroy();
    }
}
