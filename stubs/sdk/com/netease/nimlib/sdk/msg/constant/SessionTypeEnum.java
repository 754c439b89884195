// Stands in for NIM's SessionTypeEnum (com.netease.nimlib.sdk.msg.constant): the kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /**
     * NIM also has Team and other kinds.
     */
    P2P
}
