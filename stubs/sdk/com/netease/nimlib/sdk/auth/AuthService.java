// Stands in for NIM's AuthService (com.netease.nimlib.sdk.auth): logging this phone's account in and out; there is no NIM cloud here.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Any account with a token logs in (302, wrong account or token, without one); the online
 * status observers hear of each change.
 */
public class AuthService {

    private String account;

    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final AtomicReference<RequestCallback<LoginInfo>> answer = new AtomicReference<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (empty(info.getAccount()) || empty(info.getToken())) {
                if (answer.get() != null) answer.get().onFailed(302);
                return;
            }
            account = info.getAccount();
            // Observers hear only LOGINED here, where NIM also reports states such as CONNECTING
            // and LOGINING first.
            NIMClient.getService(AuthServiceObserver.class).statusChanged(StatusCode.LOGINED);
            if (answer.get() != null) answer.get().onSuccess(info);
        });
        return answer::set;
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).statusChanged(StatusCode.UNLOGIN);
    }

    /** The account logged in on this phone, or null. */
    public String getAccount() {
        return account;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
