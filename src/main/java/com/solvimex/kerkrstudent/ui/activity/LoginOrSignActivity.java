/*
 * Shows the entry screen with a sign-up and a login button, each opening its own activity. A
 * LoginSuccessEvent, posted once login finishes elsewhere, closes this screen, and onDestroy
 * removes the subscription under the same TAG.
 */
package com.solvimex.kerkrstudent.ui.activity;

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
        EventBus.subscribe(TAG, LoginSuccessEvent.class, new EventBus.EventCallback<LoginSuccessEvent>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onEvent(LoginSuccessEvent loginSuccessEvent) {
                LoginOrSignActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.btn_sign_up)
    void signUp() {
        // No type_code extra is added here, unlike both SignUpActivity launches in LoginActivity.
        Intent intent = new Intent(LoginOrSignActivity.this, SignUpActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_login)
    void login() {
        Intent intent = new Intent(LoginOrSignActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy, so the callback cannot finish an activity that is
        // already being destroyed.
        EventBus.getInstance().unsubscribe(TAG);
        super.onDestroy();
    }
}
