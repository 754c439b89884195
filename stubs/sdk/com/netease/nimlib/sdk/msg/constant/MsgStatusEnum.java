// Stands in for NIM's MsgStatusEnum (com.netease.nimlib.sdk.msg.constant): how far a message has got.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    /**
     * NIM's enum also has fail, read and others.
     */
    sending, success
}
