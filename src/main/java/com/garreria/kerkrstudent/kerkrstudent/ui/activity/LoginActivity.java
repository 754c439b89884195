/*
 * Runs the sign-in screen: phone-and-password login, QQ login that registers new QQ users, and a
 * WeChat authorization request. Password login is checked in attemptLogin and sent through
 * loginPresenter. QQ login runs in this order: tap, tencentApi.login, onActivityResult,
 * QqAuthListener, handleQqAuthResult, loginWithQq, QqUserInfoListener, thirdPartyLogin, and
 * finally onThirdPartUserInfoLoaded. These steps hand data on through shared preferences
 * (user_third_part_id, user_third_part_name, user_third_part_avatar) and through the tencentApi
 * and qqUserInfo fields, so each step needs the one before it to have run. A result with code 1000
 * saves the user and restarts the task at MainActivity; code 1001 starts a third-party
 * registration instead.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.LoginContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.WxLoginPresenter;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.EncryptUtil;
import com.garreria.kerkrstudent.kerkrstudent.util.common.DeviceUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PhoneValidator;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.DeleteFeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.LocationBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SavePasswordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.SendWishBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UploadAvatarResult;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifyCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.LoginSuccessEvent;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener
        , LoginContract.LoginView, CreditContract.CreditView {

    /**
     * These views are filled in by LoginActivity_ViewBinding and set back to null by its unbind,
     * which is why attemptLogin checks et_phone and atv_password for null before reading them.
     */
    @BindView(R.id.atv_phone)
    AutoCompleteTextView et_phone;
    @BindView(R.id.atv_password)
    EditText atv_password;
    @BindView(R.id.tv_forgot_password)
    TextView tv_forgot_password;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.iv_login_weibo)
    ImageView iv_login_weibo;
    @BindView(R.id.iv_login_qq)
    ImageView iv_login_qq;
    @BindView(R.id.iv_login_weixin)
    ImageView iv_login_weixin;

    /**
     * Handles password login; initData creates it with this activity as its view, and onDestroy
     * detaches it without a null check, so it must exist from initData onward.
     */
    private CreditContract.CreditPresenter loginPresenter;
    /**
     * Created only on the first QQ tap, so it stays null for users who only log in with a
     * password; onDestroy checks it for null before detaching.
     */
    private LoginContract.LoginPresenter thirdPartLoginPresenter;
    private UserManager userDataManager;
    /**
     * Created lazily on the first QQ tap and then reused; it holds the QQ access token and openid
     * set in handleQqAuthResult and is released in onDestroy.
     */
    private Tencent tencentApi;

    /**
     * Built in handleQqAuthResult from the token just stored in tencentApi; loginWithQq calls it
     * to fetch the QQ profile.
     */
    private UserInfo qqUserInfo = null;
    /**
     * Replaced with a new listener on every QQ tap; onActivityResult forwards the QQ result to
     * whichever listener is current.
     */
    private QqAuthListener qqAuthListener;


    /**
     * Second QQ step: receives the profile JSON, saves the nickname and avatar URL to preferences,
     * then asks the server to log in with the openid saved earlier under user_third_part_id.
     */
    private class QqUserInfoListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

            try {
                // A null or empty response shows a failure toast and sends no login request.
                if (response == null) {
                    ToastUtils.show("登录失败");
                    return;
                }
                JSONObject res = (JSONObject) response;
                if (res.length() == 0) {
                    ToastUtils.show("登录失败");
                    return;
                } else {
                    // If either key is missing, getString throws JSONException; the catch below
                    // only logs it, so no toast appears and no request is sent. onUserInfoLoaded
                    // and onThirdPartUserInfoLoaded later read these saved values for
                    // registration.
                    PrefUtils.putString("user_third_part_name", res.getString("nickname"));
                    PrefUtils.putString("user_third_part_avatar", res.getString("figureurl_qq_2"));
                    // The device id falls back to "nodeviceid" when no device id has been saved.
                    thirdPartLoginPresenter.thirdPartyLogin(PrefUtils.getString("user_third_part_id"
                            , ""), PrefUtils.getString("app_device_id"
                            , "nodeviceid"), 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {

            ToastUtils.show("登录失败");
        }

        @Override
        public void onCancel() {

            ToastUtils.show("取消登录");
        }
    }

    /**
     * First QQ step: onActivityResult delivers the authorization result here, and it stores the
     * token before fetching the profile.
     */
    private class QqAuthListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

            if (response == null) {
                ToastUtils.show("登录失败");
                return;
            }
            // handleQqAuthResult must run before loginWithQq, because it is what creates
            // qqUserInfo.
            handleQqAuthResult((JSONObject) response);
            loginWithQq();
        }

        @Override
        public void onError(UiError error) {

            ToastUtils.show("登录失败");
        }

        @Override
        public void onCancel() {

            ToastUtils.show("取消登录");
        }
    }

    /**
     * Reads access_token, expires_in and openid, and stores them only if all three are non-empty.
     * A missing key throws and is caught and logged, which leaves the token, the saved openid and
     * qqUserInfo unchanged.
     */
    private void handleQqAuthResult(JSONObject jsonObject) {

        try {
            String accessToken = jsonObject.getString("access_token"),
                    expiresIn = jsonObject.getString("expires_in"),
                    openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)
                    && !TextUtils.isEmpty(openId)) {
                tencentApi.setAccessToken(accessToken, expiresIn);
                tencentApi.setOpenId(openId);
                PrefUtils.putString("user_third_part_id", openId);
                qqUserInfo = new UserInfo(this, tencentApi.getQQToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks input in a fixed order and shows only the first failure: empty phone, then phone
     * format, then password length. A 5-character password is rejected, 6 and 15 characters pass,
     * and 16 is rejected.
     */
    private void attemptLogin() {

        if (et_phone == null || atv_password == null) {
            return;
        }
        String tempStr = et_phone.getText().toString();
        String errorAlert = null;
        if (TextUtils.isEmpty(tempStr)) {
            errorAlert = "手机号不能为空";
        } else {
            if (!PhoneValidator.isPhoneNumber(tempStr)) {
                errorAlert = "手机号格式不正确";
            } else {
                // tempStr is reused here and now holds the password; the phone number is read from
                // the field again for the request.
                tempStr = atv_password.getText().toString();
                if (tempStr.length() < 6 || tempStr.length() > 15) {
                    errorAlert = "密码长度过短或过长";
                } else {
                    String deviceId = PrefUtils.getString("app_device_id"
                            , "nodeviceid");
                    // The phone is sent as typed, the password only after EncryptUtil.encrypt. The
                    // early return skips the toast below, so a valid submission shows no message.
                    loginPresenter.login(et_phone.getText().toString()
                            , EncryptUtil.encrypt(tempStr),
                            deviceId, 1);
                    return;
                }
            }
        }
        ToastUtils.show(errorAlert);
    }

    /**
     * Does nothing unless tencentApi exists, QQ is installed and the QQ token has an openid.
     */
    private void loginWithQq() {

        if (tencentApi == null) {
            return;
        }
        boolean installed = AppUtils.isQQInstalled(this);
        if (installed && tencentApi.getQQToken().getOpenId() != null) {
            qqUserInfo.getUserInfo(new QqUserInfoListener());
        }
    }

    @Override
    public void showLoading() {

        showProgressDialog("登录中");
    }

    @Override
    public void hideLoading() {

        hideProgressDialog();
    }

    @Override
    protected int getMenuID() {

        return R.menu.menu_login;
    }

    /**
     * Uses activity_login_low when DeviceUtils.isMeizu() is true and activity_login otherwise.
     * Both layouts must contain every ID that LoginActivity_ViewBinding looks up, or binding
     * throws.
     */
    @Override
    protected void initContentView() {
        if(DeviceUtils.isMeizu()){
            setContentView(R.layout.activity_login_low);
            Log.d(TAG, "fuck Meizu");
        } else {
            setContentView(R.layout.activity_login);
            Log.d(TAG, "hehe");
        }

    }

    @Override
    protected void initData() {

        // These presenters report their results back to this activity through the LoginView and
        // CreditView callbacks below.
        loginPresenter = new CreditPresenterImpl(this);
        userDataManager = UserManager.getInstance();
        userDataManager.init();
    }

    @Override
    protected void initEvents() {

        tv_login.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        iv_login_weibo.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
        iv_login_weixin.setOnClickListener(this);

        // IME_ACTION_GO from the password keyboard submits like the login button. Returning true
        // consumes that action; any other action returns false so the default handling still runs.
        atv_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        // Subscribes under TAG so that a LoginSuccessEvent closes this screen; onDestroy
        // unsubscribes the same TAG.
        EventBus.subscribe(
                TAG,
                LoginSuccessEvent.class,
                new EventBus.EventCallback<LoginSuccessEvent>() {
                    @Override
                    public void onEvent(LoginSuccessEvent e) {

                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
        if ("app-android-garreria1".equals("app-android-daxiong-t")) {
            iv_login_weixin.setVisibility(View.GONE);
        }
    }

    /**
     * This screen takes no action on verify-code, credit, feedback or wish results; these empty
     * bodies exist because the two view interfaces declare them.
     */
    @Override
    public void onVerifyCodeResult(VerifyCodeBean bean) {

    }

    @Override
    public void onCreditResult(CreditBean bean) {

    }

    @Override
    public void onAddCreditResult(AddCreditBean bean) {

    }

    /**
     * Code 1000 means a usable account. The province and city codes are mapped to names; if no
     * pair is found, the names stay as they came from the server. The user is then saved and
     * MainActivity opens. Any code other than 1000 or 1001 does nothing and shows no message.
     */
    @Override
    public void onUserInfoLoaded(UserInfoBean bean) {

        if (bean.getCode() == 1000) {
            LocationBean.LocationPair pair = FileUtils.getLocationPair(
                    bean.getProvinceCode(), bean.getCityCode()
            );
            if (pair != null) {
                bean.setCityName(pair.getcName());
                bean.setProvinceName(pair.getpName());
            }
            userDataManager.saveUser(bean);
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing Back in
            // MainActivity does not return to login.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (bean.getCode() == 1001) {
            // Code 1001 registers a third-party user from the saved openid, name, avatar and
            // device id. The name falls back to a fixed default when none was saved.
            thirdPartLoginPresenter.thirdPartyRegister(PrefUtils.getString("user_third_part_id"
                    , ""), "01", PrefUtils.getString("user_third_part_name"
                    , "课课"), PrefUtils.getString("user_third_part_avatar"
                    , ""), "", "", PrefUtils.getString("app_device_id"
                    , "nodeviceid"), 1, "", "", "");
        }
    }

    @Override
    public void onFeedbackResult(FeedbackBean bean) {

    }

    @Override
    public void onDeleteFeedbackResult(DeleteFeedbackBean bean) {

    }

    @Override
    public void onSendWishResult(SendWishBean bean) {

    }

    /**
     * Shows the presenter's error text as it is, whatever the error code.
     */
    @Override
    public void onError(int errorCode, String errorResult) {

        ToastUtils.show(errorResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Routes the QQ login activity result to the SDK, which calls back into qqAuthListener.
        Tencent.onActivityResultData(requestCode, resultCode, intent,
                qqAuthListener);
    }

    @Override
    public void onWxUserInfoResult(WXUserInfoBean bean) {

    }

    @Override
    public void onUploadAvatarResult(UploadAvatarBean bean) {

    }

    @Override
    public void onUploadAvatarFileResult(UploadAvatarResult result) {

    }

    @Override
    public void onSavePasswordResult(SavePasswordBean bean) {

    }

    /**
     * Follows the same 1000/1001 rule as onUserInfoLoaded; it is the last step of the QQ chain
     * started in QqUserInfoListener.
     */
    @Override
    public void onThirdPartUserInfoLoaded(UserInfoBean bean) {

        if (bean.getCode() == 1000) {
            LocationBean.LocationPair pair = FileUtils.getLocationPair(
                    bean.getProvinceCode(), bean.getCityCode()
            );
            if (pair != null) {
                bean.setCityName(pair.getcName());
                bean.setProvinceName(pair.getpName());
            }
            UserManager.getInstance().saveUser(bean);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (bean.getCode() == 1001) {
            thirdPartLoginPresenter.thirdPartyRegister(PrefUtils.getString("user_third_part_id"
                    , ""), "01", PrefUtils.getString("user_third_part_name"
                    , "课课"), PrefUtils.getString("user_third_part_avatar"
                    , ""), "", "", PrefUtils.getString("app_device_id"
                    , "nodeviceid"), 1, "", "", "");
        }
    }

    @Override
    public void onObtainCodeResult(ObtainCodeBean bean) {

    }

    @Override
    public void onObtainCodeFailed(ObtainCodeBean bean) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean bean) {

    }

    @Override
    public void onWxAuthResponse(BaseResp resp) {

    }

    @Override
    public void onWxPayResponse(BaseResp resp) {

    }

    @Override
    public void onWxShareResponse(BaseResp resp) {

    }

    @Override
    public void onWxOtherResponse(BaseResp resp) {

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_login:
                attemptLogin();
                break;
            case R.id.iv_login_weibo:
                Toast.makeText(LoginActivity.this, "iv_login_weibo", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_login_qq:
                // Both objects are created once and then reused, but the auth listener is made
                // fresh on every tap.
                if (tencentApi == null) {
                    tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID"
                            , LoginActivity.this);
                }
                if (thirdPartLoginPresenter == null) {
                    thirdPartLoginPresenter = new WxLoginPresenter(LoginActivity.this);
                }
                qqAuthListener = new QqAuthListener();
                if (AppUtils.isQQInstalled(this)) {
                    // Requests the "all" scope. The result arrives through onActivityResult, not
                    // as the return value of this call.
                    tencentApi.login(this, "all", qqAuthListener
                    );
                } else {
                    ToastUtils.show("请安装QQ");
                }
                break;
            case R.id.iv_login_weixin:
                // Builds and registers the WeChat API on every tap, then sends a SendAuth request
                // with the snsapi_userinfo scope only if WeChat is installed; otherwise it shows a
                // toast.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(
                        getApplication(), "YOUR_WX_APP_ID", false
                );
                wxApi.registerApp("YOUR_WX_APP_ID");
                if (wxApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "54AS4DAS1D1QW549X4C51AS5D4ASD454";
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.show(getString(R.string.label_not_install_wx));
                }
                break;
            case R.id.tv_forgot_password:
                Intent intent = new Intent(LoginActivity.this
                        , SignUpActivity.class);
                // type_code 22 is what the forgot-password link passes to SignUpActivity; the
                // sign-up menu item passes 11.
                intent.putExtra("type_code"
                        , 22);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // The presenters are detached and the EventBus TAG is unsubscribed so that late callbacks
        // or events no longer reach this finished activity.
        super.onDestroy();
        loginPresenter.detachView();
        if (thirdPartLoginPresenter != null) {
            thirdPartLoginPresenter.detachView();
        }
        EventBus.getInstance().unsubscribe(TAG);
        if (tencentApi != null) {
            tencentApi.releaseResource();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_action_signup:
                Intent intent = new Intent(LoginActivity.this
                        , SignUpActivity.class);
                intent.putExtra("type_code"
                        , 11);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
