// Stands in for QQ connect's IUiListener (com.tencent.tauth), the answer to a sign-in or share call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
