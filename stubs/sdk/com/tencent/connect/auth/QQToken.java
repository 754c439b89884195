// Stands in for QQ connect's QQToken (com.tencent.connect.auth), the signed-in QQ user's token.
package com.tencent.connect.auth;

public class QQToken {

    /**
     * The token is stored but cannot be read back: this stub has no getAccessToken, unlike QQ
     * connect's QQToken.
     */
    private String accessToken;
    private String openId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
