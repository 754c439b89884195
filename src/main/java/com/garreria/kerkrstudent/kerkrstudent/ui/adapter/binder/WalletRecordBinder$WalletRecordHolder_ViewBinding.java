/*
 * Connects the wallet record holder's four text fields to views in the row by id, and nulls them
 * on unbind. Each lookup fails at once if an id is missing or the view is not a TextView. A second
 * unbind throws IllegalStateException.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class WalletRecordBinder$WalletRecordHolder_ViewBinding implements Unbinder {
  private WalletRecordBinder.WalletRecordHolder holder;

  @UiThread
  public WalletRecordBinder$WalletRecordHolder_ViewBinding(WalletRecordBinder.WalletRecordHolder target, View source) {
    this.holder = target;

    target.tv_pay_result = Utils.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'tv_pay_result'", TextView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_pay_oil = Utils.findRequiredViewAsType(source, R.id.tv_pay_oil, "field 'tv_pay_oil'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRecordBinder.WalletRecordHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    holder.tv_pay_result = null;
    holder.tv_pay_money = null;
    holder.tv_time = null;
    holder.tv_pay_oil = null;

    // Clearing the holder last is what the null check above relies on to reject a repeated unbind.
    this.holder = null;
  }
}
