// Stands in for NIM's RTSCallback (com.netease.nimlib.sdk.rts): the answer to a session request.
package com.netease.nimlib.sdk.rts;

public interface RTSCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
