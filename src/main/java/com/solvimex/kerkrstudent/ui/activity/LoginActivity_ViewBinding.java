/*
 * Binds LoginActivity's views: the constructor looks up each view by id, checks its type and
 * stores it in the activity's field, and unbind clears those fields. The constructor runs after
 * the parent binding, and unbind nulls this class's fields before the parent's, so a second unbind
 * fails at the target check.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type; the quoted field name is used in that error message.
        target.til_phone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'til_phone'",
                TextInputLayout.class);
        target.til_password = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'til_password'",
                TextInputLayout.class);
        target.atv_password = Utils.findRequiredViewAsType(source, R.id.atv_password, "field 'atv_password'", EditText.class);
        target.tv_forgot_password = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tv_forgot_password'", TextView.class);
        target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'",
                TextView.class);
        target.iv_login_weibo = Utils.findRequiredViewAsType(source, R.id.iv_login_weibo, "field 'iv_login_weibo'", ImageView.class);
        target.iv_login_qq = Utils.findRequiredViewAsType(source, R.id.iv_login_qq, "field 'iv_login_qq'", ImageView.class);
        target.iv_login_weixin = Utils.findRequiredViewAsType(source, R.id.iv_login_weixin, "field 'iv_login_weixin'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws here instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.til_phone = null;
        target.til_password = null;
        target.atv_password = null;
        target.tv_forgot_password = null;
        target.tv_login = null;
        target.iv_login_weibo = null;
        target.iv_login_qq = null;
        target.iv_login_weixin = null;

        super.unbind();
    }
}
