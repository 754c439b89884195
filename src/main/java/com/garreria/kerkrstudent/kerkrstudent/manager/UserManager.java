/*
 * Keeps the logged-in account in memory and in the preferences. A login writes the id, token,
 * phone and login flag, serialises the whole account to JSON, then logs in to NIM asynchronously.
 * getUserInfo loads that JSON once and caches it. The setters change the cached account and write
 * it back with save, and logout clears both the cache and every stored key. The extra one-line
 * methods are other names for the same calls.
 */
package com.garreria.kerkrstudent.kerkrstudent.manager;

import android.text.TextUtils;

import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The logged-in user, kept in the app's preferences across starts: "user_is_login", "user_id",
 * "user_token", "user_phone" and the whole account under "user_info". The account logs in to NIM
 * (the whiteboard sessions) as its user id with its token; "netease_yun_logined" tells that it
 * did.
 */
public class UserManager {

    /**
     * The one shared instance. The synchronized methods lock on it, so a login, a logout and a
     * save never interleave.
     */
    private static final UserManager INSTANCE = new UserManager();

    private final Gson gson = new Gson();
    /**
     * Cached account. Null means not read yet, so the next getUserInfo reads it from the
     * preferences.
     */
    private UserInfoBean userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return PrefUtils.getString("user_id", "");
    }

    public String getToken() {
        return PrefUtils.getString("user_token", "");
    }

    public boolean isLogin() {
        return PrefUtils.getBoolean("user_is_login", false);
    }

    /**
     * Keeps the account the server answered a login or registration with, and marks the user
     * logged in.
     */
    public synchronized void saveUserInfo(UserInfoBean bean) {
        // Set before save so that save serialises this bean instead of loading the stored one.
        userInfo = bean;
        PrefUtils.putString("user_id", bean.getUserId());
        PrefUtils.putString("user_token", bean.getToken());
        // A missing phone is stored as an empty string rather than null.
        PrefUtils.putString("user_phone", bean.getPhone() == null ? "" : bean.getPhone());
        PrefUtils.putBoolean("user_is_login", true);
        save();
        // The NIM login finishes later. Only a success sets "netease_yun_logined"; a failure
        // leaves it as it was, which is false after a logout.
        NIMClient.getService(AuthService.class).login(new LoginInfo(bean.getUserId(), bean.getToken()))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        PrefUtils.putBoolean("netease_yun_logined", true);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    public void saveUser(UserInfoBean bean) { saveUserInfo(bean); }

    /**
     * The logged-in user's account, or a blank one (isEmpty) when nobody is logged in.
     */
    public synchronized UserInfoBean getUserInfo() {
        if (userInfo == null) {
            String json = PrefUtils.getString("user_info", "");
            // With nothing stored (first start or after logout) a blank account is made. It is
            // cached but not written until save.
            userInfo = TextUtils.isEmpty(json) ? new UserInfoBean() : gson.fromJson(json, UserInfoBean.class);
        }
        return userInfo;
    }

    public UserInfoBean getUser() { return getUserInfo(); }

    /**
     * Stores the account as it is now, after its details were changed on the phone.
     */
    public synchronized void save() {
        // getUserInfo is used rather than the field, so a save before any read first loads the
        // stored account and writes it back unchanged.
        PrefUtils.putString("user_info", gson.toJson(getUserInfo()));
    }

    public void setCity(String cityName) {
        getUserInfo().setCityName(cityName);
        save();
    }

    public void setProvince(String provinceName) {
        getUserInfo().setProvinceName(provinceName);
        save();
    }

    /**
     * Shows a just-uploaded avatar from its local file until the server's address is loaded.
     */
    public void setAvatarPath(String path) {
        getUserInfo().setHeadUrl(path);
        save();
    }

    public void saveAvatarPath(String path) { setAvatarPath(path); }

    public void updateLocalAvatar(String path) { setAvatarPath(path); }

    /**
     * Forgets the user: the next start shows the login screen.
     */
    public synchronized void logout() {
        // Clearing the cache makes the next getUserInfo read the emptied "user_info" and return a
        // blank account.
        userInfo = null;
        PrefUtils.putString("user_id", "");
        PrefUtils.putString("user_token", "");
        PrefUtils.putString("user_phone", "");
        PrefUtils.putString("user_info", "");
        PrefUtils.putBoolean("user_is_login", false);
        PrefUtils.putBoolean("netease_yun_logined", false);
    }

    public void reset() { logout(); }

    public void init() { logout(); }
}
