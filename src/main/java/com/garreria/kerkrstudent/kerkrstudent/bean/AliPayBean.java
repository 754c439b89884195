/*
 * Holds the order string the server signed, to be handed unchanged to Alipay's PayTask.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * An unpaid order as Alipay's PayTask takes it: the signed order string.
 */
public class AliPayBean extends BaseResp {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
