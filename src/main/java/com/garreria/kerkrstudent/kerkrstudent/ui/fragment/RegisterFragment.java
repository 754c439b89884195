/*
 * Drives the two-step phone flow for either registration (type 11) or password reset (type 22),
 * chosen by the argument passed to newInstance. A send-code click checks the phone number, asks
 * CreditPresenter for a code and shows a shared loading dialog. Callbacks such as onCodeRequested,
 * onResetCodeRequested and showError report the result and dismiss that dialog. Submitting checks
 * the fields in order. Registration then verifies the code, and onCodeVerified stores the phone
 * and the encrypted password and tells the host activity to move to step 1. Reset calls
 * resetPassword directly, and onPasswordSaved closes the activity.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.common.util.EncryptUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.KeyboardUtil;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PhoneValidator;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.listener.OnStepChangeListener;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;
import com.garreria.kerkrstudent.kerkrstudent.widget.CountDownButton;

//忘记密码及注册界面
public class RegisterFragment extends BaseFragment implements View.OnClickListener, CreditContract.CreditView {
	private CreditContract.CreditPresenter presenter;

	@BindView(R.id.bt_sendCode)
	TextView bt_sendCode;
	@BindView(R.id.et_input_phone)
	EditText et_input_phone;
	@BindView(R.id.et_input_code)
	EditText et_input_code;
	@BindView(R.id.et_input_password)
	EditText et_input_password;
	@BindView(R.id.button_confirm)
	Button button_confirm;
	@BindView(R.id.protocolLayout)
	LinearLayout protocolLayout;
	@BindView(R.id.tv_agreement)
	TextView tv_agreement;
	@BindView(R.id.cb_protocol)
	CheckBox cb_protocol;

	/**
	 * Defaults to 11 when the argument is absent. Any value other than 11 or 22 leaves the layout
	 * unchanged and makes the send-code and submit actions do nothing.
	 */
	private int typeCode;//注册类型：11注册，22重置密码
	/**
	 * Created in initView on bt_sendCode, and started only when the server reports code 1000.
	 */
	private CountDownButton countDownTimer;//验证码计时
	/**
	 * Built lazily on the first send-code click and reused after that, so it stays null until a
	 * code has been requested.
	 */
	private MaterialDialog loadingDialog;
	private OnStepChangeListener callback;//切换页面修改step

	public static RegisterFragment newInstance(int registerType) {
		RegisterFragment fragment = new RegisterFragment();
		Bundle args = new Bundle();
		args.putInt("type_code", registerType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnStepChangeListener, or this cast throws
		// ClassCastException. onCodeVerified relies on it.
		callback = (OnStepChangeListener) activity;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register, null);
	}

	@Override
	protected void initView(boolean isFirst) {
		presenter = new CreditPresenterImpl(this);
		typeCode = getArguments().getInt("type_code", 11);
		countDownTimer = new CountDownButton(bt_sendCode, 60000L, 1000L);
		switch (typeCode) {
			case 11:
				showRegisterMode();
				break;
			case 22:
				showResetMode();
				break;
		}
	}

	@Override
	protected void bindListeners() {
		bt_sendCode.setOnClickListener(this);
		button_confirm.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bt_sendCode) {
			// Stores the number in the field, so a later onCodeVerified can save it even before
			// submit.
			phone = et_input_phone.getText().toString();
			if (TextUtils.isEmpty(phone) || !PhoneValidator.isPhoneNumber(phone)) {
				ToastUtils.show(getString(R.string.toast_input_phone));
				return;
			}
			//根据类型发送注册验证码或重置验证码
			if (typeCode == 11) {
				presenter.sendRegisterCode(phone);//发送注册验证码
			} else if (typeCode == 22) {
				presenter.sendResetCode(phone);//发送重置验证码
			}
			// The dialog is shown after the request is issued. It is closed by onCodeRequested,
			// onResetCodeRequested or showError.
			if (loadingDialog == null) {
				loadingDialog = new MaterialDialog.Builder(getContext())
						.title("加载中")
						.content(R.string.please_wait)
						.progress(true, 0)
						.cancelable(false)
						.canceledOnTouchOutside(false)
						.build();
			}
			loadingDialog.show();
		} else if (id == R.id.button_confirm) {
			submit();
		} else if (id == R.id.tv_agreement) {
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("url", "http://www.study-app.example/rule.html");
			startActivity(intent);
		}
	}

	private void showRegisterMode() {
		protocolLayout.setVisibility(View.VISIBLE);
		et_input_password.setHint(R.string.label_password);
		getActivity().setTitle(R.string.createAccount);
	}

	private void showResetMode() {
		protocolLayout.setVisibility(View.GONE);
		et_input_password.setHint(R.string.label_new_password);
		getActivity().setTitle(R.string.resetPassword);
	}

	/**
	 * Filled from the input fields and read by onCodeVerified when the asynchronous verification
	 * returns.
	 */
	private String phone;
	private String password;

	private void submit() {
		// This local copy shadows the field and is the one that is checked and sent, while the
		// field copy is kept for onCodeVerified.
		String phone = et_input_phone.getText().toString();
		String code = et_input_code.getText().toString();
		this.phone = et_input_phone.getText().toString();
		password = et_input_password.getText().toString();
		// Only the first failing check sets err: phone, then code, then password.
		String err = null;
		if (TextUtils.isEmpty(phone) || !PhoneValidator.isPhoneNumber(phone)) {
			err = getString(R.string.toast_input_phone);
		} else if (TextUtils.isEmpty(code)) {
			err = getString(R.string.toast_empty_code);
		} else if (TextUtils.isEmpty(password)) {
			err = getString(R.string.toast_empty_pwd);
		}
		//验证注册时是否勾选协议
		if (err == null && typeCode == 11) {
			if (!cb_protocol.isChecked()) {
				err = getString(R.string.toast_check_protocol);
			}
		}
		if (err != null) {
			ToastUtils.show(err);
			return;
		}
		//进行下一步，注册或重置
		if (typeCode == 11) {
			presenter.verifyCode(code, phone);
			// Shows the dialog only if a send-code click has already created it.
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		} else if (typeCode == 22) {
			// The password is encrypted before it is sent, and no loading dialog is shown on this
			// path.
			presenter.resetPassword(phone, EncryptUtil.encrypt(password), code);
		}
	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onLoadEnd() {

	}

	@Override
	public void showError(int code, String msg) {
		ToastUtils.show(msg);
		// Closes the dialog only when it is showing, so errors from requests that never opened it
		// are harmless.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCodeRequested(ObtainCodeBean obtainCodeBean) {
		String message;
		// Code 1000 counts as success. Any other code shows the server's message, or a fixed
		// fallback when that message is empty.
		if (obtainCodeBean.getCode() == 1000) {
			countDownTimer.start();//发送验证码成功
			et_input_code.requestFocus();
			message = "发送成功";
		} else {
			message = obtainCodeBean.getMessage();
			if (TextUtils.isEmpty(message)) {
				message = "验证码发送失败";
			}
		}
		ToastUtils.show(message);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onResetCodeRequested(ObtainCodeBean obtainCodeBean) {
		String message;
		// Same handling as onCodeRequested, for the reset code.
		if (obtainCodeBean.getCode() == 1000) {
			countDownTimer.start();//发送验证码成功
			et_input_code.requestFocus();
			message = "发送成功";
		} else {
			message = obtainCodeBean.getMessage();
			if (TextUtils.isEmpty(message)) {
				message = "验证码发送失败";
			}
		}
		ToastUtils.show(message);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onCreditLoaded(CreditBean creditBean) {

	}

	@Override
	public void onAddCredit(AddCreditBean addCreditBean) {

	}

	@Override
	public void onFeedbackLoaded(FeedbackBean feedbackBean) {

	}

	@Override
	public void onUserInfoLoaded(UserInfoBean userInfoBean) {

	}

	@Override
	public void onUserInfoUpdated(UserInfoBean userInfoBean) {

	}

	@Override
	public void onPasswordSaved(SavePasswordBean passwordBean) {
		// Shows the server's message, then finishes the whole host activity rather than changing
		// step.
		ToastUtils.show(passwordBean.getMessage());
		KeyboardUtil.hideKeyboard(et_input_password, getContext());
		getActivity().finish();
	}

	@Override
	public void onFeedbackDeleted(DeleteFeedbackBean deleteFeedbackBean) {

	}

	@Override
	public void onWishSent(SendWishBean sendWishBean) {

	}

	@Override
	public void onAvatarUploaded(UploadAvatarBean uploadAvatarBean) {

	}

	@Override
	public void onAvatarResult(UploadAvatarResult uploadAvatarResult) {

	}

	/**
	 * 验证码验证成功后，将手机号和加密后的密码存于Sp中，并切换到下一步
	 */
	@Override
	public void onCodeVerified(VerifyCodeBean verifyCodeBean) {
		// Unlike showError, this dismisses without checking whether the dialog is showing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		ToastUtils.show("验证成功");
		// phone and password hold the values from the last submit. These temporary keys hold them
		// for the next step, and the password is stored encrypted.
		PrefUtils.putString("user_phone_temp", phone);
		PrefUtils.putString("user_password_temp", EncryptUtil.encrypt(password));
		KeyboardUtil.hideKeyboard(et_input_password, getContext());
		callback.onStepChange(1);//切换到下一步
	}

	@Override
	public void onRespSuccess(BaseResp baseResp) {
	}

	@Override
	public void onRespFailure(BaseResp baseResp) {
	}

	@Override
	public void onRespUnknown(BaseResp baseResp) {
	}

	@Override
	public void onRespOther(BaseResp baseResp) {
	}

	@Override
	public void onDestroy() {
		// presenter is set in initView, so this assumes initView has run.
		presenter.detach();
		super.onDestroy();
	}
}
