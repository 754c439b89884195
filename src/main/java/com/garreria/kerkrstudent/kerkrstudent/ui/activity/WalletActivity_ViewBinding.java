/*
 * Binds the ten TextView fields of WalletActivity to their layout views, on top of the bindings
 * the base class makes. The constructor looks up each id in the source view with
 * findRequiredViewAsType, which throws when a view is missing or of another type. unbind nulls the
 * same fields and then calls the base unbind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class WalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    // super binds the base-class views before the fields here are assigned.
    super(target, source);

    this.target = target;

    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tv_withdraw'", TextView.class);
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    target.tv_withdraw_money = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_money, "field 'tv_withdraw_money'", TextView.class);
    target.tvShareRule = Utils.findRequiredViewAsType(source, R.id.tv_share_rule, "field 'tvShareRule'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    target.tvTopTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_top_title1, "field 'tvTopTitle1'", TextView.class);
    target.tvTopTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_top_title2, "field 'tvTopTitle2'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_total_money = null;
    target.tv_withdraw = null;
    target.tv_rule = null;
    target.tv_withdraw_money = null;
    target.tvShareRule = null;
    target.tvBtn = null;
    target.tvTopTitle1 = null;
    target.tvTopTitle2 = null;
    target.tv_des = null;
    target.tvExpireTime = null;

    // The base-class views are released after this class's own fields.
    super.unbind();
  }
}
