/*
 * The six order values the server answers, each handed on as text; even timestamp is a string, not
 * a number. None has a setter, so they stay exactly as received.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * An unpaid order as WeChat Pay takes it: the fields of the app's PayReq.
 */
public class WXPayBean extends BaseResp {

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageValue;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
