// Stands in for NIM's InvocationFuture (com.netease.nimlib.sdk): a request on its way, answered on the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
