// Stands in for QQ connect's Tencent (com.tencent.tauth): QQ sign-in and sharing; it answers "cancelled" unless a test sets the answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no QQ app here: each call answers on the main thread with what a test set for it, a
 * JSONObject (onComplete) or a UiError (onError), and with onCancel when nothing was set.
 */
public class Tencent {

    private static final Map<String, Object> ANSWERS = new HashMap<>();

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Sets what QQ answers to a call: "login" (access_token, expires_in, openid),
     * "get_user_info" (nickname, figureurl_qq_2) or "share"; null goes back to cancelled.
     */
    public static synchronized void setAnswer(String call, Object answer) {
        if (answer == null) {
            ANSWERS.remove(call);
        } else {
            ANSWERS.put(call, answer);
        }
    }

    public static synchronized void clearAnswers() {
        ANSWERS.clear();
    }

    /**
     * Answers listener on the main thread with what was set for call (UserInfo uses it too).
     */
    public static void reply(String call, IUiListener listener) {
        final Object answer;
        synchronized (Tencent.class) {
            answer = call == null ? null : ANSWERS.get(call);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer instanceof JSONObject) {
                listener.onComplete(answer);
            } else if (answer instanceof UiError) {
                listener.onError((UiError) answer);
            } else {
                listener.onCancel();
            }
        });
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reply("login", listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reply("share", listener);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // expiresIn is ignored here, while QQ connect keeps the expiry with the token.
        token.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Answers already went to the listener when the call was made, so no result is pending.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void releaseResource() {
        token.setAccessToken(null);
        token.setOpenId(null);
    }
}
