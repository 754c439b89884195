// Stands in for NIM's MsgDirectionEnum (com.netease.nimlib.sdk.msg.constant): sent from this phone, or received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
