// Stands in for QQ connect's UserInfo (com.tencent.connect), which fetches the signed-in QQ user's profile.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers with the profile a test set for "get_user_info" (nickname, figureurl_qq_2), or
     * cancelled when none was set or nobody is signed in.
     */
    public void getUserInfo(IUiListener listener) {
        Tencent.reply(token.getOpenId() == null ? null : "get_user_info", listener);
    }
}
