/*
 * Butter Knife view binding for RegisterFragment. The constructor finds the eight input, button
 * and layout views in the inflated source by id and writes them into the fragment's
 * package-private fields. unbind clears the same fields so the fragment no longer holds the views.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class RegisterFragment_ViewBinding implements Unbinder {
	private RegisterFragment target;

	@UiThread
	public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
		this.target = target;

		// Each lookup throws if the layout lacks the id or the view has another type. Because of
		// this, the protocol views must exist in the layout even when reset mode hides
		// protocolLayout.
		target.et_input_phone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'et_input_phone'", EditText.class);
		target.et_input_code = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'et_input_code'", EditText.class);
		target.et_input_password = Utils.findRequiredViewAsType(source, R.id.et_input_password, "field 'et_input_password'", EditText.class);
		target.bt_sendCode = Utils.findRequiredViewAsType(source, R.id.bt_sendCode, "field 'bt_sendCode'", TextView.class);
		target.button_confirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'button_confirm'", Button.class);
		target.cb_protocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cb_protocol'", CheckBox.class);
		target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
		target.protocolLayout = Utils.findRequiredViewAsType(source, R.id.protocolLayout, "field 'protocolLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RegisterFragment target = this.target;
		// target is cleared on the first call, so calling unbind twice throws here instead of
		// nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Once these fields are null, any later use of them in RegisterFragment would throw
		// NullPointerException.
		target.et_input_phone = null;
		target.et_input_code = null;
		target.et_input_password = null;
		target.bt_sendCode = null;
		target.button_confirm = null;
		target.cb_protocol = null;
		target.tv_agreement = null;
		target.protocolLayout = null;
	}
}
