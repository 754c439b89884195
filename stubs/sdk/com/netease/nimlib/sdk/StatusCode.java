// Stands in for NIM's StatusCode (com.netease.nimlib.sdk): the online status of this phone's account.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /**
     * NIM's StatusCode has many more states.
     */
    UNLOGIN, LOGINED
}
