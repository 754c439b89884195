/*
 * Receives WeChat payment results, rebroadcasts the error code within this app's own package, and
 * shows a result dialog. Intents are handled both on creation and in onNewIntent, so a reused
 * instance still processes later responses.
 */
package com.solvimex.kerkrstudent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private MaterialDialog resultDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type skip the broadcast and the dialog but still finish the
		// activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			Intent intent = new Intent();
			intent.setAction("com.solvimex.homework1.wxpay");
			// setPackage limits delivery to receivers in this app, and the raw errCode travels
			// under weixin_pay_code.
			intent.setPackage(getPackageName());
			intent.putExtra("weixin_pay_code", resp.errCode);
			sendBroadcast(intent);

			int content;
			// Only errCode 0 counts as success; any other value shows the failure text.
			if (resp.errCode == 0) {
				content = R.string.label_pay_success;
			} else {
				content = R.string.label_pay_fail;
			}
			// A dialog from an earlier response is dismissed before the new one replaces it.
			if (resultDialog != null) {
				resultDialog.dismiss();
			}
			resultDialog = new MaterialDialog.Builder(this)
					.title(R.string.label_pay_result)
					.content(content)
					.cancelable(false)
					.positiveText(R.string.confirm)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction button) {
							dialog.dismiss();
						}
					}).build();
			// Without window focus the dialog is built but not shown.
			if (hasWindowFocus()) {
				resultDialog.show();
			}
		}
		finish();
	}
}
