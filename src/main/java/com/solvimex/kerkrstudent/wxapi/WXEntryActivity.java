/*
 * Handles WeChat SDK responses to drive a third-party login and to report shares. onCreate creates
 * the presenter and hands the launching intent to the SDK, which calls onResp. A successful auth
 * response sends its code to presenter.getWxAccessToken. onWxUserInfo stores the WeChat profile in
 * PrefUtils and then requests thirdPartyLogin, and onUserInfoLoaded acts on the login reply: code
 * 1000 saves the user and opens MainActivity, while code 1001 registers using the stored profile.
 * Every other response ends the activity without an animation.
 */
package com.solvimex.kerkrstudent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.LoginContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.WxLoginPresenter;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.garreria.kerkrstudent.kerkrstudent.bean.LocationBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.LoginSuccessEvent;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.ShareEvent;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements LoginContract.LoginView, IWXAPIEventHandler {

    /**
     * Created in onCreate with this activity as its view, and detached in onDestroy.
     */
    private LoginContract.LoginPresenter presenter;
    /**
     * Built on the first showLoading call and reused afterwards; the user cannot cancel it.
     */
    private MaterialDialog loadingDialog;
    private UserManager userManager;

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this).title("").content(R.string.please_wait)
                    .cancelable(false).progress(true, 100).build();
        }
        // The dialog is shown only on a window that is not finishing and has focus.
        if (!isFinishing() && hasWindowFocus()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int errorCode, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean bean) {
        // Code 1000 is treated as a successful login. A login event is posted, the province and
        // city codes are turned into names when FileUtils finds a pair, the user is saved, and
        // MainActivity starts with CLEAR_TOP before this activity finishes. Code 1001 registers
        // with the values stored by onWxUserInfo, falling back to defaults such as nodeviceid. All
        // other codes are ignored.
        if (bean.getCode() == 1000) {
            EventBus.post(new LoginSuccessEvent());
            LocationBean.LocationPair pair = FileUtils.getLocationPair(bean.getProvinceCode(), bean.getCityCode());
            // A null pair leaves the names unset, but the user is still saved.
            if (pair != null) {
                bean.setCityName(pair.getcName());
                bean.setProvinceName(pair.getpName());
            }
            userManager.saveUserInfo(bean);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (bean.getCode() == 1001) {
            // Not registered yet: register with the stored third-party profile
            presenter.thirdPartyRegister(PrefUtils.getString("user_third_part_id", ""),
                    "01",
                    PrefUtils.getString("user_third_part_name", "同学"),
                    PrefUtils.getString("user_third_part_avatar", ""),
                    "",
                    "",
                    PrefUtils.getString("app_device_id", "nodeviceid"),
                    1, "", "", "");
        }
    }

    @Override
    public void onWxUserInfo(WXUserInfoBean bean) {
        // Storing the union id, nickname and avatar first makes them available to the registration
        // call if the login reply comes back with code 1001.
        PrefUtils.putString("user_third_part_id", bean.getUnionid());
        PrefUtils.putString("user_third_part_name", bean.getNickname());
        PrefUtils.putString("user_third_part_avatar", bean.getHeadimgurl());
        presenter.thirdPartyLogin(bean.getUnionid(), PrefUtils.getString("app_device_id", "nodeviceid"),
                1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WxLoginPresenter(this);
        userManager = UserManager.getInstance();
        // The SDK parses the launching intent and calls onReq or onResp on this handler.
        WXAPIFactory.createWXAPI(this, "")
                .handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Any requested transition is replaced with none, so the call at the end of onResp also
        // ends up as super.overridePendingTransition(0, 0).
        super.overridePendingTransition(0, 0);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        String result;
        // A successful auth response is the only case that returns without finishing, so the
        // activity stays open for the presenter's later view calls.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    presenter.getWxAccessToken("", "", authResp.code, "authorization_code");
                    return;
                }
                // A successful share posts ShareEvent(9) and then finishes like the other cases.
                if (resp instanceof SendMessageToWX.Resp) {
                    EventBus.post(new ShareEvent(9));
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.errcode_cancel);
                ToastUtils.show(result);
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getString(R.string.errcode_deny);
                ToastUtils.show(result);
                break;

            default:
                // Unlisted codes are shown as raw text; for example, a code of -5 shows
                // "errCode:-5".
                result = "errCode:" + resp.errCode;
                ToastUtils.show(result);
                break;

        }

        // Every path except auth success ends here, with the exit animation suppressed.
        finish();
        overridePendingTransition(0, 0);
    }
}
