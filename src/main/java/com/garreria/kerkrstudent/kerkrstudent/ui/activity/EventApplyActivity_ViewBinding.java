/*
 * Fills EventApplyActivity's nine view fields from the root view: the app bar, the name and phone
 * inputs, the count minus, number and plus views, the two payment radio buttons and the confirm
 * button. unbind nulls them all again. The base binding runs first in the constructor and last in
 * unbind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class EventApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EventApplyActivity target;

  @UiThread
  public EventApplyActivity_ViewBinding(EventApplyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
    // The name and phone inputs are bound as TextView to match the activity's field types, so any
    // TextView subclass with these ids passes the cast check.
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", TextView.class);
    target.et_contact_phone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'et_contact_phone'", TextView.class);
    target.tv_num_reduce = Utils.findRequiredViewAsType(source, R.id.tv_num_reduce, "field 'tv_num_reduce'", TextView.class);
    target.tv_join_num = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'tv_join_num'", TextView.class);
    target.tv_num_add = Utils.findRequiredViewAsType(source, R.id.tv_num_add, "field 'tv_num_add'", TextView.class);
    target.rb_pay_weixin = Utils.findRequiredViewAsType(source, R.id.rb_pay_weixin, "field 'rb_pay_weixin'", RadioButton.class);
    target.rb_pay_alipay = Utils.findRequiredViewAsType(source, R.id.rb_pay_alipay, "field 'rb_pay_alipay'", RadioButton.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  public void unbind() {
    EventApplyActivity target = this.target;
    // A second unbind throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbarLayout = null;
    target.et_user_name = null;
    target.et_contact_phone = null;
    target.tv_num_reduce = null;
    target.tv_join_num = null;
    target.tv_num_add = null;
    target.rb_pay_weixin = null;
    target.rb_pay_alipay = null;
    target.btn_ok = null;

    super.unbind();
  }
}
