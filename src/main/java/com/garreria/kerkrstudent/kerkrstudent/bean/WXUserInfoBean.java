/*
 * WeChat's profile answer, not a BaseResp, with fields under WeChat's own lowercase names. errcode
 * stays 0 unless WeChat sets it, so a nonzero value marks a refusal, and the profile fields are
 * then not given.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * A WeChat user's profile as WeChat's oauth answers it; errcode is set instead when it refuses.
 */
public class WXUserInfoBean {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private int errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
