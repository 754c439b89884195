/*
 * Not a BaseResp, since it holds WeChat's own JSON; the snake_case access_token is read through
 * getAccessToken. errcode stays 0 unless the answer sets it, so a nonzero value marks a refusal.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * WeChat's oauth answer to an authorization code; errcode is set instead when it refuses.
 */
public class WXAccessTokenBean {

    private String access_token;
    private String openid;
    private String unionid;
    private int errcode;
    private String errmsg;

    public String getAccessToken() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
