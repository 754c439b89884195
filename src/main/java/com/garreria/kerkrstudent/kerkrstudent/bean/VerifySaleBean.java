/*
 * A checked sale code whose sidFid decides which fields count: 0 reads money and baseMoney, both
 * kept as text, while other values read inputOil. Example: sidFid 0, money "5" and baseMoney "50".
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * A checked sale code. sidFid 0: a money-off ticket, money yuan off a price of at least
 * baseMoney; otherwise a sale paid with inputOil litres of oil.
 */
public class VerifySaleBean extends BaseResp {

    private int sidFid;
    private String money;
    private String baseMoney;
    private int inputOil;

    public int getSidFid() {
        return sidFid;
    }

    public String getMoney() {
        return money;
    }

    public String getBaseMoney() {
        return baseMoney;
    }

    public int getInputOil() {
        return inputOil;
    }
}
