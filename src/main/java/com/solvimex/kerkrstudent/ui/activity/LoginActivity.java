/*
 * Runs the login screen: phone-and-password login plus QQ and WeChat sign-in, ending in
 * MainActivity once a user result with code 1000 arrives. Phone login is checked in loginWithPhone
 * and sent with an encrypted password to a CreditPresenterImpl, which answers through the
 * MessageContract.CreditView callbacks. QQ login runs from onClick to tencent.login, then through
 * onActivityResult, QqAuthListener, handleQqAuthResult and requestQqUserInfo to UserInfoListener
 * and thirdPartyLogin, and the QQ open id, nickname and avatar pass between these steps through
 * PrefUtils. A LoginSuccessEvent on the EventBus closes the screen, and onDestroy undoes the
 * setup.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.api.contract.MessageContract;
import com.solvimex.kerkrstudent.api.contract.ThirdLoginContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.solvimex.kerkrstudent.api.presenter.ThirdLoginPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.util.common.AppUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.EncryptUtil;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PhoneValidator;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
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
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ThirdLoginContract.ThirdLoginView,
        MessageContract.CreditView {
    @BindView(R.id.til_phone)
    TextInputLayout til_phone;
    @BindView(R.id.til_password)
    TextInputLayout til_password;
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
     * Created lazily on the first QQ click, so it stays null for phone-only sessions; onDestroy
     * and requestQqUserInfo both check for null.
     */
    private Tencent tencent;
    /**
     * Replaced with a new listener on every QQ click and also handed to
     * Tencent.onActivityResultData, so the QQ result always reaches the listener from the latest
     * attempt.
     */
    private QqAuthListener qqAuthListener;
    private UserManager userManager;
    /**
     * Set only in handleQqAuthResult, and only when the token, expiry and open id are all
     * non-empty.
     */
    private UserInfo qqUserInfo = null;

    /**
     * Created in initData and never null afterwards, which onDestroy relies on when it calls
     * detachView without a check.
     */
    private MessageContract.CreditPresenter loginPresenter;
    /**
     * Created only on the first QQ click; the 1001 branches of the user-info callbacks and
     * UserInfoListener call it directly.
     */
    private ThirdLoginContract.ThirdLoginPresenter thirdLoginPresenter;

    @Override
    protected int getMenuID() {
        return R.menu.menu_login;
    }

    @Override
    protected void initData() {
        // The presenter takes this activity as its view, so its results come back through the
        // CreditView callbacks below.
        loginPresenter = new CreditPresenterImpl(this);
        userManager = UserManager.getInstance();
        // Reset each time the login screen sets up its data, before any login attempt can save new
        // user info.
        userManager.reset();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initEvents() {
        tv_login.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        iv_login_weibo.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
        iv_login_weixin.setOnClickListener(this);
        // The keyboard's Go action on the password field starts the same login as the button; any
        // other action returns false so the system handles it as usual.
        atv_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        loginWithPhone();
                        handled = true;
                        break;
                }
                return handled;
            }
        });
        // Subscribed under TAG so onDestroy can remove it with the same key; a success event from
        // elsewhere in the app closes this screen.
        EventBus.subscribe(TAG, LoginSuccessEvent.class, new EventBus.EventCallback<LoginSuccessEvent>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onEvent(LoginSuccessEvent loginSuccessEvent) {
                LoginActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the QQ SDK's result to qqAuthListener; without this, QqAuthListener never
        // receives the outcome of tencent.login.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                loginWithPhone();
                break;
            case R.id.tv_forgot_password:
                // SignUpActivity serves both password reset and the menu's sign-up entry; only the
                // type_code extra differs (22 here, 11 in onOptionsItemSelected).
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                intent.putExtra("type_code", 22);
                startActivity(intent);
                break;
            case R.id.iv_login_qq:
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                }
                if (thirdLoginPresenter == null) {
                    thirdLoginPresenter = new ThirdLoginPresenterImpl(this);
                }
                // A fresh listener is set before tencent.login so onActivityResult forwards the
                // result to the listener for this attempt.
                qqAuthListener = new QqAuthListener();
                if (AppUtils.isQQInstalled(this)) {
                    tencent.login(this, "all", qqAuthListener);
                } else {
                    ToastUtils.show("请安装QQ");
                }
                break;
            case R.id.iv_login_weixin:
                // A WeChat API object is created and registered on every click and is not kept in
                // a field.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WX_APP_ID", false);
                wxApi.registerApp("YOUR_WX_APP_ID");
                if (wxApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope asks WeChat for user-info access, and the fixed
                    // state string goes along with the request.
                    req.scope = "snsapi_userinfo";
                    req.state = "54AS4DAS1D1QW549X4C51AS5D4ASD454";
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.show(getString(R.string.label_not_install_wx));
                }
                break;
            case R.id.iv_login_weibo:
                Toast.makeText(LoginActivity.this, "iv_login_weibo", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 输入手机号和密码进行登录
     */
    private void loginWithPhone() {
        // Either EditText can be null when the TextInputLayout has no child; in that case the
        // method does nothing and shows no message.
        EditText phone = til_phone.getEditText();
        EditText password = til_password.getEditText();
        if (phone != null && password != null) {
            String phoneText = phone.getText().toString();
            String passwordText = password.getText().toString();
            // Checks run in order: empty phone, then phone format, then password length, and only
            // the first failure is shown.
            if (!TextUtils.isEmpty(phoneText)) {
                if (PhoneValidator.isPhoneNumber(phoneText)) {
                    // Length must be 6 to 15 characters inclusive: 5 or 16 is rejected, while 6
                    // and 15 pass.
                    if (passwordText.length() >= 6 && passwordText.length() <= 15) {
                        // Falls back to "nodeviceid" when no device id was stored; the QQ and
                        // register calls use the same key and fallback.
                        String device_id = PrefUtils.getString("app_device_id", "nodeviceid");
                        loginPresenter.login(phoneText, EncryptUtil.encrypt(passwordText), device_id, 1);
                    } else {
                        ToastUtils.show("密码长度过短或过长");
                    }
                } else {
                    ToastUtils.show("手机号格式不正确");
                }
            } else {
                ToastUtils.show("手机号不能为空");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginPresenter needs no null check because initData always creates it;
        // thirdLoginPresenter and tencent exist only if QQ login was started.
        loginPresenter.detachView();
        if (thirdLoginPresenter != null) {
            thirdLoginPresenter.detachView();
        }
        EventBus.getInstance().unsubscribe(TAG);
        if (tencent != null) {
            tencent.releaseResource();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        if (item.getItemId() == R.id.menu_action_signup) {
            Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
            intent.putExtra("type_code", 11);
            startActivity(intent);
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public void showLoginProgress() {
        showProgressDialog("登录中");
    }

    @Override
    public void hideLoginProgress() {
        hideProgressDialog();
    }

    @Override
    public void onLoginError(int errCode, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onCreditLoaded(CreditBean creditBean) {

    }

    @Override
    public void onObtainCodeLoaded(ObtainCodeBean obtainCodeBean) {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean) {
        // With code 1000 the user is saved and the app moves on; with code 1001 a third-party
        // account is registered from the values QQ login saved in PrefUtils; any other code is
        // ignored.
        if (userInfoBean.getCode() == 1000) {
            LocationBean.LocationPair pair = FileUtils.getLocationPair(userInfoBean.getProvinceCode(), userInfoBean.getCityCode());
            // When the codes match no location, the city and province names stay unset but the
            // user is still saved.
            if (pair != null) {
                userInfoBean.setCityName(pair.getcName());
                userInfoBean.setProvinceName(pair.getpName());
            }
            userManager.saveUserInfo(userInfoBean);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the current task, so Back from MainActivity cannot
            // return to this screen or the entry screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            LoginActivity.this.finish();
        } else if (userInfoBean.getCode() == 1001) {
            // The id, name and avatar come from the preferences written in handleQqAuthResult and
            // UserInfoListener; the name falls back to a default and the id and avatar to empty
            // strings.
            thirdLoginPresenter.thirdPartyRegister(PrefUtils.getString("user_third_part_id", ""), "01", PrefUtils.getString("user_third_part_name", "同学"), PrefUtils.getString("user_third_part_avatar", ""), "", "", PrefUtils.getString("app_device_id", "nodeviceid"), 1, "", "", "");
        }
    }

    @Override
    public void onVerifyCodeLoaded(VerifyCodeBean verifyCodeBean) {

    }

    @Override
    public void onBaseRespLoaded(BaseResp baseResp) {

    }

    @Override
    public void onWxUserInfoLoaded(WXUserInfoBean wxUserInfoBean) {

    }

    @Override
    public void onObtainCodeVerified(ObtainCodeBean obtainCodeBean) {

    }

    @Override
    public void onUserInfoRefreshed(UserInfoBean userInfoBean) {

    }

    @Override
    public void onBaseRespReceived(BaseResp baseResp) {

    }

    @Override
    public void onWeChatLoginUserInfo(UserInfoBean userInfoBean) {
        // Handles a result exactly like onUserInfoLoaded, except that it fetches UserManager
        // through getInstance instead of the field.
        if (userInfoBean.getCode() == 1000) {
            LocationBean.LocationPair pair = FileUtils.getLocationPair(userInfoBean.getProvinceCode(), userInfoBean.getCityCode());
            if (pair != null) {
                userInfoBean.setCityName(pair.getcName());
                userInfoBean.setProvinceName(pair.getpName());
            }
            UserManager.getInstance().saveUserInfo(userInfoBean);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            LoginActivity.this.finish();
        } else if (userInfoBean.getCode() == 1001) {
            thirdLoginPresenter.thirdPartyRegister(PrefUtils.getString("user_third_part_id", ""), "01", PrefUtils.getString("user_third_part_name", "同学"), PrefUtils.getString("user_third_part_avatar", ""), "", "", PrefUtils.getString("app_device_id", "nodeviceid"), 1, "", "", "");
        }
    }

    @Override
    public void onBaseRespUpdated(BaseResp baseResp) {

    }

    @Override
    public void onUserInfoUpdated(UserInfoBean userInfoBean) {

    }

    @Override
    public void onBaseRespSaved(BaseResp baseResp) {

    }

    @Override
    public void onFeedbackLoaded(FeedbackBean feedbackBean) {

    }

    @Override
    public void onDeleteFeedbackLoaded(DeleteFeedbackBean deleteFeedbackBean) {

    }

    @Override
    public void onUploadAvatarResultLoaded(UploadAvatarResult result) {

    }

    @Override
    public void onUploadAvatarLoaded(UploadAvatarBean uploadAvatarBean) {

    }

    @Override
    public void onSendWishLoaded(SendWishBean sendWishBean) {

    }

    @Override
    public void onSavePasswordLoaded(SavePasswordBean savePasswordBean) {

    }

    @Override
    public void onAddCreditLoaded(AddCreditBean userCreditBean) {

    }

    /**
     * Receives the QQ authorisation result through onActivityResult; on success it stores the
     * token and then asks for the QQ profile.
     */
    private class QqAuthListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                ToastUtils.show("登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) o;
            handleQqAuthResult(jsonResponse);
            // Runs even when handleQqAuthResult stored nothing; requestQqUserInfo then relies on
            // its own tencent, install and open id checks.
            requestQqUserInfo();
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
     * Puts the QQ token and open id on the Tencent instance, saves the open id under
     * user_third_part_id for the later login and register calls, and builds qqUserInfo from the
     * resulting token.
     */
    private void handleQqAuthResult(JSONObject jsonResponse) {
        // 处理返回数据
        try {
            // getString throws JSONException when a key is missing; the catch below only logs it,
            // leaving qqUserInfo and the saved open id unchanged.
            String str_access_token = jsonResponse.getString("access_token");
            String str_expires_in = jsonResponse.getString("expires_in");
            String openID = jsonResponse.getString("openid");
            if (!TextUtils.isEmpty(str_access_token) && !TextUtils.isEmpty(str_expires_in) && !TextUtils.isEmpty(openID)) {
                tencent.setAccessToken(str_access_token, str_expires_in);
                tencent.setOpenId(openID);
                PrefUtils.putString("user_third_part_id", openID);
                qqUserInfo = new UserInfo(LoginActivity.this, tencent.getQQToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the QQ profile, saves the nickname and avatar URL for a possible 1001 registration,
     * then starts thirdPartyLogin with the saved open id and device id.
     */
    private class UserInfoListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            try {
                if (o == null) {
                    ToastUtils.show("登录失败");
                } else {
                    JSONObject json = (JSONObject) o;
                    // An empty JSON object counts as a failed login, the same as a null result.
                    if (json.length() == 0) {
                        ToastUtils.show("登录失败");
                    } else {
                        // If nickname or figureurl_qq_2 is missing, getString throws, the
                        // exception is only logged, and thirdPartyLogin is never called.
                        PrefUtils.putString("user_third_part_name", json.getString("nickname"));
                        PrefUtils.putString("user_third_part_avatar", json.getString("figureurl_qq_2"));
                        thirdLoginPresenter.thirdPartyLogin(PrefUtils.getString("user_third_part_id", ""), PrefUtils.getString("app_device_id", "nodeviceid"), 1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.show("登录失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消登录");
        }
    }

    /**
     * Requests the QQ profile only when the SDK exists, QQ is installed and the token carries an
     * open id; otherwise it returns silently with no message.
     */
    private void requestQqUserInfo() {
        if (tencent == null) {
            return;
        }
        if (AppUtils.isQQInstalled(LoginActivity.this)) {
            if (tencent.getQQToken().getOpenId() != null) {
                qqUserInfo.getUserInfo(new UserInfoListener());
            }
        }
    }
}
